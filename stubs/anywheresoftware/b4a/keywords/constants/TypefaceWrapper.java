// Stand-in for the B4A constants Typeface: the system faces and the FontAwesome icon font of the assets.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.BA;

public class TypefaceWrapper {
    public static final Typeface DEFAULT = Typeface.DEFAULT;
    /** The asset that FONTAWESOME loads. */
    public static final String FONTAWESOME_FILE = "fontawesome.ttf";
    private static Typeface fontAwesome;

    public static Typeface getFONTAWESOME() {
        if (fontAwesome == null) {
            fontAwesome = Typeface.createFromAsset(BA.applicationContext.getAssets(), FONTAWESOME_FILE);
        }
        return fontAwesome;
    }
}
