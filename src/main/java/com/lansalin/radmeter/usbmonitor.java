/*
 * Android service that watches for USB devices being detached. On start it registers a broadcast
 * receiver for the detach action, and each broadcast calls the Usb_Detached sub of
 * _callbackmodule. The service methods feed the B4A runtime: onCreate builds the process-wide BA
 * once, onStartCommand routes to handleStart, which raises service_start, and onDestroy raises
 * service_destroy, which unregisters the receiver.
 */
package com.lansalin.radmeter;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;

import com.rootsoft.broadcastreceiver.BroadCastReceiver;

import java.lang.reflect.Method;

public class usbmonitor extends Service{
	/**
	 * Starts the service for any broadcast it gets, passing the received intent along as an extra.
	 */
	public static class usbmonitor_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (usbmonitor) OnReceive **");
			Intent in = new Intent(context, usbmonitor.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    static usbmonitor mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return usbmonitor.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so process setup runs only for the first instance in the process.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.lansalin.radmeter", "com.lansalin.radmeter.usbmonitor");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Runs the main module's process globals first, which fails hard if that class or
                // method is missing.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.radmeter.usbmonitor", processBA, _service, Common.Density);
            
        }
        // When the helper declines here, service_create is raised later on the deferred start
        // path.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (usbmonitor) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			// Start is deferred until the helper ends its layout wait, and service_create is
			// raised first on this path.
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (usbmonitor) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Android will not restart the service by itself after killing it.
		return Service.START_NOT_STICKY;
    }
    @Override
        public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (usbmonitor) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// Passes a wrapped start intent only when service_start declares a parameter.
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onTimeout(int startId) {
		BA.LogInfo("** Service (usbmonitor) Timeout **");
		// The start id goes to the service_timeout sub as the StartId key of a map.
		Map params = new Map();
		params.Initialize();
		params.Put("StartId", startId);
		processBA.raiseEvent(null, "service_timeout", params);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (usbmonitor) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}public static BroadCastReceiver _bcusb = null;
/**
 * A plain Object until another module assigns itself here, and a plain Object has no Usb_Detached
 * sub, so detach events call nothing.
 */
public static Object _callbackmodule = null;
public Common __c = null;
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
/**
 * Ignores the action and extra, since only the detach action is registered.
 */
public static String  _bcusb_onreceive(String _action,Object _extra) throws Exception{
if (Common.SubExists(processBA,_callbackmodule,"Usb_Detached")) { 
Common.CallSubNew(processBA,_callbackmodule,"Usb_Detached");
 };
return "";
}
public static String  _process_globals() throws Exception{
_bcusb = new BroadCastReceiver();
_callbackmodule = new Object();
return "";
}
public static String  _service_create() throws Exception{
_bcusb.Initialize(processBA,"BCusb");
return "";
}
public static String  _service_destroy() throws Exception{
_bcusb.unregisterReceiver();
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// The highest priority puts this receiver first among ordered broadcast receivers.
_bcusb.SetPriority(Integer.MAX_VALUE);
_bcusb.registerReceiver("android.hardware.usb.action.USB_DEVICE_DETACHED");
// Ends B4A's automatic foreground mode once the receiver is registered.
mostCurrent._service.StopAutomaticForeground();
return "";
}
}
