/*
 * Shows the directories of the app's archive in a table and acts on the listed entries, as an
 * Android activity driven by the B4A runtime. Android callbacks run onCreate, then WaitForLayout
 * and afterFirstLayout, which raise globals, activity_create and activity_resume into the static
 * subs, and ResumableSub_Activity_Create loads the layout and fills the table through
 * _loadarchive. Navigation is a stack of absolute paths in _stackdir with _stackpointer as its
 * top, and _loadarchive always lists the directory on top. A long click enters a directory, loads
 * a CSV, CFDB or text log into the same table, or passes the file to another app, while the bottom
 * buttons delete, create a folder, share or copy the selected rows. Long work runs as resumable
 * subs that wait on "complete" or "msgbox_result" or yield with Sleep(0) between rows, and
 * _status, idle or file opened, decides what clicks and btnBot do.
 */
package com.lansalin.radmeter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Most state is static, so it survives the activity being recreated. The views are instance
 * fields, and the static event subs reach them through mostCurrent, so any sub that touches a view
 * needs a current instance.
 */
public class fileviewer extends Activity implements B4AActivity {
	/**
	 * The instance that last ran onCreate or onResume. onPause clears it on a real pause, and
	 * afterFirstLayout and ResumeMessage compare against it to drop work for an instance that was
	 * replaced in the meantime.
	 */
	public static fileviewer mostCurrent;
	/**
	 * Guards the first-layout setup. onCreate clears it, and WaitForLayout sets it just before
	 * afterFirstLayout runs, so a second posted WaitForLayout returns at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as FirstTime to activity_create and cleared right after, so only the first creation
	 * in the process sees true, and only then does Activity_Create set up the timer and the shared
	 * folder.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime context, built by the first onCreate in the process and reused by every
	 * later instance; all event raising to the static subs and every hook go through it.
	 */
	public static BA processBA;
	/**
	 * Per-instance context built in afterFirstLayout. It stays null until the layout is measured,
	 * which lets onResume tell the first resume, raised by afterFirstLayout itself, from later
	 * ones.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Set in onPause when the activity is not finishing and cleared in onDestroy. The next
     * onCreate finishes that instance if it still exists and is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the process unpaused and
     * mostCurrent in place.
     */
    public static boolean dontPause;
    /**
     * Cached result of looking up the activity_keypress sub; null means not looked up yet, so the
     * lookup runs once per instance.
     */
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
			// A width of 0 means the layout has not been measured yet, so the check is posted
			// again every 5 ms until it has a size.
			if (fileviewer.mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5L);
				return;
			}
			// Pins the layout parameters to the measured size before the create events build views
			// on it.
			fileviewer.mostCurrent.layout.getLayoutParams().height = fileviewer.mostCurrent.layout.getHeight();
			fileviewer.mostCurrent.layout.getLayoutParams().width = fileviewer.mostCurrent.layout.getWidth();
			// Set before the call, so any WaitForLayout still queued returns at its first check.
			fileviewer.afterFirstLayout = true;
			fileviewer.mostCurrent.afterFirstLayout();
		}
	}

	/**
	 * Forwards a menu tap to the sub named by the item's event name plus "_click", with the item
	 * title as sender, and always reports the tap as handled.
	 */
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

	/**
	 * Runnable form of the key handling, so onKeyDown can post the back key and handle it after
	 * the current event; kc carries the key code into run.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;

		@Override
		public void run() {
			runDirectly(kc);
		}

		public boolean runDirectly(int keyCode) {
			Boolean b = (Boolean) fileviewer.processBA.raiseEvent2(fileviewer.this._activity, false,
					"activity_keypress", false, keyCode);
			// A null result is taken as handled. Only an explicit false lets the key fall through,
			// and for the back key a false result closes the activity.
			if (b != null && !b) {
				// Back key not consumed by the handler closes the activity.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					fileviewer.this.finish();
					return true;
				}
				return false;
			}
			return true;
		}
	}

	/**
	 * Raises activity_resume on a later pass of the handler. It holds the activity only weakly, so
	 * a queued message does not keep a replaced instance alive.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;

		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<>(activity);
		}

		@Override
		public void run() {
			fileviewer mostCurrent = fileviewer.mostCurrent;
			// Only the instance that is still current gets resumed; a message queued for an older
			// instance does nothing.
			if (mostCurrent != null && mostCurrent == activity.get()) {
				fileviewer.processBA.setActivityPaused(false);
				BA.LogInfo("** Activity (fileviewer) Resume **");
				if (mostCurrent != fileviewer.mostCurrent) {
					return;
				}
				fileviewer.processBA.raiseEvent(mostCurrent._activity, "activity_resume", null);
			}
		}
	}

	/**
	 * Optional CSV table layout. When IsInitialized is set, _inittable takes column count, header
	 * colours, header text, widths and colours from it, and LoadCSV takes DataFormat from it,
	 * where code 1 asks for a number and code 2 for a time.
	 */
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
		/**
		 * Marks the record initialized but leaves every array empty. A CSV table built after
		 * Initialize alone therefore gets no header text, and LoadCSV gets a DataFormat of length
		 * 0.
		 */
		public void Initialize() {
			IsInitialized = true;
			NumberOfColumns = 0;
			HeaderColor0 = 0;
			HeaderColor = 0;
			HeaderText = new String[0];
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
	/**
	 * Both status values start at 0 here. _globals sets idle to 0 and file opened to 1, so _status
	 * compares correctly only after _globals has run.
	 */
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
	/**
	 * Table mode ids: _process_globals sets CFDB to 2, CSV to 1, directories to 0 and directories
	 * with images to 3. They are stored as the table tag and index the four-entry header colour
	 * arrays.
	 */
	public static byte _tab_file_cfdb = (byte)0;
	public static byte _tab_file_csv = (byte)0;
	public static byte _tab_dir = (byte)0;
	public static byte _tab_dir_img = (byte)0;
	public static String _shared = "";
	/**
	 * Mode of the directory listing, passed by _loadarchive to _inittable. _process_globals sets
	 * _tab_dir (0); _tab_dir_img switches the listing to picture rows.
	 */
	public static int _modeview = 0;
	public static byte _status = (byte)0;
	public table _table1 = null;
	public moveview _mv1 = null;
	public genericform _gf1 = null;
	public inputdataasync _kb = null;
	public static boolean _fullkeyboard = false;
	/**
	 * When true, activity_resume reloads the directory listing instead of only redrawing the
	 * header, then clears the flag.
	 */
	public static boolean _refreshreq = false;
	/**
	 * Starts true in _process_globals. While it is true, activity_create finishes the activity and
	 * activity_resume returns without doing any work.
	 */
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
	/**
	 * Stack of absolute directory paths. Index 0 is the root that titles are shown relative to,
	 * and _stackpointer indexes the current directory, so with _stackmax at 10 at most nine levels
	 * can be entered below the root.
	 */
	public static String[] _stackdir = null;
	public static int _stackmax = 0;
	public static int _stackpointer = 0;
	public static List _listdata = null;
	public static boolean _newdiren = false;
	/**
	 * Folder name below main's save directory that import mode copies into; with an empty name,
	 * btnBot3 does nothing in import mode.
	 */
	public static String _targetdir = "";
	/**
	 * Set just before an item is handed to the calling module through Fileviewer_NewItem and the
	 * activity finishes.
	 */
	public static boolean _flag_newitempending = false;
	public static RuntimePermissions _rp = null;
	/**
	 * Text shown by the info icon; _checkinfoicon sets it for the current table mode.
	 */
	public static String _infotext = "";
	public anywheresoftware.b4a.objects.PanelWrapper _pnlmsg = null;
	public anywheresoftware.b4a.objects.LabelWrapper _labmsg = null;
	public anywheresoftware.b4a.objects.ProgressBarWrapper _progmsg = null;
	public anywheresoftware.b4a.objects.EditTextWrapper _edtnote = null;
	/**
	 * Activity started after a text log has been loaded into _listdata; when null, no data
	 * activity is started.
	 */
	public static Object _showdataact = null;
	/**
	 * Module that receives Fileviewer_NewItem; the long click checks that the sub exists there
	 * before calling it.
	 */
	public static Object _callmodule = null;
	/**
	 * Module that receives CSV_CellLongClick with one row's values; the empty string turns that
	 * forwarding off.
	 */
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
	/**
	 * Import mode changes the header colours and the btnBot3 icon. It also makes btnBot3 copy to
	 * _targetdir instead of sharing, hides the delete button and keeps only images in the picture
	 * listing.
	 */
	public static boolean _import = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mostCurrent = this;
		// Only the first instance in the process creates processBA and binds the subs of this
		// class. A later instance reuses it and finishes the previous instance if that one is
		// still alive.
		if (processBA == null) {
			(processBA = new BA(getApplicationContext(), null, null, "com.lansalin.radmeter",
					"com.lansalin.radmeter.fileviewer")).loadHtSubs(getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		} else {
			WeakReference<Activity> previousOne = fileviewer.previousOne;
			if (previousOne != null) {
				Activity activity = previousOne.get();
				if (activity != null && activity != this) {
					BA.LogInfo("Killing previous instance (fileviewer).");
					activity.finish();
				}
			}
		}
		// Marked paused until afterFirstLayout raises the create and resume events.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// No title, full screen.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Drops the reference to the old activity context; afterFirstLayout stores the new one.
		processBA.sharedProcessBA.activityBA = null;
		setContentView(this.layout = new BALayout(this));
		afterFirstLayout = false;
		WaitForLayout waitForLayout = new WaitForLayout();
		// The starter helper is given the same runnable, and the wait is posted here only when the
		// helper returns true.
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
			BA.handler.postDelayed(waitForLayout, 5L);
		}
	}

	private void afterFirstLayout() {
		// A newer instance may have become current while this one waited for its layout; in that
		// case this one does nothing.
		if (this != mostCurrent) {
			return;
		}
		activityBA = new BA(this, layout, fileviewer.processBA, "com.lansalin.radmeter",
				"com.lansalin.radmeter.fileviewer");
		fileviewer.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
		// Restarts view id numbering for the views this instance creates.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		// In shell mode the created objects are handed to the runtime through the SHELL and CREATE
		// events before the activity wrapper is reinitialized.
		if (BA.isShellModeRuntimeCheck(fileviewer.processBA)) {
			if (isFirst) {
				fileviewer.processBA.raiseEvent2(null, true, "SHELL", false);
			}
			BA processBA = fileviewer.processBA;
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.radmeter.fileviewer", processBA,
					activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// Process globals come first, then this module's globals through _globals, then
		// activity_create, so the create sub finds the view wrappers already built.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo(new StringBuilder("** Activity (fileviewer) Create ").append(isFirst ? "(first time)" : "")
				.append(" **").toString());
		fileviewer.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create sub may finish the activity or start another instance, so resume is raised
		// only if this one is still current.
		if (this != mostCurrent) {
			return;
		}
		fileviewer.processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (fileviewer) Resume **");
		fileviewer.processBA.raiseEvent(null, "activity_resume");
		// Rebuilds the options menu so that items added during activity_create appear; the method
		// is called by reflection.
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
			// The home button is enabled, by reflection on the action bar, only when a handler for
			// its click exists.
			if (processBA.subExists("activity_actionbarhomeclick")) {
				Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
						.invoke(getClass().getMethod("getActionBar").invoke(this), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A hook that returns true takes over building the menu.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
			return true;
		}
		ArrayList<B4AMenuItem> menuItems = this.menuItems;
		// If no items were added, there is no options menu.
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
						// The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so such items show in
						// the action bar when there is space.
						MenuItem.class.getMethod("setShowAsAction", int.class).invoke(item1, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased before the click sub name is built from it.
			item1.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button goes to activity_actionbarhomeclick; every other item goes to
		// its own click listener.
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
		// Raised only when a handler exists, so a focus change raises no event otherwise.
		if (processBA.subExists("activity_windowfocuschanged")) {
			processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
		}
	}

	/**
	 * This class is the event target that _inittable and Activity_Create pass to the table and
	 * form objects.
	 */
	public static Class<?> getObject() {
		return fileviewer.class;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A hook that returns true consumes the key before any event is raised.
		if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
			return true;
		}
		if (onKeySubExist == null) {
			onKeySubExist = processBA.subExists("activity_keypress");
		}
		// Without an activity_keypress sub, every key goes to the default handling.
		if (onKeySubExist) {
			// On newer systems the back key is handled after the current event.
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
		// Same lazy lookup as in onKeyDown, for activity_keyup.
		if (onKeyUpSubExist == null) {
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		}
		if (onKeyUpSubExist) {
			Boolean b = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// As with activity_keypress, a null result counts as handled; only false passes the
			// key on.
			if (b == null || b) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later reads of the activity's intent see it.
		setIntent(intent);
		processBA.runHook("onnewintent", this, new Object[]{intent});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Nothing has been created yet, so there is no pause event to raise.
		if (_activity == null) {
			return;
		}
		// A replaced instance raises no pause event.
		if (this != mostCurrent) {
			return;
		}
		// Open message boxes are dismissed before the pause event.
		Msgbox.dismiss(true);
		if (!dontPause) {
			BA.LogInfo("** Activity (fileviewer) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		} else {
			BA.LogInfo("** Activity (fileviewer) Pause event (activity is not paused). **");
		}
		if (mostCurrent != null) {
			// UserClosed is true when the activity is finishing.
			processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		}
		// A real pause marks the process paused and clears mostCurrent; with dontPause set, both
		// stay as they were.
		if (!dontPause) {
			processBA.setActivityPaused(true);
			mostCurrent = null;
		}
		// An instance that is not finishing is remembered so the next onCreate can finish it.
		if (!activityBA.activity.isFinishing()) {
			previousOne = new WeakReference<>(this);
		}
		Msgbox.isDismissing = false;
		processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The instance is gone, so onCreate has nothing left to finish.
		previousOne = null;
		processBA.runHook("ondestroy", this, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Becomes current again before any resume work.
		mostCurrent = this;
		Msgbox.isDismissing = false;
		// On the first resume activityBA is still null, and afterFirstLayout raises
		// activity_resume itself. Later resumes post a ResumeMessage, so the event runs after this
		// callback returns.
		if (activityBA != null) {
			ResumeMessage message = new ResumeMessage(mostCurrent);
			BA.handler.post(message);
		}
		processBA.runHook("onresume", this, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the process context, which passes them on to whatever started the other
		// activity.
		processBA.onActivityResult(requestCode, resultCode, data);
		processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
	}

	private static void initializeGlobals() {
		// Runs _globals, which builds new view wrappers for this instance.
		processBA.raiseEvent2(null, true, "globals", false, null);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Each permission gets its own event. PERMISSION_GRANTED becomes true, and
		// the arrays are read by the same index.
		for (int i = 0; i < permissions.length; i++) {
			Object[] os = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
			processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, os);
		}
	}

	/**
	 * Process globals live in main's initializeProcessGlobals, found by name from the package. Any
	 * failure is rethrown unchecked and stops the activity's setup.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
					.invoke(null, null);
			return;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public static void  _activity_create(boolean _firsttime) throws Exception{
// Starts the create state machine. It runs until its first wait and continues when _loadarchive
// completes.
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
/**
 * Closes the viewer at once with the long beep, whatever file or selection is open.
 */
public static String  _btnbot_longclick() throws Exception{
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
// Import mode copies only when a target folder name is set and that folder exists below main's
// save directory; otherwise the click does nothing. Outside import mode, the selection is shared.
if (_import) { 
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


/**
 * Sets the info text and the visibility of the info icon for the table mode stored in the table
 * tag.
 */
public static String  _checkinfoicon() throws Exception{
int _propstab = 0;
_propstab = (int)(BA.ObjectToNumber(mostCurrent._table1._tag));
mostCurrent._pnltitleicon2.setVisible(Common.False);
// switchObjectToInt returns the position of the match in the list that follows, so case 0 is
// _tab_dir, 1 is _tab_file_csv, 2 is _tab_file_cfdb and 3 is _tab_dir_img. CFDB keeps the icon
// hidden and leaves the previous text in place.
try { switch (BA.switchObjectToInt(_propstab,(int) _tab_dir,(int) _tab_file_csv,(int) _tab_file_cfdb,(int) _tab_dir_img)) {
case 0:
if (_import==Common.False) { 
// Localized texts use "_" to mark line breaks.
_infotext = mostCurrent._starter._loc._localize("FV_Info1").replace("_","\n");
 }else {
_infotext = mostCurrent._starter._loc._localize("FV_Info2").replace("_","\n");
 };
mostCurrent._pnltitleicon2.setVisible(Common.True);
 break;
case 1:
_infotext = mostCurrent._starter._loc._localize("FV_Info3").replace("_","\n");
mostCurrent._pnltitleicon2.setVisible(Common.True);
 break;
case 2:
 break;
case 3:
if (_import==Common.False) { 
_infotext = mostCurrent._starter._loc._localize("FV_Info4").replace("_","\n");
 }else {
_infotext = mostCurrent._starter._loc._localize("FV_Info5").replace("_","\n");
 };
mostCurrent._pnltitleicon2.setVisible(Common.True);
 break;
}
;
 } 
       catch (Exception e) {
			// A failure is logged, and the icon keeps whatever state it had reached.
			processBA.setLastException(e);
Common.LogImpl("412714014",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
/**
 * Top of the stack; with the pointer at 0, this is the root entry.
 */
public static String  _currentdir() throws Exception{
return _stackdir[_stackpointer];
}
/**
 * Deletes a file or a whole directory tree, depth first: the children of a directory go first,
 * then the entry itself.
 */
public static boolean  _delitem(String _dir,String _name) throws Exception{
List _f1 = null;
String _fname = "";
boolean _ok = false;
boolean _subok = true;
int _i = 0;
_f1 = new List();
try { _fname = _dir+"/"+_name;
if (Common.File.IsDirectory(_dir,_name)) { 
// An empty directory gives a size of 0, a limit of -1 and no pass through the loop.
_f1 = Common.File.ListFiles(_fname);
{
final int step5 = 1;
final int limit5 = (int) (_f1.getSize()-1);
for (_i = (int) (0); (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5))  ) {
// A failed child does not stop the loop, so every other child is still tried.
if (_delitem(_fname,BA.ObjectToString(_f1.Get(_i)))==Common.False) { 
_subok = Common.False;
 };
 }
};
 };
// success only when the entry itself was deleted and all of its children were
if (Common.File.Delete(_dir,_name)) { 
_ok = _subok;
 };
 } 
       catch (Exception e) {
			// Any exception leaves _ok false, so the item counts as failed.
			processBA.setLastException(e);
 };
return _ok;
}
/**
 * Searches _list1 from index _lastitem onward for an entry whose name equals _fname and returns
 * that name, or "" when nothing matches.
 */
public static String  _gettwinfile(List _list1,int _lastitem,String _fname) throws Exception{
int _i = 0;
fileviewer._tfilename _f1 = null;
String _ret = "";
{
final int step2 = 1;
final int limit2 = (int) (_list1.getSize()-1);
for (_i = _lastitem; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))  ) {
_f1 = (fileviewer._tfilename)(_list1.Get(_i));
if ((_f1.name).equals(_fname)) { 
_ret = _f1.name;
// mark the entry as taken
_f1.name = "x.xxx";
return _ret;
 };
 }
};
return "";
}
/**
 * Handles the note editor buttons: id 1 writes the edited text back into the note map and updates
 * the cell, and any other id only closes the editor.
 */
public static String  _gf1_btnclick(int _id) throws Exception{
Phone _phone1 = null;
Map _m1 = null;
fileviewer._teditinfo _edt = null;
common._tdirfile _df = null;
boolean _ok = false;
_phone1 = new Phone();
_df = new common._tdirfile();
// The editor's tag was filled by the long click on the note cell and names the note file and the
// table cell.
_edt = (fileviewer._teditinfo)(mostCurrent._edtnote.getTag());
_ok = Common.False;
// The note is read in B4X map format first. When that gives no map it is read as a plain map file,
// and _ok remembers which format to write back.
_m1 = common._b4xreadmap(mostCurrent.activityBA,_edt.dir,_edt.filename);
if (_m1.IsInitialized()) { 
_ok = Common.True;
 }else {
_m1 = Common.File.ReadMap(_edt.dir,_edt.filename);
 };
if (_id==1) { 
_m1.Put((Object)("text"),(Object)(mostCurrent._edtnote.getText()));
if (_ok==Common.True) { 
common._b4xwritemap(mostCurrent.activityBA,_edt.dir,_edt.filename,_m1);
 }else {
Common.File.WriteMap(_edt.dir,_edt.filename,_m1);
 };
// The cell gets a new entry with quality 1, the value _loadarchive gives note entries, pointing at
// the saved file.
_df.dir = _edt.dir;
_df.filename = _edt.filename;
_df.quality = (int) (1);
mostCurrent._table1._setvalue(_edt.col,_edt.row,(Object)(_df));
 };
// Hides the editor with the same half-screen offset the long click used to show it, then hides the
// keyboard.
mostCurrent._mv1._hidey((int) (-Common.PerYToCurrent((float) (50),mostCurrent.activityBA)),(long) (0));
_phone1.HideKeyboard(mostCurrent._activity);
return "";
}
/**
 * Builds new, uninitialized view wrappers for this instance; the loaded layout binds its views of
 * the same names to them. The status constants also get their values here.
 */
public static String  _globals() throws Exception{
mostCurrent._table1 = new table();
_status = (byte) (0);
_st_idle = (byte) (0);
_st_fileopened = (byte) (1);
mostCurrent._mv1 = new moveview();
mostCurrent._gf1 = new genericform();
mostCurrent._kb = new inputdataasync();
mostCurrent._pnltitle = new PanelWrapper();
mostCurrent._pnltitleicon = new PanelWrapper();
mostCurrent._pnltitleicon2 = new PanelWrapper();
mostCurrent._cvspnltitle = new CanvasWrapper();
mostCurrent._bmpfloppy = new CanvasWrapper.BitmapWrapper();
mostCurrent._bmpinfo = new CanvasWrapper.BitmapWrapper();
mostCurrent._labtitle1 = new LabelWrapper();
mostCurrent._pnltable = new PanelWrapper();
mostCurrent._pnlbot = new PanelWrapper();
mostCurrent._btnbot = new ButtonWrapper();
mostCurrent._btnbot2 = new ButtonWrapper();
mostCurrent._btnbot2b = new ButtonWrapper();
mostCurrent._btnbot3 = new ButtonWrapper();
mostCurrent._btnbot3b = new ButtonWrapper();
mostCurrent._pnlmsg = new PanelWrapper();
mostCurrent._labmsg = new LabelWrapper();
mostCurrent._progmsg = new ProgressBarWrapper();
mostCurrent._edtnote = new EditTextWrapper();
return "";
}
/**
 * Rebuilds _t for one mode. The old table is cleared, the table is initialized again with this
 * class as event target and the mode id in its tag, and columns, header and colours are set for
 * that mode.
 */
public static String  _inittable(table _t,int _tabid,String[] _header) throws Exception{
int _i = 0;
common._tdirfile _df1 = null;
common._tdirfile _df2 = null;
common._tdirfile _df3 = null;
if (_t.IsInitialized()) { 
_t._clearall();
 };
_t._initialize(mostCurrent.activityBA,getObject(),"Table1");
_t._tag = _tabid;
// Directory mode has item, name and size columns with widths 15, 70 and 15, dark rows and multiple
// selection; in import mode the header colours come from the import arrays.
if (_tabid==_tab_dir) { 
_t._numberofcolumns = (int) (3);
if (_import==Common.True) { 
_t._headercolor0 = _headercolorimporttop[_tabid];
_t._headercolor = _headercolorimportbot[_tabid];
 }else {
_t._headercolor0 = _headercolortop[_tabid];
_t._headercolor = _headercolorbot[_tabid];
 };
_t._fontcolor = Colors.RGB((int) (210),(int) (210),(int) (210));
_t._fontcolorsel = Colors.Black;
_t._rowcolor0 = Colors.RGB((int) (10),(int) (10),(int) (10));
_t._rowcolor1 = Colors.RGB((int) (30),(int) (30),(int) (30));
_t._tablecolor = Colors.RGB((int) (60),(int) (60),(int) (60));
_t._multiselect = Common.True;
_t._addtopanel(mostCurrent._pnltable);
_t._setheader(new String[]{"Item",mostCurrent._starter._loc._localize("FileDir"),mostCurrent._starter._loc._localize("Size")+"\n[B]"});
_t._setcolumnswidths(new int[]{(int) (15),(int) (70),(int) (15)});
 }else if(_tabid==_tab_file_csv) { 
_t._rowcolorsel = Colors.Transparent;
if (_csv.IsInitialized) { 
_t._numberofcolumns = _csv.NumberOfColumns;
_t._headercolor0 = _csv.HeaderColor0;
_t._headercolor = _csv.HeaderColor;
_t._addtopanel(mostCurrent._pnltable);
_t._setheader((Object[])(_csv.HeaderText));
// Fixed widths win when they are given; otherwise the second width list is used.
if (_csv.ColumnsWidths.length>0) { 
_t._setcolumnswidths(_csv.ColumnsWidths);
 }else {
_t._setcolumnswidths2(_csv.ColumnsWidths2);
 };
_t._setcolumnscolor(_csv.ColumnsColor);
 }else {
_t._numberofcolumns = _header.length;
_t._headercolor0 = _headercolortop[_tabid];
_t._headercolor = _headercolorbot[_tabid];
_t._addtopanel(mostCurrent._pnltable);
_t._setheader((Object[])(_header));
// Example: a header of Item, A and B gives widths of 60, 120 and 120 dip, each converted to
// pixels.
int[] _widths = new int[_header.length];
// first column narrow, the others wide
_widths[(int) (0)] = Common.DipToCurrent((int) (60));
{
final int step224 = 1;
final int limit224 = (int) (_header.length-1);
for (_i = (int) (1); (step224 > 0 && _i <= limit224) || (step224 < 0 && _i >= limit224); _i = ((int)(0 + _i + step224))  ) {
_widths[_i] = Common.DipToCurrent((int) (120));
 }
};
_t._setcolumnswidths2(_widths);
 };
 }else if(_tabid==_tab_file_cfdb) { 
_t._numberofcolumns = (int) (3);
_t._headercolor0 = _headercolortop[_tabid];
_t._headercolor = _headercolorbot[_tabid];
_t._rowcolorsel = Colors.Transparent;
_t._addtopanel(mostCurrent._pnltable);
_t._setheader(new String[]{"Item","Power","Time [us]"});
_t._setcolumnswidths(new int[]{(int) (15),(int) (25),(int) (60)});
 }else if(_tabid==_tab_dir_img) { 
_t._numberofcolumns = (int) (4);
if (_import==Common.True) { 
_t._headercolor0 = _headercolorimporttop[_tabid];
_t._headercolor = _headercolorimportbot[_tabid];
 }else {
_t._headercolor0 = _headercolortop[_tabid];
_t._headercolor = _headercolorbot[_tabid];
 };
_t._fontcolor = Colors.RGB((int) (210),(int) (210),(int) (210));
_t._fontcolorsel = Colors.Black;
_t._rowcolor0 = Colors.RGB((int) (10),(int) (10),(int) (10));
_t._rowcolor1 = Colors.RGB((int) (30),(int) (30),(int) (30));
_t._tablecolor = Colors.RGB((int) (60),(int) (60),(int) (60));
_t._multiselect = Common.True;
_t._imgshowsize = Common.True;
_t._addtopanel(mostCurrent._pnltable);
_df1 = new common._tdirfile();
_df2 = new common._tdirfile();
_df3 = new common._tdirfile();
_df1.dir = Common.File.getDirAssets();
_df1.filename = "picture.png";
_df2.dir = Common.File.getDirAssets();
_df2.filename = "notes.png";
_df3.dir = Common.File.getDirAssets();
_df3.filename = "calendar.png";
_t._setheader(new Object[]{(Object)("Item"),(Object)(_df1),(Object)(_df2),(Object)(_df3)});
_t._setcolumnswidths2(new int[]{Common.DipToCurrent((int) (80)),Common.DipToCurrent((int) (80)),Common.DipToCurrent((int) (200)),Common.DipToCurrent((int) (150))});
_t._rowheight = Common.DipToCurrent((int) (80));
 };
return "";
}
/**
 * Starts the listing state machine and returns a wrapper of it. A caller can then WaitFor
 * "complete" and receive true when rows were listed, or false when the directory could not be read
 * or is empty.
 */
public static Common.ResumableSubWrapper _loadarchive(table _t) throws Exception{
ResumableSub_LoadArchive rsub = new ResumableSub_LoadArchive(null,_t);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Loads a CFDB file of the current directory into _t synchronously and leaves the viewer in the
 * file-opened state; true means at least one power row was added.
 */
public static boolean  _loadcfdb(table _t,String _fname) throws Exception{
File.TextReaderWrapper _in = null;
boolean _ret = false;
String _fdir = "";
String _ln = "";
String _dtn = "";
int _i = 0;
_in = new File.TextReaderWrapper();
_ret = Common.False;
_fdir = _currentdir();
_setstatus(_st_fileopened);
// At the root the title shows the bare name; deeper down it shows the path relative to the root.
if ((_fdir).equals(_stackdir[(int) (0)])) { 
mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Archive").toUpperCase()+": "+_fname));
 }else {
mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Archive").toUpperCase()+": "+_fdir.replace(_stackdir[(int) (0)]+"/","")+"/"+_fname));
 };
_inittable(_t,_tab_file_cfdb,(String[])(Common.Null));
_in.Initialize((java.io.InputStream)(Common.File.OpenInput(_fdir,_fname).getObject()));
// first line is skipped, the second holds the reference time
_ln = _in.ReadLine();
_dtn = _in.ReadLine();
// A file without a second or third line gives an empty table and false.
if (_dtn!= null) { 
// The reference time is turned into a tick and then into a display string, with "_" as line break.
_dtn = mostCurrent._common._gettimesig(mostCurrent.activityBA,(int) (3),mostCurrent._common._gettimetick(mostCurrent.activityBA,_dtn),"").replace("_","\n");
_ln = _in.ReadLine();
if (_ln!= null) { 
// The third line is the reference row, and its three cells get half-transparent colours.
_t._addrow(new String[]{"Ref",_dtn,_ln});
_t._setcolumnscolor(new int[]{Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128)),Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128)),Colors.ARGB((int) (128),(int) (150),(int) (150),(int) (128))});
{
final int step31 = 1;
final int limit31 = (int) (7);
// At most eight rows follow, labelled by the eight entries of _fpower, from 1 down to 1/128.
for (_i = (int) (0); (step31 > 0 && _i <= limit31) || (step31 < 0 && _i >= limit31); _i = ((int)(0 + _i + step31))  ) {
_ln = _in.ReadLine();
if (_ln== null) { 
break;};
_t._addrow(new String[]{BA.NumberToString(_i+1),_fpower[_i],_ln});
 }
};
// _i counts the power rows added. A missing fourth line breaks at 0 and gives false, three power
// lines break at 3, and all eight end the loop with _i at 8.
if (_i>0) { 
_ret = Common.True;
 };
 };
 };
_in.Close();
return _ret;
}
/**
 * Same wrapper pattern as _loadarchive; the Boolean result tells whether any data row was loaded.
 */
public static Common.ResumableSubWrapper _loadcsv(table _t,String _fn) throws Exception{
ResumableSub_LoadCSV rsub = new ResumableSub_LoadCSV(null,_t,_fn);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}

    // Reads a text log: line 0 "Start: <time>", line 1 "Time[s]: <step>",
    // line 2 the quoted column headers, then one space separated row per line.
    public static boolean _loadtxt(String fileName) throws Exception {
        String dir = _currentdir();
        // Cleared first, so it names a file only after a complete, successful load.
        _filenamedata = "";
        List lines = File.ReadList(dir, fileName);
        // Three header lines and at least one data line are needed.
        if (lines.getSize() < 4) {
            return false;
        }
        String startLine = BA.ObjectToString(lines.Get(0));
        // "Start: " plus the time takes exactly 20 characters, and the time is the text from index
        // 7 on.
        if (startLine.indexOf("Start: ") >= 0 && startLine.length() == 20) {
            long startTick = common._gettimetick(mostCurrent.activityBA, startLine.substring(7));
            String stepLine = BA.ObjectToString(lines.Get(1));
            if (stepLine.indexOf("Time[s]: ") >= 0 && stepLine.length() >= 10) {
                // Seconds become milliseconds: "Time[s]: 5" gives 5000, while a step of 0 gives 0
                // and is rejected.
                long stepMs = Bit.ParseInt(stepLine.substring(9), 10) * 1000;
                if (stepMs < 1000L) {
                    return false;
                }
                // Replace the UTF-8 replacement character (EF BF ..) by a degree sign (C2 B0) plus '?'
                byte[] bytes = BA.ObjectToString(lines.Get(2)).getBytes("UTF8");
                int lastByte = bytes.length - 1;
                for (int pos = 0; pos <= lastByte; pos++) {
                    if (bytes[pos] == -17) {
                        int next = pos + 1;
                        if (bytes[next] == -65) {
                            bytes[pos] = -62;
                            bytes[next] = -80;
                            bytes[pos + 2] = 63;
                        }
                    }
                }
                // Converts every byte but the last back to text and drops each "?", which removes
                // the ones written after the replaced sequences.
                String headerLine = Common.BytesToString(bytes, 0, bytes.length - 1, "UTF8").replace("?", "");
                // Splitting on quote, space, quote yields one field per header name; only the
                // first keeps its leading quote, which is removed below. Example: "Dose" "Rate"
                // loses its last byte, splits into "Dose and Rate, and ends as Dose and Rate.
                String[] headers = Regex.Split("\" \"", headerLine);
                int columnCount = headers.length;
                if (columnCount < 1) {
                    return false;
                }
                // Each row gets two extra leading columns, item number and time, whose headers
                // come from _headerlistdata0 and _headerlistdata1.
                int rowWidth = columnCount + 2;
                _headerlistdata = new String[rowWidth];
                Arrays.fill(_headerlistdata, "");
                _headerlistdata[0] = _headerlistdata0;
                _headerlistdata[1] = _headerlistdata1;
                int lastColumn = columnCount - 1;
                for (int col = 0; col <= lastColumn; col++) {
                    int index = col + 2;
                    _headerlistdata[index] = headers[col];
                    _headerlistdata[index] = _headerlistdata[index]
                            .replace(BA.ObjectToString(Common.Chr(15712189)),
                            BA.ObjectToString(Common.Chr(49840)));
                }
                _headerlistdata[2] = _headerlistdata[2].replace("\"", "");
                int lastIndex = columnCount + 1;
                // The last name loses any quote left on it.
                _headerlistdata[lastIndex] = _headerlistdata[lastIndex].replace("\"", "");
                // The list is reset before the rows are read. A bad row later returns false and
                // leaves the rows read so far in the list.
                _listdata.Initialize();
                int lastLine = lines.getSize() - 1;
                for (int lineIndex = 3; lineIndex <= lastLine; lineIndex++) {
                    String line = BA.ObjectToString(lines.Get(lineIndex));
                    String[] values = Regex.Split(" ", line);
                    // Every value row must have exactly one value per header, or the whole file is
                    // rejected.
                    if (values.length != columnCount) {
                        return false;
                    }
                    String[] row = new String[rowWidth];
                    Arrays.fill(row, "");
                    row[0] = BA.NumberToString(lineIndex - 2);
                    // A row's time is the start tick plus one step per earlier row: with a step of
                    // 5000, items 1, 2 and 3 get start, start + 5000 and start + 10000.
                    row[1] = BA.NumberToString((lineIndex - 3) * stepMs + startTick);
                    for (int col = 0; col <= lastColumn; col++) {
                        row[col + 2] = values[col];
                    }
                    _listdata.Add(row);
                }
                _filenamedata = fileName;
                return true;
            }
            return false;
        }
        return false;
    }

    public static void _pnltitleicon2_click() throws Exception {
        new ResumableSub_pnlTitleIcon2_Click(null).resume(processBA, null);
    }

    /**
     * Never goes below the root; at the root it returns false and leaves the stack unchanged.
     */
    public static boolean _popdir() throws Exception {
        int pointer = _stackpointer;
        if (pointer > 0) {
            _stackpointer = pointer - 1;
            return true;
        }
        return false;
    }

    /**
     * Runs once per process through initializeProcessGlobals and sets the defaults the whole
     * viewer works from.
     */
    public static String _process_globals() throws Exception {
        _timer1 = new Timer();
        _csv = new _tcsv();
        _stackmax = 10;
        _stackdir = new String[_stackmax];
        Arrays.fill(_stackdir, "");
        _stackpointer = 0;
        _newdiren = false;
        _import = false;
        _targetdir = "";
        // Beep settings passed to common._buzz: channel 3, 15 for a short beep and 30 for a long
        // one.
        _beepenabled = 1;
        _beepchannel = 3;
        _beepshort = 15;
        _beeplong = 30;
        _modeview = 0;
        _showonlywav = false;
        // Power labels for the eight CFDB rows, halving from 1 down to 1/128.
        _fpower = new String[]{"1", "1/2", "1/4", "1/8", "1/16", "1/32", "1/64", "1/128"};
        _listdata = new List();
        _headerlistdata = new String[0];
        Arrays.fill(_headerlistdata, "");
        _filenamedata = "";
        _headerlistdata0 = "Item";
        _headerlistdata1 = "Time";
        // Header colours by mode id 0 to 3, for the top and bottom of the header; in import mode
        // the directory modes use the import arrays instead.
        _headercolortop = new int[]{Colors.RGB(153, 46, 46), Colors.RGB(128, 128, 0), Colors.RGB(255, 128, 0), Colors.RGB(153, 46, 46)};
        _headercolorbot = new int[]{Colors.RGB(92, 28, 28), Colors.RGB(77, 77, 0), Colors.RGB(128, 64, 0), Colors.RGB(92, 28, 28)};
        _headercolorimporttop = new int[]{Colors.RGB(179, 107, 36), Colors.RGB(128, 128, 128), Colors.RGB(128, 128, 128), Colors.RGB(179, 107, 36)};
        _headercolorimportbot = new int[]{Colors.RGB(107, 64, 21), Colors.RGB(0, 0, 0), Colors.RGB(0, 0, 0), Colors.RGB(107, 64, 21)};
        _showdataact = Common.Null;
        _refreshreq = false;
        _callmodule = "Main";
        _callmodulecsv = "";
        _startorientation = "";
        _infotext = "";
        _fullkeyboard = false;
        _flag_newitempending = false;
        _activity_locked = true;
        _tab_dir = 0;
        _tab_file_csv = 1;
        _tab_file_cfdb = 2;
        _tab_dir_img = 3;
        _rp = new RuntimePermissions();
        _shared = "";
        return "";
    }

    /**
     * Pushes only while the pointer is below 9, so entering a tenth level fails and the callers
     * show StackFull. The new entry overwrites whatever a deeper visit left in that slot.
     */
    public static boolean _pushdir(String dir) throws Exception {
        int pointer = _stackpointer;
        if (pointer < _stackmax - 1) {
            _stackpointer = pointer + 1;
            _stackdir[_stackpointer] = dir;
            return true;
        }
        return false;
    }

    /**
     * Renames by running mv with the full old and new paths; success means exit code 0.
     */
    public static boolean _renamefolder(String parentDir, String oldName, String newName) throws Exception {
        String[] args = new String[2];
        Arrays.fill(args, "");
        args[0] = File.Combine(parentDir, oldName);
        args[1] = File.Combine(parentDir, newName);
        return Phone.Shell("mv", args, (StringBuilder) Common.Null, (StringBuilder) Common.Null) == 0;
    }

    public static void _sendfiletodir() throws Exception {
        new ResumableSub_SendFileToDir(null).resume(processBA, null);
    }

    /**
     * Every status change first hides the delete, new folder and share/copy buttons; callers show
     * them again for the current selection.
     */
    public static String _setstatus(byte newStatus) throws Exception {
        _status = newStatus;
        mostCurrent._btnbot2b.setVisible(false);
        mostCurrent._btnbot2.setVisible(false);
        mostCurrent._btnbot3.setVisible(false);
        // Index 0 is idle and 1 is file opened; any other value leaves the btnBot text unchanged.
        int statusIndex = BA.switchObjectToInt(newStatus, _st_idle, _st_fileopened);
        if (statusIndex != 0) {
            if (statusIndex == 1) {
                // icon font glyph
                mostCurrent._btnbot.setText(BA.ObjectToCharSequence(Common.Chr(61453)));
            }
        } else {
            // icon font glyph
            mostCurrent._btnbot.setText(BA.ObjectToCharSequence(Common.Chr(61815)));
            // The new folder button appears only in the idle state, and only while _newdiren is
            // set.
            if (_newdiren) {
                mostCurrent._btnbot2b.setVisible(true);
            }
        }
        return "";
    }

    /**
     * Shares the files of the selected rows through the system chooser, granting read permission
     * on their URIs.
     */
    public static String _sharefile() throws Exception {
        List uris = new List();
        int tab = (int) BA.ObjectToNumber(mostCurrent._table1._tag);
        uris.Initialize();
        int lastSelected = mostCurrent._table1._selectedrows.getSize() - 1;
        for (int k = 0; k <= lastSelected; k++) {
            int row = (int) BA.ObjectToNumber(mostCurrent._table1._selectedrows.GetKeyAt(k));
            // In picture mode, an image row gives its image and, if present, its note file; a
            // directory row shows a warning and adds nothing.
            if (tab == _tab_dir_img) {
                if (mostCurrent._table1._getvalue(1, row) instanceof common._tdirfile) {
                    String fileName = ((common._tdirfile) mostCurrent._table1._getvalue(1, row)).filename;
                    uris.Add(common._geturi(mostCurrent.activityBA, _currentdir(), fileName, true).getObject());
                    if (mostCurrent._table1._getvalue(2, row) instanceof common._tdirfile) {
                        String fileName2 = ((common._tdirfile) mostCurrent._table1._getvalue(2, row)).filename;
                        if (!fileName2.equals("")) {
                            uris.Add(common._geturi(mostCurrent.activityBA, _currentdir(), fileName2, true).getObject());
                        }
                    }
                } else {
                    CharSequence message = BA.ObjectToCharSequence(starter._loc._localize("ItemNotValid"));
                    Common.MsgboxAsync(message, BA.ObjectToCharSequence(starter._loc._localize("Warning")), processBA);
                }
            } else {
                // In directory mode, column 1 holds the file name.
                String fileName = BA.ObjectToString(mostCurrent._table1._getvalue(1, row));
                uris.Add(common._geturi(mostCurrent.activityBA, _currentdir(), fileName, true).getObject());
            }
        }
        // One URI goes as a single stream extra with SEND. Several go as a list with
        // SEND_MULTIPLE, set by calling putParcelableArrayListExtra on the intent. With no URIs,
        // nothing is started.
        if (uris.getSize() == 1) {
            IntentWrapper intent = new IntentWrapper();
            intent.Initialize("android.intent.action.SEND", "");
            intent.SetType("text/plain");
            intent.PutExtra("android.intent.extra.STREAM", uris.Get(0));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.WrapAsIntentChooser("Select");
            Common.StartActivity(processBA, intent.getObject());
        } else if (uris.getSize() > 1) {
            IntentWrapper intent = new IntentWrapper();
            intent.Initialize("android.intent.action.SEND_MULTIPLE", "");
            intent.SetType("text/plain");
            ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), intent.getObject()))
                    .RunMethod("putParcelableArrayListExtra",
                    new Object[]{"android.intent.extra.STREAM", uris.getObject()});
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.WrapAsIntentChooser("Select");
            Common.StartActivity(processBA, intent.getObject());
        }
        return "";
    }

    /**
     * Updates the bottom buttons after a row has been toggled; the table itself handles the
     * selection.
     */
    public static String _table1_cellclick(int col, int row) throws Exception {
        int tab = (int) BA.ObjectToNumber(mostCurrent._table1._tag);
        // While a file is shown in the table, clicks do nothing.
        if (_status == _st_fileopened) {
            return "";
        }
        common._buzz(mostCurrent.activityBA, _beepchannel, _beepenabled, _beepshort);
        // the parent directory entry cannot be selected
        if (mostCurrent._table1._getvalue(1, row).equals("..")) {
            mostCurrent._table1._deselectrow(row);
        }
        // With any selection, the delete button shows except in import mode. btnBot3 shows unless
        // a selected row is a directory or lies in the target folder.
        if (mostCurrent._table1._selectedrows.getSize() > 0) {
            if (!_import) {
                mostCurrent._btnbot2.setVisible(true);
            }
            int lastSelected = mostCurrent._table1._selectedrows.getSize() - 1;
            for (int k = 0; k <= lastSelected; k++) {
                int selectedRow = (int) BA.ObjectToNumber(mostCurrent._table1._selectedrows.GetKeyAt(k));
                if (tab == _tab_dir_img) {
                    Object value = mostCurrent._table1._getvalue(1, selectedRow);
                    // In picture mode, a directory row holds the string "DIR" in column 1, while
                    // an image row holds an entry whose dir can be compared with the target
                    // folder.
                    if (value instanceof String) {
                        if (value.equals("DIR")) {
                            mostCurrent._btnbot3.setVisible(false);
                            return "";
                        }
                    } else if (value instanceof common._tdirfile) {
                        common._tdirfile dirFile = (common._tdirfile) value;
                        if ((main._system.savedirStr + "/" + _targetdir).equals(dirFile.dir)) {
                            mostCurrent._btnbot3.setVisible(false);
                            return "";
                        }
                    }
                } else {
                    // In directory mode, directories carry "DIR" in column 2 and every file lies
                    // in the current directory, so comparing that directory is enough.
                    if (BA.ObjectToString(mostCurrent._table1._getvalue(2, selectedRow)).equals("DIR")) {
                        mostCurrent._btnbot3.setVisible(false);
                        return "";
                    }
                    if ((main._system.savedirStr + "/" + _targetdir).equals(_currentdir())) {
                        mostCurrent._btnbot3.setVisible(false);
                        return "";
                    }
                }
            }
            mostCurrent._btnbot3.setVisible(true);
        } else {
            mostCurrent._btnbot2.setVisible(false);
            mostCurrent._btnbot3.setVisible(false);
        }
        return "";
    }

    public static void _table1_celllongclick(int col, int row) throws Exception {
        new ResumableSub_Table1_CellLongClick(null, col, row).resume(processBA, null);
    }

    /**
     * The header is redrawn by the timer tick, 200 ms after the timer is enabled.
     */
    public static String _table1_headerclick(int col) throws Exception {
        common._buzz(mostCurrent.activityBA, _beepchannel, _beepenabled, _beepshort);
        mostCurrent._table1._deselectrow(0);
        _timer1.setEnabled(true);
        return "";
    }

    public static void _table1_headerlongclick(int col) throws Exception {
        new ResumableSub_Table1_HeaderLongClick(null, col).resume(processBA, null);
    }

    /**
     * One-shot: the tick disables the timer, redraws the header and shows the table panel again,
     * which btnBot2b hid.
     */
    public static String _timer1_tick() throws Exception {
        _timer1.setEnabled(false);
        if (mostCurrent._table1.IsInitialized()) {
            mostCurrent._table1._refreshheader();
        }
        mostCurrent._pnltable.setVisible(true);
        return "";
    }

    /**
     * Named after the events that the resumable subs wait on with WaitFor.
     */
    public static void _complete(boolean result) throws Exception {}

    public static void _msgbox_result(int result) throws Exception {}
/**
 * Each ResumableSub class runs one sub as a state machine. resume loops over state from case 0; at
 * a wait it stores the follow-up state and returns, the runtime calls resume again with the result
 * array, and -1 ends the sub.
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
// The timer and the shared folder are set up only in the first creation of the process.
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
// While the viewer is locked, the activity closes at once and nothing else runs.
if (_activity_locked) { 
state = 6;
}if (true) break;

case 6:
state = 7;
parent.mostCurrent._activity.Finish();
return;

case 7:
state = 12;
// A start orientation set before opening is used; otherwise both orientations are allowed.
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
// Draws two 3 px lines across the bottom of the title panel, a light one 3 px above the bottom
// edge and a dark one 1 px above it.
parent.mostCurrent._cvspnltitle.DrawLine((float) (0),(float) (parent.mostCurrent._pnltitle.getHeight()-3),(float) (parent.mostCurrent._pnltitle.getWidth()-1),(float) (parent.mostCurrent._pnltitle.getHeight()-3),anywheresoftware.b4a.keywords.Common.Colors.RGB(200,200,200),(float) (3));
parent.mostCurrent._cvspnltitle.DrawLine((float) (0),(float) (parent.mostCurrent._pnltitle.getHeight()-1),(float) (parent.mostCurrent._pnltitle.getWidth()-1),(float) (parent.mostCurrent._pnltitle.getHeight()-1),anywheresoftware.b4a.keywords.Common.Colors.RGB(100,100,100),(float) (3));
parent.mostCurrent._pnltitle.Invalidate();
parent.mostCurrent._bmpfloppy.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"floppy.png");
parent.mostCurrent._pnltitleicon.SetBackgroundImageNew((android.graphics.Bitmap)(parent.mostCurrent._bmpfloppy.getObject()));
parent.mostCurrent._bmpinfo.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"info2.png");
parent.mostCurrent._pnltitleicon2.SetBackgroundImageNew((android.graphics.Bitmap)(parent.mostCurrent._bmpinfo.getObject()));
parent.mostCurrent._btnbot2b.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61563))));
parent.mostCurrent._btnbot2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61944))));
parent.mostCurrent._btnbot2.BringToFront();
parent.mostCurrent._btnbot3b.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61953))));
 if (true) break;

case 13:
state = 18;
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
// Builds the note editor: a form half the screen high with a header, two equal buttons (Cancel and
// Ok) and an edit box filling its inner panel. mv1 moves it between its main and background
// panels.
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
parent.mostCurrent._gf1._pnlinner.AddView((android.view.View)(parent.mostCurrent._edtnote.getObject()),(int) (0),(int) (0),parent.mostCurrent._gf1._pnlinner.getWidth(),parent.mostCurrent._gf1._pnlinner.getHeight());
parent.mostCurrent._mv1._initialize(mostCurrent.activityBA,parent.getObject(),"Move1",(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(parent.mostCurrent._gf1._pnlmain.getObject()))),(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(parent.mostCurrent._gf1._pnlbgd.getObject()))));
_setstatus(parent._st_idle);
// The first listing; the sub continues at case 23 when it completes.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _loadarchive(parent.mostCurrent._table1));
state = 23;
return;
case 23:
state = 19;
// False from _loadarchive means the directory could not be read or is empty.
_result = (Boolean) result[0];
;
 if (true) break;

case 19:
state = 22;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
state = 21;
}if (true) break;

case 21:
state = 22;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("EmptyArch")),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 22:
state = -1;
_refreshreq = anywheresoftware.b4a.keywords.Common.False;
// The input helper used for row jumps and renames gets its localized texts.
parent.mostCurrent._kb._initialize(mostCurrent.activityBA,parent.getObject());
parent.mostCurrent._kb._valrange = parent.mostCurrent._starter._loc._localize("ValRange");
parent.mostCurrent._kb._cancel = parent.mostCurrent._starter._loc._localize("Cancel");
parent.mostCurrent._kb._valuenotvalid = parent.mostCurrent._starter._loc._localize("ValueNotValid");
parent.mostCurrent._kb._ok = parent.mostCurrent._starter._loc._localize("Ok");
parent.mostCurrent._kb._fullkeyboard = _fullkeyboard;
 if (true) break;

            }
        }
    }
    
}
/**
 * Reloads the listing when _refreshreq asks for it and otherwise only redraws the header; does
 * nothing while the viewer is locked.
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
if (parent._refreshreq) { 
state = 9;
}else {
state = 15;
}if (true) break;

case 9:
state = 10;
// Waits for the reload; case 23 receives its result.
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
parent._refreshreq = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 15:
state = 16;
if (true) break;

case 16:
state = 21;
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

/**
 * Gives a short beep, then either reloads the directory, which also puts the status back to idle,
 * or finishes the activity.
 */
public static class ResumableSub_btnBot_Click extends BA.ResumableSub {
public ResumableSub_btnBot_Click(fileviewer parent) {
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
this.state = 1;
mostCurrent._common._buzz(mostCurrent.activityBA,_beepchannel,_beepenabled,_beepshort);
break;

case 1:
this.state = 6;
// reload the archive when a file is open, otherwise leave the viewer
if (_status==_st_fileopened) {
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _loadarchive(mostCurrent._table1));
this.state = 7;
return;

case 7:
this.state = 6;
_result = (Boolean) result[0];
break;

case 5:
this.state = 6;
mostCurrent._activity.Finish();
break;

case 6:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Deletes the selected rows after a confirmation, one row per pass with a redraw between them,
 * then reloads the listing and reports any failure once.
 */
public static class ResumableSub_btnBot2_Click extends BA.ResumableSub {
public ResumableSub_btnBot2_Click(fileviewer parent) {
this.parent = parent;
}
fileviewer parent;
String _str = "";
String _dir = "";
boolean _flag_delerr = false;
int _nitems = 0;
int _row = 0;
common._tdirfile _tmpdf = null;
Object _tmpobj = null;
int _tabmode = 0;
int _result_int = 0;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_str = "";
_dir = "";
_flag_delerr = false;
_nitems = (int) (0);
_row = (int) (0);
_tmpdf = new common._tdirfile();
_tmpobj = new Object();
// display mode of the table
_tabmode = (int)(BA.ObjectToNumber(mostCurrent._table1._tag));
mostCurrent._common._buzz(mostCurrent.activityBA,_beepchannel,_beepenabled,_beepshort);
_dir = _currentdir();
// Asks for confirmation; the answer comes back as msgbox_result at case 67, and anything but
// positive ends the sub.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DelConfirm")),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Warning")),mostCurrent._starter._loc._localize("Ok"),mostCurrent._starter._loc._localize("Cancel"),"",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),processBA,false);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 67;
return;

case 67:
this.state = 1;
_result_int = (Integer) result[0];
break;

case 1:
this.state = 66;
if (_result_int==anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE) {
this.state = 3;
}
break;

case 3:
this.state = 4;
mostCurrent._labmsg.setText(BA.ObjectToCharSequence("Deleting files..."));
mostCurrent._pnlmsg.setVisible(anywheresoftware.b4a.keywords.Common.True);
// Item count at the start, used as the base of the progress.
_nitems = mostCurrent._table1._selectedrows.getSize();
break;

case 4:
this.state = 55;
// The selection itself is the work queue: each pass takes its first key and removes it, and the
// loop ends when none is left.
if (mostCurrent._table1._selectedrows.getSize()>0) {
this.state = 6;
}
break;

case 6:
this.state = 7;
// Progress counts the items already removed: with 4 selected and 3 left, it shows 25.
mostCurrent._progmsg.setProgress((int) (100*(_nitems-mostCurrent._table1._selectedrows.getSize())/(double)_nitems));
// lets the progress bar redraw
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 68;
return;

case 68:
this.state = 7;
// Runs after the Sleep returns.
_row = (int)(BA.ObjectToNumber(mostCurrent._table1._selectedrows.GetKeyAt((int) (0))));
mostCurrent._table1._selectedrows.Remove((Object)(_row));
break;

case 7:
this.state = 54;
if (_tabmode==_tab_dir_img) {
this.state = 9;
}else {
this.state = 47;
}
break;

case 9:
this.state = 10;
// In picture mode, column 1 holds either an image entry or the string "DIR".
_tmpobj = mostCurrent._table1._getvalue((int) (1),_row);
break;

case 10:
this.state = 45;
if (_tmpobj instanceof common._tdirfile) {
this.state = 12;
}else if(_tmpobj instanceof String) {
this.state = 34;
}
break;

case 12:
this.state = 13;
_tmpdf = (common._tdirfile)(_tmpobj);
break;

case 13:
this.state = 18;
// A failed delete only sets the error flag, and the loop goes on with the other rows.
if (anywheresoftware.b4a.keywords.Common.Not(_delitem(_tmpdf.dir,_tmpdf.filename))) {
this.state = 15;
}
break;

case 15:
this.state = 18;
_flag_delerr = anywheresoftware.b4a.keywords.Common.True;
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 32;
// The image's note file in column 2 is deleted too when it has a name.
if (mostCurrent._table1._getvalue((int) (2),_row) instanceof common._tdirfile) {
this.state = 21;
}
break;

case 21:
this.state = 22;
_tmpdf = (common._tdirfile)(mostCurrent._table1._getvalue((int) (2),_row));
break;

case 22:
this.state = 31;
if (anywheresoftware.b4a.keywords.Common.Not((_tmpdf.filename).equals(""))) {
this.state = 24;
}
break;

case 24:
this.state = 25;
break;

case 25:
this.state = 30;
if (anywheresoftware.b4a.keywords.Common.Not(_delitem(_tmpdf.dir,_tmpdf.filename))) {
this.state = 27;
}
break;

case 27:
this.state = 30;
_flag_delerr = anywheresoftware.b4a.keywords.Common.True;
break;

case 30:
this.state = 31;
break;

case 31:
this.state = 32;
break;

case 32:
this.state = 45;
break;

case 34:
this.state = 35;
break;

case 35:
this.state = 44;
if (_tmpobj.equals((Object)("DIR"))) {
this.state = 37;
}
break;

case 37:
this.state = 38;
// For a directory row, the name is in column 2.
_str = BA.ObjectToString(mostCurrent._table1._getvalue((int) (2),_row));
break;

case 38:
this.state = 43;
if (anywheresoftware.b4a.keywords.Common.Not(_delitem(_dir,_str))) {
this.state = 40;
}
break;

case 40:
this.state = 43;
_flag_delerr = anywheresoftware.b4a.keywords.Common.True;
break;

case 43:
this.state = 44;
break;

case 44:
this.state = 45;
break;

case 45:
this.state = 54;
break;

case 47:
this.state = 48;
// In directory mode, column 1 holds the name of the file or directory, and _delitem removes a
// directory together with its contents.
_str = BA.ObjectToString(mostCurrent._table1._getvalue((int) (1),_row));
break;

case 48:
this.state = 53;
if (anywheresoftware.b4a.keywords.Common.Not(_delitem(_dir,_str))) {
this.state = 50;
}
break;

case 50:
this.state = 53;
_flag_delerr = anywheresoftware.b4a.keywords.Common.True;
break;

case 53:
this.state = 54;
break;

case 54:
this.state = 4;
break;

case 55:
this.state = 56;
mostCurrent._table1._deselectrow((int) (0));
mostCurrent._pnlmsg.setVisible(anywheresoftware.b4a.keywords.Common.False);
break;

case 56:
this.state = 61;
if (_flag_delerr) {
this.state = 58;
}
break;

case 58:
this.state = 61;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("OpNok")),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("FsysErr")),processBA);
break;

case 61:
this.state = 62;
// After deleting, the listing is reloaded whatever the outcome.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _loadarchive(mostCurrent._table1));
this.state = 69;
return;

case 69:
this.state = 62;
_result = (Boolean) result[0];
break;

case 62:
this.state = 65;
if (anywheresoftware.b4a.keywords.Common.Not(_result)) {
this.state = 64;
}
break;

case 64:
this.state = 65;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")),anywheresoftware.b4a.keywords.Common.True);
break;

case 65:
this.state = 66;
break;

case 66:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Creates a folder in the current directory and enters it.
 */
public static class ResumableSub_btnBot2b_Click extends BA.ResumableSub {
public ResumableSub_btnBot2b_Click(fileviewer parent) {
this.parent = parent;
}
fileviewer parent;
InputDialog _id = null;
String _dir = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_id = new InputDialog();
_dir = "";
mostCurrent._common._buzz(mostCurrent.activityBA,_beepchannel,_beepenabled,_beepshort);
_id.setInput("");
_id.setHint(mostCurrent._starter._loc._localize("Name"));
_id.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (196),(int) (255),(int) (140),(int) (0)));
break;

