// Stand-in for the BroadCastReceiver library: a dynamically registered receiver that raises <event>_OnReceive.
package com.rootsoft.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Locale;

public class BroadCastReceiver {
    private BA ba;
    private String eventName;
    private int priority;
    private final ArrayList<String> actions = new ArrayList<>();
    private BroadcastReceiver receiver;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(Locale.US);
    }

    /** The priority of the filter used by the next registration. */
    public void SetPriority(int priority) {
        this.priority = priority;
    }

    private Context context() {
        return BA.applicationContext != null ? BA.applicationContext : ba.context.getApplicationContext();
    }

    /** Stops receiving until the next registration. */
    public void unregisterReceiver() {
        if (receiver != null) {
            try {
                context().unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // was not registered any more
            }
            receiver = null;
        }
    }

    /** Adds the action and (re-)registers one receiver for all the actions added so far. */
    public void registerReceiver(String action) {
        if (!actions.contains(action)) {
            actions.add(action);
        }
        unregisterReceiver();
        Context context = context();
        IntentFilter filter = new IntentFilter();
        for (String a : actions) {
            filter.addAction(a);
        }
        filter.setPriority(priority);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ba.raiseEvent(BroadCastReceiver.this, eventName + "_onreceive", intent.getAction(), intent);
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
