// Stand-in for the B4A collections List: a list of objects that is uninitialized until Initialize.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class List extends AbsObjectWrapper<java.util.List<Object>> {

    public void Initialize() {
        setObject(new ArrayList<>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public int getSize() {
        return getObject().size();
    }

    /** The index of the first item equal to the given one, or -1. */
    public int IndexOf(Object item) {
        return getObject().indexOf(item);
    }

    public void InsertAt(int index, Object item) {
        getObject().add(index, item);
    }

    public void RemoveAt(int index) {
        getObject().remove(index);
    }

    /**
     * Sorts objects of custom types by the value of one of their public fields: numbers by value,
     * text by its characters, other comparable values by their own order. The sort is stable.
     */
    public void SortType(String fieldName, boolean ascending) {
        final HashMap<Class<?>, Field> fields = new HashMap<>();
        Comparator<Object> byField = (a, b) -> compareValues(fieldValue(fields, a, fieldName),
                fieldValue(fields, b, fieldName));
        getObject().sort(ascending ? byField : byField.reversed());
    }

    private static Object fieldValue(HashMap<Class<?>, Field> fields, Object o, String fieldName) {
        if (o == null) {
            return null;
        }
        Class<?> c = o.getClass();
        Field f = fields.get(c);
        if (f == null) {
            f = findField(c, fieldName);
            fields.put(c, f);
        }
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field findField(Class<?> c, String fieldName) {
        try {
            return c.getField(fieldName);
        } catch (NoSuchFieldException e) {
            for (Field f : c.getFields()) {
                if (f.getName().toLowerCase(Locale.US).equals(fieldName.toLowerCase(Locale.US))) {
                    return f;
                }
            }
            throw new RuntimeException("Field " + fieldName + " was not found in " + c.getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
