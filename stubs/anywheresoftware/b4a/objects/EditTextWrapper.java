// Stand-in for the B4A EditTextWrapper: an EditText with a hint.
package anywheresoftware.b4a.objects;

import android.view.Gravity;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    protected EditText newView(BA ba) {
        EditText e = new EditText(ba.context);
        e.setGravity(Gravity.TOP | Gravity.LEFT);
        return e;
    }

    public void setHint(String hint) {
        getObject().setHint(hint);
    }
}
