// Stand-in for the B4A keywords Common: the language's built-in subs (calls by name, waits, dialogs, math, text).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final double PI = Math.PI;
    /**
     * Density starts at 1 in this stub, so DipToCurrent returns the dip value unchanged until
     * Density is set; in B4A, Density gives the device's display scale.
     */
    public static float Density = 1;
    public static final Colors Colors = new Colors();
    public static final Gravity Gravity = new Gravity();
    public static final TypefaceWrapper Typeface = new TypefaceWrapper();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static final Bit Bit = new Bit();
    public static final DateTime DateTime = new DateTime();
    public static final File File = new File();
    private static final Random random = new Random();

    /** What a resumable sub hands to its caller, to wait for its "complete" event. */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    // ---- calls by name

    /** The class and instance behind a component: a class instance, a module's Class or a module's name. */
    private static Object[] target(Object component) {
        if (component instanceof B4AClass) {
            return new Object[]{component.getClass(), component};
        }
        if (component instanceof Class) {
            return new Object[]{component, null};
        }
        if (component instanceof String && !((String) component).isEmpty()) {
            try {
                return new Object[]{Class.forName(BA.packageName + "." + ((String) component).toLowerCase(BA.cul)), null};
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    private static Method subOf(Object[] t, String sub) {
        if (t == null) {
            return null;
        }
        String name = "_" + sub.toLowerCase(BA.cul);
        for (Method m : ((Class<?>) t[0]).getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) == (t[1] == null)) {
                return m;
            }
        }
        return null;
    }

    public static boolean SubExists(BA ba, Object component, String sub) {
        return subOf(target(component), sub) != null;
    }

    private static Object callSub(Object component, String sub, Object... args) {
        Object[] t = target(component);
        Method m = subOf(t, sub);
        if (m == null) {
            return null;
        }
        if (t[1] == null && Activity.class.isAssignableFrom((Class<?>) t[0]) && modulePaused((Class<?>) t[0])) {
            BA.LogInfo("sub " + sub + " was not called because the activity is paused");
            return null;
        }
        return BA.invoke(m, t[1], args);
    }

    private static boolean modulePaused(Class<?> module) {
        try {
            BA processBA = (BA) module.getField("processBA").get(null);
            return processBA == null || processBA.isActivityPaused();
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    public static Object CallSubNew(BA ba, Object component, String sub) {
        return callSub(component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
        return callSub(component, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        return callSub(component, sub, arg1, arg2);
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        // B4A's CallSubDelayed starts a service that is not running and holds the call for a
        // paused activity until it resumes. This stub only posts the call, and callSub skips the
        // sub of a paused activity.
        BA.handler.post(() -> callSub(component, sub));
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
        BA.handler.post(() -> callSub(component, sub, arg));
    }

    public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        BA.handler.post(() -> callSub(component, sub, arg1, arg2));
    }

    // ---- resumable subs

    public static void WaitFor(String event, BA ba, Object rsub, Object sender) {
        if (sender instanceof ResumableSubWrapper) {
            sender = ((ResumableSubWrapper) sender).getObject();
        }
        BA.addWaiter(event, ba, (BA.ResumableSub) rsub, sender);
    }

    public static void ReturnFromResumableSub(BA.ResumableSub rsub, Object value) {
        BA.handler.post(() -> BA.resumeWaiters("complete", rsub, new Object[]{value}));
    }

    public static void Sleep(BA ba, BA.ResumableSub rsub, int ms) {
        BA.handler.postDelayed(() -> {
            try {
                rsub.resume(ba, null);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, Math.max(0, ms));
    }

    // ---- components

    private static Intent intentOf(Context context, Object o) {
        if (o instanceof Intent) {
            return (Intent) o;
        }
        Object[] t = target(o);
        if (t == null) {
            throw new RuntimeException("Cannot start: " + o);
        }
        return new Intent(context, (Class<?>) t[0]);
    }

    public static void StartActivity(BA ba, Object activity) {
        Context c = ba.context;
        Intent in = intentOf(c, activity);
        if (!(c instanceof Activity)) {
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(in);
    }

    public static void StartService(BA ba, Object service) {
        ba.context.startService(intentOf(ba.context, service));
    }

    // ---- dialogs and messages

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /** Shows the dialog and raises msgbox_result with the button's DialogResponse. */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        AlertDialog.Builder b = new AlertDialog.Builder(activityOf(ba)).setTitle(title).setMessage(message)
                .setCancelable(cancelable);
        final AlertDialog[] dialog = new AlertDialog[1];
        final boolean[] answered = new boolean[1];
        android.content.DialogInterface.OnClickListener click = (d, which) -> {
            answered[0] = true;
            ba.raiseEventFromUI(dialog[0], "msgbox_result", which);
        };
        if (!positive.isEmpty()) b.setPositiveButton(positive, click);
        if (!cancel.isEmpty()) b.setNeutralButton(cancel, click);
        if (!negative.isEmpty()) b.setNegativeButton(negative, click);
        if (icon != null && icon.IsInitialized()) {
            b.setIcon(new android.graphics.drawable.BitmapDrawable(ba.context.getResources(), icon.getObject()));
        }
        dialog[0] = b.create();
        dialog[0].setOnDismissListener(d -> {
            if (!answered[0]) {
                answered[0] = true;
                ba.raiseEventFromUI(dialog[0], "msgbox_result", DialogResponse.CANCEL);
            }
        });
        Msgbox.register(dialog[0]);
        dialog[0].show();
        return dialog[0];
    }

    /** The activity that shows this BA's dialogs. */
    public static Activity activityOf(BA ba) {
        if (ba.activity != null) {
            return ba.activity;
        }
        BA a = moduleActivityBA(ba);
        return a == null ? null : a.activity;
    }

    /** The activity BA that the module of this BA has now, or null. */
    private static BA moduleActivityBA(BA ba) {
        BA p = ba.processBA != null ? ba.processBA : ba;
        return p.sharedProcessBA.activityBA == null ? null : p.sharedProcessBA.activityBA.get();
    }

    public static void LogImpl(String id, String message, int color) {
        // id and color are ignored in this stub, and the message goes to the Android log under the
        // tag B4A; in B4A the color is used for the line in the IDE's log.
        Log.i("B4A", message);
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    // ---- sizes

    public static int DipToCurrent(int dip) {
        return (int) (Density * dip);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * rootSize(ba)[0]);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * rootSize(ba)[1]);
    }

    private static int[] rootSize(BA ba) {
        BA a = ba.vg != null ? ba : moduleActivityBA(ba);
        if (a != null && a.vg != null && a.vg.getWidth() > 0) {
            return new int[]{a.vg.getWidth(), a.vg.getHeight()};
        }
        android.util.DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    // ---- math

    public static double Abs(double d) {
        return Math.abs(d);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Floor(double d) {
        return Math.floor(d);
    }

    public static double Ceil(double d) {
        return Math.ceil(d);
    }

    public static long Round(double d) {
        return Math.round(d);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static double Logarithm(double number, double base) {
        return Math.log(number) / Math.log(base);
    }

    public static double Cos(double radians) {
        return Math.cos(radians);
    }

    public static double CosD(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    public static double SinD(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    // ---- text

    public static boolean IsNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int Asc(char c) {
        return c;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static String CharsToString(char[] chars, int start, int length) {
        return new String(chars, start, length);
    }

    public static String BytesToString(byte[] bytes, int start, int length, String charset) throws Exception {
        return new String(bytes, start, length, Charset.forName(charset));
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions,
            int minimumFractions, boolean groupingUsed) {
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMinimumIntegerDigits(minimumIntegers);
        nf.setMaximumFractionDigits(maximumFractions);
        nf.setMinimumFractionDigits(minimumFractions);
        nf.setGroupingUsed(groupingUsed);
        return nf.format(number);
    }

    /** Smart string literal formatting: an empty format gives the value's plain text. */
    public static String SmartStringFormatter(String format, Object value) {
        if (format.isEmpty()) {
            return BA.ObjectToString(value);
        }
        // B4A reads a smart string format such as 1.2 as minimum integers and maximum fractions.
        // This stub passes any non-empty format to String.format, so that format is given back as
        // literal text.
        return String.format(format, value);
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new java.util.ArrayList<>(Arrays.asList(array)));
        return l;
    }
}
