/*
 * Android service that watches headset plug broadcasts, records the plug and microphone state in
 * `_flag`, and starts or stops an `audiotx` transmitter. The service callbacks route the lifecycle
 * through one static `processBA`, which raises the `service_create`, `service_start` and
 * `service_destroy` subs. The create sub sets up the receiver, the start sub registers it for
 * `HEADSET_PLUG`, and the destroy sub unregisters it and closes the transmitter. All state is
 * static and shared across the process. Changes are reported to the object in `_callback` through
 * its `Jack_UpDate` and `Jack_TxUpDated` subs, when it has them.
 */
package com.lansalin.radmeter;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;

import com.rootsoft.broadcastreceiver.BroadCastReceiver;

import java.lang.reflect.Method;

public class jack extends Service
{
    /**
     * Points to the live service instance between `onCreate` and `onDestroy`, and is null outside
     * that window.
     */
    static jack mostCurrent;
    public static BroadCastReceiver _broadcast;
    public static audiotx _audiopower;
    public static Object _callback;
    /**
     * `txEnable` allows transmitting, `txOn` tells whether the transmitter is running, `state` is
     * the plug state and `extMic` is the microphone flag taken from the broadcast.
     */
    public static _tjack _flag;
    public static boolean _ch0isright;
    
    private ServiceHelper _service;
    public Common __c = null;
    public main _main = null;
    public common _common = null;
    public starter _starter = null;
    public fileviewer _fileviewer = null;
    public info _info = null;
    public fsysviewer _fsysviewer = null;
    public csvmodule _csvmodule = null;
    public gpssvc _gpssvc = null;
    public setsensor _setsensor = null;
    public usbmonitor _usbmonitor = null;
    public static BA processBA;
    
