// Stand-in for the Reflection library: reads fields and calls methods of a target object by reflection.
package anywheresoftware.b4a.agraham.reflection;

import android.app.Activity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    /** The activity of ba, else the activity of its module's activity BA (null when there is none). */
    public Activity GetActivity(BA ba) {
        return Common.activityOf(ba);
    }

    /** The value of a field of Target, private ones and those of superclasses included. */
    public Object GetField(String field) throws Exception {
        return field(Target.getClass(), field).get(Target);
    }

    /** The value of a static field of the named class. */
    public Object GetStaticField(String className, String field) throws Exception {
        return field(Class.forName(className), field).get(null);
    }

    /** Calls a method of Target that takes no arguments. */
    public Object RunMethod(String method) throws Exception {
        return call(method, new Class<?>[0], new Object[0]);
    }

    /**
     * Calls a method of Target with one argument given as text; type is "java.lang.boolean",
     * "java.lang.int" or "java.lang.float", the parameter types that the program passes.
     */
    public Object RunMethod2(String method, String arg, String type) throws Exception {
        Class<?> c;
        Object value;
        switch (type) {
            case "java.lang.boolean":
                c = boolean.class;
                value = Boolean.parseBoolean(arg.trim());
                break;
            case "java.lang.int":
                c = int.class;
                value = (int) Double.parseDouble(arg.trim());
                break;
            case "java.lang.float":
                c = float.class;
                value = Float.parseFloat(arg.trim());
                break;
            // Other types throw here; the Reflection library also accepts others, such as
            // java.lang.String.
            default:
                throw new IllegalArgumentException("Parameter type not supported: " + type);
        }
        return call(method, new Class<?>[]{c}, new Object[]{value});
    }

    private Object call(String name, Class<?>[] types, Object[] args) throws Exception {
        if (Target == null) {
            throw new NullPointerException("Reflection Target is null when calling " + name);
        }
        Method m = method(Target.getClass(), name, types);
        try {
            return m.invoke(Target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof Exception) {
                throw (Exception) t;
            }
            throw (Error) t;
        }
    }

    /** The method as declared by the topmost public class or interface, else made accessible. */
    private static Method method(Class<?> c, String name, Class<?>[] types) throws NoSuchMethodException {
        Method pm = BA.publicMethod(c, name, types);
        if (pm != null) {
            return pm;
        }
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Method m = k.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(c.getName() + "." + name);
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(c.getName() + "." + name);
    }
}
