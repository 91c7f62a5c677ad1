// Stand-in for the B4A ViewWrapper: a view placed by left, top, width and height that raises its events by name.
package anywheresoftware.b4a.objects;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    /** Creates the view when the wrapper holds none. */
    protected abstract T newView(BA ba);

    public void Initialize(BA ba, String eventName) {
        if (getObject() == null) {
            setObject(newView(ba));
        }
        innerInitialize(ba, eventName.toLowerCase(BA.cul));
    }

    protected void innerInitialize(final BA ba, final String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        final T v = getObject();
        v.setId(++lastId);
        if (ba.subExists(eventName + "_click")) {
            v.setOnClickListener(x -> ba.raiseEvent(v, eventName + "_click"));
        }
        if (ba.subExists(eventName + "_longclick")) {
            v.setOnLongClickListener(x -> {
                ba.raiseEvent(v, eventName + "_longclick");
                return true;
            });
        }
    }

    /** The layout params; a view that has none gets BALayout params at its current place. */
    private ViewGroup.LayoutParams lp() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        if (p == null) {
            p = new BALayout.LayoutParams(0, 0, getObject().getWidth(), getObject().getHeight());
            getObject().setLayoutParams(p);
        }
        return p;
    }

    private void changed() {
        getObject().requestLayout();
    }

    public int getLeft() {
        return lp() instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp()).left : getObject().getLeft();
    }

    public void setLeft(int left) {
        if (lp() instanceof BALayout.LayoutParams) {
            ((BALayout.LayoutParams) lp()).left = left;
            changed();
        }
    }

    public int getTop() {
        return lp() instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp()).top : getObject().getTop();
    }

    public void setTop(int top) {
        if (lp() instanceof BALayout.LayoutParams) {
            ((BALayout.LayoutParams) lp()).top = top;
            changed();
        }
    }

    /** The width that was set; a view that fills its parent answers its laid out width. */
    public int getWidth() {
        int w = lp().width;
        return w >= 0 ? w : getObject().getWidth();
    }

    public void setWidth(int width) {
        lp().width = width;
        changed();
    }

    public int getHeight() {
        int h = lp().height;
        return h >= 0 ? h : getObject().getHeight();
    }

    public void setHeight(int height) {
        lp().height = height;
        changed();
    }

    public void SetLayout(int left, int top, int width, int height) {
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
    }

    /**
     * The duration is ignored in this stub and the view jumps to its new place and size at once,
     * unlike B4A, which animates the change over that many milliseconds.
     */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        SetLayout(left, top, width, height);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setColor(int color) {
        getObject().setBackground(new ColorDrawable(color));
    }

    public void setBackground(Drawable d) {
        getObject().setBackground(d);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void BringToFront() {
        getObject().bringToFront();
        if (getObject().getParent() instanceof View) {
            ((View) getObject().getParent()).invalidate();
        }
    }

    public void RemoveView() {
        if (getObject().getParent() instanceof ViewGroup) {
            ((ViewGroup) getObject().getParent()).removeView(getObject());
        }
    }

    public void Invalidate() {
        getObject().invalidate();
    }

    public void Invalidate2(Rect rect) {
        getObject().invalidate(rect);
    }

}