case 1:
this.state = 34;
// The input dialog blocks until closed, and only Save continues.
if (_id.Show(mostCurrent._starter._loc._localize("InDir"),mostCurrent._starter._loc._localize("NewDir"),mostCurrent._starter._loc._localize("Save"),mostCurrent._starter._loc._localize("Cancel"),"",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE) {
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
// An empty name ends the sub at once, before the table is hidden.
if (_id.getInput().length()==0) {
this.state = 6;
}
break;

case 6:
this.state = 9;
return;

case 9:
this.state = 10;
// The table stays hidden for the rest of this routine; the _timer1 tick that state 34 turns on shows
// it again, on the paths with no reload too.
mostCurrent._pnltable.setVisible(anywheresoftware.b4a.keywords.Common.False);
_dir = _currentdir();
break;

case 10:
this.state = 33;
// An existing file or folder of that name stops the creation with a message.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_dir,_id.getInput())) {
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 33;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("NameExists")),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Warning")),processBA);
break;

case 14:
this.state = 15;
break;

case 15:
this.state = 32;
// The new path is pushed before the folder is made, so the listing below shows it; each failure
// path pops it again.
if (_pushdir(_dir+"/"+_id.getInput())) {
this.state = 17;
}else {
this.state = 31;
}
break;

case 17:
this.state = 18;
break;

case 18:
this.state = 29;
// catchState 28 makes an exception from MakeDir continue at case 28.
this.catchState = 28;
this.state = 20;
break;

case 20:
this.state = 21;
this.catchState = 28;
anywheresoftware.b4a.keywords.Common.File.MakeDir(_dir,_id.getInput());
break;

case 21:
this.state = 26;
// MakeDir may fail without an exception, so the folder's existence is checked afterwards.
if (!anywheresoftware.b4a.keywords.Common.File.Exists(_dir,_id.getInput())) {
this.state = 23;
}else {
this.state = 25;
}
break;

case 23:
this.state = 26;
_popdir();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("OpNok")),anywheresoftware.b4a.keywords.Common.True);
break;

