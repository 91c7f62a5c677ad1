// Stand-in for the B4A LayoutBuilder: loads a layout from its JSON file in the assets and runs its designer script.
package anywheresoftware.b4a.keywords;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.TextViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class LayoutBuilder {
    private static double scaleRate;
    private static double screenFactor = 1;

    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales the place, size and text of every view by 1 + rate * (the screen's size against 320x480 - 1). */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        double f = 1 + scaleRate * (screenFactor - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            w.SetLayout((int) (w.getLeft() * f), (int) (w.getTop() * f), (int) (w.getWidth() * f), (int) (w.getHeight() * f));
            if (w instanceof TextViewWrapper) {
                ((TextViewWrapper<?>) w).setTextSize((float) (((TextViewWrapper<?>) w).getTextSize() * f));
            }
        }
    }

    /** Loads src/main/assets/<name>.json into parent, binds each view to the module's field _<name>, then runs LS_<name>. */
    public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
        // Layouts are read here as JSON files from the assets; B4A loads the designer's .bal
        // layout files instead.
        InputStream in = BA.applicationContext.getAssets().open(name.toLowerCase(BA.cul) + ".json");
        JSONArray list = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("views");
        in.close();
        float scale = Common.Density;
        int width = parent.getWidth(), height = parent.getHeight();
        screenFactor = (width + height) / (scale * (320 + 480));
        Map<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        Map<String, int[]> designSizes = new LinkedHashMap<>();
        Object module = ba.activity;
        for (int i = 0; i < list.length(); i++) {
            JSONObject j = list.getJSONObject(i);
            String vname = j.getString("name").toLowerCase(BA.cul);
            ViewWrapper<?> w = create(j.getString("type"));
            w.Initialize(ba, j.optString("event", vname));
            View v = (View) w.getObject();
            String pname = j.optString("parent", "").toLowerCase(BA.cul);
            ViewGroup p = parent;
            int pw = width, ph = height;
            int[] pd = {320, 480};
            if (!pname.isEmpty()) {
                Object pv = views.get(pname).vw.getObject();
                p = pv instanceof android.widget.ScrollView ? (ViewGroup) ((ViewGroup) pv).getChildAt(0) : (ViewGroup) pv;
                pw = views.get(pname).vw.getWidth();
                ph = views.get(pname).vw.getHeight();
                pd = designSizes.get(pname);
            }
            int dl = j.getInt("left"), dt = j.getInt("top"), dw = j.getInt("width"), dh = j.getInt("height");
            designSizes.put(vname, new int[]{dw, dh});
            int l = (int) (dl * scale), t = (int) (dt * scale), wd = (int) (dw * scale), ht = (int) (dh * scale);
            String ha = j.optString("hanchor", "left"), va = j.optString("vanchor", "top");
            int right = (int) ((pd[0] - dl - dw) * scale), bottom = (int) ((pd[1] - dt - dh) * scale);
            if (ha.equals("both")) wd = pw - l - right;
            if (ha.equals("right")) l = pw - right - wd;
            if (va.equals("both")) ht = ph - t - bottom;
            if (va.equals("bottom")) t = ph - bottom - ht;
            p.addView(v, new BALayout.LayoutParams(l, t, wd, ht));
            style(w, j);
            views.put(vname, new ViewWrapperAndAnchor(w));
            bind(module, vname, w);
        }
        try {
            Class<?> script = Class.forName(BA.packageName + ".designerscripts.LS_" + name.toLowerCase(BA.cul));
            Method m = script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class,
                    int.class, int.class, float.class);
            LayoutValues lv = new LayoutValues();
            lv.Width = width;
            lv.Height = height;
            lv.Scale = scale;
            m.invoke(null, ba, parent, lv, new LinkedHashMap<>(), views, width, height, scale);
        } catch (ClassNotFoundException e) {
            // a layout without a designer script keeps its anchored places
        }
    }

    private static ViewWrapper<?> create(String type) {
        switch (type) {
            case "Panel": return new PanelWrapper();
            case "Label": return new LabelWrapper();
            case "Button": return new ButtonWrapper();
            case "EditText": return new EditTextWrapper();
            case "ProgressBar": return new ProgressBarWrapper();
            case "ScrollView": return new ScrollViewWrapper();
            // Only these six view types can be loaded in this stub, and any other throws; B4A
            // layouts can hold other view types.
            default: throw new RuntimeException("Unknown view type: " + type);
        }
    }

    private static void style(ViewWrapper<?> w, JSONObject j) throws Exception {
        if (j.has("color")) w.setColor((int) Long.parseLong(j.getString("color"), 16));
        if (j.has("visible")) w.setVisible(j.optBoolean("visible", true));
        if (w instanceof TextViewWrapper) {
            TextViewWrapper<?> t = (TextViewWrapper<?>) w;
            TextView tv = (TextView) t.getObject();
            if (j.has("typeface") && j.optString("typeface").equals("FONTAWESOME")) {
                t.setTypeface(anywheresoftware.b4a.keywords.constants.TypefaceWrapper.getFONTAWESOME());
            }
            if (j.has("text")) t.setText(j.optString("text"));
            if (j.has("textSize")) t.setTextSize((float) j.optDouble("textSize"));
            if (j.has("textColor")) t.setTextColor((int) Long.parseLong(j.optString("textColor"), 16));
            if (j.has("gravity")) tv.setGravity(gravity(j.optString("gravity")));
        }
    }

    private static int gravity(String g) {
        int r = 0;
        for (String part : g.split("\\|")) {
            switch (part.trim()) {
                case "CENTER": r |= android.view.Gravity.CENTER; break;
                case "CENTER_VERTICAL": r |= android.view.Gravity.CENTER_VERTICAL; break;
                case "CENTER_HORIZONTAL": r |= android.view.Gravity.CENTER_HORIZONTAL; break;
                case "LEFT": r |= android.view.Gravity.LEFT; break;
                case "RIGHT": r |= android.view.Gravity.RIGHT; break;
                case "TOP": r |= android.view.Gravity.TOP; break;
                case "BOTTOM": r |= android.view.Gravity.BOTTOM; break;
                default: throw new RuntimeException("Unknown gravity: " + part);
            }
        }
        return r;
    }

    /** Sets the module's field _<name> to the view, in the field's wrapper type. */
    @SuppressWarnings("unchecked")
    private static void bind(Object module, String name, ViewWrapper<?> w) throws Exception {
        if (module == null) {
            return;
        }
        Field f;
        try {
            f = module.getClass().getField("_" + name);
        } catch (NoSuchFieldException e) {
            return;
        }
        if (f.getType().isInstance(w)) {
            f.set(module, w);
        } else if (AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
            f.set(module, AbsObjectWrapper.ConvertToWrapper((AbsObjectWrapper<Object>) f.getType().getDeclaredConstructor().newInstance(), w.getObject()));
        }
    }
}
