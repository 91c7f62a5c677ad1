/*
 * Draws a circular gauge onto Android canvases and reports touches on it back to a caller. The
 * gauge shows coloured dial sectors, scale ticks and labels, a gradient inner disc, a title and a
 * value bar with a text label. `_initialize` must run first: it stacks three equal squares, the
 * bar, dial and value panels, centred in the host panel. `_drawdial` or `_drawdial2` then paint
 * the static dial and store geometry in fields: the diameter and the title, value and end-label
 * positions. `_drawbar`, `_drawinnercolor`, `_getxy` and `_pnlvalue_touch` read those fields
 * later. Angles are in degrees, measured from straight down and turning clockwise on screen,
 * because points are placed at x - r*sin(a), y + r*cos(a).
 */
package com.lansalin.radmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Holds the gauge's state in public fields, so the dial must be drawn before the bar, the labels
 * and the touch targets have valid positions.
 */
public class gauge extends B4AClass.ImplB4AClass implements BA.SubDelegator {
/**
 * Static cache of the class's sub methods, filled once by the first instance and shared by every
 * later one.
 */
private static HashMap<String, Method> htSubs;
/**
 * Builds the BA context only on the first call, then runs `_class_globals` to reset every field to
 * its default.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "com.lansalin.radmeter.gauge");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    // In shell mode the globals routine is invoked by reflection; otherwise it is raised as the
    // class_globals event.
    if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", gauge.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
}

  /**
   * Records the sender and returns SubNotFound for every sub name.
   */
  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}

/**
 * Point type returned by `_getxy`; `Initialize` sets both coordinates to zero, so an unmatched
 * request yields (0, 0).
 */
public static class _tgaugexy{
public boolean IsInitialized;
public float x;
public float y;
public void Initialize() {
IsInitialized = true;
x = 0f;
y = 0f;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Geometry fields below are in dial-panel pixels and are written by `_drawdial`; `_startdialangle`
 * and `_deltaanglebar` are degrees.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public Object _callback = null;
public String _event = "";
public anywheresoftware.b4a.objects.PanelWrapper _pnlmain = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnldial = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlbar = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlvalue = null;
public anywheresoftware.b4a.objects.LabelWrapper _labvalue = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvspnldial = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvspnlbar = null;
/**
 * Diameter of the sector ring, set by `_drawdial` and reused by `_drawbar` and `_drawinnercolor`
 * as their radius basis.
 */
public float _dialdiam = 0f;
public float _xtitle = 0f;
public float _ytitle = 0f;
public float _xvalue = 0f;
public float _yvalue = 0f;
/**
 * Centre positions of the first and last scale labels; they stay 0 until drawn, and the touch
 * handler ignores them while 0.
 */
public float _xdivstart = 0f;
public float _ydivstart = 0f;
public float _xdivend = 0f;
public float _ydivend = 0f;
public float _startdialangle = 0f;
public float _deltaanglebar = 0f;
/**
 * Outer and inner radii of the bar ring, as fractions of the dial radius.
 */
public float _extbardiameter = 0f;
public float _intbardiameter = 0f;
public int _dialscaletype = 0;
public float _dialscaletextsize = 0f;
public int _dialscaletextcolor = 0;
public float _dialscaletextstart = 0f;
public float _dialscaletextend = 0f;
public int _dialscaletextndec = 0;
public int _dialscaletextnmax = 0;
public int _dialscaledivcolor = 0;
public float _dialscaledivwidth = 0f;
public int _dialscaledivnumber = 0;
public int _dialscalesubdivnumber = 0;
public int _dialscalesubdivcolor = 0;
public float _dialscalesubdivwidth = 0f;
public String _dialtitle = "";
public float _dialtitletextsize = 0f;
public int _dialtitletextcolor = 0;
public String _dialpretitle = "";
public float _dialpretitletextsize = 0f;
public int _dialpretitletextcolor = 0;
public int _dialinnercolor0 = 0;
public int _dialinnercolor1 = 0;
public String _dialinnercolordir = "";
public int _dialinnercolor3 = 0;
public String _valuetext = "";
public float _valuetextsize = 0f;
public int _valuetextcolor = 0;
public float _valuetextmin = 0f;
public float _valuetextmax = 0f;
public int _valuetextndec = 0;
public int _valuetextnmax = 0;
public boolean _valuetexteng = false;
public int _barcolor = 0;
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
 * Resets every field; called from `innerInitialize`, so any defaults set before `_initialize`
 * would be overwritten.
 */
public String  _class_globals() throws Exception{
_callback = new Object();
_event = "";
_pnlmain = new anywheresoftware.b4a.objects.PanelWrapper();
_pnldial = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlbar = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlvalue = new anywheresoftware.b4a.objects.PanelWrapper();
_labvalue = new anywheresoftware.b4a.objects.LabelWrapper();
_cvspnldial = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cvspnlbar = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_dialdiam = 0f;
_xtitle = 0f;
_ytitle = 0f;
_xvalue = 0f;
_yvalue = 0f;
_xdivstart = 0f;
_ydivstart = 0f;
_xdivend = 0f;
_ydivend = 0f;
// Default sweep: the dial leaves 20 degrees free on each side of the bottom. The bar and scale
// start a further 10 degrees in, so they run from 30 to 330 degrees, a 300 degree sweep.
_startdialangle = (float) (20);
_deltaanglebar = (float) (10);
_extbardiameter = (float) (0.7);
_intbardiameter = (float) (0.54);
// 0 = linear scale, 100 = logarithmic scale
_dialscaletype = 0;
_dialscaletextsize = (float) (14.0);
_dialscaletextcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
_dialscaletextstart = (float) (0.0);
_dialscaletextend = (float) (100.0);
_dialscaletextndec = (int) (0);
_dialscaletextnmax = (int) (5);
_dialscaledivcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
_dialscaledivwidth = (float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
// With 11 divisions and 9 subdivisions between each, the default 0..100 scale gets a labelled tick
// every 10 units and a minor tick every 1 unit.
_dialscaledivnumber = (int) (11);
_dialscalesubdivnumber = (int) (9);
_dialscalesubdivcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
_dialscalesubdivwidth = (float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_dialtitle = "";
_dialtitletextsize = (float) (30.0);
_dialtitletextcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_dialpretitle = "";
_dialpretitletextsize = (float) (15.0);
_dialpretitletextcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (180),(int) (180),(int) (180));
_dialinnercolor0 = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (100),(int) (210),(int) (255));
_dialinnercolor1 = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (210),(int) (210),(int) (210));
_dialinnercolordir = "LEFT_RIGHT";
_dialinnercolor3 = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (20),(int) (20),(int) (20));
_valuetext = "";
_valuetextsize = (float) (80);
_valuetextcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
_valuetextmin = (float) (0);
_valuetextmax = (float) (100);
_valuetextndec = (int) (0);
_valuetextnmax = (int) (5);
_valuetexteng = anywheresoftware.b4a.keywords.Common.True;
_barcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (192),(int) (255));
return "";
}
/**
 * Linear blend of two ARGB colours: factor 0 gives `_color1` and 1 gives `_color2`. For example,
 * red channels 200 and 100 at factor 0.25 give 0.75*200 + 0.25*100 = 175.
 */
