// Stand-in for the Dialogs library's InputDialog: an AlertDialog with an EditText, shown modal or async.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class InputDialog {
    private String input = "";
    private String hint = "";
    private int hintColor;
    private boolean hintColorSet;
    private int inputType = InputType.TYPE_CLASS_TEXT;

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHintColor(int color) {
        hintColor = color;
        hintColorSet = true;
    }

    /** Shows the dialog and returns at once; raises dialog_result on ba with the DialogResponse once answered. */
    public Object ShowAsync(String message, String title, String positive, String cancel, String negative, BA ba,
            Bitmap icon, boolean cancelable) {
        Shown shown = show(message, title, positive, cancel, negative, ba, icon, cancelable, true);
        return shown.dialog;
    }

    /** Shows the dialog modally and returns the DialogResponse of the button it was closed with. */
    public int Show(String message, String title, String positive, String cancel, String negative, BA ba,
            Bitmap icon) {
        Shown shown = show(message, title, positive, cancel, negative, ba, icon, true, false);
        Msgbox.waitForModal(() -> shown.answered);
        return shown.result;
    }

    /** One showing of the dialog and its answer. */
    private final class Shown {
        AlertDialog dialog;
        EditText edit;
        BA ba;
        boolean async;
        boolean answered;
        int result = DialogResponse.CANCEL;

        void answer(int which) {
            if (answered) {
                return;
            }
            answered = true;
            result = which;
            input = edit.getText().toString();
            if (async) {
                ba.raiseEventFromUI(dialog, "dialog_result", which);
            }
        }
    }

    private Shown show(String message, String title, String positive, String cancel, String negative, BA ba,
            Bitmap icon, boolean cancelable, boolean async) {
        Activity activity = activityOf(ba);
        Shown shown = new Shown();
        shown.ba = ba;
        shown.async = async;

        EditText edit = new EditText(activity);
        edit.setInputType(inputType);
        edit.setText(input);
        edit.setHint(hint);
        if (hintColorSet) {
            edit.setHintTextColor(hintColor);
        }
        edit.setSelection(edit.getText().length());
        shown.edit = edit;
        FrameLayout frame = new FrameLayout(activity);
        int pad = Math.round(20 * activity.getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad / 2, pad, 0);
        frame.addView(edit);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(frame).setCancelable(cancelable);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        if (message != null && !message.isEmpty()) {
            builder.setMessage(message);
        }
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(activity.getResources(), icon));
        }
        DialogInterface.OnClickListener onClick = (d, which) -> shown.answer(which);
        if (positive != null && !positive.isEmpty()) {
            builder.setPositiveButton(positive, onClick);
        }
        if (cancel != null && !cancel.isEmpty()) {
            builder.setNeutralButton(cancel, onClick);
        }
        if (negative != null && !negative.isEmpty()) {
            builder.setNegativeButton(negative, onClick);
        }
        builder.setOnDismissListener(d -> shown.answer(DialogResponse.CANCEL));
        shown.dialog = builder.create();
        Msgbox.register(shown.dialog);
        shown.dialog.show();
        return shown;
    }

    private static Activity activityOf(BA ba) {
        Activity activity = Common.activityOf(ba);
        if (activity == null) {
            throw new IllegalStateException("InputDialog needs an activity to show on.");
        }
        return activity;
    }
}
