// Stand-in for the Threading library: runs a sub of a class instance on its own Java thread.
package anywheresoftware.b4a.agraham.threading;

import android.util.Log;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.Locale;

public class Threading {
    private BA ba;
    private String eventName;
    private volatile Thread thread;
    private int priority = Thread.NORM_PRIORITY;

    public void Initialise(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(Locale.US);
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    /** Runs the sub of target on a new daemon thread named after the sub. */
    public void Start(Object target, String sub, Object[] args) throws NoSuchMethodException {
        final Object[] a = args == null ? new Object[0] : args;
        String name = "_" + sub.toLowerCase(Locale.US);
        Method method = null;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == a.length) {
                method = m;
                break;
            }
        }
        if (method == null) {
            throw new NoSuchMethodException("Sub " + sub + " with " + a.length + " parameters was not found.");
        }
        final Method m = method;
        Thread t = new Thread(() -> {
            try {
                BA.invoke(m, target, a);
            } catch (Throwable e) {
                // An error is only logged here, unlike the Threading library, which raises the
                // _ended event with the outcome.
                Log.e("B4A", "Thread " + sub + " (" + eventName + ") ended with an error", e);
            }
        }, sub);
        t.setDaemon(true);
        t.setPriority(priority);
        thread = t;
        t.start();
    }

    /** True while the thread of the last Start runs. */
    public boolean getRunning() {
        Thread t = thread;
        return t != null && t.isAlive();
    }

    public void setPriority(int priority) {
        this.priority = priority;
        Thread t = thread;
        if (t != null && t.isAlive()) {
            t.setPriority(priority);
        }
    }

    public int getMaxPriority() {
        return Thread.MAX_PRIORITY;
    }
}