public int  _colormix(int _color1,int _color2,float _factor) throws Exception{
int _color3 = 0;
int[] _a = null;
int _i = 0;
_a = new int[(int) (4)];
// blend each channel (0=blue .. 3=alpha) and clamp to 0..255
{
final int step3 = 1;
final int limit3 = (int) (3);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
// Factors outside 0..1 can push a channel beyond a byte, hence the clamping that follows.
_a[_i] = (int) ((1-_factor)*_inttoch(_color1,_i)+_factor*_inttoch(_color2,_i));
if (_a[_i]>255) { 
_a[_i] = (int) (255);};
if (_a[_i]<0) { 
_a[_i] = (int) (0);};
 }
};
// The array is indexed by `_inttoch` channel numbers, so it is read back in reverse order to build
// alpha, red, green, blue.
_color3 = anywheresoftware.b4a.keywords.Common.Colors.ARGB(_a[(int) (3)],_a[(int) (2)],_a[(int) (1)],_a[(int) (0)]);
return _color3;
}
/**
 * Paints a pie slice of radius `_r` centred at (`_x`, `_y`) from `_startangle` to `_endangle`. It
 * clips the canvas to the slice, then draws either a gradient drawable or a plain circle through
 * that clip. `_fill` is either a GradientDrawable or a colour number.
 */
public String  _drawarc(anywheresoftware.b4a.objects.drawable.CanvasWrapper _targetcanvas,float _x,float _y,float _r,float _startangle,float _endangle,Object _fill,boolean _filled,float _thickness) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflector = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rect1 = null;
int _i = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper _path1 = null;
// Turns on anti-aliasing by reaching the canvas's paint field through reflection.
_reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflector.Target = (Object)(_targetcanvas);
_reflector.Target = _reflector.GetField("paint");
_reflector.RunMethod2("setAntiAlias",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
_rect1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// An end angle not past the start wraps one full turn, so 300 to 60 becomes 300 to 420. Equal
// angles become a full 360 degree slice.
if (_startangle>=_endangle) { 
_endangle = _endangle+360;};
// clipping path shaped as a pie slice from the center out to twice the radius
_path1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper();
_path1.Initialize(_x,_y);
{
final int step6 = (int) (10);
final int limit6 = (int) (_endangle);
for (_i = (int) (_startangle) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
// Points lie at twice the radius so the straight 10 degree chords stay outside the circle being
// clipped. The int loop variable means a fractional start angle is truncated.
_path1.LineTo((float) (_x-2*_r*anywheresoftware.b4a.keywords.Common.SinD(_i)),(float) (_y+2*_r*anywheresoftware.b4a.keywords.Common.CosD(_i)));
 }
};
// Adds the exact end angle, since the 10 degree steps usually stop short of it.
_path1.LineTo((float) (_x-2*_r*anywheresoftware.b4a.keywords.Common.SinD(_endangle)),(float) (_y+2*_r*anywheresoftware.b4a.keywords.Common.CosD(_endangle)));
_path1.LineTo(_x,_y);
_targetcanvas.ClipPath((android.graphics.Path)(_path1.getObject()));
// A gradient is drawn into the circle's bounding square and trimmed to the slice by the clip.
if (_fill instanceof android.graphics.drawable.GradientDrawable) { 
_rect1.Initialize((int) (_x-_r),(int) (_y-_r),(int) (_x+_r),(int) (_y+_r));
_targetcanvas.DrawDrawable((android.graphics.drawable.Drawable)(_fill),_rect1.getObject());
_targetcanvas.RemoveClip();
 }else {
// For a colour fill the circle is drawn through the clip, so only the slice appears; `_filled`
// false draws just the rim, `_thickness` wide.
_targetcanvas.DrawCircle(_x,_y,_r,(int) (BA.ObjectToNumber(_fill)),_filled,_thickness);
_targetcanvas.RemoveClip();
// In outline mode the two radii are added after the clip is removed, closing the slice's straight
// edges.
if (_filled==anywheresoftware.b4a.keywords.Common.False) { 
_targetcanvas.DrawLine(_x,_y,(float) (_x-_r*anywheresoftware.b4a.keywords.Common.SinD(_startangle)),(float) (_y+_r*anywheresoftware.b4a.keywords.Common.CosD(_startangle)),(int) (BA.ObjectToNumber(_fill)),_thickness);
_targetcanvas.DrawLine(_x,_y,(float) (_x-_r*anywheresoftware.b4a.keywords.Common.SinD(_endangle)),(float) (_y+_r*anywheresoftware.b4a.keywords.Common.CosD(_endangle)),(int) (BA.ObjectToNumber(_fill)),_thickness);
 };
 };
return "";
}
/**
 * Redraws the value bar and label for `_val`. It reads `_dialdiam` and `_cvspnlbar`, so
 * `_initialize` and a dial draw must precede it.
 */
