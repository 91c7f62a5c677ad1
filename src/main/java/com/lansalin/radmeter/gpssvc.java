/*
 * Runs the GNSS receiver as an Android service and reports its state and positions to the main
 * module. The Android lifecycle callbacks go through processBA, which raises service_create,
 * service_start and service_destroy; those subs initialize, start or stop _gps1. GNSS callbacks
 * arrive in _gps_gnssstatus and _gps_locationchanged. These keep _gpsstatus, _lastgpsdata and
 * _nsatellitesold in static fields and call GPSstatusUpd, GPSsatUpd or GPSdataFix in main when
 * that sub exists. _process_globals must have run before service_create, since that sub
 * dereferences _lastgpsdata and _gps1.
 */
package com.lansalin.radmeter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class gpssvc extends  android.app.Service{
	/**
	 * Starts gpssvc when a broadcast arrives, passing the received intent as the
	 * "b4a_internal_intent" extra; a null intent starts the service without the extra.
	 */
	public static class gpssvc_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (gpssvc) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, gpssvc.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}

    /**
     * Set in onCreate and cleared in onDestroy; the service subs read mostCurrent._starter to
     * localize toast texts, so they rely on a live instance.
     */
    static gpssvc mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return gpssvc.class;
	}
	
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so the globals and the sub table are set up once per process; a
        // recreated service reuses them and only gets a new ServiceHelper.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.lansalin.radmeter", "com.lansalin.radmeter.gpssvc");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                // Process globals are initialized by reflection on the package's main class; any
                // failure is rethrown unchecked, so creation stops there.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.radmeter.gpssvc", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is not raised here but later, in the deferred
        // runnable of onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (gpssvc) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper accepts the runnable, handleStart runs through it; otherwise create and
    	// start are queued together until the layout wait ends.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			// the starter service is not ready yet: create and start once the layout wait is over
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (gpssvc) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means the system does not recreate the service with a null intent after
		// killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (gpssvc) Start **");
    	// If no service_start sub exists, nothing is raised; if the sub declares a parameter it
    	// gets the wrapped start intent, otherwise it is called with no arguments.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onTimeout(int startId) {
    	BA.LogInfo("** Service (gpssvc) Timeout **");
    	anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
		m.Initialize();
		// The start id reaches service_timeout in a map under the key "StartId".
		m.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", m);
    }
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	@Override 
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (gpssvc) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        // Detached only after service_destroy has run, so that sub still sees the service
        // attached.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

public Common __c = null;
public static anywheresoftware.b4a.gnss.GNSS _gps1 = null;
public static gpssvc._tgps _lastgpsdata = null;
public static int _gpsstatus = 0;
/**
 * Status codes, set to 0 through 5 in _process_globals; their order matters, since a status at or
 * above _gps_nofixed means the receiver was started.
 */
public static byte _gps_idle = (byte)0;
public static byte _gps_initerr = (byte)0;
public static byte _gps_locationerr = (byte)0;
public static byte _gps_stopped = (byte)0;
public static byte _gps_nofixed = (byte)0;
public static byte _gps_fixed = (byte)0;
/**
 * Counts how often the user was sent to the location settings; service_start caps it at 2.
 */
public static int _counteradvlocsetting = 0;
/**
 * Last satellite count reported, so GPSsatUpd fires only when the count changes.
 */
public static int _nsatellitesold = 0;
public main _main = null;
public common _common = null;
public starter _starter = null;
public fileviewer _fileviewer = null;
public info _info = null;
public fsysviewer _fsysviewer = null;
public csvmodule _csvmodule = null;
public jack _jack = null;
public setsensor _setsensor = null;
public usbmonitor _usbmonitor = null;
/**
 * Returns at the first satellite used in a fix. Example: 8 satellites, satellite 3 used, status 4,
 * last lat 45.1 and lon 9.2: status becomes 5, GPSstatusUpd gets 5, and the satellite count is not
 * reported.
 */
public static String  _gps_gnssstatus(anywheresoftware.b4a.gnss.GnssStatusWrapper _gnssstatus) throws Exception{
		int _satcount = 0;
		int _i = 0;
		_satcount = _gnssstatus.SatelliteCount();
		{
final int step2 = 1;
final int limit2 = (int) (_satcount-1);
_i = 0 ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
// a satellite used in a fix means the position is fixed
if (_gnssstatus.UsedInFix(_i)) { 
// Zero lat and lon are what Initialize leaves, so no fix is announced before a first accepted
// location.
if (_gpsstatus!=_gps_fixed && _lastgpsdata.lat!=0 && _lastgpsdata.lon!=0) { 
_gpsstatus = _gps_fixed;
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,main.getObject(),"GPSstatusUpd")) {
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,main.getObject(),"GPSstatusUpd",_gpsstatus);};
 };