    public static Class<?> getObject() {
        return jack.class;
    }
    
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        jack.mostCurrent = this;
        // The process-wide `BA` is built once: it initializes the process globals of `main`
        // through reflection and loads this class's sub table. A later `onCreate` only attaches
        // the new service instance.
        if (jack.processBA == null) {
            jack.processBA = new BA(this, null, null, "com.lansalin.radmeter", "com.lansalin.radmeter.jack");
            if (BA.isShellModeRuntimeCheck(jack.processBA)) {
                jack.processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                final Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, new Object[0]);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
            jack.processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        this._service = new ServiceHelper(this);
        jack.processBA.service = this;
        if (BA.isShellModeRuntimeCheck(jack.processBA)) {
            jack.processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.radmeter.jack", jack.processBA, this._service, Common.Density);
        }
        // `service_create` is raised here only when the starter helper allows it; otherwise the
        // runnable queued in `onStartCommand` raises it.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(jack.processBA, false)) {
            jack.processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (jack) Create ***");
            jack.processBA.raiseEvent(null, "service_create", new Object[0]);
        }
        jack.processBA.runHook("oncreate", this, null);
    }
    
    @Override
    public void onStart(final Intent intent, final int startId) {
        this.onStartCommand(intent, 0, 0);
    }
    
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // When the start cannot run at once, the queued runnable raises `service_create` itself
        // before `handleStart`, so the create sub still runs before the start sub.
        if (!ServiceHelper.StarterHelper.onStartCommand(jack.processBA, new Runnable() {
            @Override
            public void run() {
                jack.this.handleStart(intent);
            }
        })) {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                @Override
                public void run() {
                    jack.processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (jack) Create **");
                    jack.processBA.raiseEvent(null, "service_create", new Object[0]);
                    jack.this.handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        jack.processBA.runHook("onstartcommand", this, new Object[] { intent, flags, startId });
        // `START_NOT_STICKY`: if the process is killed, the system does not restart the service
        // until a new start request arrives.
        return Service.START_NOT_STICKY;
    }
    
    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    
    private void handleStart(final Intent intent) {
        BA.LogInfo("** Service (jack) Start **");
        // `service_start` is looked up in the sub table, and an `IntentWrapper` is built only when
        // that sub takes a parameter, as `_service_start` does.
        final Method startEvent = jack.processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                final IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, this._service, jack.processBA);
                jack.processBA.raiseEvent(null, "service_start", new Object[] { iw });
            }
            else {
                jack.processBA.raiseEvent(null, "service_start", new Object[0]);
            }
        }
    }
    
    @Override
    public void onTimeout(final int startId) {
        BA.LogInfo("** Service (jack) Timeout **");
        final Map map = new Map();
        map.Initialize();
        map.Put("StartId", startId);
        jack.processBA.raiseEvent(null, "service_timeout", new Object[] { map });
    }
    
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (jack) Destroy **");
        // The destroy event is raised before `service` and `mostCurrent` are cleared, so the sub
        // still runs with the service attached.
        jack.processBA.raiseEvent(null, "service_destroy", new Object[0]);
        jack.processBA.service = null;
        jack.mostCurrent = null;
        jack.processBA.setActivityPaused(true);
        jack.processBA.runHook("ondestroy", this, null);
    }
    
    // Handles HEADSET_PLUG broadcasts
    public static String _broadcastreceiver_onreceive(final String action, final Object intent) throws Exception {
        IntentWrapper ic = new IntentWrapper();
        ic = (IntentWrapper)AbsObjectWrapper.ConvertToWrapper(ic, intent);
        // The `state` and `microphone` extras are compared with `Integer` 1; any other value
        // counts as false.
        if (ic.GetExtra("state").equals(1)) {
            jack._flag.state = true;
        }
        else {
            jack._flag.state = false;
        }
        if (ic.GetExtra("microphone").equals(1)) {
            jack._flag.extMic = true;
        }
        else {
            jack._flag.extMic = false;
        }
        // A transmitter is created only on a plug event with transmitting enabled and none
        // running; a second plug event while `txOn` is set leaves it as it is.
        if (jack._flag.state && !jack._flag.txOn && jack._flag.txEnable) {
            jack._audiopower = new audiotx();
            // `_initialize` returns an error text, where "" means success. "Tx_Updated" names the
            // event that this class receives in `_tx_updated`.
            final String errmsg = jack._audiopower._initialize(jack.processBA, getObject(), "Tx_Updated", jack._ch0isright);
            if (!errmsg.equals("")) {
                jack._flag.txOn = false;
                Common.ToastMessageShow(BA.ObjectToCharSequence(errmsg), true);
            }
            else {
                jack._flag.txOn = true;
            }
        }
        else if (!jack._flag.state) {
            // On unplug the transmitter is closed only if it was initialized, and `txOn` is
            // cleared either way.
            if (jack._audiopower.IsInitialized()) {
                jack._audiopower._close();
            }
            jack._flag.txOn = false;
        }
        // The callback is told after every broadcast, whether or not the transmitter changed.
        if (Common.SubExists(jack.processBA, jack._callback, "Jack_UpDate")) {
            Common.CallSubNew(jack.processBA, jack._callback, "Jack_UpDate");
        }
        return "";
    }
    
    public static String _process_globals() throws Exception {
        jack._broadcast = new BroadCastReceiver();
        jack._audiopower = new audiotx();
        jack._callback = new Object();
        jack._flag = new _tjack();
        jack._ch0isright = false;
        return "";
    }
    
    public static String _service_create() throws Exception {
        // Only initializes the receiver; it stays unregistered until `_service_start`.
        jack._broadcast.Initialize(jack.processBA, "BroadcastReceiver");
        return "";
    }
    
    public static String _service_destroy() throws Exception {
        jack._broadcast.unregisterReceiver();
        if (jack._audiopower.IsInitialized()) {
            jack._audiopower._close();
        }
        jack._flag.txOn = false;
        // Told after `txOn` is cleared, so the callback sees the transmitter as off.
        if (Common.SubExists(jack.processBA, jack._callback, "Jack_UpDate")) {
            Common.CallSubNew(jack.processBA, jack._callback, "Jack_UpDate");
        }
        return "";
    }
    
    public static String _service_start(final IntentWrapper startingIntent) throws Exception {
        // Maximum priority lets this receiver be among the first to get the ordered broadcast.
        jack._broadcast.SetPriority(Integer.MAX_VALUE);
        jack._broadcast.registerReceiver("android.intent.action.HEADSET_PLUG");
        return "";
    }
    
    public static String _tx_updated() throws Exception {
        // Forwards the transmitter's `Tx_Updated` event to the callback, if it defines
        // `Jack_TxUpDated`.
        if (Common.SubExists(jack.processBA, jack._callback, "Jack_TxUpDated")) {
            Common.CallSubNew(jack.processBA, jack._callback, "Jack_TxUpDated");
        }
        return "";
    }
    
    public static class jack_BR extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            BA.LogInfo("** Receiver (jack) OnReceive **");
            // Starts the service with the received intent attached as the "b4a_internal_intent"
            // extra, which is the intent that `handleStart` unwraps.
            final Intent in = new Intent(context, jack.getObject());
            if (intent != null) {
                in.putExtra("b4a_internal_intent", intent);
            }
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
        }
    }
    
    public static class _tjack
    {
        public boolean IsInitialized;
        public boolean txEnable;
        public boolean txOn;
        public boolean state;
        public boolean extMic;
        
        public void Initialize() {
            this.IsInitialized = true;
            this.txEnable = false;
            this.txOn = false;
            this.state = false;
            this.extMic = false;
        }
        
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}