public String  _drawbar(float _val) throws Exception{
float _vtmp = 0f;
float _vtmp0 = 0f;
float _x = 0f;
float _y = 0f;
float _startend = 0f;
float _barvstartangle = 0f;
float _barvendangle = 0f;
// The label value is clamped to the text range, while `_vtmp0` below is clamped to the scale range
// for the arc. A value above the scale can therefore show a full bar with its own number.
_vtmp = _val;
if (_vtmp<_valuetextmin) { 
_vtmp = _valuetextmin;}
else if (_vtmp>_valuetextmax) { 
_vtmp = _valuetextmax;};
_vtmp0 = _val;
if (_vtmp0<_dialscaletextstart) { 
_vtmp0 = _dialscaletextstart;}
else if (_vtmp0>_dialscaletextend) { 
_vtmp0 = _dialscaletextend;};
// Centre of the square bar panel; subtracting 0.5 puts it on the middle pixel of an odd size.
_x = (float) (_pnlbar.getWidth()/(double)2-1/(double)2);
_y = (float) (_pnlbar.getHeight()/(double)2-1/(double)2);
// With the defaults, 20 + 10 = 30 degrees; the bar spans 30 to 330.
_startend = _startdialangle+_deltaanglebar;
// clear the previous bar
_drawarc(_cvspnlbar,_x,_y,(float) (_dialdiam/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),_startend,(float) (_startend+(360-2*_startend)),anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.True,(float) (0));
// The bar shares the bar panel's centre and a radius 2 dip inside the dial edge.
_barvstartangle = _startend;
// Log scale example: start 1, end 1000, value 10 gives 30 + 300 * log10(10)/log10(1000) = 30 + 100
// = 130 degrees.
if (_dialscaletype==100) { 
_barvendangle = (float) (_barvstartangle+(360-2*_startend)*anywheresoftware.b4a.keywords.Common.Logarithm(_vtmp0/(double)_dialscaletextstart,10)/anywheresoftware.b4a.keywords.Common.Logarithm(_dialscaletextend/(double)_dialscaletextstart,10));
 }else {
// Linear example: 0..100 with value 25 gives 30 + 300 * 25/100 = 105 degrees.
_barvendangle = (float) (_barvstartangle+(360-2*_startend)*(_vtmp0-_dialscaletextstart)/(double)(_dialscaletextend-_dialscaletextstart));
 };
// A value at or below the scale start gives no sweep; skipping the draw keeps `_drawarc` from
// turning equal angles into a full circle.
if (_barvendangle>_barvstartangle) { 
_drawarc(_cvspnlbar,_x,_y,(float) (_dialdiam/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),_barvstartangle,_barvendangle,_barcolor,anywheresoftware.b4a.keywords.Common.True,(float) (0));
 };
_pnlbar.Invalidate();
// The label shows the text-clamped value; `_valuetext` keeps the string exactly as the label holds
// it.
_labvalue.setText(BA.ObjectToCharSequence(com.lansalin.radmeter.common._getstringfromnumber(ba,_valuetexteng,_vtmp,_valuetextndec,_valuetextnmax)));
_valuetext = _labvalue.getText();
return "";
}
/**
 * Paints the static dial onto the dial panel, in layers: sectors, bar cutout, shadow, rim, ticks,
 * labels, title, inner disc and pre-title. It then sizes the value label. `_sectorangles` and
 * `_sectorcolors` are read in parallel, so angles must have at least as many entries as colours.
 */
