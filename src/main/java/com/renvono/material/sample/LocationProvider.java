/*
 * Connects LocationManager to a LocationCallback. connect() returns silently unless fine or coarse
 * location permission is granted. Otherwise it registers this listener with every enabled provider
 * except the passive one, then at once delivers the newest of their last known fixes. Later fixes
 * reach onLocationChanged on the main looper, so the callback runs on the UI thread. disconnect()
 * removes the listener from all providers in one call.
 */
package com.renvono.material.sample;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Hands the device's location to a callback: the last known one on connect, then each update
 * from the enabled providers until disconnect, once each.
 */
public class LocationProvider implements LocationListener {

    public interface LocationCallback {
        void handleNewLocation(Location location);
    }

    /**
     * Per provider, an update waits for at least a minute and at least 100 m of movement.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 100;

    private final Context mContext;
    private final LocationCallback mLocationCallback;
    private final LocationManager mLocationManager;

    public LocationProvider(Context context, LocationCallback callback) {
        mContext = context;
        mLocationCallback = callback;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void connect() {
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location last = null;
        for (String provider : mLocationManager.getProviders(true)) {
            // The passive provider only repeats the other providers' fixes.
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            // Registration happens before reading the last known fix, so a fix arriving meanwhile
            // still reaches the callback.
            mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            Location known = mLocationManager.getLastKnownLocation(provider);
            // Keeps the fix with the latest timestamp across providers. A GPS fix timed 1000 beats
            // a network fix timed 900, and providers with no fix are ignored.
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            mLocationCallback.handleNewLocation(last);
        }
    }

    public void disconnect() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each provider's fix is passed on as it comes, so two enabled providers each deliver
        // their own.
        mLocationCallback.handleNewLocation(location);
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
