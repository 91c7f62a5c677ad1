package com.lansalin.radmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The program's texts by key, read from one strings file of key=value lines.
 */
public class localizator extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public Map _strings = null;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.radmeter.localizator");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // class_globals runs on every initialize, so _strings is emptied before the file replaces
        // it.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _strings = new Map();
        return "";
    }

    public String _initialize(BA _ba, String _dir, String _filename) throws Exception {
        innerInitialize(_ba);
        _strings = anywheresoftware.b4a.keywords.Common.File.ReadMap(_dir, _filename);
        return "";
    }

    /** The text of the key; a key that the file lacks is shown as it is. */
    public String _localize(String _key) throws Exception {
        return BA.ObjectToString(_strings.GetDefault(_key, _key));
    }

    /** The text of the key with {1} replaced by the first value, {2} by the second and so on. */
    public String _localizeparams(String _key, List _params) throws Exception {
        String _s = _localize(_key);
        // Values are numbered from 1, and every occurrence of a number is replaced. "{1} of {2}"
        // with 3 and 5 gives "3 of 5". An empty list leaves the text as it is.
        for (int _i = 0; _i <= _params.getSize() - 1; _i++) {
            _s = _s.replace("{" + BA.NumberToString(_i + 1) + "}", BA.ObjectToString(_params.Get(_i)));
        }
        return _s;
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
