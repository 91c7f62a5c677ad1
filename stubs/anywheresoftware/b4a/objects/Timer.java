// Stand-in for the B4A Timer: raises <event>_tick on the main looper every interval while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class Timer extends AbsObjectWrapper<Runnable> {
    private BA ba;
    private String event;
    private long interval;
    private boolean enabled;

    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
        setEnabled(false);
        setObject(new Runnable() {
            @Override
            public void run() {
                if (enabled && getObject() == this) {
                    BA.handler.postDelayed(this, Timer.this.interval);
                    ba.raiseEvent(Timer.this, event);
                }
            }
        });
    }

    public void setEnabled(boolean enabled) {
        if (getObject() != null) {
            BA.handler.removeCallbacks(getObject());
            if (enabled) {
                BA.handler.postDelayed(getObject(), interval);
            }
        }
        this.enabled = enabled;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
        if (enabled) {
            setEnabled(true);
        }
    }
}
