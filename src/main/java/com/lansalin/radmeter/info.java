/*
 * Runs the info screen as an Android activity that hosts B4A subs. onCreate makes the shared
 * processBA on first use, goes full screen and posts WaitForLayout, which polls until the layout
 * has a size and then calls afterFirstLayout. That builds the activity's BA, runs the process and
 * activity globals, and raises activity_create and then activity_resume. _activity_create fills a
 * scrolling help text and a hidden device panel from starter's strings. The two buttons close the
 * screen or toggle that panel with main's sensor state. The remaining callbacks pass menu, key,
 * lifecycle and permission events to processBA, and most of them check the static mostCurrent
 * first.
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
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The info screen: the program's name, release and help, and the sensor that main counts from.
 */
public class info extends Activity implements B4AActivity {
	/**
	 * The instance that events and the static subs act on. onCreate and onResume set it, and
	 * onPause clears it unless dontPause is set. Each static sub reads its views through it, so
	 * those subs must not run while it is null.
	 */
	public static info mostCurrent;
	/**
	 * Set by WaitForLayout after the first layout pass and reset by each onCreate; while it is
	 * true, a pending poll ends at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as the firsttime argument of activity_create, then cleared, so only the first create
	 * in the process reports true.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Made by the first onCreate of the process and shared by every later instance; the hooks,
	 * events and sub lookups all go through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * A paused instance that was not finishing. The next onCreate finishes it if it is still alive
     * and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Cached answers of subExists; they stay null until the first key event and are then looked up
     * once.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

	/**
	 * Polls every 5 ms until the layout has a non-zero width. It then pins the layout params to
	 * the measured size and runs afterFirstLayout, at most once per onCreate.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (info.afterFirstLayout) {
				return;
			}
			// The instance went away before it was laid out, so polling stops without creating
			// anything.
			if (info.mostCurrent == null) {
				return;
			}
			if (info.mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5L);
				return;
			}
			info.mostCurrent.layout.getLayoutParams().height = info.mostCurrent.layout.getHeight();
			info.mostCurrent.layout.getLayoutParams().width = info.mostCurrent.layout.getWidth();
			info.afterFirstLayout = true;
			info.mostCurrent.afterFirstLayout();
		}
	}

	/**
	 * Raises the item's event as eventName_click, with the item title as sender.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;

		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			info.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}

	private class HandleKeyDelayed implements Runnable {
		int kc;

		@Override
		public void run() {
			runDirectly(kc);
		}

		/**
		 * Returns whether the key was consumed. A null or true result from activity_keypress
		 * consumes it. False hands other keys to the default handling, and turns Back into a
		 * finish that counts as consumed.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean b = (Boolean) info.processBA.raiseEvent2(info.this._activity, false,
					"activity_keypress", false, keyCode);
			if (b != null && !b) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					info.this.finish();
					return true;
				}
				return false;
			}
			return true;
		}
	}

	/**
	 * Posted by onResume. It raises activity_resume only if the instance it holds is still
	 * mostCurrent when it runs. The weak reference does not keep a closed activity alive while the
	 * message waits.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;

		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<>(activity);
		}

		@Override
		public void run() {
			info mostCurrent = info.mostCurrent;
			if (mostCurrent != null && mostCurrent == activity.get()) {
				info.processBA.setActivityPaused(false);
				BA.LogInfo("** Activity (info) Resume **");
				// mostCurrent is read a second time after setActivityPaused, and no resume is
				// raised if it changed in between.
				if (mostCurrent != info.mostCurrent) {
					return;
				}
				info.processBA.raiseEvent(mostCurrent._activity, "activity_resume", null);
			}
		}
	}


	public anywheresoftware.b4a.keywords.Common __c = null;
	public ScrollViewWrapper _scvmain = null;
	public PanelWrapper _pnlbot = null;
	public ButtonWrapper _btnbot = null;
	public ButtonWrapper _btnbot2 = null;
	public LabelWrapper _labbot = null;
	public PanelWrapper _pnldevice = null;
	public PanelWrapper _pnlhigh = null;
	public PanelWrapper _pnlshadowtop = null;
	public PanelWrapper _pnlshadowbot = null;
	public LabelWrapper _labinfo = null;
	public LabelWrapper _labdevice = null;
	public main _main = null;
	public common _common = null;
	public starter _starter = null;
	public fileviewer _fileviewer = null;
	public fsysviewer _fsysviewer = null;
	public csvmodule _csvmodule = null;
	public gpssvc _gpssvc = null;
	public jack _jack = null;
	public setsensor _setsensor = null;
	public usbmonitor _usbmonitor = null;

	/**
	 * Runs main.initializeProcessGlobals, found by name under the package, so every module's
	 * process globals get set. Any failure comes back wrapped in a RuntimeException.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public static String  _process_globals() throws Exception{
return "";
}
/**
 * Runs on each create, before activity_create, so each instance gets its own label wrappers.
 */
public static String  _globals() throws Exception{
mostCurrent._labinfo = new LabelWrapper();
mostCurrent._labdevice = new LabelWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
StringUtils _su = null;
String _name = "";
_su = new StringUtils();
mostCurrent._activity.LoadLayout("info",mostCurrent.activityBA);
// The bottom label shows the program name in upper case, a space and the release string.
_name = starter._nameprogstr.toUpperCase()+" "+starter._releasestr;
mostCurrent._labbot.setText(BA.ObjectToCharSequence(_name));
// the scroll view shows the name, the release and the help, as tall as the text
mostCurrent._labinfo.Initialize(mostCurrent.activityBA,"");
mostCurrent._labinfo.setTextColor(Colors.White);
mostCurrent._labinfo.setTextSize((float) (16));
// Underscores in the localized Help text become line breaks, so the strings file can keep the help
// on one line.
mostCurrent._labinfo.setText(BA.ObjectToCharSequence(starter._nameprogstr.toUpperCase()+Common.CRLF+starter._loc._localize("Release")+": "+starter._releasestr+Common.CRLF+Common.CRLF+starter._loc._localize("Help").replace("_",Common.CRLF)));
// The label is first added 100 dip high so that it gets its real width, the scroll view width less
// 10 dip on each side. Its text height can only be measured at that width.
mostCurrent._scvmain.getPanel().AddView((android.view.View)(mostCurrent._labinfo.getObject()),Common.DipToCurrent(10),Common.DipToCurrent(10),mostCurrent._scvmain.getWidth()-Common.DipToCurrent(20),Common.DipToCurrent(100));
mostCurrent._labinfo.setHeight(_su.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._labinfo.getObject()),BA.ObjectToCharSequence(mostCurrent._labinfo.getText())));
// The scroll panel is the text height plus the two 10 dip margins, so scrolling reaches the last
// line.
mostCurrent._scvmain.getPanel().setHeight((int) (mostCurrent._labinfo.getHeight()+Common.DipToCurrent(20)));
mostCurrent._labdevice.Initialize(mostCurrent.activityBA,"");
mostCurrent._labdevice.setTextColor(Colors.White);
mostCurrent._labdevice.setTextSize((float) (16));
// The device label fills pnldevice less a 10 dip margin on each side; the panel stays hidden until
// btnbot2 is clicked.
mostCurrent._pnldevice.AddView((android.view.View)(mostCurrent._labdevice.getObject()),Common.DipToCurrent(10),Common.DipToCurrent(10),mostCurrent._pnldevice.getWidth()-Common.DipToCurrent(20),mostCurrent._pnldevice.getHeight()-Common.DipToCurrent(20));
mostCurrent._pnldevice.setVisible(Common.False);
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _btnbot_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Shows the sensor that main counts from, and hides it on the next click.
 */