case 25:
this.state = 26;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _loadarchive(mostCurrent._table1));
this.state = 35;
return;

case 35:
this.state = 26;
_result = (Boolean) result[0];
// The new folder has no entries, so this toast shows after every successful creation.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")),anywheresoftware.b4a.keywords.Common.True);
break;

case 26:
this.state = 29;
break;

case 28:
this.state = 29;
this.catchState = 0;
// The exception path reports the error and leaves the stack as it was before.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("OpNok")),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DataErr")),processBA);
_popdir();
break;

case 29:
this.state = 32;
this.catchState = 0;
break;

case 31:
this.state = 32;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("StackFull")),anywheresoftware.b4a.keywords.Common.True);
break;

case 32:
this.state = 33;
break;

case 33:
this.state = 34;
break;

case 34:
this.state = -1;
// Every path but the empty-name return ends here, and the tick shows the table again.
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
break;

            }
        } catch (Exception e) {
            // continue at the catch state of the enclosing try block, if any
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}

/**
 * One directory entry with its last-modified time; _loadarchive sorts a list of these by tick,
 * newest first.
 */
public static class _tfilename {
	public boolean IsInitialized;
	public String name;
	public long tick;

	public void Initialize() {
		IsInitialized = true;
		name = "";
		tick = 0L;
	}

