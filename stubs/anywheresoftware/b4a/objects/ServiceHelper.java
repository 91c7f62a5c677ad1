// Stand-in for the B4A ServiceHelper: the service shell's helper and the rule that the starter service runs first.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public static void init() {
    }

    public void StopAutomaticForeground() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    public static class StarterHelper {
        static boolean starterCreated;
        static ArrayList<Runnable> waitForLayouts = new ArrayList<>();

        private static void startStarter(Context context) {
            try {
                context.startService(new Intent(context, Class.forName(context.getPackageName() + ".starter")));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        /** True when the starter has run its create; else the runnable waits for it and the starter is started. */
        public static boolean startFromActivity(Activity activity, BA ba, Runnable waitForLayout, boolean unused) {
            if (starterCreated) {
                return true;
            }
            waitForLayouts.add(waitForLayout);
            startStarter(activity);
            return false;
        }

        public static boolean startFromServiceCreate(BA ba, boolean isStarter) {
            if (isStarter || starterCreated) {
                return true;
            }
            startStarter(ba.context);
            return false;
        }

        /** Runs the start at once when the starter has run; false tells the caller to wait for it. */
        public static boolean onStartCommand(BA ba, Runnable handleStart) {
            if (!starterCreated) {
                return false;
            }
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waitForLayouts.add(r);
        }

        public static void removeWaitForLayout() {
        }

        /** Called by the starter at the end of its create: posts what waited for it. */
        public static void runWaitForLayouts() {
            starterCreated = true;
            for (Runnable r : waitForLayouts) {
                BA.handler.post(r);
            }
            waitForLayouts.clear();
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> unused) {
            context.startService(intent);
        }

        /** The intent that started the service, or the broadcast that a receiver handed on inside it. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
            Intent in = intent;
            if (intent != null && intent.hasExtra("b4a_internal_intent")) {
                in = intent.getParcelableExtra("b4a_internal_intent");
            }
            return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), in);
        }
    }
}
