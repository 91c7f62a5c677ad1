package com.lansalin.radmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A form of a header, an inner panel and a row of buttons, shown over a half-transparent
 * background that covers the whole activity, so that the screen under it takes no clicks. The
 * caller puts its own views in _pnlinner. Both panels start hidden; a moveview shows them. A click
 * on button i raises [event]_BtnClick(i).
 */
public class genericform extends B4AClass.ImplB4AClass implements BA.SubDelegator {
/**
 * One table of sub names for every genericform; the first instance fills it and the later ones
 * reuse it.
 */
private static HashMap<String, Method> htSubs;
/**
 * The BA is created only on the first call, so calling _initialize again keeps the same BA. The
 * sub table is static and loaded once, from the first instance, then shared by all later ones.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "com.lansalin.radmeter.genericform");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    // Class globals are always reset on every initialize, through reflection in shell mode or as
    // an event otherwise.
    if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", genericform.class).invoke(this, new Object[] {null});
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
public anywheresoftware.b4a.objects.PanelWrapper _pnlbgd = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmain = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlinner = null;
public anywheresoftware.b4a.objects.LabelWrapper _labheader = null;
public Object _headertext = null;
public int _headerheight = 0;
public float _headertextsize = 0f;
public int _headercolor = 0;
public int _formcolor = 0;
public int _bgdcolor = 0;
public int _btnheight = 0;
public anywheresoftware.b4a.objects.ButtonWrapper[] _btn = null;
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
 * Adds one button per entry, side by side in the bottom row of the form, _btnheight high, each as
 * wide as its entry in percent of the form width. _btn(i) is the wrapper of button i. Buttons added
 * before are removed. Call after _addtoactivity.
 */
public String  _addbuttons(int[] _widths) throws Exception{
int _i = 0;
int _left = 0;
int _w = 0;
{
final int step1 = 1;
final int limit1 = (int) (_btn.length-1);
// With no earlier buttons _btn is empty, the limit is -1, and the loop does nothing.
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
if (_btn[_i].IsInitialized()) { 
_btn[_i].RemoveView();};
 }
};
// An empty widths array leaves _btn empty and adds no buttons.
_btn = new anywheresoftware.b4a.objects.ButtonWrapper[_widths.length];
_left = 0;
{
final int step8 = 1;
final int limit8 = (int) (_widths.length-1);
for (_i = (int) (0) ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
// Each width is a percent of the form width, cut to whole pixels. Three buttons of 33 on a 400 px
// form are 132 px each, so 396 px are used and 4 px stay free at the right.
_w = (int) (_pnlmain.getWidth()*_widths[_i]/(double)100);
_btn[_i] = new anywheresoftware.b4a.objects.ButtonWrapper();
// The tag holds the index that the click event reports.
_btn[_i].Initialize(ba,"btn");
_btn[_i].setTag((Object)(_i));
// Buttons sit on the bottom _btnheight of _pnlmain, so _pnlmain must already have its size from
// _addtoactivity.
_pnlmain.AddView((android.view.View)(_btn[_i].getObject()),_left,(int) (_pnlmain.getHeight()-_btnheight),_w,_btnheight);
_left = (int) (_left+_w);
 }
};
return "";
}
/**
 * Adds the background over the whole activity and the form at the given place: the header label
 * with _headertext at its top, _pnlinner under it, and _btnheight left free at the bottom for the
 * buttons. Both panels are added hidden. Set _headertext and _btnheight before.
 */
public String  _addtoactivity(anywheresoftware.b4a.objects.ActivityWrapper _act,int _left,int _top,int _width,int _height) throws Exception{
// A form added before is taken away, and new views are made, as Initialize keeps the view a
// wrapper already holds.
if (_pnlbgd.IsInitialized()) { 
_pnlbgd.RemoveView();};
if (_pnlmain.IsInitialized()) { 
_pnlmain.RemoveView();};
_pnlbgd = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlmain = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlinner = new anywheresoftware.b4a.objects.PanelWrapper();
_labheader = new anywheresoftware.b4a.objects.LabelWrapper();
_btn = new anywheresoftware.b4a.objects.ButtonWrapper[(int) (0)];
// The background handles touches (pnlBgd_Touch), so none reach the views under it.
_pnlbgd.Initialize(ba,"pnlBgd");
_pnlbgd.setColor(_bgdcolor);
// A width and height of -1 fill the parent, so the background covers the whole activity whatever
// the form's place.
_act.AddView((android.view.View)(_pnlbgd.getObject()),(int) (0),(int) (0),(int) (-1),(int) (-1));
_pnlmain.Initialize(ba,"");
_pnlmain.setColor(_formcolor);
_act.AddView((android.view.View)(_pnlmain.getObject()),_left,_top,_width,_height);
_labheader.Initialize(ba,"");
// A null header text shows an empty header, not an error.
if (_headertext== null) { 
_labheader.setText(BA.ObjectToCharSequence(""));}
else {
_labheader.setText(BA.ObjectToCharSequence(_headertext));};
_labheader.setTextSize(_headertextsize);
_labheader.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_labheader.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_labheader.setColor(_headercolor);
_pnlmain.AddView((android.view.View)(_labheader.getObject()),(int) (0),(int) (0),_width,_headerheight);
_pnlinner.Initialize(ba,"");
// Max keeps the inner height at 0 or more. With height 300, header 60 and buttons 60 it is 180; if
// header and buttons together pass the height it is 0.
_pnlmain.AddView((android.view.View)(_pnlinner.getObject()),(int) (0),_headerheight,_width,(int) (anywheresoftware.b4a.keywords.Common.Max(0,_height-_headerheight-_btnheight)));
// Both panels stay hidden until something else shows them.
_pnlbgd.setVisible(anywheresoftware.b4a.keywords.Common.False);
_pnlmain.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _btn_click() throws Exception{
android.view.View _v = null;
int _id = 0;
_v = (android.view.View)(BA.senderHolder.get());
// The index comes back from the tag set in _addbuttons. The view is the sender recorded for this
// event.
_id = (int)(BA.ObjectToNumber(_v.getTag()));
// A callback without [event]_BtnClick ignores the click; nothing is raised.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_BtnClick")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_BtnClick",(Object)(_id));};
return "";
}
public String  _class_globals() throws Exception{
_callback = new Object();
_event = "";
_pnlbgd = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlmain = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlinner = new anywheresoftware.b4a.objects.PanelWrapper();
_labheader = new anywheresoftware.b4a.objects.LabelWrapper();
_headertext = (Object)("");
// 40 dip is turned into pixels for the current screen density; the same holds for _btnheight.
_headerheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40));
_headertextsize = (float) (18);
_headercolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (30),(int) (30),(int) (30));
_formcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50));
// half-transparent black over the screen behind the form
_bgdcolor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),(int) (0),(int) (0),(int) (0));
_btnheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40));
_btn = new anywheresoftware.b4a.objects.ButtonWrapper[(int) (0)];
return "";
}
/**
 * innerInitialize runs first because it resets the class globals; the callback and event set after
 * it survive, and set before it would be cleared.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback1,String _event1) throws Exception{
innerInitialize(_ba);
_callback = _callback1;
_event = _event1;
return "";
}
/**
 * Takes every touch on the background, so that the screen under the form takes no clicks.
 */
public String  _pnlbgd_touch(int _action,float _x,float _y) throws Exception{
return "";
}
}
