// Stand-in for the B4A CanvasWrapper: draws on a bitmap that is set as the background of a view.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;

public class CanvasWrapper {
    private Canvas canvas;
    private Paint paint;
    private Bitmap bitmap;

    /** Draws from now on over a bitmap of the view's size, holding its current background, which becomes the view's background. */
    public void Initialize(View view) {
        int w = view.getLayoutParams() != null && view.getLayoutParams().width > 0 ? view.getLayoutParams().width : view.getWidth();
        int h = view.getLayoutParams() != null && view.getLayoutParams().height > 0 ? view.getLayoutParams().height : view.getHeight();
        bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint = new Paint();
        Drawable old = view.getBackground();
        if (old != null) {
            old.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            old.draw(canvas);
        }
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** A transparent colour replaces the pixels instead of drawing over them. */
    private Paint paint(int color, boolean filled, float strokeWidth) {
        paint.setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setXfermode(android.graphics.Color.alpha(color) == 0 ? new PorterDuffXfermode(PorterDuff.Mode.SRC) : null);
        return paint;
    }

    public void DrawColor(int color) {
        canvas.drawColor(color, PorterDuff.Mode.SRC);
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        canvas.drawLine(x1, y1, x2, y2, paint(color, false, strokeWidth));
    }

    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        canvas.drawCircle(x, y, radius, paint(color, filled, strokeWidth));
    }

    public void DrawRect(Rect rect, int color, boolean filled, float strokeWidth) {
        canvas.drawRect(rect, paint(color, filled, strokeWidth));
    }

    private Paint textPaint(Typeface typeface, float textSize, int color, Paint.Align align) {
        Paint p = paint(color, true, 0);
        p.setTypeface(typeface);
        p.setTextSize(textSize * Common.Density);
        p.setTextAlign(align);
        return p;
    }

    public void DrawText(BA ba, String text, float x, float y, Typeface typeface, float textSize, int color, Paint.Align align) {
        canvas.drawText(text, x, y, textPaint(typeface, textSize, color, align));
    }

    public void DrawTextRotated(BA ba, String text, float x, float y, Typeface typeface, float textSize, int color,
            Paint.Align align, float degrees) {
        canvas.save();
        canvas.rotate(degrees, x, y);
        canvas.drawText(text, x, y, textPaint(typeface, textSize, color, align));
        canvas.restore();
    }

    public float MeasureStringHeight(String text, Typeface typeface, float textSize) {
        Rect r = new Rect();
        textPaint(typeface, textSize, Colors.Black, Paint.Align.LEFT).getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    public void DrawDrawable(Drawable drawable, Rect dest) {
        drawable.setBounds(dest);
        drawable.draw(canvas);
    }

    public void ClipPath(Path path) {
        canvas.save();
        canvas.clipPath(path);
    }

    public void RemoveClip() {
        canvas.restore();
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void Initialize(String dir, String fileName) throws Exception {
            InputStream in = File.OpenInput(dir, fileName).getObject();
            setObject(BitmapFactory.decodeStream(in));
            in.close();
            if (getObject() == null) {
                throw new RuntimeException("Error loading bitmap: " + fileName);
            }
        }

        /** A bitmap scaled down by a power of two to about the given size at least. */
        public void InitializeSample(String dir, String fileName, int width, int height) throws Exception {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            InputStream in = File.OpenInput(dir, fileName).getObject();
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            int sample = 1;
            while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            in = File.OpenInput(dir, fileName).getObject();
            setObject(BitmapFactory.decodeStream(in, null, o));
            in.close();
            if (getObject() == null) {
                throw new RuntimeException("Error loading bitmap: " + fileName);
            }
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }
    }

    public static class PathWrapper extends AbsObjectWrapper<Path> {
        public void Initialize(float x, float y) {
            setObject(new Path());
            getObject().moveTo(x, y);
        }

        public PathWrapper LineTo(float x, float y) {
            getObject().lineTo(x, y);
            return this;
        }
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }

        public int getLeft() {
            return getObject().left;
        }

        public int getTop() {
            return getObject().top;
        }

        public int getRight() {
            return getObject().right;
        }

        public int getBottom() {
            return getObject().bottom;
        }

        public int getWidth() {
            return getObject().width();
        }

        public int getHeight() {
            return getObject().height();
        }
    }
}
