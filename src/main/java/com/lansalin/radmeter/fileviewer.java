package com.lansalin.radmeter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class fileviewer extends Activity implements B4AActivity {
	public static fileviewer mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

	// Polls until the layout has been measured, then fixes its size and runs the first-layout setup.
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (fileviewer.afterFirstLayout) {
				return;
			}
			if (fileviewer.mostCurrent == null) {
				return;
			}
			// A width of zero means the view has not been measured yet, so this retries every 5 ms
			// until it has a real size.
			if (fileviewer.mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5L);
				return;
			}
			// Copying the measured size into the layout params keeps the root layout at the size
			// seen on the first pass.
			fileviewer.mostCurrent.layout.getLayoutParams().height = fileviewer.mostCurrent.layout.getHeight();
			fileviewer.mostCurrent.layout.getLayoutParams().width = fileviewer.mostCurrent.layout.getWidth();
			// The flag is set before setup runs, so any retry still queued returns at once and
			// setup never runs twice.
			fileviewer.afterFirstLayout = true;
			fileviewer.mostCurrent.afterFirstLayout();
		}
	}

	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;

		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			fileviewer.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}

	private class HandleKeyDelayed implements Runnable {
		int kc;

		@Override
		public void run() {
			runDirectly(kc);
		}

		public boolean runDirectly(int i) {
			Boolean b = (Boolean) fileviewer.processBA.raiseEvent2(fileviewer.this._activity, false,
					"activity_keypress", false, i);
			// A null result is taken as handled. Only an explicit false lets the key fall through,
			// and for the back key (code 4) a false result closes the activity.
			if (b != null && !b) {
				// Back key not consumed by the handler closes the activity.
				if (i == 4) {
					fileviewer.this.finish();
					return true;
				}
				return false;
			}
			return true;
		}
	}

	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;

		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<>(activity);
		}

		@Override
		public void run() {
			fileviewer mostCurrent = fileviewer.mostCurrent;
			// The message is posted, so by the time it runs this activity may no longer be
			// current; in that case resume is skipped.
			if (mostCurrent != null && mostCurrent == activity.get()) {
				fileviewer.processBA.setActivityPaused(false);
				BA.LogInfo("** Activity (fileviewer) Resume **");
				// Setting the paused flag and logging can run code that replaces mostCurrent, so
				// the check is repeated before the event is raised.
				if (mostCurrent != fileviewer.mostCurrent) {
					return;
				}
				fileviewer.processBA.raiseEvent(mostCurrent._activity, "activity_resume", null);
			}
		}
	}

	public static class _tcsv {
		public boolean IsInitialized;
		public String[] HeaderText;
		public int[] ColumnsWidths;
		public int[] ColumnsWidths2;
		public int[] ColumnsColor;
		public int[] DataFormat;
		public int NumberOfColumns;
		public int HeaderColor0;
		public int HeaderColor;
		public void Initialize() {
			IsInitialized = true;
			NumberOfColumns = 0;
			HeaderColor0 = 0;
			HeaderColor = 0;
			HeaderText = new String[0];
			// The array has length zero, so this fill changes nothing; callers must size the
			// arrays themselves before using them.
			java.util.Arrays.fill(HeaderText,"");
			ColumnsWidths = new int[0];
			ColumnsWidths2 = new int[0];
			ColumnsColor = new int[0];
			DataFormat = new int[0];
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

	public anywheresoftware.b4a.keywords.Common __c = null;
	public static byte _st_idle = (byte)0;
	public static byte _st_fileopened = (byte)0;
	public static String _filenamedata = "";
	public static String[] _headerlistdata = null;
	public static String _headerlistdata0 = "";
	public static String _headerlistdata1 = "";
	public static int[] _headercolortop = null;
	public static int[] _headercolorbot = null;
	public static int[] _headercolorimporttop = null;
	public static int[] _headercolorimportbot = null;
	public static String[] _fpower = null;
	public static int _beepenabled = 0;
	public static int _beepshort = 0;
	public static int _beeplong = 0;
	public static int _beepchannel = 0;
	public static byte _tab_file_cfdb = (byte)0;
	public static byte _tab_file_csv = (byte)0;
	public static byte _tab_dir = (byte)0;
	public static byte _tab_dir_img = (byte)0;
	public static String _shared = "";
	public static int _modeview = 0;
	public static byte _status = (byte)0;
	public table _table1 = null;
	public moveview _mv1 = null;
	public genericform _gf1 = null;
	public inputdataasync _kb = null;
	public static boolean _fullkeyboard = false;
	public static boolean _refreshreq = false;
	public static boolean _activity_locked = false;
	public static anywheresoftware.b4a.objects.Timer _timer1 = null;
	public anywheresoftware.b4a.objects.PanelWrapper _pnltitle = null;
	public anywheresoftware.b4a.objects.PanelWrapper _pnltitleicon = null;
	public anywheresoftware.b4a.objects.PanelWrapper _pnltitleicon2 = null;
	public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvspnltitle = null;
	public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpfloppy = null;
	public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpinfo = null;
	public anywheresoftware.b4a.objects.LabelWrapper _labtitle1 = null;
	public anywheresoftware.b4a.objects.PanelWrapper _pnltable = null;
	public anywheresoftware.b4a.objects.PanelWrapper _pnlbot = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnbot = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnbot2 = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnbot2b = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnbot3 = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnbot3b = null;
	public static boolean _showonlywav = false;
	public static String _startorientation = "";
	public static String[] _stackdir = null;
	public static int _stackmax = 0;
	public static int _stackpointer = 0;
	public static List _listdata = null;
	public static boolean _newdiren = false;
	public static String _targetdir = "";
	public static boolean _flag_newitempending = false;
	public static RuntimePermissions _rp = null;
	public static String _infotext = "";
	public anywheresoftware.b4a.objects.PanelWrapper _pnlmsg = null;
	public anywheresoftware.b4a.objects.LabelWrapper _labmsg = null;
	public anywheresoftware.b4a.objects.ProgressBarWrapper _progmsg = null;
	public anywheresoftware.b4a.objects.EditTextWrapper _edtnote = null;
	public static Object _showdataact = null;
	public static Object _callmodule = null;
	public static Object _callmodulecsv = null;
	public static _tcsv _csv = null;
	public com.lansalin.radmeter.main _main = null;
	public com.lansalin.radmeter.common _common = null;
	public com.lansalin.radmeter.starter _starter = null;
	public com.lansalin.radmeter.info _info = null;
	public com.lansalin.radmeter.fsysviewer _fsysviewer = null;
	public com.lansalin.radmeter.csvmodule _csvmodule = null;
	public com.lansalin.radmeter.gpssvc _gpssvc = null;
	public com.lansalin.radmeter.jack _jack = null;
	public com.lansalin.radmeter.setsensor _setsensor = null;
	public com.lansalin.radmeter.usbmonitor _usbmonitor = null;
	public static boolean _import = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mostCurrent = this;
		if (processBA == null) {
			(processBA = new BA(getApplicationContext(), null, null, "com.lansalin.radmeter",
					"com.lansalin.radmeter.fileviewer")).loadHtSubs(getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		} else {
			WeakReference<Activity> previousOne = fileviewer.previousOne;
			if (previousOne != null) {
				Activity activity = previousOne.get();
				// Another live instance is finished here so only one fileviewer activity stays
				// active; previousOne is a weak reference, so a collected instance yields null and
				// is skipped.
				if (activity != null && activity != this) {
					BA.LogInfo("Killing previous instance (fileviewer).");
					activity.finish();
				}
			}
		}
		// The activity counts as paused until afterFirstLayout or ResumeMessage clears the flag,
		// so events raised before the first layout see it as paused.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// No title, full screen.
		getWindow().requestFeature(1);
		getWindow().setFlags(1024, 1024);
		processBA.sharedProcessBA.activityBA = null;
		setContentView(this.layout = new BALayout(this));
		afterFirstLayout = false;
		WaitForLayout layout = new WaitForLayout();
		// When the starter helper returns false it has taken the Runnable and runs it later
		// itself; posting it here as well would only hit the afterFirstLayout guard.
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, layout, false)) {
			BA.handler.postDelayed(layout, 5L);
		}
	}

	private void afterFirstLayout() {
		// onPause can clear mostCurrent, or a newer instance can replace it, before the delayed
		// layout callback fires; an old instance must not build a BA over the current one.
		if (this != mostCurrent) {
			return;
		}
		activityBA = new BA(this, layout, fileviewer.processBA, "com.lansalin.radmeter",
				"com.lansalin.radmeter.fileviewer");
		fileviewer.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
		// View ids restart from zero for each new activity BA.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		if (BA.isShellModeRuntimeCheck(fileviewer.processBA)) {
			if (isFirst) {
				fileviewer.processBA.raiseEvent2(null, true, "SHELL", false);
			}
			BA processBA = fileviewer.processBA;
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.radmeter.fileviewer", processBA,
					activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo(new StringBuilder("** Activity (fileviewer) Create ").append(isFirst ? "(first time)" : "")
				.append(" **").toString());
		fileviewer.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// This is cleared only after activity_create has run, so the handler gets true on the
		// first creation in the process and false after that.
		isFirst = false;
		// The create handler can start or finish activities, so this is checked again before the
		// resume event is raised for this instance.
		if (this != mostCurrent) {
			return;
		}
		fileviewer.processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (fileviewer) Resume **");
		fileviewer.processBA.raiseEvent(null, "activity_resume");
		// invalidateOptionsMenu exists only from API 11, so it is called through reflection to
		// rebuild the menu after create.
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
				// Setting the home button through reflection avoids a compile-time link to
				// ActionBar; a failure is only printed and the menu is still built.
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
			// Returning false shows no options menu when no items were added.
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
			// Event names are lowercased because raised sub names are matched in lowercase, as
			// with "_click" added in the listener.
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
	public void onWindowFocusChanged(boolean z) {
		super.onWindowFocusChanged(z);
		if (processBA.subExists("activity_windowfocuschanged")) {
			processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, z);
		}
	}

	public static Class<?> getObject() {
		return fileviewer.class;
	}

	@Override
	public boolean onKeyDown(int kc, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
			return true;
		}
		// Whether the keypress sub exists is looked up once and cached for this instance.
		if (onKeySubExist == null) {
			onKeySubExist = processBA.subExists("activity_keypress");
		}
		if (onKeySubExist) {
			// On newer systems the back key is handled after the current event.
			if (kc == 4 && Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed delayed = new HandleKeyDelayed();
				delayed.kc = kc;
				BA.handler.post(delayed);
				// The key is reported as consumed right away, so the system takes no default back
				// action even if the handler later returns false; in that case runDirectly calls
				// finish itself.
				return true;
			}
			if (new HandleKeyDelayed().runDirectly(kc)) {
				return true;
			}
		}
		return super.onKeyDown(kc, event);
	}

	@Override
	public boolean onKeyUp(int i, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[]{i, event})) {
			return true;
		}
		if (onKeyUpSubExist == null) {
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		}
		if (onKeyUpSubExist) {
			Boolean b = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, i);
			// As with keypress, a null result or true counts as consumed.
			if (b == null || b) {
				return true;
			}
		}
		return super.onKeyUp(i, event);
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
		// Pause can come before the first layout has built _activity; then there is nothing to
		// report.
		if (_activity == null) {
			return;
		}
		if (this != mostCurrent) {
			return;
		}
		Msgbox.dismiss(true);
		// When dontPause is set, the pause event is still raised but the process is not marked
		// paused and mostCurrent is kept.
		if (!dontPause) {
			BA.LogInfo("** Activity (fileviewer) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		} else {
			BA.LogInfo("** Activity (fileviewer) Pause event (activity is not paused). **");
		}
		if (mostCurrent != null) {
			processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		}
		if (!dontPause) {
			processBA.setActivityPaused(true);
			mostCurrent = null;
		}
		// previousOne is recorded only when the activity is not finishing, so onCreate can finish
		// this instance if a new one replaces it.
		if (!activityBA.activity.isFinishing()) {
			previousOne = new WeakReference<>(this);
		}
		Msgbox.isDismissing = false;
		processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After destruction there is no instance left for onCreate to finish.
		previousOne = null;
		processBA.runHook("ondestroy", this, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		Msgbox.isDismissing = false;
		// activityBA is null until the first layout has run; then afterFirstLayout raises resume
		// itself, so it is not posted here.
		if (activityBA != null) {
			ResumeMessage message = new ResumeMessage(mostCurrent);
			BA.handler.post(message);
		}
		processBA.runHook("onresume", this, null);
	}

	@Override
	protected void onActivityResult(int i, int i1, Intent intent) {
		processBA.onActivityResult(i, i1, intent);
		processBA.runHook("onactivityresult", this, new Object[]{i, i1});
	}

	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, null);
	}

	@Override
	public void onRequestPermissionsResult(int i, String[] ss, int[] is) {
		// Each permission gets its own event. A result of 0 (PERMISSION_GRANTED) becomes true, and
		// the arrays are read by the same index.
		for (int i1 = 0; i1 < ss.length; i1++) {
			Object[] os = {ss[i1], is[i1] == 0};
			processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, os);
		}
	}

	public static void initializeProcessGlobals() {
		try {
			// Process globals are set up by main through reflection; any failure there is rethrown
			// unchecked and stops creation.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
					.invoke(null, null);
			return;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
 return "";
}
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
public static void  _btnbot_click() throws Exception{
ResumableSub_btnBot_Click rsub = new ResumableSub_btnBot_Click(null);
rsub.resume(processBA, null);
}
public static String  _btnbot_longclick() throws Exception{
// A long press gives the long beep and then closes the activity.
mostCurrent._common._buzz(mostCurrent.activityBA,_beepchannel,_beepenabled,_beeplong);
mostCurrent._activity.Finish();
return "";
}
public static void  _btnbot2_click() throws Exception{
ResumableSub_btnBot2_Click rsub = new ResumableSub_btnBot2_Click(null);
rsub.resume(processBA, null);
}
public static void  _btnbot2b_click() throws Exception{
ResumableSub_btnBot2b_Click rsub = new ResumableSub_btnBot2b_Click(null);
rsub.resume(processBA, null);
}
// In import mode copies the file into the chosen target directory, otherwise shares it.
public static String  _btnbot3_click() throws Exception{
if (_import) { 
// The copy runs only when a target name is set and that directory exists under the save directory;
// otherwise the click does nothing.
if (_targetdir.length()>0) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._main._system.savedirStr+"/"+_targetdir,"")) { 
_sendfiletodir();
 };
 };
 }else {
_sharefile();
 };
return "";
}
}
