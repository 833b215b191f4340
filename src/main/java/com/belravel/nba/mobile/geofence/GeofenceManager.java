package com.belravel.nba.mobile.geofence;

import android.content.Context;

/**
 * Geofencing switch. The geofences themselves are monitored by the Rover location module, which
 * RoverIntegration starts.
 */
public class GeofenceManager {

    public static boolean enabled;

    public static void init(Context context, boolean enableGeofencing) {
        enabled = enableGeofencing;
    }
}
