/*
 * Runs a guided tour over an activity: a full-screen translucent panel covers the screen, and for
 * each tip a transparent window grows from the screen centre to the tip's rectangle, then the tip
 * text fills the larger band above or below it. _initialize builds the panel, label and timer, the
 * caller fills _arraytips, and _startshow begins. Each Timer1 tick draws one animation step, and
 * once it ends a label click calls _servenewtip for the next tip. Progress goes to the caller's
 * event sub with the _Cmd suffix, which gets tip codes and the end codes 99 and 100.
 */
package com.lansalin.radmeter;

import android.graphics.Rect;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class tips extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public tips() {

    }

	private static HashMap<String, Method> htSubs;

	/**
	 * One tip: r is the area to uncover, text is shown once the window is open, and a non-zero cmd
	 * is sent to the _Cmd sub as +cmd when the tip starts and as -cmd when its animation ends.
	 */
	public static class _ttips{

		public boolean IsInitialized;
		public CanvasWrapper.RectWrapper r;
		public String text;
		public int cmd;

		public void Initialize() {
			IsInitialized = true;
			r = new CanvasWrapper.RectWrapper();
			text = "";
			cmd = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	public Common __c = null;
	public Object _callback = null;
public String _event = "";
public PanelWrapper _pnltips = null;
public CanvasWrapper _cvspnltips = null;
public LabelWrapper _labtips = null;
/**
 * Created empty by _class_globals, so the caller must assign the tips before _startshow; index 0
 * is the intro tip shown at once in mode 0.
 */
public com.lansalin.radmeter.tips._ttips[] _arraytips = null;
public Timer _timer1 = null;
public int _centerscreenx = 0;
public int _centerscreeny = 0;
public int _stepanimation = 0;
public int _currenttips = 0;
/**
 * True only while a tip is fully shown; it blocks clicks and long clicks during the animation.
 */
public boolean _flag_clickenable = false;
/**
 * Window drawn on the previous tick; the next tick refills it with the background before cutting
 * the new one, so only one window is ever open.
 */
public CanvasWrapper.RectWrapper _r1 = null;
/**
 * 0 walks every tip from index 0; a positive value shows only that tip, because _servenewtip ends
 * the show when _currenttips equals it.
 */
public int _tipsmode = 0;
/**
 * Alpha 192 of 255, so the dimmed activity stays faintly visible under the panel.
 */
public int _pnlcolorbg = 0;
public int _lblcolor = 0;
public int _lblfontsize = 0;
public int _nstepsanimation = 0;
public int _timestepanimation = 0;
public com.lansalin.radmeter.main _main = null;
public com.lansalin.radmeter.common _common = null;
public com.lansalin.radmeter.starter _starter = null;
public com.lansalin.radmeter.fileviewer _fileviewer = null;
public com.lansalin.radmeter.info _info = null;
public com.lansalin.radmeter.fsysviewer _fsysviewer = null;
public com.lansalin.radmeter.csvmodule _csvmodule = null;
public com.lansalin.radmeter.gpssvc _gpssvc = null;
public com.lansalin.radmeter.jack _jack = null;
public com.lansalin.radmeter.setsensor _setsensor = null;
public com.lansalin.radmeter.usbmonitor _usbmonitor = null;
/**
 * Called from innerInitialize at the start of _initialize, so these defaults are in place before
 * _initialize uses the colour, font size and timer step.
 */
public String  _class_globals() throws Exception{
_callback = new Object();
_event = "";
_pnltips = new PanelWrapper();
_cvspnltips = new CanvasWrapper();
_labtips = new LabelWrapper();
_arraytips = new com.lansalin.radmeter.tips._ttips[(int) (0)];
{
int d0 = _arraytips.length;
for (int i0 = 0;i0 < d0;i0++) {
_arraytips[i0] = new com.lansalin.radmeter.tips._ttips();
}
}
;
_timer1 = new Timer();
_centerscreenx = 0;
_centerscreeny = 0;
_stepanimation = 0;
_currenttips = 0;
_flag_clickenable = false;
_r1 = new CanvasWrapper.RectWrapper();
_tipsmode = 0;
_pnlcolorbg = Colors.ARGB((int) (192),(int) (128),(int) (0),(int) (0));
_lblcolor = Colors.White;
_lblfontsize = (int) (16);
_nstepsanimation = (int) (30);
_timestepanimation = (int) (20);
return "";
}
// Linear interpolation from _from to _to at the given animation step
public int  _getinterp(int _from,int _to,int _step) throws Exception{
// _step runs 0.._nstepsanimation, so from 200 to 50 in 30 steps, step 15 gives 200 +
// round(0.5 * -150) = 125.
if (true) return (int) ((_from+Common.Round((float) (_step/(double)_nstepsanimation)*(_to-_from))));
return 0;
}
/**
 * The panel and the label both span 100% of the screen; the label's top and height are changed
 * later for each tip.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,ActivityWrapper _afm,Object _cb,String _evt) throws Exception{
innerInitialize(_ba);
_callback = _cb;
_event = _evt;
_pnltips.Initialize(ba,"pnlTips");
_afm.AddView((android.view.View)(_pnltips.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),ba),Common.PerYToCurrent((float) (100),ba));
_cvspnltips.Initialize((android.view.View)(_pnltips.getObject()));
// Painted once here; later cut-outs are undone rect by rect in the tick or as a whole when the
// show ends.
_cvspnltips.DrawColor(_pnlcolorbg);
_pnltips.setVisible(anywheresoftware.b4a.keywords.Common.False);
_labtips.Initialize(ba,"labTips");
_pnltips.AddView((android.view.View)(_labtips.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),ba),Common.PerYToCurrent((float) (100),ba));
_labtips.setTextColor(_lblcolor);
_labtips.setTextSize((float) (_lblfontsize));
_labtips.setGravity(Bit.Or(Gravity.CENTER_HORIZONTAL,Gravity.CENTER_VERTICAL));
_timer1.Initialize(ba,"Timer1",(long) (_timestepanimation));
// The window grows out of this point, taken from the activity size at this moment.
_centerscreenx = (int) (_afm.getWidth()/(double)2);
_centerscreeny = (int) (_afm.getHeight()/(double)2);
return "";
}
public String  _labtips_click() throws Exception{
// Clearing the flag first means a second tap during the next animation is ignored.
if (_flag_clickenable==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_flag_clickenable = anywheresoftware.b4a.keywords.Common.False;
// _servenewtip returns false for tips without a usable rectangle, so the loop skips them until one
// starts or the show ends.
while (_servenewtip()==anywheresoftware.b4a.keywords.Common.False) {
 }
;
return "";
}
public String  _labtips_longclick() throws Exception{
// Index 0 is the intro, so a long click there does not end the show.
if (_flag_clickenable==anywheresoftware.b4a.keywords.Common.False || _currenttips==0) { 
if (true) return "";};
_pnltips.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Repaints the whole background, removing the window so the panel is plain when shown again.
_cvspnltips.DrawColor(Colors.Transparent);
_cvspnltips.DrawColor(_pnlcolorbg);
// Code 99 tells the caller the show was cut short by a long click.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_Cmd")==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_Cmd",(Object)(99));};
return "";
}
public String  _pnltips_touch(int _action,float _x,float _y) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("413172738","Touched!",0);
return "";
}
public boolean  _servenewtip() throws Exception{
// With three tips and mode 0, indices 1 and 2 are served and the third click ends the show; with
// mode 2 the show ends on the first click.
if (_currenttips<_arraytips.length-1 && (_tipsmode<=0 || _currenttips!=_tipsmode)) { 
_currenttips = (int) (_currenttips+1);
// Returning false here leaves _currenttips advanced, so the caller's retry moves past this tip.
if (_arraytips[_currenttips].r.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
if ((_arraytips[_currenttips].r.getLeft()==0 && _arraytips[_currenttips].r.getTop()==0 && _arraytips[_currenttips].r.getRight()==0 && _arraytips[_currenttips].r.getBottom()==0)) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
// Restarts the window animation from the centre point; the label stays blank until the tick places
// the new text.
_stepanimation = (int) (0);
_labtips.setText(BA.ObjectToCharSequence(""));
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
int _cmd = _arraytips[_currenttips].cmd;
if (_cmd!=0) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_Cmd")==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_Cmd",(Object)(_cmd));}};
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
_pnltips.setVisible(anywheresoftware.b4a.keywords.Common.False);
_cvspnltips.DrawColor(Colors.Transparent);
_cvspnltips.DrawColor(_pnlcolorbg);
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_Cmd")==anywheresoftware.b4a.keywords.Common.True) { 
// Code 100 reports the normal end of the show.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_Cmd",(Object)(100));};
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
public String  _startshow(int _sampletime,int _mode) throws Exception{
if (_mode==-1) { 
// B4A Rnd excludes its upper bound, so this picks one tip from index 1 to the last.
_tipsmode = anywheresoftware.b4a.keywords.Common.Rnd((int) (1),_arraytips.length);
 }else {
_tipsmode = _mode;
 };
_pnltips.setVisible(anywheresoftware.b4a.keywords.Common.True);
_pnltips.BringToFront();
_currenttips = _tipsmode;
_stepanimation = (int) (0);
// An empty rect means the first tick has no old window to refill.
_r1.Initialize((int) (0),(int) (0),(int) (0),(int) (0));
if (_tipsmode==0) { 
_labtips.setText(BA.ObjectToCharSequence(_arraytips[(int) (0)].text));
_flag_clickenable = anywheresoftware.b4a.keywords.Common.True;
 };
// A _sampletime of zero or less keeps the current interval (20 ms by default).
if (_sampletime>0) { 
_timer1.setInterval((long) (_sampletime));};
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _timer1_tick() throws Exception{
int _left = 0;
int _right = 0;
int _top = 0;
int _bottom = 0;
// Undoes the window from the last tick by filling it with the background again.
_cvspnltips.DrawRect((Rect)(_r1.getObject()),_pnlcolorbg,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_pnltips.Invalidate2((Rect)(_r1.getObject()));
_left = 0;
_right = 0;
_top = 0;
_bottom = 0;
// At step 0 all four edges sit on the centre point; at step _nstepsanimation they equal the tip's
// rect, so the final tick draws the exact target.
_left = _getinterp(_centerscreenx,_arraytips[_currenttips].r.getLeft(),_stepanimation);
_right = _getinterp(_centerscreenx,_arraytips[_currenttips].r.getRight(),_stepanimation);
_top = _getinterp(_centerscreeny,_arraytips[_currenttips].r.getTop(),_stepanimation);
_bottom = _getinterp(_centerscreeny,_arraytips[_currenttips].r.getBottom(),_stepanimation);
_r1.Initialize(_left,_top,_right,_bottom);
// Fills with Colors.Transparent to open the window through the background.
_cvspnltips.DrawRect((Rect)(_r1.getObject()),Colors.Transparent,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_pnltips.Invalidate2((Rect)(_r1.getObject()));
// The end check runs after drawing, so the full rect is drawn once before the timer stops.
if (_stepanimation>=_nstepsanimation) { 
int _cmd = -_arraytips[_currenttips].cmd;
if (_cmd!=0) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_Cmd")==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_Cmd",(Object)(_cmd));}};
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Place the label below the highlighted area if there is more room there, otherwise above it
if (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba)-_bottom>_top) { 
_top = _bottom;
_bottom = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba));
 }else {
_bottom = _top;
_top = (int) (0);
 };
_labtips.setTop(_top);
_labtips.setHeight(_bottom-_top);
_labtips.setGravity(Bit.Or(Gravity.CENTER_HORIZONTAL,Gravity.CENTER_VERTICAL));
_labtips.setText(BA.ObjectToCharSequence(_arraytips[_currenttips].text));
_flag_clickenable = anywheresoftware.b4a.keywords.Common.True;
// A tip with empty text advances at once, since the flag was just set.
if ((_labtips.getText()).equals("")) { 
_labtips_click();
// The next tip has set its first step already.
if (true) return "";};
 };
_stepanimation = (int) (_stepanimation+1);
return "";
}

/**
 * Builds the BA once per instance and caches the reflected sub table in the static htSubs for all
 * instances, then runs _class_globals to reset every field.
 */
private void innerInitialize(BA _ba) throws Exception {
  if (ba == null) {
    ba = new BA(_ba, this, htSubs, "com.lansalin.radmeter.tips");
    if (htSubs == null) {
      ba.loadHtSubs(this.getClass());
      htSubs = ba.htSubs;
    }
  }
  if (BA.isShellModeRuntimeCheck(ba)) 
	this.getClass().getMethod("_class_globals", com.lansalin.radmeter.tips.class).invoke(this, new Object[] {null});
  else
    ba.raiseEvent2(null, true, "class_globals", false);
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
