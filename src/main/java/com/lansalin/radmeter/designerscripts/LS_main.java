/*
 * Lays out the main screen for the current size and density scale. It scales all views, then sizes
 * a title bar and an icon from a damped screen-size factor. It fills the title bar right to left,
 * with each item placed against the left edge of the one before, and stretches labtitle1 over the
 * space left. A bottom panel is sized around btnmain. pnlbg fills the space between the title bar
 * and that bottom panel, is three screen widths wide, and holds three pages with titles at x = 0,
 * Width and 2*Width. Arrow panels are centred in the page titles last. The order of statements
 * matters because many lines read positions set earlier.
 */
package com.lansalin.radmeter.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_main {

    public static void LS_general(BA ba, View parent, LayoutValues LV, Map Props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception {
        double res;
        String base;
        String update;
        String titleHeight;
        String iconSize;
        LayoutBuilder.setScaleRate(0.3d);
        LayoutBuilder.setScaleRate(0.3d);
        LayoutBuilder.scaleAll(views);
        res = ((double) Width) * 1 + ((double) Height) * 1;
        // auto-scale factor relative to the 320x480 reference screen
        base = BA.NumberToString((res / (Scale*480d + Scale*320d)) - 1d);
        update = BA.NumberToString(Double.parseDouble("0.3") * Double.parseDouble(base) + 1d);
        // With Width 480, Height 800 and Scale 1.5, update ≈ 1.02, so titleHeight ≈ 61.2, which
        // becomes 61 after the cast.
        titleHeight = BA.NumberToString(Scale*40d*Double.parseDouble(update));
        // iconSize ≈ 45.9 in the same example, so the icon gets a width of 45.
        iconSize = BA.NumberToString(Scale*30d*Double.parseDouble(update));
        views.get("pnltitle").vw.setLeft((int)((0 + 0)));
        views.get("pnltitle").vw.setWidth((int)((((double)Width) - 0d - 0)));
        views.get("pnltitle").vw.setTop((int)((0 + 0)));
        views.get("pnltitle").vw.setHeight((int)((Double.parseDouble(titleHeight) - 0d - 0)));
        views.get("pnltitleicon").vw.setWidth((int)((Double.parseDouble(iconSize) + 0)));
        views.get("pnltitleicon").vw.setHeight((int)((Double.parseDouble(iconSize) + 0)));
        // getWidth() returns an int, so the division by 2 is integer division. In the example,
        // 45.9 - 22 = 23.9, which becomes 23. This puts the icon's centre near iconSize from the
        // left.
        views.get("pnltitleicon").vw.setLeft((int)((Double.parseDouble(iconSize) - views.get("pnltitleicon").vw.getWidth() / 2 + 0)));
        // The title height is halved as a double and the icon height as an int, so odd sizes round
        // toward the top.
        views.get("pnltitleicon").vw.setTop((int)((views.get("pnltitle").vw.getHeight() / 2d - views.get("pnltitleicon").vw.getHeight() / 2 + 0)));
        views.get("labtitle4").vw.setTop((int)((views.get("pnltitle").vw.getHeight() / 2d - views.get("labtitle4").vw.getHeight() / 2 + 0)));
        // labtitle4 is flush with the right edge of the title bar. Each following item reads the
        // left edge of the item placed just before it, so these lines must stay in this order.
        views.get("labtitle4").vw.setLeft((int)((views.get("pnltitle").vw.getWidth() - views.get("labtitle4").vw.getWidth())));
        views.get("labtitle2").vw.setTop((int)((views.get("pnltitle").vw.getHeight() / 2d - views.get("labtitle2").vw.getHeight() / 2 + 0)));
        views.get("labtitle2").vw.setLeft((int)((views.get("labtitle4").vw.getLeft() - views.get("labtitle2").vw.getWidth())));
        views.get("pnltitleset").vw.setWidth((int)((Double.parseDouble(iconSize) + 0)));
        views.get("pnltitleset").vw.setHeight((int)((Double.parseDouble(iconSize) + 0)));
        views.get("pnltitleset").vw.setTop((int)((views.get("pnltitle").vw.getHeight() / 2d - views.get("pnltitleset").vw.getHeight() / 2 + 0)));
        views.get("pnltitleset").vw.setLeft((int)((views.get("labtitle2").vw.getLeft() - views.get("pnltitleset").vw.getWidth())));
        views.get("labtitle3").vw.setTop((int)((views.get("pnltitle").vw.getHeight() / 2d - views.get("labtitle3").vw.getHeight() / 2 + 0)));
        views.get("labtitle3").vw.setLeft((int)((views.get("pnltitleset").vw.getLeft() - views.get("labtitle3").vw.getWidth())));
        views.get("labtitle1").vw.setTop((int)((0d + 0)));
        views.get("labtitle1").vw.setHeight((int)((views.get("pnltitle").vw.getHeight() + 0 - 0)));
        // labtitle1 starts 4*Scale after the icon's right edge.
        views.get("labtitle1").vw.setLeft((int)(((views.get("pnltitleicon").vw.getLeft() + views.get("pnltitleicon").vw.getWidth()) + 4d*Scale)));
        // labtitle1 ends at labtitle3's left edge, so the whole right-to-left chain must be placed
        // first.
        views.get("labtitle1").vw.setWidth((int)(((views.get("labtitle3").vw.getLeft()) - ((views.get("pnltitleicon").vw.getLeft() + views.get("pnltitleicon").vw.getWidth()) + 4d*Scale) - 0 - 0)));
        views.get("pnlmain").vw.setLeft((int)((0d + 0)));
        views.get("pnlmain").vw.setWidth((int)((((double)Width) - 0d - 0)));
        // btnmain's height is read before btnmain is positioned. It comes from scaleAll. For
        // example, with a height of 90 and Scale 1.5, the top is 800 - 90 - 30 = 680.
        views.get("pnlmain").vw.setTop((int)((((double)Height) - views.get("btnmain").vw.getHeight() - 20d*Scale + 0)));
        // This simplifies to btnmain's height plus 20*Scale, which is 120 in the same example.
        views.get("pnlmain").vw.setHeight((int)((((double)Height) - (((double)Height) - views.get("btnmain").vw.getHeight() - 20d*Scale) - 0 - 0)));
        views.get("btnmain").vw.setLeft((int)((views.get("pnlmain").vw.getWidth() - 10d*Scale - views.get("btnmain").vw.getWidth() + 0)));
        // btnmain is centred vertically in pnlmain. In the example, 60 - 45 gives a top of 15.
        views.get("btnmain").vw.setTop((int)((views.get("pnlmain").vw.getHeight() / 2d - views.get("btnmain").vw.getHeight() / 2 + 0)));
        // btnmain2's bottom edge lines up with btnmain's bottom edge.
        views.get("btnmain2").vw.setTop((int)((views.get("btnmain").vw.getTop() + views.get("btnmain").vw.getHeight() - views.get("btnmain2").vw.getHeight() + 0)));
        views.get("btnmain2").vw.setLeft((int)((10d*Scale + 0)));
        views.get("pnlrad").vw.setLeft((int)((10d*Scale + 0)));
        // pnlrad spans from 10*Scale to 10*Scale short of btnmain's left edge.
        views.get("pnlrad").vw.setWidth((int)((views.get("btnmain").vw.getLeft() - 10d*Scale - (10d*Scale) - 0 - 0)));
        views.get("pnlrad").vw.setTop((int)((views.get("btnmain").vw.getTop() + 0)));
        // The expression reduces to btnmain's height, so pnlrad matches btnmain vertically.
        views.get("pnlrad").vw.setHeight((int)(((views.get("btnmain").vw.getTop()) + (views.get("btnmain").vw.getHeight()) - ((views.get("btnmain").vw.getTop())) - 0 - 0)));
        // pnlmsg keeps its scaled size and is centred on the screen.
        views.get("pnlmsg").vw.setLeft((int)(((((double)Width) / 2d) - (views.get("pnlmsg").vw.getWidth() / 2) + 0)));
        views.get("pnlmsg").vw.setTop((int)(((((double)Height) / 2d) - (views.get("pnlmsg").vw.getHeight() / 2) + 0)));
        views.get("pnlbg").vw.setLeft((int)((0d + 0)));
        // pnlbg is three screen widths wide, with one slot for each page pair placed below.
        views.get("pnlbg").vw.setWidth((int)((((double)Width)*3d - 0d - 0)));
        // pnlbg starts 5*Scale below the title bar.
        views.get("pnlbg").vw.setTop((int)((((views.get("pnltitle").vw.getTop()) + (views.get("pnltitle").vw.getHeight())) + 5d*Scale)));
        // pnlbg ends at pnlmain's top, which is why pnlmain must be positioned first.
        views.get("pnlbg").vw.setHeight((int)(((views.get("pnlmain").vw.getTop()) - (((views.get("pnltitle").vw.getTop()) + (views.get("pnltitle").vw.getHeight()) + 5d*Scale)) + 0 - 0)));
        views.get("pnlpag1title").vw.setLeft((int)((((double)Width) + 0)));
        // This reduces to Width. pnlpag1title's height is never set here, and the other two page
        // titles copy it.
        views.get("pnlpag1title").vw.setWidth((int)((((double)Width)*2d - (((double)Width)) - 0 - 0)));
        views.get("pnlpag1title").vw.setTop((int)((0d + 0)));
        views.get("labpag1title").vw.setTop((int)((0d)));
        views.get("labpag1title").vw.setHeight((int)((views.get("pnlpag1title").vw.getHeight() + 0 - 0)));
        // Only the arrows' widths are read here, so the arrows can be positioned later.
        views.get("labpag1title").vw.setLeft((int)(((views.get("pnlarr2").vw.getWidth()) + (10d*Scale))));
        // The label fills the space between pnlarr2 on the left and pnlarr3 on the right, with a
        // 10*Scale gap on each side.
        views.get("labpag1title").vw.setWidth((int)(((views.get("pnlpag1title").vw.getWidth() - views.get("pnlarr3").vw.getWidth()) - (10d*Scale) - ((views.get("pnlarr2").vw.getWidth()) + (10d*Scale)) - 0 - 0)));
        views.get("pnlpag1").vw.setLeft((int)((((double)Width) + 0)));
        views.get("pnlpag1").vw.setWidth((int)((((double)Width)*2d - (((double)Width)) - 0 - 0)));
        views.get("pnlpag1").vw.setTop((int)((views.get("pnlpag1title").vw.getHeight() + 0)));
        // The page fills whatever part of pnlbg its title leaves, so pnlbg must be sized first.
        views.get("pnlpag1").vw.setHeight((int)((views.get("pnlbg").vw.getHeight() - views.get("pnlpag1title").vw.getHeight() - 0 - 0)));
        views.get("pnlpag2title").vw.setLeft((int)((((double)Width)*2d + 0)));
        views.get("pnlpag2title").vw.setWidth((int)((((double)Width)*3d - (((double)Width)*2d) - 0 - 0)));
        views.get("pnlpag2title").vw.setTop((int)((0d + 0)));
        views.get("pnlpag2title").vw.setHeight((int)((views.get("pnlpag1title").vw.getHeight() + 0 - 0)));
        views.get("labpag2title").vw.setTop((int)((0d)));
        views.get("labpag2title").vw.setHeight((int)((views.get("pnlpag2title").vw.getHeight() + 0 - 0)));
        views.get("labpag2title").vw.setLeft((int)(((views.get("pnlarr4").vw.getWidth()) + (10d*Scale))));
        // pnlarr4's width is reserved on both sides, which keeps the label centred.
        views.get("labpag2title").vw.setWidth((int)(((views.get("pnlpag2title").vw.getWidth() - views.get("pnlarr4").vw.getWidth()) - (10d*Scale) - ((views.get("pnlarr4").vw.getWidth()) + (10d*Scale)) - 0 - 0)));
        views.get("pnlpag2").vw.setLeft((int)((((double)Width)*2d + 0)));
        views.get("pnlpag2").vw.setWidth((int)((((double)Width)*3d - (((double)Width)*2d) - 0 - 0)));
        views.get("pnlpag2").vw.setTop((int)((views.get("pnlpag2title").vw.getHeight() + 0)));
        views.get("pnlpag2").vw.setHeight((int)((views.get("pnlbg").vw.getHeight() - views.get("pnlpag2title").vw.getHeight() - 0 - 0)));
        views.get("pnlpag0title").vw.setLeft((int)((0d + 0)));
        views.get("pnlpag0title").vw.setWidth((int)((((double)Width) - 0d - 0)));
        views.get("pnlpag0title").vw.setTop((int)((0d + 0)));
        views.get("pnlpag0title").vw.setHeight((int)((views.get("pnlpag1title").vw.getHeight() + 0 - 0)));
        views.get("labpag0title").vw.setTop((int)((0d)));
        views.get("labpag0title").vw.setHeight((int)((views.get("pnlpag0title").vw.getHeight() + 0 - 0)));
        views.get("labpag0title").vw.setLeft((int)(((views.get("pnlarr1").vw.getWidth()) + (10d*Scale))));
        // pnlarr1's width is reserved on both sides, as for labpag2title.
        views.get("labpag0title").vw.setWidth((int)(((views.get("pnlpag0title").vw.getWidth() - views.get("pnlarr1").vw.getWidth()) - (10d*Scale) - ((views.get("pnlarr1").vw.getWidth()) + (10d*Scale)) - 0 - 0)));
        views.get("pnlpag0").vw.setLeft((int)((0d + 0)));
        views.get("pnlpag0").vw.setWidth((int)((((double)Width) - 0d - 0)));
        views.get("pnlpag0").vw.setTop((int)((views.get("pnlpag1title").vw.getHeight() + 0)));
        views.get("pnlpag0").vw.setHeight((int)((views.get("pnlbg").vw.getHeight() - views.get("pnlpag1title").vw.getHeight() - 0 - 0)));
        views.get("labdebug").vw.setLeft((int)((5d*Scale + 0)));
        // labdebug shares pnlbg's top edge.
        views.get("labdebug").vw.setTop((int)(((views.get("pnltitle").vw.getTop()) + (views.get("pnltitle").vw.getHeight()) + 5d*Scale)));
        // The arrow lefts are taken from the title panel's width alone, without that panel's left
        // offset.
        views.get("pnlarr1").vw.setLeft((int)((views.get("pnlpag0title").vw.getWidth() - views.get("pnlarr1").vw.getWidth() + 0)));
        // The title height and the arrow height are both halved with integer division, so odd
        // values round down.
        views.get("pnlarr1").vw.setTop((int)(((views.get("pnlpag0title").vw.getTop()) + (views.get("pnlpag0title").vw.getHeight()) / 2 - (views.get("pnlarr1").vw.getHeight()) / 2 + 0)));
        views.get("pnlarr2").vw.setLeft((int)((0 + 0)));
        views.get("pnlarr2").vw.setTop((int)(((views.get("pnlpag1title").vw.getTop()) + (views.get("pnlpag1title").vw.getHeight()) / 2 - (views.get("pnlarr2").vw.getHeight()) / 2 + 0)));
        // pnlarr3 sits against the right edge of the page 1 title, and pnlarr2 sits against its
        // left edge.
        views.get("pnlarr3").vw.setLeft((int)((views.get("pnlpag1title").vw.getWidth() - views.get("pnlarr3").vw.getWidth() + 0)));
        views.get("pnlarr3").vw.setTop((int)(((views.get("pnlpag1title").vw.getTop()) + (views.get("pnlpag1title").vw.getHeight()) / 2 - (views.get("pnlarr3").vw.getHeight()) / 2 + 0)));
        views.get("pnlarr4").vw.setLeft((int)((0 + 0)));
        // pnlarr4 is centred vertically in the page 2 title, at its left edge.
        views.get("pnlarr4").vw.setTop((int)(((views.get("pnlpag2title").vw.getTop()) + (views.get("pnlpag2title").vw.getHeight()) / 2 - (views.get("pnlarr4").vw.getHeight()) / 2 + 0)));
    }
}
