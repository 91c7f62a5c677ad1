// Stand-in for the PreferenceActivity library: its PreferenceManager reads and writes the default SharedPreferences.
package de.amberhome.objects;

import android.content.SharedPreferences;

import anywheresoftware.b4a.BA;

public class preferenceactivity {

    /** The app's default SharedPreferences, by key. */
    public static class PreferenceManager {
        private static SharedPreferences prefs() {
            return android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext);
        }

        /** The stored text, "" when missing; a stored non-String value throws ClassCastException. */
        public String GetString(String key) {
            return prefs().getString(key, "");
        }

        /** The stored boolean, false when missing. */
        public boolean GetBoolean(String key) {
            return prefs().getBoolean(key, false);
        }

        public void SetString(String key, String value) {
            prefs().edit().putString(key, value).commit();
        }

        public void SetBoolean(String key, boolean value) {
            prefs().edit().putBoolean(key, value).commit();
        }
    }
}
