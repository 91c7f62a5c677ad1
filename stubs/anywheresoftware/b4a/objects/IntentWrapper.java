// Stand-in for the B4A Intent object: wraps an android.content.Intent.
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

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

    /** Adds an extra: a Parcelable, such as a content uri, as it is, any other value as text. */
    public void PutExtra(String name, Object value) {
        Intent i = getObject();
        if (value instanceof Parcelable) {
            i.putExtra(name, (Parcelable) value);
        } else {
            i.putExtra(name, value == null ? null : String.valueOf(value));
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

    /** Replaces the intent by a chooser intent for it, with this title. */
    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(getObject(), title));
    }
}
