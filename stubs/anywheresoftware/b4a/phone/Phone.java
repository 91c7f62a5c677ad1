// Stand-in for the B4A Phone library's Phone: SDK version, shell commands, keyboard, screen orientation and vibration.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Phone {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Runs the command with the arguments and waits for it to end. Its standard output and error
     * are appended to the builders that are not null. Returns the exit code.
     */
    public static int Shell(String command, String[] args, StringBuilder stdOut, StringBuilder stdErr)
            throws IOException, InterruptedException {
        ArrayList<String> cmd = new ArrayList<>();
        cmd.add(command);
        if (args != null) {
            for (String a : args) {
                cmd.add(a);
            }
        }
        Process p = new ProcessBuilder(cmd).start();
        p.getOutputStream().close();
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        final InputStream errIn = p.getErrorStream();
        Thread errReader = new Thread(() -> drain(errIn, err));
        errReader.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        drain(p.getInputStream(), out);
        int code = p.waitFor();
        errReader.join();
        if (stdOut != null) {
            stdOut.append(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
        if (stdErr != null) {
            stdErr.append(new String(err.toByteArray(), StandardCharsets.UTF_8));
        }
        return code;
    }

    /** Hides the soft keyboard from the activity's window. */
    public void HideKeyboard(ActivityWrapper activity) {
        View root = activity.getObject();
        InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }
    }

    /** Sets the requested orientation (an ActivityInfo.SCREEN_ORIENTATION_ value) of the module's activity. */
    public static void SetScreenOrientation(BA ba, int orientation) {
        Activity activity = Common.activityOf(ba);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /** Vibrates the device. */
    public static class PhoneVibrate {
        @SuppressWarnings("deprecation")
        public static void Vibrate(BA ba, long milliseconds) {
            if (milliseconds <= 0) {
                return;
            }
            Context context = ba != null && ba.context != null ? ba.context : BA.applicationContext;
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 26) {
                v.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(milliseconds);
            }
        }
    }


    private static void drain(InputStream in, ByteArrayOutputStream out) {
        byte[] buf = new byte[4096];
        try (InputStream is = in) {
            for (int r; (r = is.read(buf)) > 0; ) {
                out.write(buf, 0, r);
            }
        } catch (IOException e) {
            // the process closed its stream
        }
    }
}
