// Stand-in for the B4A constants Colors: colour values as Android colour ints.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
    public static final int Black = Color.BLACK;
    public static final int White = Color.WHITE;
    public static final int Transparent = Color.TRANSPARENT;
    public static final int Green = Color.GREEN;
    public static final int Gray = Color.GRAY;
    public static final int Yellow = Color.YELLOW;

    public static int RGB(int r, int g, int b) {
        return Color.rgb(r, g, b);
    }

    public static int ARGB(int a, int r, int g, int b) {
        return Color.argb(a, r, g, b);
    }
}