	@Override
	public String toString() {
		return BA.TypeToString(this, false);
	}
}

public static class ResumableSub_LoadArchive extends BA.ResumableSub {
	/**
	 * Loop bounds, one pair per loop, kept as fields because each loop spans several states and
	 * Sleep calls.
	 */
	int limit30;
	int limit39;
	int limit54;
	int limit64;
	int limit92;
	int step30;
	int step39;
	int step54;
	int step64;
	int step92;
	List _listdir = null;
	List _listdir2 = null;
	String _str = "";
	String _str2 = "";
	String _dir = "";
	int _j = 0;
	float _ftmp = 0.0F;
	int _tmp = 0;
	String _prefix = "";
	String _ext = "";
	int _i = 0;
	_tfilename _filetmp = null;
	common._tdirfile _tmpdfimg = null;
	common._tdirfile _tmpdfmap = null;
	fileviewer parent;
	table _tb;

	public ResumableSub_LoadArchive(fileviewer parent, table table1) {
		this.parent = parent;
		_tb = table1;
	}

	// State machine: fills the table with the entries of the current directory,
	// yielding after each row so the progress bar can be redrawn.
	@Override
	public void resume(BA ba, Object[] result) throws Exception {
		while (true) {
			try {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0:
					state = 1;
					_listdir = new List();
					_listdir2 = new List();
					_str = "";
					_str2 = "";
					_dir = "";
					_j = 0;
					_ftmp = 0.0F;
					_tmp = 0;
					_prefix = "";
					_ext = "";
					// The current directory is read once, and the status goes to idle, which also
					// hides the action buttons.
					_dir = fileviewer._currentdir();
					fileviewer._setstatus(fileviewer._st_idle);
					break;
				case 1:
					state = 6;
					if (fileviewer._import) {
						state = 3;
					} else {
						state = 5;
					}
					break;
				case 3:
					state = 6;
					_str2 = starter._loc._localize("Import").toUpperCase();
					break;
				case 5:
					state = 6;
					_str2 = starter._loc._localize("Archive").toUpperCase();
					break;
				case 6:
					state = 11;
					// Below the root, the title adds the path relative to the root: root /r and
					// current /r/a/b give "ARCHIVE: a/b".
					if (fileviewer._stackpointer > 0) {
						state = 8;
					} else {
						state = 10;
					}
					break;
				case 8:
					state = 11;
					_str = _str2 + ": " + _dir.replace(fileviewer._stackdir[0] + "/", "");
					break;
				case 10:
					state = 11;
					_str = _str2;
					break;
				case 11:
					state = 12;
					fileviewer.mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(_str));
					// The table is rebuilt in the listing mode before any row is added.
					fileviewer._inittable(_tb, fileviewer._modeview, (String[]) Common.Null);
					fileviewer._checkinfoicon();
					break;
				case 12:
					state = 17;
					// catchState 16 catches a failure of ListFiles. It is logged and the list
					// stays uninitialized, which makes the sub return false.
					catchState = 16;
					state = 14;
					break;
				case 14:
					state = 17;
					catchState = 16;
					_listdir = Common.File.ListFiles(_dir);
					break;
				case 16:
					state = 17;
					catchState = 0;
					Common.LogImpl("411010079", "FileViewer: " + Common.LastException(fileviewer.mostCurrent.activityBA).getMessage(), 0);
					break;
				case 17:
					state = 22;
					catchState = 0;
					if (!_listdir.IsInitialized()) {
						state = 19;
					}
					break;
				case 19:
					state = 22;
					Common.ReturnFromResumableSub(this, false);
					return;
				case 22:
					state = 23;
					break;
				case 23:
					state = 46;
					// Picture mode keeps only images and, outside import mode, directories; the
					// filtered names replace _listdir.
					if (fileviewer._modeview == _tab_dir_img) {
						state = 25;
					}
					break;
				case 25:
					state = 26;
					_listdir2.Initialize();
					break;
				case 26:
					state = 41;
					step30 = 1;
					limit30 = _listdir.getSize() - 1;
					_i = 0;
					state = 125;
					break;
				case 28:
					state = 29;
					_str = BA.ObjectToString(_listdir.Get(_i));
					break;
				case 29:
					state = 40;
					if (common._checkimg(fileviewer.mostCurrent.activityBA, _dir, _str)) {
						state = 31;
					} else if (!fileviewer._import) {
						state = 33;
					}
					break;
				case 31:
					state = 40;
					_listdir2.Add(_str);
					break;
				case 33:
					state = 34;
					break;
				case 34:
					state = 39;
					if (Common.File.IsDirectory(_dir, _str)) {
						state = 36;
					}
					break;
				case 36:
					state = 39;
					_listdir2.Add(_str);
					break;
				case 39:
					state = 40;
					break;
				case 40:
					state = 126;
					break;
				case 41:
					state = 42;
					_listdir.Initialize();
					break;
				case 42:
					state = 45;
					step39 = 1;
					limit39 = _listdir2.getSize() - 1;
					_i = 0;
					state = 127;
					break;
				case 44:
					state = 128;
					_str = BA.ObjectToString(_listdir2.Get(_i));
					_listdir.Add(_str);
					break;
				case 45:
					state = 46;
					break;
				case 46:
					state = 55;
					// Below the root, the first row is "..", numbered 1, and the later row numbers
					// continue from it.
					if (fileviewer._stackpointer > 0) {
						state = 48;
					}
					break;
				case 48:
					state = 49;
					_j++;
					break;
				case 49:
					state = 54;
					if (fileviewer._modeview == _tab_dir_img) {
						state = 51;
					} else {
						state = 53;
					}
					break;
				case 51:
					state = 54;
					_tb._addrow((Object[]) new String[]{BA.NumberToString(_j), "..", "", ""});
					break;
				case 53:
					state = 54;
					_tb._addrow((Object[]) new String[]{BA.NumberToString(_j), "..", ""});
					break;
				case 54:
					state = 55;
					break;
				case 55:
					state = 60;
					// An empty directory returns false even after the ".." row has been added.
					if (_listdir.getSize() == 0) {
						state = 57;
					}
					break;
				case 57:
					state = 60;
					Common.ReturnFromResumableSub(this, false);
					return;
				case 60:
					state = 61;
					_listdir2.Initialize();
					break;
				case 61:
					state = 70;
					step54 = 1;
					limit54 = _listdir.getSize() - 1;
					_i = 0;
					state = 129;
					break;
				case 63:
					state = 64;
					_filetmp = new _tfilename();
					_filetmp.name = BA.ObjectToString(_listdir.Get(_i));
					_filetmp.tick = Common.File.LastModified(_dir, _filetmp.name);
					break;
				case 64:
					state = 69;
					// With _showonlywav set, only names ending in ".wav" stay, and this applies to
					// directories too.
					if (!(fileviewer._showonlywav && !_filetmp.name.endsWith(".wav"))) {
						state = 66;
					}
					break;
				case 66:
					state = 69;
					_listdir2.Add(_filetmp);
					break;
				case 69:
					state = 130;
					break;
				case 70:
					state = 71;
					// Newest first, by last-modified tick.
					_listdir2.SortType("tick", false);
					fileviewer.mostCurrent._labmsg.setText(BA.ObjectToCharSequence(starter._loc._localize("ReadData")));
					fileviewer.mostCurrent._pnlmsg.setVisible(true);
					break;
				case 71:
					state = 114;
					if (fileviewer._modeview == _tab_dir_img) {
						state = 73;
					} else {
						state = 95;
					}
					break;
				case 73:
					state = 74;
					break;
				case 74:
					state = 93;
					step64 = 1;
					limit64 = _listdir2.getSize() - 1;
					_i = 0;
					state = 131;
					break;
				case 76:
					state = 77;
					// Progress is set before each row, so the first of 4 rows shows 25 and the
					// last shows 100. The Sleep lets the bar redraw, and state 133 continues.
					fileviewer.mostCurrent._progmsg.setProgress((int) ((_i + 1) * 100 / (double) _listdir2.getSize()));
					Common.Sleep(fileviewer.mostCurrent.activityBA, this, 0);
					state = 133;
					return;
				case 77:
					state = 92;
					if (Common.File.IsDirectory(_dir, _filetmp.name)) {
						state = 79;
					} else {
						state = 81;
					}
					break;
				case 79: {
					state = 92;
					// A directory row in picture mode has "DIR" in column 1, the name in column 2
					// and the time in column 3.
					int rowNumber = ++_j;
					String[] row = new String[4];
					row[0] = BA.NumberToString(rowNumber);
					row[1] = "DIR";
					row[2] = _filetmp.name;
					row[3] = common._gettimesig(fileviewer.mostCurrent.activityBA, 3, _filetmp.tick, "");
					_tb._addrow((Object[]) row);
					break;
				}
				case 81:
					state = 82;
					_tmp = _filetmp.name.lastIndexOf(".");
					break;
				case 82:
					state = 87;
					// In picture mode a file needs a dot after its first character and at least
					// three characters after that dot. "a.png" (dot at 1, length 5) passes, while
					// "a.js" and ".png" are skipped without a row.
					if (!(_tmp >= 1 && _filetmp.name.length() - _tmp >= 4)) {
						state = 84;
					}
					break;
				case 84:
					state = 87;
					state = 132;
					break;
				case 87:
					state = 88;
					// For an image row, prefix and extension are split at the last dot. The note
					// column starts empty and gets prefix.map when that file exists.
					_prefix = _filetmp.name.substring(0, _tmp);
					_ext = _filetmp.name.substring(_tmp + 1);
					_tmpdfimg.filename = _filetmp.name;
					_tmpdfmap.filename = "";
					break;
				case 88:
					state = 91;
					if (Common.File.Exists(_dir, _prefix + ".map")) {
						state = 90;
					}
					break;
				case 90:
					state = 91;
					_tmpdfmap.filename = _prefix + ".map";
					break;
				case 91: {
					state = 92;
					int rowNumber = ++_j;
					Object[] row = new Object[4];
					// Stores the row number as a number here, unlike the string numbers of the
					// other rows.
					row[0] = rowNumber;
					row[1] = _tmpdfimg;
					row[2] = _tmpdfmap;
					row[3] = common._gettimesig(fileviewer.mostCurrent.activityBA, 3, _filetmp.tick, "");
					_tb._addrow(row);
					break;
				}
				case 92:
					state = 132;
					break;
				case 93:
					state = 114;
					break;
				case 95:
					state = 96;
					break;
				case 96:
					state = 113;
					step92 = 1;
					limit92 = _listdir2.getSize() - 1;
					_i = 0;
					state = 134;
					break;
				case 98:
					state = 99;
					fileviewer.mostCurrent._progmsg.setProgress((int) ((_i + 1) * 100 / (double) _listdir2.getSize()));
					Common.Sleep(fileviewer.mostCurrent.activityBA, this, 0);
					state = 136;
					return;
				case 99:
					state = 112;
					if (Common.File.IsDirectory(_dir, _filetmp.name)) {
						state = 101;
					} else {
						state = 103;
					}
					break;
				case 101:
					state = 112;
					// In directory mode, a directory row has its name in column 1 and "DIR" in
					// column 2.
					_tb._addrow((Object[]) new String[]{BA.NumberToString(++_j), _filetmp.name, "DIR"});
					break;
				case 103:
					state = 104;
					// File size in bytes, shown without decimals: 500 stays "500", 2048 becomes
					// "2K" and 3145728 becomes "3M".
					_ftmp = Common.File.Size(_dir, _filetmp.name);
					break;
				case 104:
					state = 111;
					if (_ftmp < 1024.0F) {
						state = 106;
					} else if (_ftmp < 1.048576E06F) {
						state = 108;
					} else {
						state = 110;
					}
					break;
				case 106:
					state = 111;
					_str = Common.NumberFormat2(_ftmp, 1, 0, 0, false);
					break;
				case 108:
					state = 111;
					_ftmp = (float) (_ftmp / 1024.0);
					_str = Common.NumberFormat2(_ftmp, 1, 0, 0, false) + "K";
					break;
				case 110:
					state = 111;
					_ftmp = (float) (_ftmp / 1.048576E06);
					_str = Common.NumberFormat2(_ftmp, 1, 0, 0, false) + "M";
					break;
				case 111:
					state = 112;
					_tb._addrow((Object[]) new String[]{BA.NumberToString(++_j), _filetmp.name, _str});
					break;
				case 112:
					state = 135;
					break;
				case 113:
					state = 114;
					break;
				case 114:
					state = 115;
					fileviewer.mostCurrent._pnlmsg.setVisible(false);
					break;
				case 115:
					state = 124;
					// If the viewer's table still reports a selection, the delete button (outside
					// import) and btnBot3 are shown again.
					if (fileviewer.mostCurrent._table1._selectedrows.getSize() > 0) {
						state = 117;
					}
					break;
				case 117:
					state = 118;
					break;
				case 118:
					state = 123;
					if (!fileviewer._import) {
						state = 120;
					}
					break;
				case 120:
					state = 123;
					fileviewer.mostCurrent._btnbot2.setVisible(true);
					break;
				case 123:
					state = 124;
					fileviewer.mostCurrent._btnbot3.setVisible(true);
					break;
				case 124:
					state = -1;
					// True means the directory was read and had entries.
					Common.ReturnFromResumableSub(this, true);
					return;
				case 125:
					state = 41;
					if (step30 > 0 && _i <= limit30 || step30 < 0 && _i >= limit30) {
						state = 28;
					}
					break;
				case 126:
					state = 125;
					_i += step30;
					break;
				case 127:
					state = 45;
					if (step39 > 0 && _i <= limit39 || step39 < 0 && _i >= limit39) {
						state = 44;
					}
					break;
				case 128:
					state = 127;
					_i += step39;
					break;
				case 129:
					state = 70;
					if (step54 > 0 && _i <= limit54 || step54 < 0 && _i >= limit54) {
						state = 63;
					}
					break;
				case 130:
					state = 129;
					_i += step54;
					break;
				case 131:
					state = 93;
					if (step64 > 0 && _i <= limit64 || step64 < 0 && _i >= limit64) {
						state = 76;
					}
					break;
				case 132:
					state = 131;
					_i += step64;
					break;
				case 133:
					state = 77;
					// Each row gets its own entry objects, since the row array holds the objects
					// themselves.
					_tmpdfimg = new common._tdirfile();
					_tmpdfmap = new common._tdirfile();
					_tmpdfimg.dir = _dir;
					_tmpdfimg.quality = 0;
					_tmpdfmap.dir = _dir;
					_tmpdfmap.quality = 1;
					_filetmp = new _tfilename();
					_filetmp = (_tfilename) _listdir2.Get(_i);
					break;
				case 134:
					state = 113;
					if (step92 > 0 && _i <= limit92 || step92 < 0 && _i >= limit92) {
						state = 98;
					}
					break;
				case 135:
					state = 134;
					_i += step92;
					break;
				case 136:
					state = 99;
					_filetmp = new _tfilename();
					_filetmp = (_tfilename) _listdir2.Get(_i);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// With no catch state, the exception leaves the sub; otherwise the sub continues
				// at the catch case, with the exception stored for LastException.
				if (catchState == 0) {
					throw e;
				}
				state = catchState;
				fileviewer.processBA.setLastException(e);
			}
		}
	}
}