public String  _drawdial(float[] _sectorangles,int[] _sectorcolors,String[] _sectortext) throws Exception{
int _a = 0;
float _angle = 0f;
float _anglenext = 0f;
float _distastart = 0f;
float _distaend = 0f;
float _distsubdiv = 0f;
float _valuemin = 0f;
float _valuemax = 0f;
float _deltaxvalue = 0f;
float _distatestathick = 0f;
anywheresoftware.b4a.objects.drawable.GradientDrawable _grd = null;
int[] _grdcolors = null;
float _rdiv = 0f;
float _rsubdiv = 0f;
int _i = 0;
float _vstmp = 0f;
float _tnum = 0f;
float _thd = 0f;
float _rint = 0f;
// Clears the whole dial canvas before repainting.
_cvspnldial.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// With no sector text the dial is 95% of the panel width, otherwise 85%.
if (_sectortext== null) { 
_dialdiam = (float) (_pnldial.getWidth()*0.95);
 }else {
_dialdiam = (float) (_pnldial.getWidth()*0.85);
 };
// Sectors are laid end to end from `_startdialangle`; each one's end becomes the next one's start.
_angle = _startdialangle;
{
final int step38 = 1;
final int limit38 = (int) (_sectorcolors.length-1);
for (_a = (int) (0) ; (step38 > 0 && _a <= limit38) || (step38 < 0 && _a >= limit38); _a = ((int)(0 + _a + step38)) ) {
_anglenext = (float) (_angle+_sectorangles[_a]);
_drawarc(_cvspnldial,(float) (_pnldial.getWidth()/(double)2-1/(double)2),(float) (_pnldial.getHeight()/(double)2-1/(double)2),(float) (_dialdiam/(double)2),_angle,_anglenext,_sectorcolors[_a],anywheresoftware.b4a.keywords.Common.True,(float) (0));
_angle = _anglenext;
 }
};
// Fills the bar's 30..330 degree slice with Transparent, the same way `_drawbar` clears its old
// bar, so the bar panel stacked beneath shows through.
_drawarc(_cvspnldial,(float) (_pnldial.getWidth()/(double)2-1/(double)2),(float) (_pnldial.getHeight()/(double)2-1/(double)2),(float) (_extbardiameter*_dialdiam/(double)2),(float) (_startdialangle+_deltaanglebar),(float) (360-_startdialangle-_deltaanglebar),anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.True,(float) (0));
// radial shadow over the bar area
_grd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
// Only one of the eight gradient stops is set; the others stay 0, fully transparent. With the
// defaults it is Floor(0.54 * 7 / 0.7) = Floor(5.4) = 5, putting the dark stop near the inner bar
// radius.
_grdcolors = new int[(int) (8)];
_grdcolors[(int) (anywheresoftware.b4a.keywords.Common.Floor(_intbardiameter*7/(double)_extbardiameter))] = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (160),(int) (0),(int) (0),(int) (0));
_grd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),_grdcolors);
// Turns the gradient into a radial one centred in the drawable, sized to the bar's outer radius.
_grd.setCornerRadius((float) (_extbardiameter*_dialdiam/(double)2));
_setradialgradient(_grd,(float) (_extbardiameter*_dialdiam/(double)2));
_drawarc(_cvspnldial,(float) (_pnldial.getWidth()/(double)2-1/(double)2),(float) (_pnldial.getHeight()/(double)2-1/(double)2),(float) (_extbardiameter*_dialdiam/(double)2),(float) (_startdialangle+_deltaanglebar),(float) (360-_startdialangle-_deltaanglebar),(Object)(_grd.getObject()),anywheresoftware.b4a.keywords.Common.True,(float) (0));
// Outlines the bar slice, including its two end radii, in `_dialinnercolor3`.
_drawarc(_cvspnldial,(float) (_pnldial.getWidth()/(double)2-1/(double)2),(float) (_pnldial.getHeight()/(double)2-1/(double)2),(float) (_extbardiameter*_dialdiam/(double)2),(float) (_startdialangle+_deltaanglebar),(float) (360-_startdialangle-_deltaanglebar),_dialinnercolor3,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
_distastart = (float) (_startdialangle+_deltaanglebar);
// Angle per division: with defaults, (360 - 60)/(11 - 1) = 30 degrees; a subdivision is then 30/(9
// + 1) = 3 degrees.
_distaend = (float) ((360-2*_distastart)/(double)(_dialscaledivnumber-1));
_distsubdiv = (float) ((_distaend)/(double)(_dialscalesubdivnumber+1));
_valuemin = _dialscaletextstart;
_valuemax = _dialscaletextend;
// Value per division on a linear scale: (100 - 0)/10 = 10.
_deltaxvalue = (float) ((_valuemax-_valuemin)/(double)(_dialscaledivnumber-1));
// Ticks start 4 dip outside the bar ring. Major ticks end halfway between there and the dial edge,
// and labels sit 4 dip beyond that.
_distatestathick = (float) (_extbardiameter*_dialdiam/(double)2+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)));
_rdiv = (float) ((_dialdiam/(double)2+_distatestathick)/(double)2);
_rsubdiv = (float) (_rdiv+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)));
// Zeroed before the loop so the touch handler's "> 0" test sees whether labels were placed.
_xdivstart = (float) (0);
_xdivend = (float) (0);
{
final int step87 = 1;
final int limit87 = (int) (_dialscaledivnumber-1);
for (_i = (int) (0) ; (step87 > 0 && _i <= limit87) || (step87 < 0 && _i >= limit87); _i = ((int)(0 + _i + step87)) ) {
_drawline(_cvspnldial,(float) (_pnldial.getWidth()/(double)2-1/(double)2),(float) (_pnldial.getHeight()/(double)2-1/(double)2),_distatestathick,_rdiv,(float) (_distastart+_i*_distaend),_dialscaledivcolor,_dialscaledivwidth);
// no subdivisions after the last division
if (_i<_dialscaledivnumber-1) { 
if (_dialscalesubdivnumber>0) { 
{
final int step93 = 1;
final int limit93 = (int) (_dialscalesubdivnumber);
for (_a = (int) (1) ; (step93 > 0 && _a <= limit93) || (step93 < 0 && _a >= limit93); _a = ((int)(0 + _a + step93)) ) {
// On a log scale each division is one decade. Subdivision a sits at log10(a + 1) of the division,
// so a = 1 is about 30% in and a = 9 lands on the next division.
if (_dialscaletype==100) { 
_drawline(_cvspnldial,(float) (_pnldial.getWidth()/(double)2-1/(double)2),(float) (_pnldial.getHeight()/(double)2-1/(double)2),_distatestathick,(float) ((_rdiv+_distatestathick)/(double)2),(float) ((_distastart+_i*_distaend)+anywheresoftware.b4a.keywords.Common.Logarithm(_a+1,10)*(_distaend)),_dialscalesubdivcolor,_dialscalesubdivwidth);
 }else {
_drawline(_cvspnldial,(float) (_pnldial.getWidth()/(double)2-1/(double)2),(float) (_pnldial.getHeight()/(double)2-1/(double)2),_distatestathick,(float) ((_rdiv+_distatestathick)/(double)2),(float) (_distastart+_i*_distaend+_a*_distsubdiv),_dialscalesubdivcolor,_dialscalesubdivwidth);
 };
 }
};
 };
 };
// Log labels are start * 10^i, for example 1, 10, 100; linear labels step by `_deltaxvalue`, for
// example 0, 10, 20.
if (_dialscaletype==100) { 
_vstmp = (float) (_dialscaletextstart*anywheresoftware.b4a.keywords.Common.Power(10,_i));
 }else {
_vstmp = (float) (_valuemin+_deltaxvalue*_i);
 };
_drawtext(_cvspnldial,(float) (_pnldial.getWidth()/(double)2-1/(double)2),(float) (_pnldial.getHeight()/(double)2-1/(double)2),_rsubdiv,(float) (_distastart+_i*_distaend),_vstmp,_dialscaletextcolor,_dialscaletextsize);
// remember first and last scale labels for touch detection
if (_i==0) { 
_xdivstart = (float) ((_pnldial.getWidth()/(double)2-1/(double)2)-_rsubdiv*anywheresoftware.b4a.keywords.Common.SinD(_distastart+_i*_distaend));
_ydivstart = (float) ((_pnldial.getHeight()/(double)2-1/(double)2)+_rsubdiv*anywheresoftware.b4a.keywords.Common.CosD(_distastart+_i*_distaend));
 }else if(_i==_dialscaledivnumber-1) { 
_xdivend = (float) ((_pnldial.getWidth()/(double)2-1/(double)2)-_rsubdiv*anywheresoftware.b4a.keywords.Common.SinD(_distastart+_i*_distaend));
_ydivend = (float) ((_pnldial.getHeight()/(double)2-1/(double)2)+_rsubdiv*anywheresoftware.b4a.keywords.Common.CosD(_distastart+_i*_distaend));
 };
}
};
// title baseline: below the center, but not above the lower ends of the dial
_tnum = (float) ((_pnldial.getHeight()/(double)2-1/(double)2)+_cvspnldial.MeasureStringHeight(_dialtitle,anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,_dialtitletextsize)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_thd = (float) ((_pnldial.getHeight()/(double)2-1/(double)2)+_dialdiam/(double)2*anywheresoftware.b4a.keywords.Common.CosD(_startdialangle));
_xtitle = (float) (_pnldial.getWidth()/(double)2-1/(double)2);
// The title baseline is the lower of two y values: one 10 dip plus the text height below the
// centre, the other the y of the dial's lower ends. `_ytitle` is that baseline minus half the text
// height, which is the title's vertical middle and is used for touch and `_getxy`.
_ytitle = (float) (anywheresoftware.b4a.keywords.Common.Max(_tnum,_thd)-(_tnum-(float) (_pnldial.getHeight()/(double)2-1/(double)2)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)))/(double)2);
_cvspnldial.DrawText(ba,_dialtitle,_xtitle,(float) (anywheresoftware.b4a.keywords.Common.Max(_tnum,_thd)),anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,_dialtitletextsize,_dialtitletextcolor,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"));
// The inner disc radius also sizes the value label; with default 0.54 it is just over half the
// dial radius.
_rint = (float) (_intbardiameter*_dialdiam/(double)2);
_drawinnerdial(_cvspnldial,(float) (_pnldial.getWidth()/(double)2-1/(double)2),(float) (_pnldial.getHeight()/(double)2-1/(double)2),_rint);
_pnldial.Invalidate();
// The pre-title is drawn only when non-empty, 10 dip below the inner disc.
if ((_dialpretitle).equals("") == false) { 
_tnum = (float) (_cvspnldial.MeasureStringHeight(_dialpretitle,anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,_dialpretitletextsize));
_thd = (float) ((_pnldial.getHeight()/(double)2-1/(double)2)+_rint+_tnum+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_cvspnldial.DrawText(ba,_dialpretitle,_xtitle,_thd,anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,_dialpretitletextsize,_dialpretitletextcolor,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"));
 };
// The value label becomes the square around the inner disc, transparent, with text centred both
// ways; `_xvalue` and `_yvalue` record its centre.
_labvalue.setWidth((int) (_rint*2));
_labvalue.setHeight(_labvalue.getWidth());
_labvalue.setLeft((int) (_pnldial.getWidth()/(double)2-1/(double)2-_rint));
_labvalue.setTop((int) (_pnldial.getHeight()/(double)2-1/(double)2-_rint));
_labvalue.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_labvalue.setTextColor(_valuetextcolor);
_labvalue.setTextSize(_valuetextsize);
_labvalue.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_xvalue = (float) (_labvalue.getLeft()+_labvalue.getWidth()/(double)2);
_yvalue = (float) (_labvalue.getTop()+_labvalue.getHeight()/(double)2);
return "";
}
/**
 * Draws a dial of `_dialscaledivnumber` - 1 equal sectors, each between two labelled ticks. Sector
 * colours blend from `_vcl1` at the first to `_vcl2` at the last. No sector text is passed, so the
 * dial uses the larger diameter.
 */
public String  _drawdial2(int _vcl1,int _vcl2) throws Exception{
float[] _vs = null;
int[] _vcl = null;
float _xa = 0f;
int _i = 0;
// With the defaults: 10 sectors of 300/10 = 30 degrees each.
_vs = new float[(int) (_dialscaledivnumber-1)];
_vcl = new int[(int) (_dialscaledivnumber-1)];
_xa = 0f;
_xa = (float) (360-2*(_startdialangle+_deltaanglebar));
_xa = (float) (_xa/(double)(_dialscaledivnumber-1));
{
final int step10 = 1;
final int limit10 = (int) (_dialscaledivnumber-2);
for (_i = (int) (0) ; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10)) ) {
_vs[_i] = _xa;
// The factor runs 0, 1/9, ..., 1 across the 10 default sectors, so the end sectors get the exact
// end colours.
_vcl[_i] = _colormix(_vcl1,_vcl2,(float) (_i/(double)(_dialscaledivnumber-2)));
 }
};
// first and last sectors also cover the bar margin
_vs[(int) (0)] = (float) (_vs[(int) (0)]+_deltaanglebar);
// Extending the end sectors by 10 degrees each makes the total 320 degrees, the span from
// `_startdialangle` 20 to 340.
_vs[(int) (_dialscaledivnumber-2)] = (float) (_vs[(int) (_dialscaledivnumber-2)]+_deltaanglebar);
_drawdial(_vs,_vcl,(String[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
/**
 * Repaints only the inner disc in new gradient colours, reusing `_dialdiam` from the last dial
 * draw. A repeat call with the current colours returns without drawing.
 */
public String  _drawinnercolor(int _color0,int _color1) throws Exception{
if (_dialinnercolor0==_color0 && _dialinnercolor1==_color1) { 
return "";};
_dialinnercolor0 = _color0;
_dialinnercolor1 = _color1;
// The same centre as in _drawdial, written in another order.
_drawinnerdial(_cvspnldial,(float) (1/(double)2+_pnldial.getWidth()/(double)2-1),(float) (1/(double)2+_pnldial.getHeight()/(double)2-1),(float) (_intbardiameter*_dialdiam/(double)2));
_pnldial.Invalidate();
return "";
}
/**
 * Fills a disc of radius `_r` with a two-colour linear gradient along `_dialinnercolordir`, then
 * rims it 2 dip wide in `_dialinnercolor3`. The disc is drawn over what is already on the canvas.
 */
public String  _drawinnerdial(anywheresoftware.b4a.objects.drawable.CanvasWrapper _targetcanvas,float _xc,float _yc,float _r) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper _path1 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rect1 = null;
int[] _dialcolors = null;
anywheresoftware.b4a.objects.drawable.GradientDrawable _grd1 = null;
int _i = 0;
anywheresoftware.b4a.agraham.reflection.Reflection _reflector = null;
_path1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper();
_rect1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_dialcolors = new int[(int) (2)];
_grd1 = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflector.Target = (Object)(_targetcanvas);
_reflector.Target = _reflector.GetField("paint");
_reflector.RunMethod2("setAntiAlias",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
// circular clipping path approximated in 10 degree steps
{
// 37 points from 0 to 360 degrees inclusive; the first starts the path at the bottom of the circle
// and the last returns there.
final int step7 = (int) (10);
final int limit7 = (int) (360);
for (_i = (int) (0) ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
if (_i==0) { 
_path1.Initialize(_xc,_yc+_r);}
else {
_path1.LineTo((float) (_xc-_r*anywheresoftware.b4a.keywords.Common.SinD(_i)),(float) (_yc+_r*anywheresoftware.b4a.keywords.Common.CosD(_i)));};
 }
};
_targetcanvas.ClipPath((android.graphics.Path)(_path1.getObject()));
_dialcolors[(int) (0)] = _dialinnercolor0;
_dialcolors[(int) (1)] = _dialinnercolor1;
// `_dialinnercolordir` must be a GradientDrawable.Orientation name, such as LEFT_RIGHT, for the
// enum lookup.
_grd1.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,_dialinnercolordir),_dialcolors);
_rect1.Initialize((int) (_xc-_r),(int) (_yc-_r),(int) (_xc+_r),(int) (_yc+_r));
_targetcanvas.DrawDrawable((android.graphics.drawable.Drawable)(_grd1.getObject()),_rect1.getObject());
_targetcanvas.RemoveClip();
_targetcanvas.DrawCircle(_xc,_yc,_r,_dialinnercolor3,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
return "";
}
/**
 * Draws a radial tick at _angle from radius _r1 to radius _r2.
 */
public String  _drawline(anywheresoftware.b4a.objects.drawable.CanvasWrapper _targetcanvas,float _xc,float _yc,float _r1,float _r2,float _angle,int _vcl,float _thk) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflector = null;
_reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflector.Target = (Object)(_targetcanvas);
_reflector.Target = _reflector.GetField("paint");
_reflector.RunMethod2("setAntiAlias",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
// Both ends use the same angle, so the tick lies along a ray from the centre. `_r1` smaller than
// `_r2` draws outward.
_targetcanvas.DrawLine((float) (_xc-_r1*anywheresoftware.b4a.keywords.Common.SinD(_angle)),(float) (_yc+_r1*anywheresoftware.b4a.keywords.Common.CosD(_angle)),(float) (_xc-_r2*anywheresoftware.b4a.keywords.Common.SinD(_angle)),(float) (_yc+_r2*anywheresoftware.b4a.keywords.Common.CosD(_angle)),_vcl,_thk);
return "";
}
/**
 * Draws one scale number at radius `_r` and `_angle`, rotated by `_angle` - 180 so its text runs
 * across that ray. Formatting uses the scale's decimals and length settings.
 */
public String  _drawtext(anywheresoftware.b4a.objects.drawable.CanvasWrapper _targetcanvas,float _x,float _y,float _r,float _angle,float _val,int _vcl,float _fntsize) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflector = null;
_reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflector.Target = (Object)(_targetcanvas);
_reflector.Target = _reflector.GetField("paint");
_reflector.RunMethod2("setAntiAlias",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
_targetcanvas.DrawTextRotated(ba,com.lansalin.radmeter.common._getstringfromnumber(ba,_valuetexteng,_val,_dialscaletextndec,_dialscaletextnmax),(float) (_x-_r*anywheresoftware.b4a.keywords.Common.SinD(_angle)),(float) (_y+_r*anywheresoftware.b4a.keywords.Common.CosD(_angle)),anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,_fntsize,_vcl,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"),_angle-180);
return "";
}
/**
 * Finds a text size at which a run of `_nline` '8' characters fits on one line of the value label.
 * The label's current width is used, so it belongs after `_drawdial` has sized the label.
 */
public float  _getvaluetextsize(float _vtsize,int _nline) throws Exception{
int _i = 0;
float _labtextsize = 0f;
String _s = "";
_labtextsize = _vtsize;
{
final int step3 = 1;
final int limit3 = (int) (_nline-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_s = _s+"8";
 }
};
// shrink until the sample text fits on one line
while (com.lansalin.radmeter.common._getlinesnumber(ba,_labtextsize,_labvalue,_s)>1) {
// Shrinks by 10% per pass, for example 80, 72, 64.8, until the sample no longer wraps.
_labtextsize = (float) (_labtextsize*0.9);
 }
;
return _labtextsize;
}
/**
 * Returns a gauge point in host-panel coordinates by adding the dial panel's offset: code 0 gives
 * the value label centre, 1 the title centre.
 */
public _tgaugexy  _getxy(int _funcshift) throws Exception{
_tgaugexy _ret = null;
_ret = new _tgaugexy();
_ret.Initialize();
switch (_funcshift) {
case 0: {
_ret.x = (float) (_xvalue+_pnldial.getLeft());
_ret.y = (float) (_yvalue+_pnldial.getTop());
 break; }
case 1: {
_ret.x = (float) (_xtitle+_pnldial.getLeft());
_ret.y = (float) (_ytitle+_pnldial.getTop());
 break; }
}
;
return _ret;
}
/**
 * Attaches the gauge to `_pnl`. Each of the three layers is a square of the panel's smaller side,
 * centred in it. Later-added panels lie on top: the value panel over the dial, the dial over the
 * bar.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback1,String _event1,anywheresoftware.b4a.objects.PanelWrapper _pnl) throws Exception{
// Must run before the views are initialised, because they use the ba context it creates.
innerInitialize(_ba);
float _mindim = 0f;
_callback = _callback1;
_event = _event1;
_pnlmain = _pnl;
_mindim = (float) (_pnl.getWidth());
if (_pnlmain.getHeight()<_mindim) { 
_mindim = (float) (_pnlmain.getHeight());};
_pnlbar.Initialize(ba,"");
// Offset centring the square; for example width 400 and side 300 give 199.5 - 149.5 = 50.
_pnlmain.AddView((android.view.View)(_pnlbar.getObject()),(int) (_pnlmain.getWidth()/(double)2-1/(double)2-(_mindim-1)/(double)2),(int) (_pnlmain.getHeight()/(double)2-1/(double)2-(_mindim-1)/(double)2),(int) (_mindim),(int) (_mindim));
_cvspnlbar.Initialize((android.view.View)(_pnlbar.getObject()));
_pnldial.Initialize(ba,"");
_pnlmain.AddView((android.view.View)(_pnldial.getObject()),(int) (_pnlmain.getWidth()/(double)2-1/(double)2-(_mindim-1)/(double)2),(int) (_pnlmain.getHeight()/(double)2-1/(double)2-(_mindim-1)/(double)2),(int) (_mindim),(int) (_mindim));
_cvspnldial.Initialize((android.view.View)(_pnldial.getObject()));
// The pnlValue event prefix ties this panel's touches to `_pnlvalue_touch`. Because the value
// panel matches the dial panel's position and size, touch coordinates line up with positions
// stored by `_drawdial`.
_pnlvalue.Initialize(ba,"pnlValue");
_pnlmain.AddView((android.view.View)(_pnlvalue.getObject()),(int) (_pnlmain.getWidth()/(double)2-1/(double)2-(_mindim-1)/(double)2),(int) (_pnlmain.getHeight()/(double)2-1/(double)2-(_mindim-1)/(double)2),(int) (_mindim),(int) (_mindim));
_labvalue.Initialize(ba,"");
// The label is given a provisional size here; `_drawdial` later resizes and repositions it over
// the inner disc.
_pnlvalue.AddView((android.view.View)(_labvalue.getObject()),(int) (_pnlmain.getWidth()/(double)2-1/(double)2-(_mindim-1)/(double)2),(int) (_pnlmain.getHeight()/(double)2-1/(double)2-(_mindim-1)/(double)2),(int) (_mindim),(int) (_mindim));
return "";
}
/**
 * Extracts one 8-bit channel from an ARGB int and returns 0..255.
 */
public int  _inttoch(int _vcl,int _nch) throws Exception{
int _ret = 0;
// extract channel: 0=blue, 1=green, 2=red, 3=alpha
switch (_nch) {
case 0: {
_ret = (int) (_vcl&0xFF);
 break; }
case 1: {
_ret = anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(_vcl&0xFF00,(int) (8));
 break; }
case 2: {
_ret = anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(_vcl&0xFF0000,(int) (16));
 break; }
case 3: {
// The alpha mask gives a negative int when alpha is at least 128, so an unsigned shift is needed
// to get a value in 0..255.
_ret = anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(_vcl&0xFF000000,(int) (24));
 break; }
}
;
return _ret;
}
/**
 * On touch-down, matches the point against four targets in order: title, value, first label, last
 * label. Each target is a 60 dip half-width square, and only the first hit raises its event, using
 * the `_event` prefix.
 */
public String  _pnlvalue_touch(int _action,float _x,float _y) throws Exception{
if (_action==0) { 
// The title is tested first, so where its box overlaps the value box, a touch counts as a title
// touch.
if (anywheresoftware.b4a.keywords.Common.Abs(_x-_xtitle)<anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)) && anywheresoftware.b4a.keywords.Common.Abs(_y-_ytitle)<anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))) { 
// The event is raised only if the callback object defines `<prefix>_TitleTouched`; otherwise the
// touch is ignored.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_TitleTouched")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_callback,_event+"_TitleTouched");};
 }else if((anywheresoftware.b4a.keywords.Common.Abs(_x-_xvalue)<anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))) && (anywheresoftware.b4a.keywords.Common.Abs(_y-_yvalue)<anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)))) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_ValueTouched")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_callback,_event+"_ValueTouched");};
 }else if((anywheresoftware.b4a.keywords.Common.Abs(_x-_xdivstart)<anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))) && (anywheresoftware.b4a.keywords.Common.Abs(_y-_ydivstart)<anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))) && _xdivstart>0) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_StartDivTouched")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_callback,_event+"_StartDivTouched");};
 }else if((anywheresoftware.b4a.keywords.Common.Abs(_x-_xdivend)<anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))) && (anywheresoftware.b4a.keywords.Common.Abs(_y-_ydivend)<anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))) && _xdivend>0) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_EndDivTouched")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_callback,_event+"_EndDivTouched");};
 };
 };
return "";
}
/**
 * Switches `_grd` to a radial gradient with radius `_rr` by calling the underlying drawable's
 * methods through reflection.
 */
public String  _setradialgradient(anywheresoftware.b4a.objects.drawable.GradientDrawable _grd,float _rr) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflector = null;
_reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflector.Target = _grd.getObject();
// 1 = GradientDrawable.RADIAL_GRADIENT
_reflector.RunMethod2("setGradientType",BA.NumberToString(1),"java.lang.int");
// The radius is passed as text and converted to a float parameter by the reflection call.
_reflector.RunMethod2("setGradientRadius",BA.NumberToString(_rr),"java.lang.float");
return "";
}
}
