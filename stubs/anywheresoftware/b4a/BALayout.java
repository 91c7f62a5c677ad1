// Stand-in for the B4A runtime's BALayout: a ViewGroup that places each child at its own left, top, width and height.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BALayout extends ViewGroup {
    public BALayout(Context context) {
        super(context);
    }

    /** Nothing keeps the scale: LayoutBuilder places the views already scaled. */
    public static void setDeviceScale(float scale) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int w = own(widthMeasureSpec, params == null ? -1 : params.width);
        int h = own(heightMeasureSpec, params == null ? -1 : params.height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.measure(spec(lp.width, w - lp.left), spec(lp.height, h - lp.top));
            }
        }
        setMeasuredDimension(w, h);
    }

    /** The size given, or in a scroll view (no limit) the layout's own size. */
    private static int own(int measureSpec, int size) {
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED && size >= 0) {
            return size;
        }
        return MeasureSpec.getSize(measureSpec);
    }

    private static int spec(int size, int fill) {
        return MeasureSpec.makeMeasureSpec(Math.max(0, size < 0 ? fill : size), MeasureSpec.EXACTLY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, -1, -1);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int left;
        public int top;

        public LayoutParams(int left, int top, int width, int height) {
            super(width, height);
            this.left = left;
            this.top = top;
        }
    }
}