if (true) return "";
 };
 }
};
// No satellite used in a fix. Example: status 5 with 6 satellites and 4 reported before: status
// drops to 4, GPSstatusUpd gets 4, then GPSsatUpd gets 6.
if (_gpsstatus!=_gps_nofixed) { 
_gpsstatus = _gps_nofixed;
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,main.getObject(),"GPSstatusUpd")) {
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,main.getObject(),"GPSstatusUpd",_gpsstatus);};
 };
if (_satcount!=_nsatellitesold) { 
_nsatellitesold = _satcount;
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,main.getObject(),"GPSsatUpd")) {
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,main.getObject(),"GPSsatUpd",_satcount);};
 };
return "";
}
public static String  _gps_locationchanged(anywheresoftware.b4a.gnss.LocationWrapper _location1) throws Exception{
// only locations with a valid accuracy below 50 are taken
if (_location1.getAccuracyValid() && _location1.getAccuracy()<50) { 
// A new object is built for each accepted location, so the object handed earlier to GPSdataFix is
// not changed here.
_lastgpsdata = new gpssvc._tgps();
_lastgpsdata.time = _location1.getTime();
_lastgpsdata.lat = _location1.getLatitude();
_lastgpsdata.lon = _location1.getLongitude();
// A missing altitude or speed is stored as 0, so a zero cannot be told apart from a real zero
// reading.
if (_location1.getAltitudeValid()) { 
_lastgpsdata.alt = _location1.getAltitude();
 }else {
_lastgpsdata.alt = 0;
 };
if (_location1.getSpeedValid()) { 
_lastgpsdata.speed = _location1.getSpeed();
 }else {
_lastgpsdata.speed = (float) (0);
 };
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,main.getObject(),"GPSdataFix")) {
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,main.getObject(),"GPSdataFix",(Object)(_lastgpsdata));};
anywheresoftware.b4a.keywords.Common.LogImpl("419529748","GPS: "+BA.ObjectToString(_lastgpsdata),0);
 };
return "";
}
public static String  _process_globals() throws Exception{
_gps1 = new anywheresoftware.b4a.gnss.GNSS();
_lastgpsdata = new gpssvc._tgps();
_gpsstatus = (int) (0);
_gps_idle = (byte) (0);
_gps_initerr = (byte) (1);
_gps_locationerr = (byte) (2);
_gps_stopped = (byte) (3);
_gps_nofixed = (byte) (4);
_gps_fixed = (byte) (5);
_counteradvlocsetting = (int) (0);
_nsatellitesold = (int) (0);
return "";
}
public static String  _service_create() throws Exception{
// Resets every field of the record to zero and marks it initialized.
_lastgpsdata.Initialize();
try { 
// Skipped when already initialized; on failure a localized toast is shown and the status becomes
// _gps_initerr, while service_start relies on IsInitialized instead.
if (_gps1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_gps1.Initialize("GPS");
 };
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("GpsErr")),anywheresoftware.b4a.keywords.Common.False);
_gpsstatus = _gps_initerr;
 };
return "";
}
public static String  _service_destroy() throws Exception{
// Stops only a started receiver (status 4 or 5); idle, error and stopped states keep their status
// and skip Stop.
if (_gpsstatus>=_gps_nofixed) { 
_gps1.Stop();
_gpsstatus = _gps_stopped;
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,main.getObject(),"GPSstatusUpd")) {
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,main.getObject(),"GPSstatusUpd",_gpsstatus);};
anywheresoftware.b4a.keywords.Common.LogImpl("419464197","GPS_Stopped",0);
 };
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// When _gps1 is not initialized the status stays as it was, but it is still reported below.
if (_gps1.IsInitialized()) { 
if (_gps1.getGPSEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
// ask at most twice to enable location in the settings
if (_counteradvlocsetting<2) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("GpsEnReq")),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_gps1.getLocationSettingsIntent()));
_counteradvlocsetting = (int) (_counteradvlocsetting+1);
 };
_gpsstatus = _gps_locationerr;
 }else {
// Starts only from a status below _gps_nofixed, so a repeated start does not restart a running
// receiver; 0 is passed for both numeric arguments.
if (_gpsstatus<_gps_nofixed) { 
_gps1.Start(processBA,(long) (0),(float) (0));
_gpsstatus = _gps_nofixed;
// Resetting the count makes the next status callback report the satellite count anew.
_nsatellitesold = (int) (0);
anywheresoftware.b4a.keywords.Common.LogImpl("419398674","GPS_Started",0);
 };
 };
 };
// The status is sent to main at the end of every start, even when it did not change.
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,main.getObject(),"GPSstatusUpd")) {
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,main.getObject(),"GPSstatusUpd",_gpsstatus);};
return "";
}
/**
 * Record of the last accepted location; toString formats its fields through BA.TypeToString.
 */
public static class _tgps{
public boolean IsInitialized;
public long time;
public double lat;
public double lon;
public double alt;
public float speed;
public void Initialize() {
IsInitialized = true;
time = 0L;
lat = 0;
lon = 0;
alt = 0;
speed = 0f;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