/**
 * Loads a semicolon-separated file into the table as data rows. Rows whose fields do not fit the
 * data format are skipped, and a Sleep between rows lets the progress bar redraw.
 */
public static class ResumableSub_LoadCSV extends BA.ResumableSub {
public ResumableSub_LoadCSV(com.lansalin.radmeter.fileviewer parent,com.lansalin.radmeter.table _tb,String _filename) {
this.parent = parent;
this._tb = _tb;
this._filename = _filename;
}
com.lansalin.radmeter.fileviewer parent;
com.lansalin.radmeter.table _tb;
String _filename;
String _dir = "";
int _j = 0;
int _k = 0;
int _l = 0;
StringUtils _su = null;
List _listtmp = null;
String[] _rigadati = null;
String[] _header = null;
int _i = 0;
int[] _dataformat = null;
String[] _datarow = null;
int step18;
int limit18;
int step25;
int limit25;
int step28;
int limit28;
int step38;
int limit38;
int step43;
int limit43;
int step50;
int limit50;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
//C
this.state = 1;
_dir = "";
_j = 0;
_k = 0;
_l = 0;
_su = new StringUtils();
_listtmp = new List();
_dir = _currentdir();
// Enters the file-opened state, which hides the action buttons and makes btnBot reload the
// directory.
_setstatus(_st_fileopened);
if (true) break;

case 1:
//if
this.state = 6;
// A file in the root of the directory stack shows only its name in the title; a deeper one shows
// its path relative to that root.
if (_dir.equals(_stackdir[0])) {
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Archive").toUpperCase()+": "+_filename));
if (true) break;

case 5:
//C
this.state = 6;
mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Archive").toUpperCase()+": "+_dir.replace(_stackdir[0]+"/","")+"/"+_filename));
if (true) break;

case 6:
//C
this.state = 7;
// Each element is a String array holding one line's fields.
_listtmp = _su.LoadCSV(_dir,_filename,BA.ObjectToChar(";"));
if (true) break;

case 7:
//if
this.state = 12;
// An empty file returns false.
if (_listtmp.getSize()==0) {
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 12;
Common.ReturnFromResumableSub(this, false);
return;

case 12:
//C
this.state = 13;
_rigadati = new String[0];
Arrays.fill(_rigadati,"");
// The first line gives the header, with "Item" put in front of it.
_rigadati = (String[]) _listtmp.Get(0);
_header = new String[_rigadati.length+1];
Arrays.fill(_header,"");
_header[0] = "Item";
if (true) break;

case 13:
//for
this.state = 16;
step18 = 1;
limit18 = _rigadati.length-1;
_i = 0;
this.state = 116;
if (true) break;

case 15:
//C
this.state = 117;
_header[_i+1] = _rigadati[_i].replace("\"","");
if (true) break;

case 16:
//C
this.state = 17;
_inittable(_tb,_tab_file_csv,_header);
_checkinfoicon();
// Without a CSV layout the format has one entry per data field, all 0, and a 0 entry accepts any
// value.
_dataformat = new int[_tb._numberofcolumns-1];
if (true) break;

case 17:
//if
this.state = 22;
if (_csv.IsInitialized) {
this.state = 19;
}if (true) break;

case 19:
//C
this.state = 22;
_dataformat = _csv.DataFormat;
if (true) break;

case 22:
//C
this.state = 23;
if (true) break;

case 23:
//for: find the first row whose fields match the data format
this.state = 53;
step25 = 1;
limit25 = _listtmp.getSize()-1;
_i = 1;
this.state = 118;
if (true) break;

case 25:
//C
this.state = 26;
_rigadati = (String[]) _listtmp.Get(_i);
if (true) break;

case 26:
//if
this.state = 31;
// While looking for the first valid row, rows with a different field count are skipped.
if (_rigadati.length!=_dataformat.length) {
this.state = 28;
}if (true) break;

case 28:
//C
this.state = 31;
this.state = 119;
if (true) break;

case 31:
//C
this.state = 32;
if (true) break;

case 32:
//for: _l stays below the length on the first invalid field
this.state = 47;
step28 = 1;
limit28 = _dataformat.length-1;
_l = 0;
this.state = 120;
if (true) break;

case 34:
//C
this.state = 35;
if (true) break;

case 35:
//if
this.state = 40;
// Code 1 needs a number, with a comma accepted as decimal point; code 2 needs a time whose tick is
// not 0.
if (_dataformat[_l]==1 && Common.Not(Common.IsNumber(_rigadati[_l].replace(",",".")))) {
this.state = 37;
}if (true) break;

case 37:
//C
this.state = 40;
this.state = 47;
if (true) break;

case 40:
//C
this.state = 41;
if (true) break;

case 41:
//if
this.state = 46;
if (_dataformat[_l]==2 && mostCurrent._common._gettimetick(mostCurrent.activityBA,_rigadati[_l].replace(",","."))==0L) {
this.state = 43;
}if (true) break;

case 43:
//C
this.state = 46;
this.state = 47;
if (true) break;

case 46:
//C
this.state = 121;
if (true) break;

case 47:
//if
this.state = 52;
// _l below the length means a field failed, so the search moves to the next row; otherwise _i is
// the first valid row and the search ends.
if (_l<_dataformat.length) {
this.state = 49;
}if (true) break;

case 49:
//C
this.state = 52;
this.state = 119;
if (true) break;

case 52:
//C
this.state = 119;
this.state = 53;
if (true) break;

case 53:
//if
this.state = 58;
// When no valid row is found, the search ends with _i at the line count: with 5 lines, _i is 5 and
// 5 - 5 < 1, so false.
if (_listtmp.getSize()-_i<1) {
this.state = 55;
}if (true) break;

case 55:
//C
this.state = 58;
Common.ReturnFromResumableSub(this, false);
return;

case 58:
//C
this.state = 59;
mostCurrent._labmsg.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("ReadData")));
mostCurrent._pnlmsg.setVisible(true);
if (true) break;

case 59:
//for
this.state = 103;
step38 = 1;
limit38 = _listtmp.getSize()-1;
_k = _i;
this.state = 122;
if (true) break;

case 61:
//C
this.state = 62;
// Progress runs over the rows from the first valid one: with the first valid row at 1 and 5 lines,
// row 1 shows 25.
mostCurrent._progmsg.setProgress((int) ((double) ((_k-_i+1)*100)/(double) (_listtmp.getSize()-_i)));
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 124;
return;

case 62:
//if
this.state = 67;
// Another action put the status back to idle during the Sleep, so loading stops and counts as
// done.
if (_status==_st_idle) {
this.state = 64;
}if (true) break;

case 64:
//C
this.state = 67;
Common.ReturnFromResumableSub(this, true);
return;

case 67:
//C
this.state = 68;
_rigadati = (String[]) _listtmp.Get(_k);
// Rows with a different field count add nothing.
if (_rigadati.length!=_dataformat.length) {
this.state = 102;
}
if (true) break;

case 68:
//for
this.state = 83;
step43 = 1;
limit43 = _dataformat.length-1;
_l = 0;
this.state = 125;
if (true) break;

case 70:
//C
this.state = 71;
if (true) break;

case 71:
//if
this.state = 76;
if (_dataformat[_l]==1 && Common.Not(Common.IsNumber(_rigadati[_l].replace(",",".")))) {
this.state = 73;
}if (true) break;

case 73:
//C
this.state = 76;
this.state = 83;
if (true) break;

case 76:
//C
this.state = 77;
if (true) break;

case 77:
//if
this.state = 82;
if (_dataformat[_l]==2 && mostCurrent._common._gettimetick(mostCurrent.activityBA,_rigadati[_l].replace(",","."))==0L) {
this.state = 79;
}if (true) break;

case 79:
//C
this.state = 82;
this.state = 83;
if (true) break;

case 82:
//C
this.state = 126;
if (true) break;

case 83:
//if
this.state = 102;
// All fields passed, so the row is added and _j counts it.
if (_l==_dataformat.length) {
this.state = 85;
}if (true) break;

case 85:
//C
this.state = 86;
_j = (int) (_j+1);
_datarow = new String[_tb._numberofcolumns];
Arrays.fill(_datarow,"");
if (true) break;

case 86:
//for
this.state = 101;
step50 = 1;
limit50 = _tb._numberofcolumns-1;
_l = 0;
this.state = 127;
if (true) break;

case 88:
//C
this.state = 89;
if (true) break;

case 89:
//if: rows without an item column get the running row number in column 0
this.state = 100;
// A shorter row gets the running number in column 0 and its fields shifted right by one: with 4
// table columns, the row a;b;c becomes j, a, b, c.
if (_rigadati.length<_tb._numberofcolumns) {
this.state = 91;
}else {
this.state = 99;
}if (true) break;

case 91:
//C
this.state = 92;
if (true) break;

case 92:
//if
this.state = 97;
if (_l==0) {
this.state = 94;
}else {
this.state = 96;
}if (true) break;

case 94:
//C
this.state = 97;
_datarow[_l] = BA.NumberToString(_j);
if (true) break;

case 96:
//C
this.state = 97;
_datarow[_l] = _rigadati[_l-1].replace(",",".");
if (true) break;

case 97:
//C
this.state = 100;
if (true) break;

case 99:
//C
this.state = 100;
// A row of full length is copied as it is, with commas turned into points.
_datarow[_l] = _rigadati[_l].replace(",",".");
if (true) break;

case 100:
//C
this.state = 128;
if (true) break;

case 101:
//C
this.state = 102;
_tb._addrow((Object[]) _datarow);
if (true) break;

case 102:
//C
this.state = 123;
if (true) break;

case 103:
//C
this.state = 104;
mostCurrent._pnlmsg.setVisible(false);
if (true) break;

case 104:
//if
this.state = 109;
// If no row was valid at all, the result is false.
if (_j==0) {
this.state = 106;
}if (true) break;

case 106:
//C
this.state = 109;
Common.ReturnFromResumableSub(this, false);
return;

case 109:
//C
this.state = 110;
if (true) break;

case 110:
//if
this.state = 115;
// With fewer than 2 rows, btnBot3b is hidden.
if (_j<2) {
this.state = 112;
}if (true) break;

case 112:
//C
this.state = 115;
mostCurrent._btnbot3b.setVisible(false);
if (true) break;

case 115:
//C
this.state = -1;
Common.ReturnFromResumableSub(this, true);
return;

case 116:
//C
this.state = 16;
if ((step18 > 0 && _i <= limit18) || (step18 < 0 && _i >= limit18)) this.state = 15;
if (true) break;

case 117:
//C
this.state = 116;
_i = _i + step18;
if (true) break;

case 118:
//C
this.state = 53;
if ((step25 > 0 && _i <= limit25) || (step25 < 0 && _i >= limit25)) this.state = 25;
if (true) break;

case 119:
//C
this.state = 118;
_i = _i + step25;
if (true) break;

case 120:
//C
this.state = 47;
if ((step28 > 0 && _l <= limit28) || (step28 < 0 && _l >= limit28)) this.state = 34;
if (true) break;

case 121:
//C
this.state = 120;
_l = _l + step28;
if (true) break;

case 122:
//C
this.state = 103;
if ((step38 > 0 && _k <= limit38) || (step38 < 0 && _k >= limit38)) this.state = 61;
if (true) break;

case 123:
//C
this.state = 122;
_k = _k + step38;
if (true) break;

case 124:
//C
this.state = 62;
if (true) break;

case 125:
//C
this.state = 83;
if ((step43 > 0 && _l <= limit43) || (step43 < 0 && _l >= limit43)) this.state = 70;
if (true) break;

case 126:
//C
this.state = 125;
_l = _l + step43;
if (true) break;

case 127:
//C
this.state = 101;
if ((step50 > 0 && _l <= limit50) || (step50 < 0 && _l >= limit50)) this.state = 88;
if (true) break;

case 128:
//C
this.state = 127;
_l = _l + step50;
if (true) break;

            }
        }
    }
}
/**
 * Shows _infotext in a message box with the info picture and waits for it to close, ignoring the
 * answer.
 */
