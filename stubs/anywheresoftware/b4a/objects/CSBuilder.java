// Stand-in for the B4A CSBuilder: builds styled text with color, size and typeface spans that are opened and closed in order.
package anywheresoftware.b4a.objects;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayDeque;

public class CSBuilder extends AbsObjectWrapper<SpannableStringBuilder> {
    /** The opened spans, each with the text length at the time it was opened. */
    private final ArrayDeque<Object[]> open = new ArrayDeque<>();

    public CSBuilder Initialize() {
        setObject(new SpannableStringBuilder());
        open.clear();
        return this;
    }

    /** Opens a span of this text color. */
    public CSBuilder Color(int color) {
        return push(new ForegroundColorSpan(color));
    }

    /** Opens a span of this text size in dip. */
    public CSBuilder Size(int size) {
        return push(new AbsoluteSizeSpan(size, true));
    }

    /** Opens a span of this typeface. */
    public CSBuilder Typeface(android.graphics.Typeface typeface) {
        return push(new CustomTypefaceSpan(typeface));
    }

    public CSBuilder Append(CharSequence text) {
        getObject().append(text);
        return this;
    }

    /** Closes the last opened span: it covers the text appended since it was opened. */
    public CSBuilder Pop() {
        Object[] entry = open.pop();
        int start = (Integer) entry[1];
        int end = getObject().length();
        if (end > start) {
            getObject().setSpan(entry[0], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Closes all the open spans. */
    public CSBuilder PopAll() {
        while (!open.isEmpty()) {
            Pop();
        }
        return this;
    }

    private CSBuilder push(Object span) {
        open.push(new Object[]{span, getObject().length()});
        return this;
    }

    /** Sets a typeface object on the paint, faking the bold or italic style the typeface lacks. */
    static class CustomTypefaceSpan extends MetricAffectingSpan {
        private final android.graphics.Typeface typeface;

        CustomTypefaceSpan(android.graphics.Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            android.graphics.Typeface old = paint.getTypeface();
            int oldStyle = old == null ? 0 : old.getStyle();
            int fake = oldStyle & ~typeface.getStyle();
            if ((fake & android.graphics.Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fake & android.graphics.Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(typeface);
        }
    }
}
