/*
 * Runs first among the modules, as an Android service. On its first create in the process it
 * builds the shared BA, runs main's initializeProcessGlobals through reflection and loads the
 * event subs. It then raises service_create, where _service_create loads the localized strings and
 * fills the shared folder, program name and version into static fields that other modules read.
 * Start and destroy are passed on as events to handlers that do nothing. _service_create uses
 * _loc, which _process_globals creates, so _process_globals has to run first.
 */
package com.lansalin.radmeter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The service that runs before any other module: it loads the strings and sets the names and
 * folders that the others read.
 */
public class starter extends Service {
    static starter mostCurrent;
    public static BA processBA;
    private ServiceHelper _service;
    public static localizator _loc = null;
    public static String _shared = "";
    public static String _nameprogstr = "";
    public static String _releasestr = "";
    public Common __c = null;
    public main _main = null;
    public common _common = null;
    public fileviewer _fileviewer = null;
    public info _info = null;
    public fsysviewer _fsysviewer = null;
    public csvmodule _csvmodule = null;
    public gpssvc _gpssvc = null;
    public jack _jack = null;
    public setsensor _setsensor = null;
    public usbmonitor _usbmonitor = null;

    public static Class<?> getObject() {
        return starter.class;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is null only on the first create in the process, so a re-created service keeps
        // the existing BA and globals.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.lansalin.radmeter", "com.lansalin.radmeter.starter");
            try {
                // Any failure to set up the globals is rethrown unchecked, which stops the service
                // from being created.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (starter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        // every module that waited for the starter goes on from here
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (starter) Start **");
        processBA.raiseEvent(null, "service_start", ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA));
        // START_NOT_STICKY means the system does not restart the service after killing it, unless
        // new intents are waiting.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
    }

    public static String _process_globals() throws Exception {
        _loc = new localizator();
        _shared = "";
        _nameprogstr = "";
        _releasestr = "";
        return "";
    }

    public static String _service_create() throws Exception {
        _loc._initialize(processBA, Common.File.getDirAssets(), "strings.txt");
        // files handed to other apps are copied here first, where the FileProvider serves them
        _shared = new RuntimePermissions().GetSafeDirDefaultExternal("shared");
        // Keeps the part after the last dot of the package name, so "com.lansalin.radmeter" gives
        // "radmeter". A name with no dot gives -1 + 1 = 0, which keeps the whole name.
        _nameprogstr = B4AApplication.getPackageName().substring(B4AApplication.getPackageName().lastIndexOf(".") + 1);
        _releasestr = B4AApplication.getVersionName();
        return "";
    }

    public static String _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception {
        return "";
    }

    public static String _service_destroy() throws Exception {
        return "";
    }
}