public static String  _btnbot2_click() throws Exception{
String _s = "";
if (mostCurrent._pnldevice.getVisible()) {
mostCurrent._pnldevice.setVisible(Common.False);
return "";
}
// Reads main's process globals. With USB counting, it shows the sensor's manufacturer, product and
// serial as text from usb1; otherwise it names the jack sensor.
if (main._usbon) {
_s = starter._loc._localize("Sensor")+": USB"+Common.CRLF;
_s = _s+starter._loc._localize("Manufacturer")+": "+main._usb1._gettextftdi(main._usb1._manufacturer)+Common.CRLF;
_s = _s+starter._loc._localize("Product")+": "+main._usb1._gettextftdi(main._usb1._product)+Common.CRLF;
_s = _s+starter._loc._localize("Serial")+": "+main._usb1._gettextftdi(main._usb1._serial);
}else {
_s = starter._loc._localize("Sensor")+": "+starter._loc._localize("SensorJack");
}
mostCurrent._labdevice.setText(BA.ObjectToCharSequence(_s));
mostCurrent._pnldevice.setVisible(Common.True);
return "";
}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mostCurrent = this;
		// The first activity of the process builds processBA, loads its sub table and sets the
		// device scale. Any later instance instead finishes a leftover paused instance.
		if (processBA == null) {
			(processBA = new BA(getApplicationContext(), null, null, "com.lansalin.radmeter",
					"com.lansalin.radmeter.info")).loadHtSubs(getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		} else {
			WeakReference<Activity> previousOne = info.previousOne;
			if (previousOne != null) {
				Activity activity = previousOne.get();
				if (activity != null && activity != this) {
					BA.LogInfo("Killing previous instance (info).");
					activity.finish();
				}
			}
		}
		// Stays marked paused until afterFirstLayout or a ResumeMessage raises the resume.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// Android requires requestFeature before setContentView, so the title bar is dropped
		// before the layout is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The old activity BA is dropped here; afterFirstLayout installs the new one.
		processBA.sharedProcessBA.activityBA = null;
		setContentView(this.layout = new BALayout(this));
		afterFirstLayout = false;
		WaitForLayout waitForLayout = new WaitForLayout();
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
			BA.handler.postDelayed(waitForLayout, 5L);
		}
	}

	private void afterFirstLayout() {
		// A newer instance has replaced this one, so this one builds nothing.
		if (this != mostCurrent) {
			return;
		}
		activityBA = new BA(this, layout, info.processBA, "com.lansalin.radmeter",
				"com.lansalin.radmeter.info");
		info.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
		// View ids restart at 0 for the views this instance creates.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		if (BA.isShellModeRuntimeCheck(info.processBA)) {
			if (isFirst) {
				info.processBA.raiseEvent2(null, true, "SHELL", false);
			}
			BA processBA = info.processBA;
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.radmeter.info", processBA,
					activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// Process globals come first, then this activity's globals, and only then activity_create,
		// so the subs find their fields set.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo(new StringBuilder("** Activity (info) Create ").append(isFirst ? "(first time)" : "")
				.append(" **").toString());
		info.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create replaced mostCurrent, for example by starting another instance, no
		// resume is raised for this one.
		if (this != mostCurrent) {
			return;
		}
		info.processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (info) Resume **");
		info.processBA.raiseEvent(null, "activity_resume");
		// From API 11 on, the options menu is rebuilt by reflection, so items added during
		// activity_create get shown.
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
		// Items are collected here and only turned into menu entries by onCreateOptionsMenu.
		if (menuItems == null) {
			menuItems = new ArrayList<>();
		}
		menuItems.add(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
			// The action bar home button is enabled only when an activity_actionbarhomeclick sub
			// exists to take the click.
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
		// Returning false shows no menu when no item was added.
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
						// The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items marked addToBar
						// go on the action bar when there is space.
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
		return info.class;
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
			// From API 18 on, Back is reported as consumed at once, and the sub runs after this
			// callback returns. If the sub returns false, the posted run finishes the activity.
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
			// A null or true result from activity_keyup consumes the key; only false reaches the
			// default handling.
			if (b == null || b) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that getIntent returns it from now on.
		setIntent(intent);
		processBA.runHook("onnewintent", this, new Object[]{intent});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Nothing was created yet, so there is no activity_pause to raise.
		if (_activity == null) {
			return;
		}
		if (this != mostCurrent) {
			return;
		}
		Msgbox.dismiss(true);
		if (!dontPause) {
			BA.LogInfo("** Activity (info) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		} else {
			BA.LogInfo("** Activity (info) Pause event (activity is not paused). **");
		}
		if (mostCurrent != null) {
			// userClosed is true when the activity is finishing, for example after Back or Finish.
			processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		}
		if (!dontPause) {
			processBA.setActivityPaused(true);
			// Clearing mostCurrent makes a pending ResumeMessage or layout poll for this instance
			// do nothing.
			mostCurrent = null;
		}
		if (!activityBA.activity.isFinishing()) {
			// An instance that is paused but not finishing is remembered, so the next onCreate can
			// close it.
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
		// activityBA is null on the first resume, when afterFirstLayout raises the resume itself.
		// Later resumes post a ResumeMessage.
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
			// Raises activity_permissionresult once per permission, with its name and whether it
			// was granted.
			Object[] os = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
			processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, os);
		}
	}

}
