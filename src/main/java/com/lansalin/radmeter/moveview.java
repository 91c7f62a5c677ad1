package com.lansalin.radmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Slides a view and its background into sight and out of it. The place of the view at _initialize
 * is its home. _showy shows the background and brings the view from dy pixels off home to home;
 * _hidey takes the view from home to home + dy and then hides it and the background. With a time of
 * 0 the move is done at once, otherwise in steps on a timer.
 */
public class moveview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
private static HashMap<String, Method> htSubs;
/**
 * The BA is created only on the first call, so calling _initialize again keeps the same BA. The
 * sub table is static and loaded once, from the first instance, then shared by all later ones.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "com.lansalin.radmeter.moveview");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    // Class globals are always reset on every initialize, through reflection in shell mode or as
    // an event otherwise.
    if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", moveview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
}

  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		// The sender is recorded before the lookup, so it is set even though this method always
		// answers SubNotFound.
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public Object _callback = null;
public String _event = "";
public anywheresoftware.b4a.objects.ConcreteViewWrapper _view = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _bgd = null;
public int _homeleft = 0;
public int _hometop = 0;
public anywheresoftware.b4a.objects.Timer _tmr = null;
public int _interval = 0;
public int _starttop = 0;
public int _endtop = 0;
public int _nsteps = 0;
public int _stepn = 0;
public boolean _hiding = false;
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
public String  _class_globals() throws Exception{
_callback = new Object();
_event = "";
_view = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_bgd = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_homeleft = 0;
_hometop = 0;
_tmr = new anywheresoftware.b4a.objects.Timer();
// one step of a timed move, in ms
_interval = (int) (15);
_starttop = 0;
_endtop = 0;
_nsteps = 0;
_stepn = 0;
_hiding = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Puts the view at the end of the move; after a hide the view and the background are hidden. The
 * view stays at its end place until the next move.
 */
public String  _endmove() throws Exception{
_view.setTop(_endtop);
if (_hiding) { 
_view.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (_bgd.IsInitialized()) { 
_bgd.setVisible(anywheresoftware.b4a.keywords.Common.False);};
 };
return "";
}
/**
 * Moves the view from home to home + _dy, vertically, in _ms milliseconds (0 at once), and then
 * hides the view and the background.
 */
public String  _hidey(int _dy,long _ms) throws Exception{
// Stopping the timer first keeps a tick of an earlier move from moving the view after this move
// has started.
_tmr.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// _hiding is set before the move, so _endmove hides the view even when _ms is 0.
_hiding = anywheresoftware.b4a.keywords.Common.True;
_view.setLeft(_homeleft);
// The view is put back at home first, so a hide cut into a show still runs the full distance.
_view.setTop(_hometop);
_startmove(_hometop,(int) (_hometop+_dy),_ms);
return "";
}
/**
 * _view is the view to move and _background the view shown behind it, which is only shown and
 * hidden; it may be an uninitialized wrapper when there is none. The current place of the view is
 * its home.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback1,String _event1,anywheresoftware.b4a.objects.ConcreteViewWrapper _view1,anywheresoftware.b4a.objects.ConcreteViewWrapper _background) throws Exception{
innerInitialize(_ba);
_callback = _callback1;
_event = _event1;
_view = _view1;
// With a null background, _bgd keeps the uninitialized wrapper from _class_globals, and the
// IsInitialized checks skip it.
if (_background!= null) { 
_bgd = _background;};
// Home is read here, so the view must already be at its home place when this is called.
_homeleft = _view.getLeft();
_hometop = _view.getTop();
_tmr.Initialize(ba,"tmr",_interval);
return "";
}
/**
 * Shows the background and the view, the view starting _dy pixels from home, vertically, and
 * arriving at home in _ms milliseconds (0 at once). Both are brought to the front, the view over
 * the background.
 */
public String  _showy(int _dy,long _ms) throws Exception{
// Stopping the timer first lets a show cut into a running hide, and clearing _hiding keeps its end
// from hiding the view.
_tmr.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_hiding = anywheresoftware.b4a.keywords.Common.False;
if (_bgd.IsInitialized()) { 
_bgd.setVisible(anywheresoftware.b4a.keywords.Common.True);
_bgd.BringToFront();
 };
_view.setLeft(_homeleft);
_view.setTop((int) (_hometop+_dy));
_view.setVisible(anywheresoftware.b4a.keywords.Common.True);
_view.BringToFront();
_startmove((int) (_hometop+_dy),_hometop,_ms);
return "";
}
/**
 * Starts a move of the view top from _from to _to: at once for _ms of 0 or less, otherwise in
 * steps of _interval ms on the timer.
 */
public String  _startmove(int _from,int _to,long _ms) throws Exception{
_starttop = _from;
_endtop = _to;
if (_ms<=0) { 
_endmove();
return "";
 };
// The step count rounds up so each step lasts at most _interval ms. For 100 ms at 15 ms it is
// ceil(6.67) = 7 steps, and any positive time gives at least 1 step.
_nsteps = (int) (anywheresoftware.b4a.keywords.Common.Max(1,anywheresoftware.b4a.keywords.Common.Ceil(_ms/(double)_interval)));
_stepn = 0;
_tmr.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _tmr_tick() throws Exception{
_stepn = (int) (_stepn+1);
// The last tick stops the timer and snaps the view to _endtop exactly, so rounding never leaves it
// short of the end.
if (_stepn>=_nsteps) { 
_tmr.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_endmove();
return "";
 };
// Intermediate places are truncated to whole pixels. From 0 to 100 in 7 steps, step 3 gives 42.86,
// so the view goes to 42.
_view.setTop((int) (_starttop+(_endtop-_starttop)*_stepn/(double)_nsteps));
return "";
}
}
