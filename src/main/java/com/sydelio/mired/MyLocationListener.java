/*
 * Location callback that only writes each new fix to the verbose log; the status and provider
 * callbacks do nothing, so the form takes no data from this class.
 */
package com.sydelio.mired;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

// GPS listener of FormularioActDatos; the form itself reads the last known location.
public class MyLocationListener implements LocationListener {

    private static final String TAG = MyLocationListener.class.getSimpleName();
    private Activity activity;

    public MyLocationListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Logs latitude and longitude joined by a comma, e.g. "-2.17,-79.92"; the values are not
        // stored anywhere.
        Log.v(TAG, String.format("%s,%s", location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
