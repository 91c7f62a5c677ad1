package com.lansalin.radmeter;

import android.app.Activity;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;

import java.lang.ref.WeakReference;

public class fileviewer extends Activity implements B4AActivity{
	public static fileviewer mostCurrent;
	static boolean afterFirstLayout;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;

    // Polls until the layout has been measured, then fixes its size and runs afterFirstLayout.
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            // A width of 0 means the layout has not been measured yet, so the check is retried
            // every 5 ms until it has a size.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Pinning the layout params to the measured size keeps later layout passes from
            // changing the dimensions that afterFirstLayout and the views it loads rely on.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            // The flag is set before the callback so any WaitForLayout still queued returns at
            // once instead of running afterFirstLayout twice.
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The menu title is passed as the event sender, so handlers tell items apart by title;
            // every click is reported as handled.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result counts as consumed, the same as true; only an explicit false lets the
            // key fall through.
            if (res == null || res == true)
                return true;
            else if (keyCode == 4) {
                // Back key not consumed by the event: close the activity
                finish();
                return true;
            }
            return false;
        }
    }

private static class ResumeMessage implements Runnable {
    private final WeakReference<Activity> activity;

    public ResumeMessage(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        final Activity activity = this.activity.get();
        // The activity is held weakly so a queued resume cannot keep a destroyed instance alive;
        // if it was collected or another instance became current, the resume is dropped.
        if (mostCurrent == null || mostCurrent != activity)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (fileviewer) Resume **");
        // Checked again after logging so the event goes only to the instance that is still
        // current.
        if (mostCurrent != activity)
            return;
        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
    }
}

    public static RuntimePermissions _rp = null;
