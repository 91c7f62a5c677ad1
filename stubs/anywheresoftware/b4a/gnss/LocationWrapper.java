// Stand-in for the B4A GNSS library's LocationWrapper: wraps an android.location.Location.
package anywheresoftware.b4a.gnss;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {

    public boolean getAccuracyValid() {
        return getObject().hasAccuracy();
    }

    /** The horizontal accuracy in meters. */
    public float getAccuracy() {
        return getObject().getAccuracy();
    }

    /** The time of the fix in ms since the epoch. */
    public long getTime() {
        return getObject().getTime();
    }

    public double getLatitude() {
        return getObject().getLatitude();
    }

    public double getLongitude() {
        return getObject().getLongitude();
    }

    public boolean getAltitudeValid() {
        return getObject().hasAltitude();
    }

    public double getAltitude() {
        return getObject().getAltitude();
    }

    public boolean getSpeedValid() {
        return getObject().hasSpeed();
    }

    /** The speed in meters per second. */
    public float getSpeed() {
        return getObject().getSpeed();
    }
}
