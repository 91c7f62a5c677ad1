/*
 * Runs the launcher activity and the hub of the program. activity_create is a resumable sub: it
 * makes the archive folder on the first start, lays out the screen and starts the jack and USB
 * monitor services. It then waits for the audio permission, which starts counting, and for the
 * location permission, which starts the GPS service. Counts come either from the USB sensor as
 * Usb_Counts events or from a 1 s timer reading audiorx's counter, and both paths go through
 * _showrate to the total, the CPM and the dial. Page 1 keeps arming audio captures whose samples
 * _drawpulse plots. The process-wide statics are also read by info and the services.
 */
package com.lansalin.radmeter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The launcher: a dial of the radiation rate, the captured pulse and the GPS state on three pages,
 * and the hub that starts every other part.
 */
public class main extends Activity implements B4AActivity {
	/**
	 * The instance whose views the static subs use. onCreate and onResume set it, and onPause
	 * clears it unless dontPause is set.
	 */
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals run the modules' process globals only once per process,
     * whether main or info calls it first.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause raises activity_pause but keeps mostCurrent and leaves the activity
     * marked as running.
     */
    public static boolean dontPause;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

	/**
	 * Polls every 5 ms until the layout has a width, then pins its params to the measured size and
	 * runs afterFirstLayout once per onCreate.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (main.afterFirstLayout) {
				return;
			}
			if (main.mostCurrent == null) {
				return;
			}
			if (main.mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5L);
				return;
			}
			main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
			main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
			main.afterFirstLayout = true;
			main.mostCurrent.afterFirstLayout();
		}
	}

	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;

		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}

	/**
	 * runDirectly returns whether the key was consumed. Only a false result from activity_keypress
	 * lets other keys reach the default handling, and it turns Back into a finish.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;

		@Override
		public void run() {
			runDirectly(kc);
		}

		public boolean runDirectly(int keyCode) {
			Boolean b = (Boolean) main.processBA.raiseEvent2(main.this._activity, false,
					"activity_keypress", false, keyCode);
			if (b != null && !b) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					main.this.finish();
					return true;
				}
				return false;
			}
			return true;
		}
	}

	/**
	 * Raises activity_resume only if the instance it holds is still mostCurrent when the posted
	 * message runs.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;

		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<>(activity);
		}

		@Override
		public void run() {
			main mostCurrent = main.mostCurrent;
			if (mostCurrent != null && mostCurrent == activity.get()) {
				main.processBA.setActivityPaused(false);
				BA.LogInfo("** Activity (main) Resume **");
				if (mostCurrent != main.mostCurrent) {
					return;
				}
				main.processBA.raiseEvent(mostCurrent._activity, "activity_resume", null);
			}
		}
	}


	/**
	 * The folders of the program: savedirStr is the archive folder under the app's external files
	 * folder.
	 */
	public static class _tsystem {
		public boolean IsInitialized;
		public String savedirStr;
		public void Initialize() {
			IsInitialized = true;
			savedirStr = "";
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

	public anywheresoftware.b4a.keywords.Common __c = null;
	public static float _freqsampling = 0f;
	public static _tsystem _system = null;
	public static RuntimePermissions _rp = null;
	public static audiorx _audio1 = null;
	public static usbgeiger _usb1 = null;
	public static Timer _timer1 = null;
	public static boolean _usbon = false;
	public static boolean _audioon = false;
	/**
	 * Counter value of audiorx at the last tick; it is reset to 0 when a new counter starts or a
	 * capture restarts it.
	 */
	public static int _countlast = 0;
	/**
	 * Counts gathered before a capture restarted the counter. The next tick adds them and sets
	 * this back to 0.
	 */
	public static int _countkept = 0;
	/**
	 * The sum of the counts passed to every _showrate since the process started; it is shown as
	 * the total.
	 */
	public static long _counttotal = 0L;
	public static float _cpm = 0f;
	/**
	 * Page shown, 0 to 2. Being a process global, it survives a new activity, and _setupviews
	 * shows it again.
	 */
	public static int _page = 0;
	/**
	 * Compared with gpssvc's status constants, and also used to build the key of the state text.
	 */
	public static int _gpsstatus = 0;
	public static int _gpssat = 0;
	public static gpssvc._tgps _gpsfix = null;
	public static short _threshold = (short)0;
	/**
	 * Passed to _startsampling as the length of each capture; _drawpulse draws one point per
	 * sample of the buffer.
	 */
	public static int _nsamples = 0;
	public gauge _gauge1 = null;
	public tips _tips1 = null;
	public CanvasWrapper _cvspag1 = null;
	public PanelWrapper _pnltitle = null;
	public PanelWrapper _pnltitleicon = null;
	public PanelWrapper _pnltitleset = null;
	public LabelWrapper _labtitle1 = null;
	public LabelWrapper _labtitle2 = null;
	public LabelWrapper _labtitle3 = null;
	public LabelWrapper _labtitle4 = null;
	public PanelWrapper _pnlmain = null;
	public ButtonWrapper _btnmain = null;
	public ButtonWrapper _btnmain2 = null;
	public PanelWrapper _pnlrad = null;
	public LabelWrapper _labrad = null;
	public PanelWrapper _pnlmsg = null;
	public LabelWrapper _labmsg = null;
	public PanelWrapper _pnlbg = null;
	public PanelWrapper _pnlpag0 = null;
	public PanelWrapper _pnlpag1 = null;
	public PanelWrapper _pnlpag2 = null;
	public LabelWrapper _labgps = null;
	public LabelWrapper _labpag0title = null;
	public LabelWrapper _labpag1title = null;
	public LabelWrapper _labpag2title = null;
	public PanelWrapper _pnlarr1 = null;
	public PanelWrapper _pnlarr2 = null;
	public PanelWrapper _pnlarr3 = null;
	public PanelWrapper _pnlarr4 = null;
	public LabelWrapper _labdebug = null;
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

	public static void initializeProcessGlobals() {
		// The modules' process globals run in this order, main's first; any exception is wrapped
		// in a RuntimeException.
		if (!processGlobalsRun) {
			processGlobalsRun = true;
			try {
				main._process_globals();
				common._process_globals();
				starter._process_globals();
				fileviewer._process_globals();
				info._process_globals();
				gpssvc._process_globals();
				jack._process_globals();
				usbmonitor._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

public static String  _process_globals() throws Exception{
_freqsampling = (float) (44100);
_system = new _tsystem();
_system.Initialize();
_rp = new RuntimePermissions();
_audio1 = new audiorx();
_usb1 = new usbgeiger();
_timer1 = new Timer();
_usbon = false;
_audioon = false;
_countlast = 0;
_countkept = 0;
_counttotal = 0L;
_cpm = 0f;
_page = 0;
_gpsstatus = 0;
_gpssat = 0;
_gpsfix = new gpssvc._tgps();
// pulse level of the counter and of the capture trigger, in 16-bit sample units
_threshold = (short) (8000);
// samples of one captured pulse, a power of two
_nsamples = 512;
return "";
}
public static String  _globals() throws Exception{
mostCurrent._gauge1 = new gauge();
mostCurrent._tips1 = new tips();
mostCurrent._cvspag1 = new CanvasWrapper();
mostCurrent._labrad = new LabelWrapper();
mostCurrent._labgps = new LabelWrapper();
return "";
}
public static void  _activity_create(boolean _firsttime) throws Exception{
// Starts the resumable sub with no parent, and resume runs its state 0 at once.
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Lays out the screen, starts the services and, once each permission is answered, the counting
 * and the GPS.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
main parent;
boolean _firsttime;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    // State 0 sets up the screen and asks for audio. State 5 stores the answer, and state 1 acts
    // on it and asks for location. State 6 stores that answer, and state 2 acts on it and ends at
    // -1.
    while (true) {
        switch (state) {
            case -1:
return;
case 0:
state = 1;
if (_firsttime) {
// the archive folder and its import folder are made on the first start
_system.savedirStr = _rp.GetSafeDirDefaultExternal("archive");
Common.File.MakeDir(_system.savedirStr,"Import");
}
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
_setupviews();
// The callback and the transmit flag are set before the service starts, so the service finds them
// when it runs.
jack._callback = main.getObject();
jack._flag.txEnable = Common.True;
Common.StartService(processBA,(Object)(jack.getObject()));
usbmonitor._callbackmodule = main.getObject();
Common.StartService(processBA,(Object)(usbmonitor.getObject()));
_rp.CheckAndRequest(processBA,RuntimePermissions.PERMISSION_RECORD_AUDIO);
// Suspends here until activity_permissionresult arrives. Its arguments come back in result as the
// permission name and whether it was granted.
Common.WaitFor("activity_permissionresult", processBA, this, null);
state = 5;
return;
case 5:
state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;
case 1:
state = 2;
// Without the audio permission neither sensor starts counting, since _startcounting also picks the
// USB sensor.
if (_result) {
_startcounting();
}else {
_showmsg(starter._loc._localize("NoAudioPerm"));
}
_rp.CheckAndRequest(processBA,RuntimePermissions.PERMISSION_ACCESS_FINE_LOCATION);
Common.WaitFor("activity_permissionresult", processBA, this, null);
state = 6;
return;
case 6:
state = 2;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;
case 2:
state = -1;
if (_result) {
// The GPS service is started only with the location permission; its status, satellite and fix
// events arrive in _gpsstatusupd, _gpssatupd and _gpsdatafix.
Common.StartService(processBA,(Object)(gpssvc.getObject()));
}else {
_showmsg(starter._loc._localize("NoGpsPerm"));
}
break;
            }
        }
    }
}
/**
 * Everything on the screen that the layout does not set: the title, the icons, the dial, the
 * page titles and the texts of the three pages.
 */
public static String  _setupviews() throws Exception{
mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(starter._nameprogstr.toUpperCase()));
// Icons are bitmaps drawn from font glyphs by common; arr1 and arr3 use one glyph and arr2 and
// arr4 the other.
mostCurrent._pnltitleicon.SetBackgroundImageNew(common._fontawesometobitmap(mostCurrent.activityBA,BA.ObjectToString(Common.Chr(0xf0e7)),24).getObject());
mostCurrent._pnltitleset.SetBackgroundImageNew(common._fontawesometobitmap(mostCurrent.activityBA,BA.ObjectToString(Common.Chr(0xf013)),20).getObject());
mostCurrent._pnlarr1.SetBackgroundImageNew(common._fontawesometobitmap(mostCurrent.activityBA,BA.ObjectToString(Common.Chr(0xf054)),16).getObject());
mostCurrent._pnlarr2.SetBackgroundImageNew(common._fontawesometobitmap(mostCurrent.activityBA,BA.ObjectToString(Common.Chr(0xf053)),16).getObject());
mostCurrent._pnlarr3.SetBackgroundImageNew(common._fontawesometobitmap(mostCurrent.activityBA,BA.ObjectToString(Common.Chr(0xf054)),16).getObject());
mostCurrent._pnlarr4.SetBackgroundImageNew(common._fontawesometobitmap(mostCurrent.activityBA,BA.ObjectToString(Common.Chr(0xf053)),16).getObject());
mostCurrent._labpag0title.setText(BA.ObjectToCharSequence(starter._loc._localize("Page0")));
mostCurrent._labpag1title.setText(BA.ObjectToCharSequence(starter._loc._localize("Page1")));
mostCurrent._labpag2title.setText(BA.ObjectToCharSequence(starter._loc._localize("Page2")));
// a logarithmic dial of counts per minute, from 1 to 100000
mostCurrent._gauge1._initialize(mostCurrent.activityBA,main.getObject(),"Gauge1",mostCurrent._pnlpag0);
mostCurrent._gauge1._dialtitle = "CPM";
mostCurrent._gauge1._dialscaletype = (int) (100);
mostCurrent._gauge1._dialscaletextstart = (float) (1);
mostCurrent._gauge1._dialscaletextend = (float) (100000);
mostCurrent._gauge1._dialscaledivnumber = (int) (6);
mostCurrent._gauge1._dialscaletextsize = (float) (12);
mostCurrent._gauge1._valuetextmax = (float) (999999);
// The value text shows at most 6 digits, up to 999999 CPM.
mostCurrent._gauge1._valuetextnmax = (int) (6);
mostCurrent._gauge1._valuetextsize = (float) (30);
mostCurrent._gauge1._drawdial2(Colors.RGB(0,160,0),Colors.RGB(200,0,0));
// Draws the last rate at once, so a newly created activity shows the current value instead of an
// empty dial.
mostCurrent._gauge1._drawbar(_cpm);
mostCurrent._labrad.Initialize(mostCurrent.activityBA,"");
mostCurrent._labrad.setTextColor(Colors.White);
mostCurrent._labrad.setGravity(Bit.Or(Gravity.CENTER_HORIZONTAL,Gravity.CENTER_VERTICAL));
mostCurrent._pnlrad.AddView((android.view.View)(mostCurrent._labrad.getObject()),0,0,mostCurrent._pnlrad.getWidth(),mostCurrent._pnlrad.getHeight());
// The canvas draws onto pnlpag1, where _drawpulse plots the captured pulse.
mostCurrent._cvspag1.Initialize((android.view.View)(mostCurrent._pnlpag1.getObject()));
mostCurrent._labgps.Initialize(mostCurrent.activityBA,"");
mostCurrent._labgps.setTextColor(Colors.White);
mostCurrent._labgps.setTextSize((float) (16));
mostCurrent._pnlpag2.AddView((android.view.View)(mostCurrent._labgps.getObject()),Common.DipToCurrent(10),Common.DipToCurrent(10),mostCurrent._pnlpag2.getWidth()-Common.DipToCurrent(20),mostCurrent._pnlpag2.getHeight()-Common.DipToCurrent(20));
_showrad();
_showjack();
_showgps();
// Shows the page kept in _page again, and arms a capture if it is page 1.
_showpage(_page);
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * On leaving, the listening threads of the sensors stop.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Counting and the timer stop only when the user closes the screen. A pause that is not a close,
// such as leaving for info, keeps the sensors counting.
if (_userclosed) {
_timer1.setEnabled(Common.False);
if (_audioon) {
_audio1._close();
_audioon = Common.False;
}
if (_usbon) {
_usb1._close();
_usbon = Common.False;
}
}
return "";
}
/**
 * Counts from the USB sensor when it opens, otherwise from the jack sensor.
 */
public static String  _startcounting() throws Exception{
// The USB sensor is used when it opens; it then reports counts through Usb_Counts with its own
// sample time.
if (_usb1._initialize(processBA,main.getObject(),"Usb_Counts")) {
_usbon = Common.True;
_showrad();
}else {
_startjack();
}
return "";
}
public static String  _startjack() throws Exception{
String _msg = "";
_msg = _audio1._initialize(processBA,main.getObject(),"Rx_Captured");
// A non-empty text from audiorx means the jack could not be opened. It is shown and no counting
// starts.
if (_msg.equals("") == false) {
_showmsg(_msg);
return "";
}
_audio1._initcounter(_threshold,(int) (20));
// audiorx counts between captures only while it tracks the peaks
_audio1._extpeakenabled = Common.True;
_audioon = Common.True;
// A new counter starts from 0, so the first tick's growth is the whole counter.
_countlast = 0;
_timer1.Initialize(processBA,"Timer1",(long) (1000));
_timer1.setEnabled(Common.True);
_showrad();
// _showpage armed nothing while audio was off, so page 1 gets its capture here.
if (_page == 1) {
_armcapture();
}
return "";
}
/**
 * Every second: the growth of the jack counter, with the growth kept before a capture restarted
 * it, as counts per minute.
 */
public static String  _timer1_tick() throws Exception{
int _n = 0;
int _delta = 0;
_n = _audio1._counter;
// Example: countlast is 100, the counter now reads 130 and nothing is kept, so delta is 30. If a
// capture had kept 30 and the restarted counter reads 12, delta is 12 - 0 + 30 = 42.
_delta = _n-_countlast+_countkept;
_countkept = 0;
_countlast = _n;
_showrate(_delta,(long) (1000));
return "";
}
public static String  _usb_counts(int _counts) throws Exception{
_showrate(_counts,_usb1._getsampletime());
return "";
}
public static String  _showrate(int _counts,long _ms) throws Exception{
_counttotal = _counttotal+_counts;
// CPM scales the counts to one minute: 30 counts in 1000 ms give 1800 CPM, and 5 counts in 2000 ms
// give 150.
_cpm = (float) (_counts*60000/(double)_ms);
mostCurrent._gauge1._drawbar(_cpm);
_showrad();
return "";
}
public static String  _showrad() throws Exception{
String _src = "";
if (_usbon) {
_src = "USB";
}else {
_src = "JACK";
}
mostCurrent._labrad.setText(BA.ObjectToCharSequence(starter._loc._localize("Source")+": "+_src+Common.CRLF+starter._loc._localize("Total")+": "+BA.NumberToString(_counttotal)));
// The third title label is green while the USB sensor counts, and gray while the jack does.
if (_usbon) {
mostCurrent._labtitle3.setTextColor(Colors.Green);
}else {
mostCurrent._labtitle3.setTextColor(Colors.Gray);
}
return "";
}
public static String  _showmsg(String _text) throws Exception{
mostCurrent._labmsg.setText(BA.ObjectToCharSequence(_text));
mostCurrent._pnlmsg.setVisible(Common.True);
mostCurrent._pnlmsg.BringToFront();
return "";
}
public static String  _pnlmsg_click() throws Exception{
mostCurrent._pnlmsg.setVisible(Common.False);
return "";
}
public static String  _jack_update() throws Exception{
// the sensor on the jack takes its power from a full square wave on the right channel
if (jack._flag.txOn) {
jack._audiopower._setcarriersquare((float) (1),jack._audiopower._freq_22k);
jack._audiopower._refreshreq = Common.True;
}
_showjack();
return "";
}
/**
 * Comes from the transmitter's thread, so the screen is updated on the main thread.
 */
public static String  _jack_txupdated() throws Exception{
Common.CallSubDelayed(processBA,main.getObject(),"ShowJack");
return "";
}
public static String  _showjack() throws Exception{
// TX in green while the jack transmits power. Otherwise JACK shows in white when the jack flag's
// state is true, and in gray when it is not.
if (jack._flag.txOn) {
mostCurrent._labtitle4.setText(BA.ObjectToCharSequence("TX"));
mostCurrent._labtitle4.setTextColor(Colors.Green);
}else if (jack._flag.state) {
mostCurrent._labtitle4.setText(BA.ObjectToCharSequence("JACK"));
mostCurrent._labtitle4.setTextColor(Colors.White);
}else {
mostCurrent._labtitle4.setText(BA.ObjectToCharSequence("JACK"));
mostCurrent._labtitle4.setTextColor(Colors.Gray);
}
return "";
}
public static String  _usb_detached() throws Exception{
// Only a USB sensor that was counting falls back to the jack; a detach while the jack counts
// changes nothing.
if (_usbon) {
_usb1._close();
_usbon = Common.False;
_startjack();
}
return "";
}
public static String  _gpsstatusupd(int _status) throws Exception{
_gpsstatus = _status;
_showgps();
return "";
}
public static String  _gpssatupd(int _n) throws Exception{
_gpssat = _n;
_showgps();
return "";
}
public static String  _gpsdatafix(gpssvc._tgps _fix) throws Exception{
_gpsfix = _fix;
_showgps();
return "";
}
public static String  _showgps() throws Exception{
String _s = "";
// The state text comes from the key GpsSt plus the status number, so status 2 reads key GpsSt2.
_s = starter._loc._localize("GpsState")+": "+starter._loc._localize("GpsSt"+BA.NumberToString(_gpsstatus))+Common.CRLF;
_s = _s+starter._loc._localize("Satellites")+": "+BA.NumberToString(_gpssat)+Common.CRLF;
// The fix lines appear only once a fix has a time above 0.
if (_gpsfix.time > 0) {
_s = _s+starter._loc._localize("LastFix")+": "+common._gettimesig(mostCurrent.activityBA,(int) (0),_gpsfix.time,"")+Common.CRLF;
_s = _s+"Lat: "+Common.NumberFormat2(_gpsfix.lat,1,6,6,false)+Common.CRLF;
_s = _s+"Lon: "+Common.NumberFormat2(_gpsfix.lon,1,6,6,false)+Common.CRLF;
_s = _s+"Alt: "+Common.NumberFormat2(_gpsfix.alt,1,1,1,false)+" m"+Common.CRLF;
// The factor 3.6 turns metres per second into km/h, so 10 gives 36.0.
_s = _s+starter._loc._localize("Speed")+": "+Common.NumberFormat2(_gpsfix.speed*3.6,1,1,1,false)+" km/h";
}
mostCurrent._labgps.setText(BA.ObjectToCharSequence(_s));
mostCurrent._labtitle2.setText(BA.ObjectToCharSequence("GPS"));
// The GPS title is green with a fix, yellow without a fix, and gray in any other state.
if (_gpsstatus == gpssvc._gps_fixed) {
mostCurrent._labtitle2.setTextColor(Colors.Green);
}else if (_gpsstatus == gpssvc._gps_nofixed) {
mostCurrent._labtitle2.setTextColor(Colors.Yellow);
}else {
mostCurrent._labtitle2.setTextColor(Colors.Gray);
}
return "";
}
/**
 * Shows page p of the three side by side in pnlbg; page 1 arms a capture.
 */
public static String  _showpage(int _p) throws Exception{
_page = _p;
// The three pages lie side by side in pnlbg, each one activity width wide. Showing page 2 on a
// 1080 px wide screen sets its left to -2160.
mostCurrent._pnlbg.setLeft((int) (-_p*mostCurrent._activity.getWidth()));
if (_page == 1) {
_armcapture();
}
return "";
}
public static String  _pnlarr1_click() throws Exception{
_showpage((int) (1));
return "";
}
public static String  _pnlarr2_click() throws Exception{
_showpage((int) (0));
return "";
}
public static String  _pnlarr3_click() throws Exception{
_showpage((int) (2));
return "";
}
public static String  _pnlarr4_click() throws Exception{
_showpage((int) (1));
return "";
}
public static String  _armcapture() throws Exception{
audiorx._ttrigger _t = null;
// Without the jack there is nothing to capture, so this returns at once.
if (_audioon == false) {
return "";
}
_t = new audiorx._ttrigger();
_t.Initialize();
_t.level = _threshold;
_t.pre = Common.True;
// The trigger waits for a rising edge through the counter's threshold level.
_t.slopeFall = Common.False;
_t.auto = Common.False;
// the capture restarts the counter, so its growth since the last tick is kept
_countkept = _countkept+_audio1._counter-_countlast;
_countlast = 0;
// Capture starts last, after the counts were kept, because it restarts the counter.
_audio1._startsampling(_nsamples,_t);
return "";
}
/**
 * Comes from the listening thread once a pulse was captured.
 */
public static String  _rx_captured() throws Exception{
// DrawPulse is queued to run later on the main thread, where views may be drawn.
Common.CallSubDelayed(processBA,main.getObject(),"DrawPulse");
return "";
}
/**
 * Draws the captured samples, oldest first from the ring's write index, and arms the next
 * capture while page 1 shows.
 */
public static String  _drawpulse() throws Exception{
short[] _buf = null;
int _w = 0;
int _h = 0;
int _i = 0;
float _x0 = 0f;
float _y0 = 0f;
float _x1 = 0f;
float _y1 = 0f;
_buf = _audio1._bufrx;
_w = mostCurrent._pnlpag1.getWidth();
_h = mostCurrent._pnlpag1.getHeight();
mostCurrent._cvspag1.DrawColor(Colors.RGB(20,20,20));
mostCurrent._cvspag1.DrawLine((float) (0),(float) (_h/(double)2),(float) (_w),(float) (_h/(double)2),Colors.Gray,(float) (1));
// One point per sample: x is i times the width over the length, and the index starts at irx, so
// the oldest sample comes first.
for (_i = 0; _i <= _buf.length-1; _i++) {
_x1 = (float) (_i*_w/(double)_buf.length);
// The 16-bit range spans the panel height with positive values upward: with h = 400, a sample of
// 8000 lands at 200 - 48.8 = 151.2.
_y1 = (float) (_h/(double)2-_buf[(_audio1._irx+_i) % _buf.length]*_h/(double)65536);
if (_i > 0) {
mostCurrent._cvspag1.DrawLine(_x0,_y0,_x1,_y1,Colors.RGB(0,192,255),(float) (Common.DipToCurrent(2)));
}
_x0 = _x1;
_y0 = _y1;
}
// The canvas drew into the panel's background, which shows only after Invalidate.
mostCurrent._pnlpag1.Invalidate();
// Arming again keeps a fresh pulse coming while page 1 shows; on other pages no new capture
// starts.
if (_page == 1) {
_armcapture();
}
return "";
}
public static String  _pnltitleicon_click() throws Exception{
Common.StartActivity(processBA,(Object)(info.getObject()));
return "";
}
/**
 * The guided tour: the title, the three pages and the two bottom buttons, each tip bringing up
 * the page it speaks of.
 */
public static String  _pnltitleicon_longclick() throws Exception{
int _top = 0;
int _bottom = 0;
int _w = 0;
// The tips object is made on the first long click and reused after that.
if (mostCurrent._tips1.IsInitialized() == false) {
mostCurrent._tips1._initialize(mostCurrent.activityBA,mostCurrent._activity,main.getObject(),"Tips");
}
_w = mostCurrent._activity.getWidth();
_top = mostCurrent._pnlbg.getTop();
_bottom = _top+mostCurrent._pnlbg.getHeight();
// Seven tips take their texts from keys Tip0 to Tip6; tip 0 gets no area here.
mostCurrent._tips1._arraytips = new tips._ttips[7];
for (int _i = 0; _i <= 6; _i++) {
mostCurrent._tips1._arraytips[_i] = new tips._ttips();
mostCurrent._tips1._arraytips[_i].Initialize();
mostCurrent._tips1._arraytips[_i].text = starter._loc._localize("Tip"+BA.NumberToString(_i));
}
// Each area is given as left, top, right, bottom in activity coordinates; tip 1 covers the title
// bar.
mostCurrent._tips1._arraytips[1].r.Initialize(0,0,_w,mostCurrent._pnltitle.getHeight());
for (int _i = 2; _i <= 4; _i++) {
// Tips 2 to 4 cover the page area and carry commands 1 to 3, so _tips_cmd shows page 0, 1 or 2
// with each.
mostCurrent._tips1._arraytips[_i].r.Initialize(0,_top,_w,_bottom);
mostCurrent._tips1._arraytips[_i].cmd = _i-1;
}
// Button areas add pnlmain's top, as the buttons sit inside it. Tip 5 brings back page 0, and tip
// 6 gets no command.
mostCurrent._tips1._arraytips[5].r.Initialize(mostCurrent._btnmain.getLeft(),mostCurrent._pnlmain.getTop()+mostCurrent._btnmain.getTop(),mostCurrent._btnmain.getLeft()+mostCurrent._btnmain.getWidth(),mostCurrent._pnlmain.getTop()+mostCurrent._btnmain.getTop()+mostCurrent._btnmain.getHeight());
mostCurrent._tips1._arraytips[5].cmd = 1;
mostCurrent._tips1._arraytips[6].r.Initialize(mostCurrent._btnmain2.getLeft(),mostCurrent._pnlmain.getTop()+mostCurrent._btnmain2.getTop(),mostCurrent._btnmain2.getLeft()+mostCurrent._btnmain2.getWidth(),mostCurrent._pnlmain.getTop()+mostCurrent._btnmain2.getTop()+mostCurrent._btnmain2.getHeight());
mostCurrent._tips1._startshow(0,0);
return "";
}
/**
 * Commands of the tour: 1 to 3 bring up page 0 to 2; 99 (quit) and 100 (end) go back to page 0.
 */
public static String  _tips_cmd(int _cmd) throws Exception{
// switchObjectToInt gives the position of the match: 1, 2 and 3 give 0 to 2, 99 and 100 give 3 and
// 4. Any other command matches none and does nothing.
switch (BA.switchObjectToInt(_cmd,1,2,3,99,100)) {
case 0:
case 1:
case 2:
_showpage(_cmd-1);
break;
case 3:
case 4:
_showpage(0);
break;
}
return "";
}
public static String  _btnmain_click() throws Exception{
// A click opens the archive with view mode 0, and a long click with mode 3.
_openarchive(Common.False,0,_system.savedirStr);
return "";
}
public static String  _btnmain_longclick() throws Exception{
_openarchive(Common.False,3,_system.savedirStr);
return "";
}
/**
 * Import: the pictures of the device's external storage, sent into the archive's Import folder.
 */
public static String  _btnmain2_click() throws Exception{
_openarchive(Common.True,3,android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
return "";
}
public static String  _openarchive(boolean _imp,int _mode,String _root) throws Exception{
// These are fileviewer's process globals, set before StartActivity so the viewer reads them when
// it starts. Its folder stack restarts at the given root.
fileviewer._activity_locked = Common.False;
fileviewer._import = _imp;
fileviewer._modeview = _mode;
fileviewer._stackdir[0] = _root;
fileviewer._stackpointer = 0;
fileviewer._callmodule = main.getObject();
fileviewer._newdiren = Common.True;
fileviewer._targetdir = "Import";
Common.StartActivity(processBA,(Object)(fileviewer.getObject()));
return "";
}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The first activity of the process builds processBA and the device scale. Any later
		// instance instead finishes a leftover paused one.
		mostCurrent = this;
		if (processBA == null) {
			(processBA = new BA(getApplicationContext(), null, null, "com.lansalin.radmeter",
					"com.lansalin.radmeter.main")).loadHtSubs(getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		} else {
			WeakReference<Activity> previousOne = main.previousOne;
			if (previousOne != null) {
				Activity activity = previousOne.get();
				if (activity != null && activity != this) {
					BA.LogInfo("Killing previous instance (main).");
					activity.finish();
				}
			}
		}
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		processBA.sharedProcessBA.activityBA = null;
		// The window feature was requested above because Android accepts requestFeature only
		// before setContentView.
		setContentView(this.layout = new BALayout(this));
		afterFirstLayout = false;
		WaitForLayout waitForLayout = new WaitForLayout();
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
			BA.handler.postDelayed(waitForLayout, 5L);
		}
	}

	private void afterFirstLayout() {
		// A newer instance replaced this one, so this one builds nothing.
		if (this != mostCurrent) {
			return;
		}
		activityBA = new BA(this, layout, main.processBA, "com.lansalin.radmeter",
				"com.lansalin.radmeter.main");
		main.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		if (BA.isShellModeRuntimeCheck(main.processBA)) {
			if (isFirst) {
				main.processBA.raiseEvent2(null, true, "SHELL", false);
			}
			BA processBA = main.processBA;
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.radmeter.main", processBA,
					activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// Process globals are set before the activity globals and before activity_create, whose
		// resumable sub uses them.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo(new StringBuilder("** Activity (main) Create ").append(isFirst ? "(first time)" : "")
				.append(" **").toString());
		main.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create replaced mostCurrent, no resume is raised for this instance.
		if (this != mostCurrent) {
			return;
		}
		main.processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (main) Resume **");
		main.processBA.raiseEvent(null, "activity_resume");
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null) {
			menuItems = new ArrayList<>();
		}
		menuItems.add(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
			if (processBA.subExists("activity_actionbarhomeclick")) {
				Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
						.invoke(getClass().getMethod("getActionBar").invoke(this), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
			return true;
		}
		ArrayList<B4AMenuItem> menuItems = this.menuItems;
		if (menuItems == null) {
			return false;
		}
		for (B4AMenuItem item : menuItems) {
			MenuItem item1 = menu.add(item.title);
			if (item.drawable != null) {
				item1.setIcon(item.drawable);
			}
			if (Build.VERSION.SDK_INT >= 11) {
				try {
					if (item.addToBar) {
						MenuItem.class.getMethod("setShowAsAction", int.class).invoke(item1, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			item1.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			processBA.raiseEvent(null, "activity_actionbarhomeclick");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		processBA.runHook("onstart", this, null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		processBA.runHook("onstop", this, null);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (processBA.subExists("activity_windowfocuschanged")) {
			processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
		}
	}

	public static Class<?> getObject() {
		return main.class;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
			return true;
		}
		if (onKeySubExist == null) {
			onKeySubExist = processBA.subExists("activity_keypress");
		}
		if (onKeySubExist) {
			// From API 18 on, Back counts as consumed at once, and the posted run decides later
			// whether to finish.
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed delayed = new HandleKeyDelayed();
				delayed.kc = keyCode;
				BA.handler.post(delayed);
				return true;
			}
			if (new HandleKeyDelayed().runDirectly(keyCode)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
			return true;
		}
		if (onKeyUpSubExist == null) {
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		}
		if (onKeyUpSubExist) {
			Boolean b = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// A null or true result from activity_keyup consumes the key.
			if (b == null || b) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		processBA.runHook("onnewintent", this, new Object[]{intent});
	}

	@Override
	public void onPause() {
		super.onPause();
		if (_activity == null) {
			return;
		}
		if (this != mostCurrent) {
			return;
		}
		Msgbox.dismiss(true);
		if (!dontPause) {
			BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		} else {
			BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
		}
		if (mostCurrent != null) {
			processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		}
		if (!dontPause) {
			processBA.setActivityPaused(true);
			// Clearing mostCurrent turns a pending ResumeMessage for this instance into a no-op.
			mostCurrent = null;
		}
		if (!activityBA.activity.isFinishing()) {
			// Remembered so that the next onCreate can finish this paused instance.
			previousOne = new WeakReference<>(this);
		}
		Msgbox.isDismissing = false;
		processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		previousOne = null;
		processBA.runHook("ondestroy", this, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		Msgbox.isDismissing = false;
		// On the first resume activityBA is still null, and afterFirstLayout raises the resume
		// itself.
		if (activityBA != null) {
			ResumeMessage message = new ResumeMessage(mostCurrent);
			BA.handler.post(message);
		}
		processBA.runHook("onresume", this, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
		processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
	}

	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, null);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (int i = 0; i < permissions.length; i++) {
			Object[] os = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
			// Each permission raises its own event with its name and whether it was granted; the
			// resumable sub's WaitFor takes it.
			processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, os);
		}
	}

}