public static String _startorientation = "";
public static boolean _import = false;
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
public static boolean _activity_locked = false;
public table _table1 = null;
public moveview _mv1 = null;
public genericform _gf1 = null;
public static String _shared = "";
public static boolean _fullkeyboard = false;
public inputdataasync _kb = null;
public static boolean _refreshreq = false;
public anywheresoftware.b4a.objects.PanelWrapper _pnltitle = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltitleicon = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltitleicon2 = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvspnltitle = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpfloppy = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpinfo = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnbot2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnbot2b = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnbot3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnbot3b = null;
public static byte _st_idle = 0;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmsg = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtnote = null;
public common _common = null;
public starter _starter = null;
/**
 * State machine for the Activity_Create sub: each case is one step, and the loop runs until state
 * -1 or until a WaitFor suspends it, to be re-entered later through resume with the awaited
 * result.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(fileviewer parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
fileviewer parent;
boolean _firsttime;
anywheresoftware.b4a.objects.CSBuilder _cs = null;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
if (true) break;

case 1:
state = 4;
// The timer and the shared directory are set up only on the first creation of the process, not on
// every recreation.
if (_firsttime) { 
state = 3;
}if (true) break;

case 3:
state = 4;
_timer1.Initialize(processBA,"Timer1",(long) (200));
_shared = _rp.GetSafeDirDefaultExternal("shared");
 if (true) break;

case 4:
state = 7;
// When locked, the activity closes itself before any layout is loaded.
if (_activity_locked) { 
state = 6;
}if (true) break;

case 6:
state = 7;
parent.mostCurrent._activity.Finish();
return;

case 7:
state = 12;
// An empty start orientation means no fixed orientation was requested, so both orientations are
// allowed.
if (!_startorientation.equals("")) { 
state = 9;
}else {
state = 11;
}if (true) break;

case 9:
state = 12;
parent.mostCurrent._common._setscreenorientation(mostCurrent.activityBA,_startorientation);
 if (true) break;

case 11:
state = 12;
parent.mostCurrent._common._setscreenorientation(mostCurrent.activityBA,"Both");
 if (true) break;

case 12:
state = 13;
parent.mostCurrent._activity.LoadLayout("viewer",mostCurrent.activityBA);
parent.mostCurrent._cvspnltitle.Initialize((android.view.View)(parent.mostCurrent._pnltitle.getObject()));
// The two 3-pixel lines at height-3 and height-1 overlap by one pixel, the darker one drawn last
// on top, giving a two-tone bottom edge on the title panel.
parent.mostCurrent._cvspnltitle.DrawLine((float) (0),(float) (parent.mostCurrent._pnltitle.getHeight()-3),(float) (parent.mostCurrent._pnltitle.getWidth()-1),(float) (parent.mostCurrent._pnltitle.getHeight()-3),anywheresoftware.b4a.keywords.Common.Colors.RGB(200,200,200),(float) (3));
parent.mostCurrent._cvspnltitle.DrawLine((float) (0),(float) (parent.mostCurrent._pnltitle.getHeight()-1),(float) (parent.mostCurrent._pnltitle.getWidth()-1),(float) (parent.mostCurrent._pnltitle.getHeight()-1),anywheresoftware.b4a.keywords.Common.Colors.RGB(100,100,100),(float) (3));
parent.mostCurrent._pnltitle.Invalidate();
parent.mostCurrent._bmpfloppy.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"floppy.png");
parent.mostCurrent._pnltitleicon.SetBackgroundImageNew((android.graphics.Bitmap)(parent.mostCurrent._bmpfloppy.getObject()));
parent.mostCurrent._bmpinfo.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"info2.png");
parent.mostCurrent._pnltitleicon2.SetBackgroundImageNew((android.graphics.Bitmap)(parent.mostCurrent._bmpinfo.getObject()));
// These character codes are glyph positions in an icon font used as button labels.
parent.mostCurrent._btnbot2b.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61563))));
parent.mostCurrent._btnbot2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61944))));
parent.mostCurrent._btnbot2.BringToFront();
parent.mostCurrent._btnbot3b.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61953))));
 if (true) break;

case 13:
state = 18;
// The third button shows a different glyph depending on whether the viewer was opened in import
// mode.
if (_import==anywheresoftware.b4a.keywords.Common.True) { 
state = 15;
}else {
state = 17;
}if (true) break;

case 15:
state = 18;
parent.mostCurrent._btnbot3.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61637))));
 if (true) break;

case 17:
state = 18;
parent.mostCurrent._btnbot3.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61920))));
 if (true) break;

case 18:
state = 19;
parent.mostCurrent._btnbot3.BringToFront();
parent.mostCurrent._pnlmsg.BringToFront();
parent.mostCurrent._gf1._initialize(mostCurrent.activityBA,parent.getObject(),"GF1");
_cs = new anywheresoftware.b4a.objects.CSBuilder();
parent.mostCurrent._gf1._headertext = _cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.RGB(100,200,200)).Typeface(anywheresoftware.b4a.keywords.constants.TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (61508)))+" ")).Pop().Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("BlocNote"))).PopAll().getObject();
parent.mostCurrent._gf1._btnheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40));
parent.mostCurrent._gf1._addtoactivity(parent.mostCurrent._activity,(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),mostCurrent.activityBA));
parent.mostCurrent._gf1._addbuttons(new int[]{(int) (50),(int) (50)});
parent.mostCurrent._gf1._btn[(int) (0)].setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Cancel")));
parent.mostCurrent._gf1._btn[(int) (0)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(100,200,200));
parent.mostCurrent._gf1._btn[(int) (1)].setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Ok")));
parent.mostCurrent._gf1._btn[(int) (1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(100,200,200));
parent.mostCurrent._edtnote.Initialize(mostCurrent.activityBA,"edtNote");
parent.mostCurrent._edtnote.setHint(parent.mostCurrent._starter._loc._localize("NoteHint"));
parent.mostCurrent._gf1._pnlinner.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(16,16,16));
// The note field is sized to the inner panel right after the form is added, so it depends on
// _addtoactivity having set that panel's size.
parent.mostCurrent._gf1._pnlinner.AddView((android.view.View)(parent.mostCurrent._edtnote.getObject()),(int) (0),(int) (0),parent.mostCurrent._gf1._pnlinner.getWidth(),parent.mostCurrent._gf1._pnlinner.getHeight());
parent.mostCurrent._mv1._initialize(mostCurrent.activityBA,parent.getObject(),"Move1",(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(parent.mostCurrent._gf1._pnlmain.getObject()))),(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(parent.mostCurrent._gf1._pnlbgd.getObject()))));
// The status is set to idle before loading starts.
_setstatus(parent._st_idle);
// Execution suspends here; the sub resumes at case 23 when _loadarchive raises "complete", and
// result[0] holds its Boolean outcome.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _loadarchive(parent.mostCurrent._table1));
state = 23;
return;
case 23:
state = 19;
_result = (Boolean) result[0];
;
 if (true) break;

case 19:
state = 22;
// A false result means nothing was loaded, and only a toast is shown; setup continues either way.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
state = 21;
}if (true) break;

case 21:
state = 22;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("EmptyArch")),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 22:
state = -1;
// Clearing the flag here keeps the first Activity_Resume after creation from loading the archive a
// second time.
_refreshreq = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._kb._initialize(mostCurrent.activityBA,parent.getObject());
parent.mostCurrent._kb._valrange = parent.mostCurrent._starter._loc._localize("ValRange");
parent.mostCurrent._kb._cancel = parent.mostCurrent._starter._loc._localize("Cancel");
parent.mostCurrent._kb._valuenotvalid = parent.mostCurrent._starter._loc._localize("ValueNotValid");
parent.mostCurrent._kb._ok = parent.mostCurrent._starter._loc._localize("Ok");
// The keyboard helper takes its texts from the localizer and the keyboard mode from the shared
// static flag.
parent.mostCurrent._kb._fullkeyboard = _fullkeyboard;
 if (true) break;

            }
        }
    }
    
}
/**
 * State machine for Activity_Resume: while locked it does nothing; otherwise it reloads the
 * archive when a refresh was requested, or just refreshes the table header.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(fileviewer parent) {
this.parent = parent;
}
fileviewer parent;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
if (true) break;

case 1:
state = 6;
if (parent._activity_locked==anywheresoftware.b4a.keywords.Common.True) { 
state = 3;
}if (true) break;

case 3:
state = 6;
if (true) return ;
 if (true) break;

case 6:
state = 7;
;
if (true) break;

case 7:
state = 22;
// A pending refresh request reloads the whole archive; without one, only the header is redrawn.
if (parent._refreshreq) { 
state = 9;
}else {
state = 15;
}if (true) break;

case 9:
state = 10;
// Suspends until _loadarchive raises "complete"; the sub then continues at case 23 with its
// Boolean result.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _loadarchive(parent.mostCurrent._table1));
state = 23;
return;
case 23:
state = 10;
_result = (Boolean) result[0];
;
if (true) break;

case 10:
state = 13;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
state = 12;
}if (true) break;

case 12:
state = 13;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("EmptyArch")),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 13:
state = 22;
;
// The request is cleared whether or not the reload found anything, so an empty archive is not
// reloaded on every resume.
parent._refreshreq = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 15:
state = 16;
if (true) break;

case 16:
state = 21;
// The table may not be initialized yet when resume runs, so the header refresh is skipped in that
// case.
if (parent.mostCurrent._table1.IsInitialized()) { 
state = 18;
}if (true) break;

case 18:
state = 21;
parent.mostCurrent._table1._refreshheader();
 if (true) break;

case 21:
state = 22;
;
 if (true) break;

case 22:
state = -1;
;
if (true) break;

            }
        }
    }
    
}
}
