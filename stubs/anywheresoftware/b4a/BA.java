// Stand-in for the B4A runtime's BA: raises events on subs by name and resumes waiting resumable subs.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static String packageName;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    /** The resumable subs that wait for an event, one registry for the whole process. */
    static ArrayList<Object[]> waiters = new ArrayList<>();

    public final Context context;
    public final Object eventsTarget;
    public BA processBA;
    public Activity activity;
    public Service service;
    public BALayout vg;
    public HashMap<String, Method> htSubs;
    public SharedProcessBA sharedProcessBA;
    private Exception lastException;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean isActivityPaused;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    /** A module: its process BA (processBA null) or its activity BA. */
    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        this.context = context;
        this.vg = vg;
        this.eventsTarget = null;
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
            packageName = applicationContext.getPackageName();
        }
        anywheresoftware.b4a.keywords.Common.Density = context.getResources().getDisplayMetrics().density;
        if (processBA != null) {
            this.processBA = processBA;
            this.htSubs = processBA.htSubs;
            this.sharedProcessBA = processBA.sharedProcessBA;
        } else {
            this.sharedProcessBA = new SharedProcessBA();
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (context instanceof Service) {
            service = (Service) context;
        }
    }

    /** A class instance, with the subs of its class. */
    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.eventsTarget = target;
        this.htSubs = htSubs;
        this.processBA = parent.processBA != null ? parent.processBA : parent;
        this.activity = parent.activity;
        this.service = parent.service;
        this.vg = parent.vg;
        this.sharedProcessBA = parent.sharedProcessBA;
    }

    public void loadHtSubs(Class<?> c) {
        if (htSubs == null) {
            htSubs = new HashMap<>();
        }
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && Modifier.isPublic(m.getModifiers())) {
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        event = event.toLowerCase(cul);
        if (resumeWaiters(event, sender, params)) {
            return null;
        }
        Method m = htSubs == null ? null : htSubs.get(event);
        if (m == null) {
            if (throwErrorIfMissingSub) {
                throw new RuntimeException("Sub " + event + " was not found.");
            }
            return null;
        }
        if (!allowDuringPause && isActivityPaused()) {
            LogInfo("ignoring event: " + event);
            return null;
        }
        senderHolder.set(sender);
        return invoke(m, eventsTarget, params);
    }

    /** Calls a sub with the given values, converted to the types of its parameters. */
    public static Object invoke(Method m, Object target, Object[] params) {
        Class<?>[] types = m.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = convert(params != null && i < params.length ? params[i] : null, types[i]);
        }
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The method as the topmost public class or interface of c declares it, so that it can be called; null if none does. */
    public static Method publicMethod(Class<?> c, String name, Class<?>[] types) {
        ArrayList<Class<?>> chain = new ArrayList<>();
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            chain.add(0, k);
        }
        for (int i = 0; i < chain.size(); i++) {
            for (Class<?> in : chain.get(i).getInterfaces()) {
                if (!chain.contains(in)) {
                    chain.add(in);
                }
            }
        }
        for (Class<?> k : chain) {
            if (Modifier.isPublic(k.getModifiers())) {
                try {
                    Method m = k.getMethod(name, types);
                    if (Modifier.isPublic(m.getDeclaringClass().getModifiers())) {
                        return m;
                    }
                } catch (NoSuchMethodException e) {
                    // not declared at this level
                }
            }
        }
        return null;
    }

    static Object convert(Object o, Class<?> type) {
        if (!type.isPrimitive()) {
            return o;
        }
        if (type == boolean.class) {
            return o instanceof Boolean ? o : Boolean.FALSE;
        }
        if (type == char.class) {
            return o instanceof Character ? o : (char) (o == null ? 0 : (int) ObjectToNumber(o));
        }
        double d = o == null ? 0 : ObjectToNumber(o);
        if (type == int.class) return (int) d;
        if (type == long.class) return (long) d;
        if (type == float.class) return (float) d;
        if (type == double.class) return d;
        if (type == short.class) return (short) d;
        return (byte) d;
    }

    /** Registers rsub to be resumed, through ba, when the event is raised by the sender (null: any sender). */
    public static void addWaiter(String event, BA ba, ResumableSub rsub, Object sender) {
        waiters.add(new Object[]{event.toLowerCase(cul), ba, rsub, sender});
    }

    /** Resumes the first sub that waits for this event from this sender; true when one was resumed. */
    public static boolean resumeWaiters(String event, Object sender, Object[] params) {
        for (Iterator<Object[]> it = waiters.iterator(); it.hasNext(); ) {
            Object[] w = it.next();
            if (w[0].equals(event) && (w[3] == null || w[3] == sender)) {
                it.remove();
                try {
                    ((ResumableSub) w[2]).resume((BA) w[1], params);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return true;
            }
        }
        return false;
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(() -> raiseEvent2(sender, false, event, false, params));
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(() -> raiseEvent2(sender, true, event, throwErrorIfMissingSub, params));
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.isActivityPaused;
    }

    public void setActivityPaused(boolean value) {
        sharedProcessBA.isActivityPaused = value;
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public void onActivityResult(int request, int result, Intent intent) {
    }

    public void setLastException(Exception e) {
        (processBA != null ? processBA : this).lastException = e;
    }

    public Exception getLastException() {
        return (processBA != null ? processBA : this).lastException;
    }

    public static void LogInfo(String msg) {
        Log.i("B4A", msg);
    }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return Long.toString((long) d);
        }
        return Double.toString(d);
    }

    public static String NumberToString(float f) {
        if (f == Math.rint(f) && Math.abs(f) < 1e15) {
            return Long.toString((long) f);
        }
        return Float.toString(f);
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float) {
            return NumberToString(((Number) o).doubleValue());
        }
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Character) {
            return (Character) o;
        }
        return Double.parseDouble(String.valueOf(o));
    }

    public static char ObjectToChar(Object o) {
        return o instanceof Character ? (Character) o : String.valueOf(o).charAt(0);
    }

    /** The index of the first value equal to o (numbers by value), or -1. */
    public static int switchObjectToInt(Object o, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (o instanceof Number && v instanceof Number
                    ? ((Number) o).doubleValue() == ((Number) v).doubleValue() : String.valueOf(o).equals(String.valueOf(v))) {
                return i;
            }
        }
        return -1;
    }

    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append('=').append(ObjectToString(f.get(o)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> c, String name) {
        return Enum.valueOf(c, name);
    }
}
