// Stand-in for the B4A GNSS library's GnssStatusWrapper: wraps an android.location.GnssStatus.
package anywheresoftware.b4a.gnss;

import android.location.GnssStatus;

import anywheresoftware.b4a.AbsObjectWrapper;

public class GnssStatusWrapper extends AbsObjectWrapper<GnssStatus> {

    public int SatelliteCount() {
        return getObject().getSatelliteCount();
    }

    /** Whether the satellite at this index was used in the latest fix. */
    public boolean UsedInFix(int index) {
        return getObject().usedInFix(index);
    }
}
