// Stand-in for the B4A RuntimePermissions library: checks and asks for dangerous permissions, and the app's external folder.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class RuntimePermissions {
    public static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Raises activity_permissionresult(permission, result) on ba: at once when granted, else after the user's answer. */
    public void CheckAndRequest(BA ba, String permission) {
        if (Check(permission)) {
            ba.raiseEventFromUI(null, "activity_permissionresult", permission, true);
            return;
        }
        Activity a = Common.activityOf(ba);
        a.requestPermissions(new String[]{permission}, 1);
    }

    /** The app's own folder on the external storage, plus sub, made when missing. */
    public String GetSafeDirDefaultExternal(String sub) {
        java.io.File f = new java.io.File(BA.applicationContext.getExternalFilesDir(null), sub);
        f.mkdirs();
        return f.getAbsolutePath();
    }
}
