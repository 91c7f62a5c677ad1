/*
 * Runs input dialogs that ask for a number within a range or for a text, and returns the answer as
 * a `_tinreturn`. Call `_initialize` first: it binds the instance to a `BA`, loads the shared sub
 * table, resets the UI texts and keeps the callback object. `_infloat` and `_instring` each build
 * a state-machine object whose `resume` loops through `state` values. Each shows an `InputDialog`
 * with `ShowAsync`, suspends on `WaitFor("dialog_result")`, and is resumed with the button code. A
 * rejected entry shows a toast and reopens the dialog, until the input is accepted or the dialog
 * is dismissed.
 */
package com.lansalin.radmeter;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The public string fields hold the dialog texts and can be overwritten after `_initialize` to
 * change the labels and messages.
 */
public class inputdataasync extends B4AClass.ImplB4AClass implements BA.SubDelegator
{
    /**
     * Static, so the first instance fills it with `loadHtSubs` and every later instance passes the
     * same table to its new `BA`.
     */
    private static HashMap<String, Method> htSubs;
    
    public Common __c = null;
    public String _valuenotvalid = "";
    public String _valrange = "";
    public String _cancel = "";
    public String _ok = "";
    /**
     * When false, `InFloat` limits the dialog keyboard to numeric input; when true, the dialog
     * keeps its default input type.
     */
    public boolean _fullkeyboard = false;
    /**
     * The object that `InString` checks for the test sub and calls it on; it is set by
     * `_initialize`.
     */
    public Object _callback = null;
    public ButtonWrapper _dummybutton = null;
    public main _main = null;
    public common _common = null;
    public starter _starter = null;
    public fileviewer _fileviewer = null;
    public info _info = null;
    public fsysviewer _fsysviewer = null;
    public csvmodule _csvmodule = null;
    public gpssvc _gpssvc = null;
    public jack _jack = null;
    public setsensor _setsensor = null;
    public usbmonitor _usbmonitor = null;
    