public static class ResumableSub_pnlTitleIcon2_Click extends BA.ResumableSub {
public ResumableSub_pnlTitleIcon2_Click(com.lansalin.radmeter.fileviewer parent) {
this.parent = parent;
}
com.lansalin.radmeter.fileviewer parent;
CSBuilder _cs = null;
int _dummy = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = -1;
_cs = new CSBuilder();
Common.Msgbox2Async(BA.ObjectToCharSequence(_cs.Initialize().Size((int) (12)).Typeface(Common.Typeface.getFONTAWESOME()).Append(BA.ObjectToCharSequence(_infotext)).PopAll().getObject()),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Info")),mostCurrent._starter._loc._localize("Ok"),"","",mostCurrent._bmpinfo,processBA,Common.True);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 1;
return;
case 1:
//C
this.state = -1;
_dummy = (Integer) result[0];
if (true) break;

            }
        }
    }
}
    /**
     * Carries the note's folder, file name and table cell from the long click to _gf1_btnclick
     * through the tag of the note editor.
     */
    public static class _teditinfo{
		public boolean IsInitialized;
		public String dir;
		public String filename;
		public int col;
		public int row;
		public void Initialize() {
			IsInitialized = true;
			dir = "";
			filename = "";
			col = 0;
			row = 0;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

	// Long click on a table cell: depending on the table mode and the column it opens,
	// renames or describes the selected entry, or passes the row to the calling module.
	public static class ResumableSub_Table1_CellLongClick extends BA.ResumableSub {
		int limit13;
		int step13;
		String _str = "";
		String _dir = "";
		String _filename = "";
		RandomAccessFile _raf = null;
		ByteConverter _bc = null;
		Object _tmpobj = null;
		common._tdirfile _tmpdf = null;
		common._tdirfile _tmpdf2 = null;
		_teditinfo _tmpedit = null;
		int _tabmode = 0;
		table._rowcol _rc = null;
		Object[] _cellval = null;
		int _j = 0;
		boolean _result = false;
		IntentWrapper _i = null;
		Phone _p = null;
		Map _filemap = null;
		int _tmp = 0;
		inputdataasync._tinreturn _result_tinr = null;
		boolean _dummy = false;
		int _dummy_int = 0;
		String _nameitem = "";
		common._tdirfile _tmpaddrow = null;
		String _filestr = "";
		byte[] _bytes = null;
		int _col;
		int _row;
		fileviewer parent;

		public ResumableSub_Table1_CellLongClick(fileviewer parent, int _col, int _row) {
			this.parent = parent;
			this._col = _col;
			this._row = _row;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				try {
					switch (state) {
					case -1:
						return;

					case 0:
						this.state = 1;
						_str = "";
						_dir = "";
						_filename = "";
						_raf = new RandomAccessFile();
						_bc = new ByteConverter();
						_tmpobj = new Object();
						_tmpdf = new common._tdirfile();
						_tmpdf2 = new common._tdirfile();
						_tmpedit = new _teditinfo();
						// The table mode decides how the clicked cell is read.
						_tabmode = (int)(BA.ObjectToNumber(mostCurrent._table1._tag));
						if (true) break;

					case 1:
						this.state = 16;
						// While a file is shown, a long click only forwards CSV rows, and only
						// when a receiving module is set; then the sub ends.
						if (_status == fileviewer._st_fileopened) {
							this.state = 3;
						}
						if (true) break;

					case 3:
						this.state = 4;
						if (true) break;

					case 4:
						this.state = 15;
						if (_tabmode == _tab_file_csv) {
							this.state = 6;
						}
						if (true) break;

					case 6:
						this.state = 7;
						if (true) break;

					case 7:
						this.state = 14;
						if ((_callmodulecsv).equals((Object)("")) == false) {
							this.state = 9;
						}
						if (true) break;

					case 9:
						// collect all cell values of the row for the calling module
						this.state = 10;
						// _rc.col is used as the column count, and one value per column of the
						// long-clicked row is collected.
						_rc = mostCurrent._table1._getrowcol();
						_cellval = new Object[_rc.col];
						{
							int d0 = _cellval.length;
							for (int i0 = 0; i0 < d0; i0++) {
								_cellval[i0] = new Object();
							}
						}
						if (true) break;

					case 10:
						this.state = 13;
						this.step13 = 1;
						this.limit13 = (int) (_rc.col - 1);
						_j = (int) (0);
						this.state = 274;
						if (true) break;

					case 12:
						this.state = 275;
						_cellval[_j] = mostCurrent._table1._getvalue(_j, _row);
						if (true) break;

					case 13:
						this.state = 14;
						common._buzz(mostCurrent.activityBA, fileviewer._beepchannel, fileviewer._beepenabled, fileviewer._beeplong);
						// Sent delayed, so the receiver runs after this sub.
						Common.CallSubDelayed2(fileviewer.processBA, _callmodulecsv, "CSV_CellLongClick", _cellval);
						if (true) break;

					case 14:
						this.state = 15;
						if (true) break;

					case 15:
						this.state = 16;
						return;

					case 16:
						this.state = 17;
						// Gives a long beep, clears the selection and hides the delete and
						// share/copy buttons before acting on the clicked row.
						common._buzz(mostCurrent.activityBA, fileviewer._beepchannel, fileviewer._beepenabled, fileviewer._beeplong);
						mostCurrent._table1._deselectrow((int) (0));
						mostCurrent._btnbot2.setVisible(Common.False);
						mostCurrent._btnbot3.setVisible(Common.False);
						if (true) break;

					case 17:
						this.state = 20;
						// The parent row goes up one level and reloads; case 276 ends the sub
						// after the reload.
						if ((mostCurrent._table1._getvalue((int) (1), _row)).equals((Object)(".."))) {
							this.state = 19;
						}
						if (true) break;

					case 19:
						// go up one directory
						this.state = 20;
						_popdir();
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadarchive(mostCurrent._table1)));
						this.state = 276;
						return;

					case 20:
						this.state = 273;
						// Picture mode acts by column; the other modes act by what column 1 holds.
						if (_tabmode == _tab_dir_img) {
							this.state = 22;
						} else {
							this.state = 130;
						}
						if (true) break;

					case 22:
						this.state = 23;
						_tmpobj = mostCurrent._table1._getvalue(_col, _row);
						if (true) break;

					case 23:
						this.state = 128;
						// Same positional mapping as elsewhere: columns 0 to 3 go to the cases for
						// item, image, note and details.
						switch (BA.switchObjectToInt(_col, (int) (0), (int) (1), (int) (2), (int) (3))) {
						case 0:
							this.state = 25;
							break;
						case 1:
							this.state = 37;
							break;
						case 2:
							this.state = 73;
							break;
						case 3:
							this.state = 111;
							break;
						}
						if (true) break;

					case 25:
						this.state = 26;
						if (true) break;

					case 26:
						this.state = 31;
						// ignore directories
						if ((mostCurrent._table1._getvalue((int) (1), _row)).equals((Object)("DIR"))) {
							this.state = 28;
						}
						if (true) break;

					case 28:
						this.state = 31;
						return;

					case 31:
						this.state = 32;
						if (true) break;

					case 32:
						this.state = 35;
						// edit item name in archive
						if (Common.SubExists(fileviewer.processBA, _callmodule, "Fileviewer_NewItem")) {
							this.state = 34;
						}
						if (true) break;

					case 34:
						this.state = 35;
						_flag_newitempending = Common.True;
						Common.CallSubDelayed3(fileviewer.processBA, _callmodule, "Fileviewer_NewItem", mostCurrent._table1._getvalue((int) (1), _row), mostCurrent._table1._getvalue((int) (2), _row));
						mostCurrent._activity.Finish();
						if (true) break;

					case 35:
						this.state = 128;
						if (true) break;

					case 37:
						this.state = 38;
						if (true) break;

					case 38:
						this.state = 71;
						if (_tmpobj instanceof common._tdirfile) {
							this.state = 40;
						} else {
							this.state = 52;
						}
						if (true) break;

					case 40:
						// open image in viewer
						this.state = 41;
						_i = new IntentWrapper();
						_tmpdf = (common._tdirfile)(_tmpobj);
						if (true) break;

					case 41:
						this.state = 50;
						// An empty image name opens nothing.
						if (_tmpdf.filename.equals("") == false) {
							this.state = 43;
						}
						if (true) break;

					case 43:
						this.state = 44;
						_p = new Phone();
						if (true) break;

					case 44:
						this.state = 49;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 46;
						} else {
							this.state = 48;
						}
						if (true) break;

					case 46:
						this.state = 49;
						File.Copy(_tmpdf.dir, _tmpdf.filename, starter._shared, _tmpdf.filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _tmpdf.filename)));
						_i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						if (true) break;

					case 48:
						this.state = 49;
						_i.Initialize("android.intent.action.VIEW", "file://" + _tmpdf.dir + "/" + _tmpdf.filename);
						_i.SetType("image/*");
						if (true) break;

					case 49:
						this.state = 50;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 50:
						this.state = 71;
						if (true) break;

					case 52:
						this.state = 53;
						_str = BA.ObjectToString(_tmpobj);
						if (true) break;

					case 53:
						this.state = 70;
						// A directory row in column 1 enters that directory, whose name is in
						// column 2.
						if ((_str).equals("DIR")) {
							this.state = 55;
						}
						if (true) break;

					case 55:
						this.state = 56;
						_filename = BA.ObjectToString(mostCurrent._table1._getvalue((int) (2), _row));
						_dir = _currentdir();
						if (true) break;

					case 56:
						this.state = 69;
						if (File.IsDirectory(_dir, _filename)) {
							this.state = 58;
						}
						if (true) break;

					case 58:
						this.state = 59;
						if (true) break;

					case 59:
						this.state = 68;
						// A full stack shows StackFull and stays in the current directory.
						if (_pushdir(_dir + "/" + _filename)) {
							this.state = 61;
						} else {
							this.state = 67;
						}
						if (true) break;

					case 61:
						this.state = 62;
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadarchive(mostCurrent._table1)));
						this.state = 277;
						return;

					case 62:
						this.state = 65;
						if (_result == Common.False) {
							this.state = 64;
						}
						if (true) break;

					case 64:
						this.state = 65;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")), true);
						if (true) break;

					case 65:
						this.state = 68;
						if (true) break;

					case 67:
						this.state = 68;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("StackFull")), true);
						if (true) break;

					case 68:
						this.state = 69;
						if (true) break;

					case 69:
						this.state = 70;
						if (true) break;

					case 70:
						this.state = 71;
						if (true) break;

					case 71:
						this.state = 128;
						if (true) break;

					case 73:
						this.state = 74;
						if (true) break;

					case 74:
						this.state = 79;
						// not used in import mode
						if (fileviewer._import) {
							this.state = 76;
						}
						if (true) break;

					case 76:
						this.state = 79;
						return;

					case 79:
						this.state = 80;
						if (true) break;

					case 80:
						this.state = 109;
						if (_tmpobj instanceof common._tdirfile) {
							this.state = 82;
						} else {
							this.state = 92;
						}
						if (true) break;

					case 82:
						this.state = 83;
						_tmpdf = (common._tdirfile)(_tmpobj);
						_filemap = new Map();
						_tmp = 0;
						_filemap.Initialize();
						if (true) break;

					case 83:
						this.state = 86;
						// A picture without a note gets a new note named after the image
						// ("img.png" gives "img.map"), holding empty text, the program name and
						// release strings and a default flag.
						if (_tmpdf.filename.equals("")) {
							this.state = 85;
						}
						if (true) break;

					case 85:
						// no note file yet: create a default one named after the image
						this.state = 86;
						_tmpdf2 = (common._tdirfile)(mostCurrent._table1._getvalue((int) (1), _row));
						_tmp = _tmpdf2.filename.lastIndexOf(".");
						_tmpdf.filename = _tmpdf2.filename.substring((int) (0), _tmp) + ".map";
						_filemap.Put((Object)("text"), (Object)(""));
						_filemap.Put((Object)("appname"), (Object)(starter._nameprogstr));
						_filemap.Put((Object)("appver"), (Object)(starter._releasestr));
						_filemap.Put((Object)("default"), (Object)("true"));
						File.WriteMap(_tmpdf.dir, _tmpdf.filename, _filemap);
						if (true) break;

					case 86:
						this.state = 87;
						// The note is read as a B4X map first, and as a plain map file when that
						// gives no map.
						_filemap = common._b4xreadmap(mostCurrent.activityBA, _tmpdf.dir, _tmpdf.filename);
						if (true) break;

					case 87:
						this.state = 90;
						if (_filemap.IsInitialized() == Common.False) {
							this.state = 89;
						}
						if (true) break;

					case 89:
						this.state = 90;
						_filemap = File.ReadMap(_tmpdf.dir, _tmpdf.filename);
						if (true) break;

					case 90:
						// show the note editor
						this.state = 109;
						// A map without "text" shows "No text key"; the tag lets _gf1_btnclick
						// write the note back into this cell.
						mostCurrent._edtnote.setText(BA.ObjectToCharSequence(_filemap.GetDefault((Object)("text"), (Object)("No text key"))));
						_tmpedit.dir = _tmpdf.dir;
						_tmpedit.filename = _tmpdf.filename;
						_tmpedit.col = _col;
						_tmpedit.row = _row;
						mostCurrent._edtnote.setTag((Object)(_tmpedit));
						// Shows the editor with the same half-screen offset that _gf1_btnclick
						// uses to hide it.
						mostCurrent._mv1._showy(-Common.PerYToCurrent((float) (50), mostCurrent.activityBA), (long) (0));
						if (true) break;

					case 92:
						// rename directory
						this.state = 93;
						_str = BA.ObjectToString(_tmpobj);
						// Column 2 of a directory row holds its name, and the rename prompt starts
						// with the old name.
						Common.WaitFor("complete", fileviewer.processBA, this, (mostCurrent._kb._instring(mostCurrent._starter._loc._localize("DirRename"), _str, "")));
						this.state = 278;
						return;

					case 93:
						this.state = 108;
						// A cancelled or empty input changes nothing.
						if (_result_tinr.valid && (_result_tinr.text).equals("") == false) {
							this.state = 95;
						}
						if (true) break;

					case 95:
						this.state = 96;
						_dir = _currentdir();
						if (true) break;

					case 96:
						this.state = 107;
						if (File.Exists(_dir, _result_tinr.text)) {
							this.state = 98;
						} else {
							this.state = 100;
						}
						if (true) break;

					case 98:
						this.state = 107;
						Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("NameExists")), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Warning")), fileviewer.processBA);
						if (true) break;

					case 100:
						this.state = 101;
						if (true) break;

					case 101:
						this.state = 106;
						// A failed mv shows a toast naming the old folder; success reloads the
						// listing.
						if (Common.Not(_renamefolder(_dir, _str, _result_tinr.text))) {
							this.state = 103;
						} else {
							this.state = 105;
						}
						if (true) break;

					case 103:
						this.state = 106;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localizeparams("CannotRen{1}", Common.ArrayToList(new String[]{_str}))), true);
						if (true) break;

					case 105:
						this.state = 106;
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadarchive(mostCurrent._table1)));
						this.state = 279;
						return;

					case 106:
						this.state = 107;
						if (true) break;

					case 107:
						this.state = 108;
						if (true) break;

					case 108:
						this.state = 109;
						if (true) break;

					case 109:
						this.state = 128;
						if (true) break;

					case 111:
						// show project details
						this.state = 112;
						// Details always come from column 1, whatever column 3 shows.
						_tmpobj = mostCurrent._table1._getvalue((int) (1), _row);
						if (true) break;

					case 112:
						this.state = 127;
						if (_tmpobj instanceof common._tdirfile) {
							this.state = 114;
						} else {
							this.state = 122;
						}
						if (true) break;

					case 114:
						this.state = 115;
						_tmpdf = (common._tdirfile)(_tmpobj);
						_str = "Img: " + _tmpdf.filename + Common.CRLF;
						_str = _str + "Last mod: " + common._gettimesig(mostCurrent.activityBA, (int) (3), File.LastModified(_tmpdf.dir, _tmpdf.filename), "") + Common.CRLF;
						_str = _str + "Size: " + BA.NumberToString(File.Size(_tmpdf.dir, _tmpdf.filename)) + Common.CRLF + Common.CRLF;
						_tmpobj = mostCurrent._table1._getvalue((int) (2), _row);
						// Column 2 of an image row holds the note entry.
						_tmpdf = (common._tdirfile)(_tmpobj);
						if (true) break;

					case 115:
						this.state = 120;
						if (_tmpdf.filename.equals("")) {
							this.state = 117;
						} else {
							this.state = 119;
						}
						if (true) break;

					case 117:
						this.state = 120;
						_str = _str + "Data: Not Available";
						if (true) break;

					case 119:
						this.state = 120;
						_str = _str + "Data: " + _tmpdf.filename + Common.CRLF;
						_str = _str + "Last mod: " + common._gettimesig(mostCurrent.activityBA, (int) (3), File.LastModified(_tmpdf.dir, _tmpdf.filename), "") + Common.CRLF;
						_str = _str + "Size: " + BA.NumberToString(File.Size(_tmpdf.dir, _tmpdf.filename)) + Common.CRLF;
						if (true) break;

					case 120:
						this.state = 127;
						Common.MsgboxAsync(BA.ObjectToCharSequence(_str), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Project")), fileviewer.processBA);
						Common.WaitFor("msgbox_result", fileviewer.processBA, this, null);
						this.state = 280;
						return;

					case 122:
						this.state = 123;
						_nameitem = BA.ObjectToString(_tmpobj);
						if (true) break;

					case 123:
						this.state = 126;
						if ((_nameitem).equals("DIR")) {
							this.state = 125;
						}
						if (true) break;

					case 125:
						this.state = 126;
						_nameitem = BA.ObjectToString(mostCurrent._table1._getvalue((int) (2), _row));
						_str = "Name: " + _nameitem + Common.CRLF;
						// Directory details are its name and last-modified time.
						_str = _str + "Last mod: " + common._gettimesig(mostCurrent.activityBA, (int) (3), File.LastModified(_currentdir(), _nameitem), "");
						Common.MsgboxAsync(BA.ObjectToCharSequence(_str), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Directory")), fileviewer.processBA);
						Common.WaitFor("msgbox_result", fileviewer.processBA, this, null);
						this.state = 281;
						return;

					case 126:
						this.state = 127;
						if (true) break;

					case 127:
						this.state = 128;
						if (true) break;

					case 128:
						this.state = 273;
						if (true) break;

					case 130:
						// regular archive mode
						this.state = 131;
						// Regular mode reads column 1.
						_tmpobj = mostCurrent._table1._getvalue((int) (1), _row);
						if (true) break;

					case 131:
						this.state = 272;
						if (_tmpobj instanceof common._tdirfile) {
							this.state = 133;
						} else {
							this.state = 141;
						}
						if (true) break;

					case 133:
						// open image in viewer
						this.state = 134;
						_tmpaddrow = new common._tdirfile();
						_i = new IntentWrapper();
						_tmpaddrow = (common._tdirfile)(_tmpobj);
						_p = new Phone();
						if (true) break;

					case 134:
						this.state = 139;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 136;
						} else {
							this.state = 138;
						}
						if (true) break;

					case 136:
						this.state = 139;
						File.Copy(_tmpaddrow.dir, _tmpaddrow.filename, starter._shared, _tmpaddrow.filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _tmpaddrow.filename)));
						_i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						if (true) break;

					case 138:
						this.state = 139;
						_i.Initialize("android.intent.action.VIEW", "file://" + _tmpaddrow.dir + "/" + _tmpaddrow.filename);
						_i.SetType("image/*");
						if (true) break;

					case 139:
						this.state = 272;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 141:
						this.state = 142;
						_filename = BA.ObjectToString(mostCurrent._table1._getvalue((int) (1), _row));
						_dir = _currentdir();
						if (true) break;

					case 142:
						this.state = 271;
						// The file type is chosen by the directory check first, then by the ending
						// text of the name, with no dot required.
						if (File.IsDirectory(_dir, _filename)) {
							this.state = 144;
						} else if (_filename.endsWith("csv")) {
							this.state = 156;
						} else if (_filename.endsWith("kml")) {
							this.state = 162;
						} else if (_filename.endsWith("txt")) {
							this.state = 175;
						} else if (_filename.endsWith("png") == Common.True || _filename.endsWith("jpg") == Common.True) {
							this.state = 219;
						} else if (_filename.endsWith("pdf")) {
							this.state = 227;
						} else if (_filename.endsWith("st") && starter._nameprogstr.equals("SolarTester")) {
							this.state = 240;
						} else {
							this.state = 246;
						}
						if (true) break;

					case 144:
						this.state = 145;
						if (true) break;

					case 145:
						this.state = 154;
						if (_pushdir(_dir + "/" + _filename)) {
							this.state = 147;
						} else {
							this.state = 153;
						}
						if (true) break;

					case 147:
						this.state = 148;
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadarchive(mostCurrent._table1)));
						this.state = 282;
						return;

					case 148:
						this.state = 151;
						if (_result == Common.False) {
							this.state = 150;
						}
						if (true) break;

					case 150:
						this.state = 151;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")), true);
						if (true) break;

					case 151:
						this.state = 154;
						if (true) break;

					case 153:
						this.state = 154;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("StackFull")), true);
						if (true) break;

					case 154:
						this.state = 271;
						if (true) break;

					case 156:
						this.state = 157;
						// For CSV, a false load shows an error and returns to the directory
						// listing.
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadcsv(mostCurrent._table1, _filename)));
						this.state = 283;
						return;

					case 157:
						this.state = 160;
						if (_result == Common.False) {
							this.state = 159;
						}
						if (true) break;

					case 159:
						this.state = 160;
						Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DataErr")), fileviewer.processBA);
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadarchive(mostCurrent._table1)));
						this.state = 284;
						return;

					case 160:
						this.state = 271;
						if (true) break;

					case 162:
						// open kml file in Google Earth
						this.state = 163;
						_i = new IntentWrapper();
						_p = new Phone();
						if (true) break;

					case 163:
						this.state = 168;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 165;
						} else {
							this.state = 167;
						}
						if (true) break;

					case 165:
						this.state = 168;
						// KML goes to a fixed viewer component; if that cannot start, catch case
						// 172 shows an error.
						File.Copy(_dir, _filename, starter._shared, _filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _filename)));
						_i.SetComponent("com.google.earth/.EarthActivity");
						_i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						if (true) break;

					case 167:
						this.state = 168;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetComponent("com.google.earth/.EarthActivity");
						if (true) break;

					case 168:
						this.state = 173;
						this.catchState = 172;
						this.state = 170;
						if (true) break;

					case 170:
						this.state = 173;
						this.catchState = 172;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 172:
						this.state = 173;
						this.catchState = 0;
						Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("GoogEarth")), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Error")), fileviewer.processBA);
						if (true) break;

					case 173:
						this.state = 271;
						this.catchState = 0;
						if (true) break;

					case 175:
						this.state = 176;
						_filestr = "";
						// The whole file is read to test its first line.
						_filestr = File.ReadString(_dir, _filename);
						if (true) break;

					case 176:
						this.state = 217;
						// text files starting with "Start: " are loaded as data
						if (_filestr.startsWith("Start: ")) {
							this.state = 178;
						} else {
							this.state = 192;
						}
						if (true) break;

					case 178:
						this.state = 179;
						if (true) break;

					case 179:
						this.state = 190;
						// A log loaded into _listdata starts the data activity if one is set, then
						// clears the selection and returns to idle.
						if (Common.Not(_loadtxt(_filename))) {
							this.state = 181;
						} else {
							this.state = 183;
						}
						if (true) break;

					case 181:
						this.state = 190;
						Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DataErr")), fileviewer.processBA);
						if (true) break;

					case 183:
						this.state = 184;
						if (true) break;

					case 184:
						this.state = 189;
						if (_showdataact != null) {
							this.state = 186;
						}
						if (true) break;

					case 186:
						this.state = 189;
						Common.StartActivity(fileviewer.processBA, _showdataact);
						if (true) break;

					case 189:
						this.state = 190;
						mostCurrent._table1._deselectrow((int) (0));
						_setstatus(_st_idle);
						if (true) break;

					case 190:
						this.state = 217;
						if (true) break;

					case 192:
						// open any other text file in an external viewer
						this.state = 193;
						_i = new IntentWrapper();
						if (true) break;

					case 193:
						this.state = 216;
						this.catchState = 203;
						this.state = 195;
						if (true) break;

					case 195:
						this.state = 196;
						this.catchState = 203;
						_p = new Phone();
						if (true) break;

					case 196:
						this.state = 201;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 198;
						} else {
							this.state = 200;
						}
						if (true) break;

					case 198:
						this.state = 201;
						File.Copy(_dir, _filename, starter._shared, _filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _filename)));
						_i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						if (true) break;

					case 200:
						this.state = 201;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetType("text/plain");
						if (true) break;

					case 201:
						this.state = 216;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 203:
						// retry with a more general text type
						this.state = 204;
						this.catchState = 0;
						if (true) break;

					case 204:
						this.state = 215;
						this.catchState = 214;
						this.state = 206;
						if (true) break;

					case 206:
						this.state = 207;
						this.catchState = 214;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetType("text/*");
						_p = new Phone();
						if (true) break;

					case 207:
						this.state = 212;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 209;
						} else {
							this.state = 211;
						}
						if (true) break;

					case 209:
						this.state = 212;
						File.Copy(_dir, _filename, starter._shared, _filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _filename)));
						_i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						if (true) break;

					case 211:
						this.state = 212;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetType("text/*");
						if (true) break;

					case 212:
						this.state = 215;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 214:
						this.state = 215;
						this.catchState = 0;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("NoTextViewer")), Common.False);
						if (true) break;

					case 215:
						this.state = 216;
						this.catchState = 0;
						if (true) break;

					case 216:
						this.state = 217;
						this.catchState = 0;
						if (true) break;

					case 217:
						this.state = 271;
						if (true) break;

					case 219:
						// open external image viewer
						this.state = 220;
						_i = new IntentWrapper();
						_p = new Phone();
						if (true) break;

					case 220:
						this.state = 225;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 222;
						} else {
							this.state = 224;
						}
						if (true) break;

					case 222:
						this.state = 225;
						File.Copy(_dir, _filename, starter._shared, _filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _filename)));
						_i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						if (true) break;

					case 224:
						this.state = 225;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetType("image/*");
						if (true) break;

					case 225:
						this.state = 271;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 227:
						// open file in pdf viewer
						this.state = 228;
						_i = new IntentWrapper();
						_p = new Phone();
						if (true) break;

					case 228:
						this.state = 233;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 230;
						} else {
							this.state = 232;
						}
						if (true) break;

					case 230:
						this.state = 233;
						File.Copy(_dir, _filename, starter._shared, _filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _filename)));
						_i.SetType("application/pdf");
						_i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						if (true) break;

					case 232:
						this.state = 233;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetType("application/pdf");
						if (true) break;

					case 233:
						this.state = 238;
						this.catchState = 237;
						this.state = 235;
						if (true) break;

					case 235:
						this.state = 238;
						this.catchState = 237;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 237:
						this.state = 238;
						this.catchState = 0;
						Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("PdfReader")), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Error")), fileviewer.processBA);
						if (true) break;

					case 238:
						this.state = 271;
						this.catchState = 0;
						if (true) break;

					case 240:
						this.state = 241;
						if (true) break;

					case 241:
						this.state = 244;
						// This ending is handled only for one program name and, like column 0 in
						// picture mode, hands the row to the calling module.
						if (Common.SubExists(fileviewer.processBA, _callmodule, "Fileviewer_NewItem")) {
							this.state = 243;
						}
						if (true) break;

					case 243:
						this.state = 244;
						_flag_newitempending = Common.True;
						Common.CallSubDelayed3(fileviewer.processBA, _callmodule, "Fileviewer_NewItem", mostCurrent._table1._getvalue((int) (1), _row), mostCurrent._table1._getvalue((int) (2), _row));
						mostCurrent._activity.Finish();
						if (true) break;

					case 244:
						this.state = 271;
						if (true) break;

					case 246:
						// read the file header to detect the file type
						this.state = 247;
						// For an unknown ending, the first four bytes, read-only, decide the type:
						// "CFDB" gives a CFDB table, "RIFF" gives audio, and anything else gives
						// ErrFileFormat.
						_raf.Initialize(_dir, _filename, Common.True);
						_bytes = new byte[(int) (4)];
						_raf.ReadBytes(_bytes, (int) (0), (int) (4), (long) (0));
						_raf.Close();
						_str = _bc.StringFromBytes(_bytes, "ASCII");
						if (true) break;

					case 247:
						this.state = 270;
						if (_str.equals("CFDB")) {
							this.state = 249;
						} else if (_str.equals("RIFF")) {
							this.state = 255;
						} else {
							this.state = 269;
						}
						if (true) break;

					case 249:
						this.state = 250;
						if (true) break;

					case 250:
						this.state = 253;
						// A failed CFDB load is reported, and the sub returns to the directory
						// listing.
						if (Common.Not(_loadcfdb(mostCurrent._table1, _filename))) {
							this.state = 252;
						}
						if (true) break;

					case 252:
						this.state = 253;
						Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DataErr")), fileviewer.processBA);
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadarchive(mostCurrent._table1)));
						this.state = 285;
						return;

					case 253:
						this.state = 270;
						if (true) break;

					case 255:
						// open file in audio player
						this.state = 256;
						_i = new IntentWrapper();
						if (true) break;

					case 256:
						this.state = 267;
						// If no app takes the audio file, the catch case shows NoAudioPlayer.
						this.catchState = 266;
						this.state = 258;
						if (true) break;

					case 258:
						this.state = 259;
						this.catchState = 266;
						_p = new Phone();
						if (true) break;

					case 259:
						this.state = 264;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 261;
						} else {
							this.state = 263;
						}
						if (true) break;

					case 261:
						this.state = 264;
						File.Copy(_dir, _filename, starter._shared, _filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _filename)));
						_i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						if (true) break;

					case 263:
						this.state = 264;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetType("audio/*");
						if (true) break;

					case 264:
						this.state = 267;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 266:
						this.state = 267;
						this.catchState = 0;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("NoAudioPlayer")), Common.False);
						if (true) break;

					case 267:
						this.state = 270;
						this.catchState = 0;
						if (true) break;

					case 269:
						this.state = 270;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("ErrFileFormat")), Common.False);
						if (true) break;

					case 270:
						this.state = 271;
						if (true) break;

					case 271:
						this.state = 272;
						if (true) break;

					case 272:
						this.state = 273;
						if (true) break;

					case 273:
						this.state = -1;
						if (true) break;

					case 274:
						// loop condition
						this.state = 13;
						if ((step13 > 0 && _j <= limit13) || (step13 < 0 && _j >= limit13)) {
							this.state = 12;
						}
						if (true) break;

					case 275:
						this.state = 274;
						_j = _j + step13;
						if (true) break;

					case 276:
						// The sub ends right after the parent reload, skipping the mode handling
						// below.
						this.state = 20;
						_result = (Boolean) result[0];
						return;

					case 277:
						this.state = 62;
						_result = (Boolean) result[0];
						if (true) break;

					case 278:
						this.state = 93;
						_result_tinr = (inputdataasync._tinreturn) result[0];
						if (true) break;

					case 279:
						this.state = 106;
						_dummy = (Boolean) result[0];
						if (true) break;

					case 280:
						this.state = 127;
						_dummy_int = (Integer) result[0];
						if (true) break;

					case 281:
						this.state = 126;
						_dummy_int = (Integer) result[0];
						if (true) break;

					case 282:
						this.state = 148;
						_result = (Boolean) result[0];
						if (true) break;

					case 283:
						this.state = 157;
						_result = (Boolean) result[0];
						if (true) break;

					case 284:
						this.state = 160;
						_result = (Boolean) result[0];
						if (true) break;

					case 285:
						this.state = 253;
						_result = (Boolean) result[0];
						if (true) break;
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					this.state = catchState;
					fileviewer.processBA.setLastException(e);
				}
			}
		}
	}

	// Long click on the header of the first column: asks for a row number and jumps to it.
	public static class ResumableSub_Table1_HeaderLongClick extends BA.ResumableSub {
		/**
		 * Only column 0 reacts. The helper asks for a number between 1 and the table's row count,
		 * and a valid answer is rounded and passed to _jumptorow.
		 */
		public ResumableSub_Table1_HeaderLongClick(fileviewer parent,int _col) {
			this.parent = parent;
			this._col = _col;
		}
		fileviewer parent;
		int _col;
		inputdataasync._tinreturn _result_tinr = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					if (true) break;

				case 1:
					this.state = 6;
					if (_col > 0) {
						this.state = 3;
					}
					if (true) break;

				case 3:
					this.state = 6;
					return;

				case 6:
					this.state = 7;
					common._buzz(mostCurrent.activityBA, _beepchannel, _beepenabled, _beepshort);
					Common.WaitFor("complete", processBA, this, (mostCurrent._kb._infloat(mostCurrent._starter._loc._localize("JumpToRow"), BA.NumberToString(1), BA.NumberToString(1), BA.NumberToString(mostCurrent._table1._getrowcol().Row))));
					this.state = 11;
					return;

				case 11:
					this.state = 7;
					_result_tinr = (inputdataasync._tinreturn) result[0];
					if (true) break;

				case 7:
					this.state = 10;
					if (_result_tinr.valid) {
						this.state = 9;
					}
					if (true) break;

				case 9:
					this.state = 10;
					mostCurrent._table1._jumptorow((int) (Common.Round(_result_tinr.value)));
					if (true) break;

				case 10:
					this.state = -1;
					if (true) break;
				}
			}
		}
	}

