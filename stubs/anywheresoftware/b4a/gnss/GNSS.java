// Stand-in for the B4A GNSS library's GNSS: GPS locations and satellite status as events of a module.
package anywheresoftware.b4a.gnss;

import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class GNSS {
    private String eventName;
    /** The location manager the updates were requested from, while started. */
    private LocationManager startedManager;
    private LocationListener listener;
    /** A GnssStatus.Callback while started on API 24 and later. */
    private Object statusCallback;

    /** Events are raised as <eventName>_locationchanged and <eventName>_gnssstatus. */
    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public boolean IsInitialized() {
        return eventName != null;
    }

    /** Whether the GPS provider is enabled in the settings. */
    public boolean getGPSEnabled() {
        return locationManager(BA.applicationContext).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** An intent that opens the location settings. */
    public Intent getLocationSettingsIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    /**
     * Asks the GPS provider for locations and, on API 24 and later, for the satellite status; both
     * arrive on the main thread and are raised as events on the ba.
     */
    public void Start(final BA ba, long minimumTime, float minimumDistance) {
        Stop();
        LocationManager lm = locationManager(ba.context != null ? ba.context : BA.applicationContext);
        LocationListener l = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                LocationWrapper w = new LocationWrapper();
                w.setObject(location);
                ba.raiseEvent(GNSS.this, eventName + "_locationchanged", w);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            // Turning the provider on or off raises no event here, unlike the GNSS library's
            // _userenabled event.
            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, l, Looper.getMainLooper());
        startedManager = lm;
        listener = l;
        if (Build.VERSION.SDK_INT >= 24) {
            GnssStatus.Callback callback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    GnssStatusWrapper w = new GnssStatusWrapper();
                    w.setObject(status);
                    ba.raiseEvent(GNSS.this, eventName + "_gnssstatus", w);
                }
            };
            lm.registerGnssStatusCallback(callback, BA.handler);
            statusCallback = callback;
        }
    }

    /** Stops the location updates and the satellite status. */
    public void Stop() {
        if (startedManager == null) {
            return;
        }
        if (listener != null) {
            startedManager.removeUpdates(listener);
            listener = null;
        }
        if (statusCallback != null) {
            startedManager.unregisterGnssStatusCallback((GnssStatus.Callback) statusCallback);
            statusCallback = null;
        }
        startedManager = null;
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