    /**
     * Builds the `BA` only once per instance, then runs `_class_globals` to reset every field to
     * its default.
     */
    private void innerInitialize(final BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, inputdataasync.htSubs, "com.lansalin.radmeter.inputdataasync");
            if (inputdataasync.htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                inputdataasync.htSubs = this.ba.htSubs;
            }
        }
        // In shell mode the globals sub is called by reflection; otherwise it is raised as the
        // `class_globals` event on the same `BA`.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            this.getClass().getMethod("_class_globals", inputdataasync.class).invoke(this, new Object[] { null });
        }
        else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }
    
    /**
     * Default English texts; `_callback` starts as a plain `Object` that has no subs.
     */
    public String _class_globals() throws Exception {
        this._valuenotvalid = "Value not valid!";
        this._valrange = "Allowed range";
        this._cancel = "Cancel";
        this._ok = "Ok";
        this._fullkeyboard = false;
        this._callback = new Object();
        this._dummybutton = new ButtonWrapper();
        return "";
    }
    
    /**
     * Removes every comma, so "1,234.5" becomes "1234.5"; other characters are kept.
     */
    public String _format(final String xtext) throws Exception {
        return xtext.replace(",", "");
    }
    
    /**
     * The first `resume` runs at once up to the first `WaitFor` and then returns. The caller gets
     * a wrapper to wait on, and that wrapper completes with the `_tinreturn`.
     */
    public Common.ResumableSubWrapper _infloat(final String title, final String xdef, final String xmin, final String xmax) throws Exception {
        final ResumableSub_InFloat rsub = new ResumableSub_InFloat(this, title, xdef, xmin, xmax);
        rsub.resume(this.ba, null);
        return (Common.ResumableSubWrapper)AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }
    
    /**
     * Must be called before InFloat or InString, because they run on its ba and InString calls its
     * test sub on _callback.
     */
    public String _initialize(final BA ba, final Object cb) throws Exception {
        // The callback must be stored after `innerInitialize`, because `_class_globals` replaces
        // `_callback` with a new `Object`.
        this.innerInitialize(ba);
        this._callback = cb;
        return "";
    }
    
    /**
     * Like `_infloat`, this returns right after the dialog is shown. An empty `testsubname`
     * accepts any text.
     */
    public Common.ResumableSubWrapper _instring(final String title, final String xdef, final String testsubname) throws Exception {
        final ResumableSub_InString rsub = new ResumableSub_InString(this, title, xdef, testsubname);
        rsub.resume(this.ba, null);
        return (Common.ResumableSubWrapper)AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }
    
    @Override
    public Object callSub(final String sub, final Object sender, final Object[] args) throws Exception {
        // Only the sender is recorded; SubNotFound sends every lookup on to the sub table that
        // loadHtSubs filled.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
    
    /**
     * The body is empty; the button code reaches the resumable subs through their `WaitFor` on
     * `dialog_result`, which delivers it in `result[0]`.
     */
    public void _dialog_result(final int res) throws Exception {
    }
    
    /**
     * Result record: `valid` is true only for an accepted entry; `value` is set by `InFloat` and
     * `text` by `InString`.
     */
    public static class _tinreturn
    {
        public boolean IsInitialized;
        public float value;
        public String text;
        public boolean valid;
        
        public void Initialize() {
            this.IsInitialized = true;
            this.value = 0.0f;
            this.text = "";
            this.valid = false;
        }
        
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
    
    /**
     * The locals of `InFloat` are kept as fields, so they survive between the call to `resume`
     * that shows the dialog and the call that brings the button result.
     */
    public static class ResumableSub_InFloat extends BA.ResumableSub
    {
        inputdataasync parent;
        String _title;
        String _xdef;
        String _xmin;
        String _xmax;
        InputDialog _id;
        float _ftmp;
        float _fmin;
        float _fmax;
        _tinreturn _ttmp;
        String _str;
        int _result;
        
        public ResumableSub_InFloat(final inputdataasync parent, final String title, final String xdef, final String xmin, final String xmax) {
            this._id = null;
            this._ftmp = 0.0f;
            this._fmin = 0.0f;
            this._fmax = 0.0f;
            this._ttmp = null;
            this._str = "";
            this.parent = parent;
            this._title = title;
            this._xdef = xdef;
            this._xmin = xmin;
            this._xmax = xmax;
        }
        
        /**
         * Each `case` sets the next `state` and then either continues the loop or returns to
         * suspend. State -1 is the end, and 43 is where a resumed call picks up the dialog result.
         */
        @Override
        public void resume(final BA ba, final Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1: {
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    }
                    case 0: {
                        this.state = 1;
                        this._id = new InputDialog();
                        this._ftmp = 0.0f;
                        this._fmin = 0.0f;
                        this._fmax = 0.0f;
                        this._ttmp = new _tinreturn();
                        this._str = "";
                        // The minimum is read through `_common._getnumberfromstr`, and only a
                        // numeric result replaces the 0 default.
                        this._str = this.parent._common._getnumberfromstr(ba, this._xmin, this._xmin);
                        continue;
                    }
                    case 1: {
                        // A non-numeric bound is skipped and stays 0, so a bad xmax makes 0 the
                        // upper end of the range.
                        this.state = (Common.IsNumber(this._str) ? 3 : 6);
                        continue;
                    }
                    case 3: {
                        this.state = 6;
                        this._fmin = (float)Double.parseDouble(this._str);
                        continue;
                    }
                    case 6: {
                        this.state = 7;
                        // The maximum goes through the same parse as the minimum, with the same 0
                        // default.
                        this._str = this.parent._common._getnumberfromstr(ba, this._xmax, this._xmax);
                        continue;
                    }
                    case 7: {
                        this.state = (Common.IsNumber(this._str) ? 9 : 12);
                        continue;
                    }
                    case 9: {
                        this.state = 12;
                        this._fmax = (float)Double.parseDouble(this._str);
                        continue;
                    }
                    case 12: {
                        this.state = 13;
                        // `Initialize` clears the result, so it starts with `valid` false and
                        // `value` 0.
                        this._ttmp.Initialize();
                        continue;
                    }
                    case 13: {
                        this.state = (!this.parent._fullkeyboard ? 15 : 18);
                        continue;
                    }
                    case 15: {
                        this.state = 18;
                        // numeric input with sign and decimal point
                        this._id.setInputType(12290);
                        continue;
                    }
                    case 18: {
                        this.state = 19;
                        // The default text is both the pre-filled input and the hint shown when
                        // the field is emptied.
                        this._id.setInput(this._xdef);
                        this._id.setHint(this._id.getInput());
                        this._id.setHintColor(this.parent.__c.Colors.ARGB(196, 255, 140, 0));
                        continue;
                    }
                    case 19: {
                        // ask again until a valid value is entered or the dialog is cancelled
                        this.state = 42;
                        this.state = 21;
                        continue;
                    }
                    case 21: {
                        this.state = 22;
                        // The message uses the raw bound strings, e.g. `xmin` "0" and `xmax` "10"
                        // give "Allowed range: 0...10".
                        this._id.ShowAsync(this.parent._valrange + ": " + this._xmin + "..." + this._xmax, this._title, this.parent._ok, this.parent._cancel, "", ba, (Bitmap)this.parent.__c.Null, false);
                        // Suspends here: `state` 43 is set before returning, so the next `resume`
                        // stores the button code and then goes to 22.
                        this.parent.__c.WaitFor("dialog_result", ba, this, null);
                        this.state = 43;
                        return;
                    }
                    case 22: {
                        this.state = 41;
                        // Only the positive button leads to validation; any other response goes to
                        // 34, which ends with `valid` still false.
                        if (this._result == this.parent.__c.DialogResponse.POSITIVE) {
                            this.state = 24;
                            continue;
                        }
                        this.state = 34;
                        continue;
                    }
                    case 24: {
                        this.state = 25;
                        continue;
                    }
                    case 25: {
                        // Non-numeric input, such as "abc", skips the range test and goes through
                        // 32 and 41 to the toast and the dialog again.
                        this.state = (Common.IsNumber(this._id.getInput()) ? 27 : 32);
                        continue;
                    }
                    case 27: {
                        this.state = 28;
                        this._ftmp = (float)Double.parseDouble(this._id.getInput());
                        continue;
                    }
                    case 28: {
                        this.state = 31;
                        // The range includes both ends: with `fmin` 0 and `fmax` 10, "10" is
                        // accepted and "10.5" brings back the toast and the dialog.
                        if (this._ftmp >= this._fmin && this._ftmp <= this._fmax) {
                            this.state = 30;
                            continue;
                        }
                        continue;
                    }
                    case 30: {
                        this.state = 31;
                        this._ttmp.valid = true;
                        this._ttmp.value = this._ftmp;
                        // Jumps straight to 42, so an accepted value returns without going through
                        // 31.
                        this.state = 42;
                        continue;
                    }
                    case 31: {
                        this.state = 32;
                        continue;
                    }
                    case 32: {
                        this.state = 41;
                        continue;
                    }
                    case 34: {
                        this.state = 35;
                        continue;
                    }
                    case 35: {
                        this.state = (Common.IsNumber(this._xdef) ? 37 : 40);
                        continue;
                    }
                    case 37: {
                        this.state = 40;
                        this._ftmp = (float)Double.parseDouble(this._xdef);
                        continue;
                    }
                    // After a dismiss the sub returns the record with `valid` false and `value` 0;
                    // `_ftmp` is not copied into it.
                    case 40: {
                        this.state = 41;
                        this.state = 42;
                        continue;
                    }
                    case 41: {
                        this.state = 19;
                        // After the toast, `state` 19 leads to 21, which shows the same dialog
                        // again, keeping the text last entered.
                        this.parent.__c.ToastMessageShow(BA.ObjectToCharSequence(this.parent._valuenotvalid), false);
                        continue;
                    }
                    case 42: {
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, this._ttmp);
                        return;
                    }
                    case 43: {
                        this.state = 22;
                        // The dialog's button code arrives as the first element of `result`.
                        this._result = (int)result[0];
                        continue;
                    }
                }
            }
        }
    }
    
    /**
     * Same shape as `InFloat`, but it validates text, either by accepting it as is or by calling
     * the named test sub on the callback.
     */
    public static class ResumableSub_InString extends BA.ResumableSub
    {
        inputdataasync parent;
        String _title;
        String _xdef;
        String _testsubname;
        InputDialog _id;
        _tinreturn _ttmp;
        int _result;
        
        public ResumableSub_InString(final inputdataasync parent, final String title, final String xdef, final String testsubname) {
            this._id = null;
            this._ttmp = null;
            this.parent = parent;
            this._title = title;
            this._xdef = xdef;
            this._testsubname = testsubname;
        }
        
        @Override
        public void resume(final BA ba, final Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1: {
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    }
                    case 0: {
                        this.state = 1;
                        this._id = new InputDialog();
                        this._ttmp = new _tinreturn();
                        this._ttmp.Initialize();
                        // Input type 1 gives a plain text keyboard, whatever `_fullkeyboard` says.
                        this._id.setInputType(1);
                        this._id.setInput(this._xdef);
                        this._id.setHint(this._id.getInput());
                        this._id.setHintColor(this.parent.__c.Colors.ARGB(196, 255, 140, 0));
                        continue;
                    }
                    case 1: {
                        // ask again until a valid text is entered or the dialog is cancelled
                        this.state = 20;
                        this.state = 3;
                        continue;
                    }
                    case 3: {
                        this.state = 4;
                        // No message is shown, only the title, the buttons and the input field.
                        this._id.ShowAsync("", this._title, this.parent._ok, this.parent._cancel, "", ba, (Bitmap)this.parent.__c.Null, false);
                        this.parent.__c.WaitFor("dialog_result", ba, this, null);
                        this.state = 21;
                        return;
                    }
                    case 4: {
                        this.state = 19;
                        if (this._result == this.parent.__c.DialogResponse.POSITIVE) {
                            this.state = 6;
                            continue;
                        }
                        this.state = 18;
                        continue;
                    }
                    case 6: {
                        this.state = 7;
                        continue;
                    }
                    case 7: {
                        // An empty test-sub name accepts any text, including an empty one, on the
                        // positive button.
                        if (this._testsubname.equals("")) {
                            this.state = 9;
                        }
                        else {
                            // If the named sub does not exist on `_callback`, state 16 leads to
                            // the toast and the dialog is shown again.
                            this.state = (this.parent.__c.SubExists(ba, this.parent._callback, this._testsubname) ? 11 : 16);
                        }
                        continue;
                    }
                    case 9: {
                        this.state = 16;
                        this._ttmp.valid = true;
                        this._ttmp.text = this._id.getInput();
                        this.state = 20;
                        continue;
                    }
                    case 11: {
                        this.state = 12;
                        continue;
                    }
                    case 12: {
                        // the callback sub validates the entered text
                        this.state = (this.parent.__c.CallSubNew2(ba, this.parent._callback, this._testsubname, this._id.getInput()).equals(true) ? 14 : 15);
                        continue;
                    }
                    case 14: {
                        this.state = 15;
                        this._ttmp.valid = true;
                        this._ttmp.text = this._id.getInput();
                        this.state = 20;
                        continue;
                    }
                    case 15: {
                        this.state = 16;
                        continue;
                    }
                    case 16: {
                        this.state = 19;
                        continue;
                    }
                    case 18: {
                        this.state = 19;
                        // On a dismiss the record is returned with `valid` false and `text` "".
                        this.state = 20;
                        continue;
                    }
                    case 19: {
                        this.state = 1;
                        this.parent.__c.ToastMessageShow(BA.ObjectToCharSequence(this.parent._valuenotvalid), false);
                        continue;
                    }
                    case 20: {
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, this._ttmp);
                        return;
                    }
                    case 21: {
                        this.state = 4;
                        // Stores the button code, and `state` 4 then branches on it.
                        this._result = (int)result[0];
                        continue;
                    }
                }
            }
        }
    }
}
