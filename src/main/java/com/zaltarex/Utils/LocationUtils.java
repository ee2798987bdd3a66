/*
 * Keeps no listener: each call reads the providers once and publishes the result in two static
 * fields that callers read after initLocation returns. Because the fields are shared, a later call
 * overwrites the values for every reader, and a concurrent reader may briefly see the reset zeros.
 */
package com.zaltarex.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * Reads the device's last known position from android.location.LocationManager. initLocation is
 * synchronous: longitude and latitude hold the newest fix of any enabled provider, or 0 when
 * there is none or the location permission is missing.
 */
public class LocationUtils {

    public static double longitude;
    public static double latitude;

    public static void initLocation(Context context) {
        // Both fields are reset first, so every early return below leaves 0 rather than the
        // previous call's fix.
        longitude = 0;
        latitude = 0;
        if (context == null) {
            return;
        }
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Either permission is enough to continue.
        if (!fine && !coarse) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers, and the newer getTime wins, e.g. a
            // gps fix at 1000 replaces a network fix at 900.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // A SecurityException ends the loop but keeps the best fix found before it.
            Log.e("LocationUtils", "initLocation: " + e.getMessage());
        }
        if (best != null) {
            longitude = best.getLongitude();
            latitude = best.getLatitude();
        }
    }
}