/**
 * Copies the selected files into the import folder of the archive, one at a time like the delete of
 * btnBot2, and reports the files it could not copy.
 */
public static class ResumableSub_SendFileToDir extends BA.ResumableSub {
public ResumableSub_SendFileToDir(fileviewer parent) {
this.parent = parent;
}
fileviewer parent;
String _dir = "";
String _target = "";
String _failed = "";
int _nitems = 0;
int _row = 0;
int _tabmode = 0;
Object _tmpobj = null;
common._tdirfile _tmpdf = null;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_tabmode = (int)(BA.ObjectToNumber(mostCurrent._table1._tag));
mostCurrent._common._buzz(mostCurrent.activityBA,_beepchannel,_beepenabled,_beepshort);
_dir = _currentdir();
// Target folder below main's save directory, whose existence btnBot3 checks before starting this
// sub.
_target = main._system.savedirStr+"/"+_targetdir;
_failed = "";
mostCurrent._labmsg.setText(BA.ObjectToCharSequence("Copying files..."));
mostCurrent._pnlmsg.setVisible(anywheresoftware.b4a.keywords.Common.True);
_nitems = mostCurrent._table1._selectedrows.getSize();
break;

case 1:
this.state = 4;
// the selection is the work queue, as in the delete
if (mostCurrent._table1._selectedrows.getSize()>0) {
this.state = 2;
}
break;

case 2:
this.state = 3;
// Progress as in the delete: with 4 selected and 3 left, it shows 25.
mostCurrent._progmsg.setProgress((int) (100*(_nitems-mostCurrent._table1._selectedrows.getSize())/(double)_nitems));
// Case 3 continues after the Sleep with the first key of the selection.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
return;

case 3:
this.state = 1;
_row = (int)(BA.ObjectToNumber(mostCurrent._table1._selectedrows.GetKeyAt((int) (0))));
mostCurrent._table1._selectedrows.Remove((Object)(_row));
if (_tabmode==_tab_dir_img) {
// a picture goes with its note file, when it has one
_tmpobj = mostCurrent._table1._getvalue((int) (1),_row);
if (_tmpobj instanceof common._tdirfile) {
_tmpdf = (common._tdirfile)(_tmpobj);
_copyitem(_tmpdf.dir,_tmpdf.filename);
// Column 2 of an image row holds its note entry, copied only when it has a name.
_tmpdf = (common._tdirfile)(mostCurrent._table1._getvalue((int) (2),_row));
if (!_tmpdf.filename.equals("")) {
_copyitem(_tmpdf.dir,_tmpdf.filename);
}
}
}else {
_copyitem(_dir,BA.ObjectToString(mostCurrent._table1._getvalue((int) (1),_row)));
}
break;

case 4:
this.state = 5;
mostCurrent._table1._deselectrow((int) (0));
mostCurrent._pnlmsg.setVisible(anywheresoftware.b4a.keywords.Common.False);
// One message lists every file name that failed.
if (!_failed.equals("")) {
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localizeparams("CannotCopy{1}",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_failed}))),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("FsysErr")),processBA);
}
// The listing is reloaded after every copy run.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _loadarchive(mostCurrent._table1));
this.state = 6;
return;

case 6:
this.state = 5;
_result = (Boolean) result[0];
break;

case 5:
this.state = -1;
if (anywheresoftware.b4a.keywords.Common.Not(_result)) {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")),anywheresoftware.b4a.keywords.Common.True);
}
break;

            }
        }
    }

/**
 * Copies one file into the target folder; a file that cannot be copied is added to the report.
 */
void _copyitem(String _fdir,String _name) {
try {
// The copy keeps the file name in the target folder. A failure appends a line break and the name
// to _failed, so the list starts with a line break.
anywheresoftware.b4a.keywords.Common.File.Copy(_fdir,_name,_target,_name);
} catch (Exception e) {
processBA.setLastException(e);
_failed = _failed+anywheresoftware.b4a.keywords.Common.CRLF+_name;
}
}
}
}
