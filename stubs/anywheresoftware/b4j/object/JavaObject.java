// Stand-in for the JavaObject library: calls Java constructors and methods by reflection.
package anywheresoftware.b4j.object;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class JavaObject extends AbsObjectWrapper<Object> {
    private boolean isStatic;

    @Override
    public void setObject(Object object) {
        super.setObject(object);
        isStatic = false;
    }

    /** Wraps the activity of the BA (or of its module's activity BA), else its context. */
    public JavaObject InitializeContext(BA ba) {
        Activity activity = Common.activityOf(ba);
        setObject(activity != null ? activity : ba.context);
        return this;
    }

    /** Wraps the class itself, so that RunMethod calls its static methods. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        isStatic = true;
        return this;
    }

    /** Creates an instance with the constructor whose parameters fit the arguments. */
    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        Class<?> c = Class.forName(className);
        Constructor<?> ctor = (Constructor<?>) best(c.getConstructors(), a);
        if (ctor == null) {
            throw new NoSuchMethodException("No constructor of " + className + " fits " + describe(a));
        }
        try {
            setObject(ctor.newInstance(a));
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        }
        return this;
    }

    /** Calls the method with that name whose parameters fit the arguments and returns its result. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object target = getObject();
        if (target == null) {
            throw new RuntimeException("JavaObject should first be initialized.");
        }
        Object[] a = args == null ? new Object[0] : args;
        Class<?> c = isStatic ? (Class<?>) target : target.getClass();
        ArrayList<Method> named = new ArrayList<>();
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) == isStatic) {
                named.add(m);
            }
        }
        Method m = (Method) best(named.toArray(new Method[0]), a);
        if (m == null) {
            throw new NoSuchMethodException("No method " + name + " of " + c.getName() + " fits " + describe(a));
        }
        m = isStatic ? accessible(m) : ancestral(c, m);
        try {
            return m.invoke(isStatic ? null : target, a);
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        }
    }

    /** The candidate whose parameters take the arguments at the lowest widening cost, or null. */
    private static Executable best(Executable[] candidates, Object[] args) {
        Executable best = null;
        int bestCost = Integer.MAX_VALUE;
        for (Executable e : candidates) {
            if (e.getParameterCount() != args.length) {
                continue;
            }
            Class<?>[] types = e.getParameterTypes();
            int cost = 0;
            for (int i = 0; i < types.length && cost >= 0; i++) {
                int c = cost(types[i], args[i]);
                cost = c < 0 ? -1 : cost + c;
            }
            if (cost >= 0 && cost < bestCost) {
                best = e;
                bestCost = cost;
            }
        }
        return best;
    }

    /** 0 for an exact fit, more for a widening or a wider reference type, -1 when it does not fit. */
    private static int cost(Class<?> type, Object arg) {
        if (arg == null) {
            return type.isPrimitive() ? -1 : 0;
        }
        if (!type.isPrimitive()) {
            if (!type.isInstance(arg)) {
                return -1;
            }
            int d = 0;
            for (Class<?> k = arg.getClass(); k != null && k != type; k = k.getSuperclass()) {
                d++;
            }
            return d;
        }
        Class<?> a = arg.getClass();
        if (type == boolean.class) return a == Boolean.class ? 0 : -1;
        if (type == char.class) return a == Character.class ? 0 : -1;
        int from = rank(a);
        int to = rank(type);
        if (from < 0 || to < 0 || from > to) {
            return -1;
        }
        return to - from;
    }

    /** byte, short, int, long, float, double in widening order; char widens as an int. */
    private static int rank(Class<?> c) {
        if (c == byte.class || c == Byte.class) return 0;
        if (c == short.class || c == Short.class) return 1;
        if (c == int.class || c == Integer.class || c == Character.class) return 2;
        if (c == long.class || c == Long.class) return 3;
        if (c == float.class || c == Float.class) return 4;
        if (c == double.class || c == Double.class) return 5;
        return -1;
    }

    /** The same method as declared by the topmost public class or interface, so that it can be called. */
    private static Method ancestral(Class<?> c, Method m) {
        Method found = BA.publicMethod(c, m.getName(), m.getParameterTypes());
        return found != null ? found : accessible(m);
    }

    private static Method accessible(Method m) {
        if (!Modifier.isPublic(m.getDeclaringClass().getModifiers())) {
            m.setAccessible(true);
        }
        return m;
    }

    private static Exception unwrap(InvocationTargetException e) {
        Throwable t = e.getCause();
        if (t instanceof Exception) {
            return (Exception) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return e;
    }

    private static String describe(Object[] args) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < args.length; i++) {
            sb.append(i > 0 ? ", " : "").append(args[i] == null ? "null" : args[i].getClass().getName());
        }
        return sb.append(')').toString();
    }
}
