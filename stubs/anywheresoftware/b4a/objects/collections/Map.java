// Stand-in for the B4A collections Map: a map in insertion order that is uninitialized until Initialize.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {

    public void Initialize() {
        setObject(new LinkedHashMap<>());
    }

    /** Puts the value under the key and returns the value the key held before, or null. */
    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    public Object GetDefault(Object key, Object defaultValue) {
        java.util.Map<Object, Object> m = getObject();
        return m.containsKey(key) ? m.get(key) : defaultValue;
    }

    public boolean ContainsKey(Object key) {
        return getObject().containsKey(key);
    }

    /** Removes the key and returns the value it held, or null. */
    public Object Remove(Object key) {
        return getObject().remove(key);
    }

    public int getSize() {
        return getObject().size();
    }

    /** The key at this position in insertion order. */
    public Object GetKeyAt(int index) {
        return entryAt(index).getKey();
    }

    public void Clear() {
        getObject().clear();
    }

    private java.util.Map.Entry<Object, Object> entryAt(int index) {
        java.util.Map<Object, Object> m = getObject();
        if (index < 0 || index >= m.size()) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + m.size());
        }
        Iterator<java.util.Map.Entry<Object, Object>> it = m.entrySet().iterator();
        for (int i = 0; i < index; i++) {
            it.next();
        }
        return it.next();
    }
}
