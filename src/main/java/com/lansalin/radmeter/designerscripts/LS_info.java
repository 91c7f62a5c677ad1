/*
 * Lays out the info screen for the current size and density scale. It first scales every view with
 * LayoutBuilder, then works out a bottom bar height from how large the screen is compared with a
 * reference size. It places the views in order, because later views read the size or position of
 * earlier ones. The scroll area fills the space above the bar. The bar's two buttons sit at its
 * edges, with the label stretched between them. Two further panels are stacked just above the bar.
 */
package com.lansalin.radmeter.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_info {

    public static void LS_general(BA ba, View parent, LayoutValues LV, Map Props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception {
        double res;
        String base;
        String update;
        String barHeight;
        String barGap;
        LayoutBuilder.setScaleRate(0.3d);
        LayoutBuilder.setScaleRate(0.3d);
        LayoutBuilder.scaleAll(views);
        res = ((double) Width) * 1 + ((double) Height) * 1;
        // auto-scale factor relative to the 320x480 reference screen
        base = BA.NumberToString((res / (Scale*480d + Scale*320d)) - 1d);
        // Only 30% of the size difference is kept. For example, with Width 480, Height 800 and
        // Scale 1.5, base is 1280 / 1200 - 1 ≈ 0.067, so update ≈ 1.02.
        update = BA.NumberToString(Double.parseDouble("0.3") * Double.parseDouble(base) + 1d);
        BA.NumberToString(Scale*60d*Double.parseDouble(update));
        BA.NumberToString(Scale*60d*Double.parseDouble(update));
        BA.NumberToString(Scale*40d*Double.parseDouble(update));
        // With the example above, barHeight is 1.5 * 30 * 1.02 ≈ 45.9.
        barHeight = BA.NumberToString(Scale*30d*Double.parseDouble(update));
        barGap = BA.NumberToString(Scale*0d);
        // The scroll view ends where the bar begins. Each (int) cast truncates, so 800 - 45.9
        // gives 754.
        views.get("scvmain").vw.setLeft((int)((0d + 0)));views.get("scvmain").vw.setWidth((int)((((double)Width) - 0d - 0)));views.get("scvmain").vw.setTop((int)((0d + 0)));views.get("scvmain").vw.setHeight((int)((((double)Height) - Double.parseDouble(barHeight) - Double.parseDouble(barGap) - 0d - 0)));
        // The height is written as Height minus the bar's top, which works out to barHeight. With
        // the example, the top is 754 and the height is 45.
        views.get("pnlbot").vw.setLeft((int)((0d + 0)));views.get("pnlbot").vw.setWidth((int)((((double)Width) - 0d - 0)));views.get("pnlbot").vw.setTop((int)((((double)Height) - Double.parseDouble(barHeight))));views.get("pnlbot").vw.setHeight((int)((((double)Height) - (((double)Height) - Double.parseDouble(barHeight)))));
        // btnbot takes pnlbot's height, so pnlbot must already be sized on the line above.
        views.get("btnbot").vw.setTop((int)((0d + 0)));views.get("btnbot").vw.setHeight((int)((views.get("pnlbot").vw.getHeight() + 0 - 0)));
        views.get("btnbot").vw.setLeft((int)((0 + 0)));
        views.get("btnbot2").vw.setTop((int)((0d + 0)));views.get("btnbot2").vw.setHeight((int)((views.get("pnlbot").vw.getHeight() + 0 - 0)));
        // btnbot2 is flush with the bar's right edge, using its width after scaleAll.
        views.get("btnbot2").vw.setLeft((int)((views.get("pnlbot").vw.getWidth() - views.get("btnbot2").vw.getWidth())));
        views.get("labbot").vw.setTop((int)((0d + 0)));
        views.get("labbot").vw.setHeight((int)((views.get("pnlbot").vw.getHeight() + 0 - 0)));
        // The label starts 2*Scale after btnbot's right edge.
        views.get("labbot").vw.setLeft((int)(((views.get("btnbot").vw.getLeft() + views.get("btnbot").vw.getWidth()) + 2d*Scale)));
        // The width runs to 2*Scale before btnbot2's left edge, so btnbot2 must be placed first. A
        // narrow screen can make this negative.
        views.get("labbot").vw.setWidth((int)(((views.get("btnbot2").vw.getLeft()) - (2d*Scale) - ((views.get("btnbot").vw.getLeft() + views.get("btnbot").vw.getWidth()) + 2d*Scale) - 0 - 0)));
        views.get("pnldevice").vw.setLeft((int)((0d + 0)));views.get("pnldevice").vw.setWidth((int)((((double)Width) - 0d - 0)));views.get("pnldevice").vw.setTop((int)((0d + 0)));views.get("pnldevice").vw.setHeight((int)((((double)Height) - 0d - 0)));
        views.get("pnlhigh").vw.setLeft((int)((0d + 0)));
        views.get("pnlhigh").vw.setWidth((int)((((double)Width) - 0d - 0)));
        // pnlhigh keeps its scaled height, and its bottom edge meets pnlbot's top.
        views.get("pnlhigh").vw.setTop((int)(((views.get("pnlbot").vw.getTop()) - views.get("pnlhigh").vw.getHeight() + 0)));
        views.get("pnlshadowtop").vw.setLeft((int)((0d + 0)));
        views.get("pnlshadowtop").vw.setWidth((int)((((double)Width) - 0d - 0)));
        views.get("pnlshadowtop").vw.setTop((int)((0d + 0)));
        views.get("pnlshadowbot").vw.setLeft((int)((0d + 0)));
        views.get("pnlshadowbot").vw.setWidth((int)((((double)Width) - 0d - 0)));
        // pnlshadowbot also keeps its own height and rests on pnlbot's top, in the same way as
        // pnlhigh.
        views.get("pnlshadowbot").vw.setTop((int)(((views.get("pnlbot").vw.getTop()) - views.get("pnlshadowbot").vw.getHeight() + 0)));
    }
}
