// Stand-in for the B4A Intent object: wraps an android.content.Intent.
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.io.Serializable;

public class IntentWrapper extends AbsObjectWrapper<Intent> {

    /** A new intent with the action and, unless the uri is empty, the uri as its data. */
    public void Initialize(String action, String uri) {
        Intent intent = new Intent(action);
        if (uri != null && uri.length() > 0) {
            intent.setData(Uri.parse(uri));
        }
        setObject(intent);
    }

    /** The value of the extra of this name, or null. */
    @SuppressWarnings("deprecation")
    public Object GetExtra(Object name) {
        Bundle extras = getObject().getExtras();
        return extras == null ? null : extras.get(String.valueOf(name));
    }

    /** Adds an extra, stored with the type of the value. */
    public void PutExtra(String name, Object value) {
        Intent i = getObject();
        if (value == null || value instanceof String) {
            i.putExtra(name, (String) value);
        } else if (value instanceof Integer) {
            i.putExtra(name, (int) (Integer) value);
        } else if (value instanceof Long) {
            i.putExtra(name, (long) (Long) value);
        } else if (value instanceof Boolean) {
            i.putExtra(name, (boolean) (Boolean) value);
        } else if (value instanceof Double) {
            i.putExtra(name, (double) (Double) value);
        } else if (value instanceof Float) {
            i.putExtra(name, (float) (Float) value);
        } else if (value instanceof Short) {
            i.putExtra(name, (short) (Short) value);
        } else if (value instanceof Byte) {
            i.putExtra(name, (byte) (Byte) value);
        } else if (value instanceof Character) {
            i.putExtra(name, (char) (Character) value);
        } else if (value instanceof CharSequence) {
            i.putExtra(name, (CharSequence) value);
        } else if (value instanceof Parcelable) {
            i.putExtra(name, (Parcelable) value);
        } else if (value instanceof String[]) {
            i.putExtra(name, (String[]) value);
        } else if (value instanceof Parcelable[]) {
            i.putExtra(name, (Parcelable[]) value);
        } else if (value instanceof byte[]) {
            i.putExtra(name, (byte[]) value);
        } else if (value instanceof int[]) {
            i.putExtra(name, (int[]) value);
        } else if (value instanceof long[]) {
            i.putExtra(name, (long[]) value);
        } else if (value instanceof float[]) {
            i.putExtra(name, (float[]) value);
        } else if (value instanceof double[]) {
            i.putExtra(name, (double[]) value);
        } else if (value instanceof boolean[]) {
            i.putExtra(name, (boolean[]) value);
        } else if (value instanceof Bundle) {
            i.putExtra(name, (Bundle) value);
        } else if (value instanceof Serializable) {
            i.putExtra(name, (Serializable) value);
        } else {
            i.putExtra(name, String.valueOf(value));
        }
    }

    /** Sets the MIME type, keeping the data uri if there is one. */
    public void SetType(String type) {
        Intent i = getObject();
        if (i.getData() != null) {
            i.setDataAndType(i.getData(), type);
        } else {
            i.setType(type);
        }
    }

    /** Sets the component from "package/.Class" or "package/full.Class". */
    public void SetComponent(String component) {
        ComponentName cn = ComponentName.unflattenFromString(component);
        if (cn == null) {
            throw new IllegalArgumentException("Not a component name: " + component);
        }
        getObject().setComponent(cn);
    }

    public void setFlags(int flags) {
        getObject().setFlags(flags);
    }

    public String getAction() {
        return getObject().getAction();
    }

    /** Replaces the intent by a chooser intent for it, with this title. */
    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(getObject(), title));
    }
}
