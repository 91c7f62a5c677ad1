// Stand-in for the B4A XUI B4XView: a view that cross-platform code handles, and the XUI helpers that make panels and fonts.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    public int getWidth() {
        View v = (View) getObject();
        return v.getLayoutParams() != null && v.getLayoutParams().width >= 0 ? v.getLayoutParams().width : v.getWidth();
    }

    public int getHeight() {
        View v = (View) getObject();
        return v.getLayoutParams() != null && v.getLayoutParams().height >= 0 ? v.getLayoutParams().height : v.getHeight();
    }

    public static class XUI {
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper p = new PanelWrapper();
            p.Initialize(ba, eventName);
            return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), p.getObject());
        }

        public static B4XFont CreateFont(Typeface typeface, float size) {
            B4XFont f = new B4XFont();
            f.typeface = typeface;
            f.size = size;
            return f;
        }
    }

    public static class B4XFont {
        public Typeface typeface;
        public float size;
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }
}
