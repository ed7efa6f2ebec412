package com.beldetia.wms.common_utils.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

/**
 * Reads the device position from the enabled GPS and network providers. The constructor takes the
 * newest last known fix and asks each enabled provider for one fresh fix, which replaces it when
 * it arrives within FIX_TIMEOUT_MS; after that the request is withdrawn.
 */
public class GPSTracker implements LocationListener {

    private static final long FIX_TIMEOUT_MS = 30000;

    private boolean canGetLocation = false;
    private Location location;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        if (context == null) {
            return;
        }
        try {
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return;
            }
            boolean fine = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean coarse = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean isGPSEnabled = fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = (fine || coarse)
                    && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!isGPSEnabled && !isNetworkEnabled) {
                return;
            }
            canGetLocation = true;

            if (isNetworkEnabled) {
                onLocationChanged(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
            }
            if (isGPSEnabled) {
                onLocationChanged(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        locationManager.removeUpdates(GPSTracker.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, FIX_TIMEOUT_MS);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when location permission is granted, the GPS or network provider is enabled and a fix
     * is known.
     */
    public boolean canGetLocation() {
        return canGetLocation && location != null;
    }

    /**
     * Latitude of the newest fix, or 0 when none is known yet.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Longitude of the newest fix, or 0 when none is known yet.
     */
    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        if (newLocation == null) {
            return;
        }
        if (location == null || newLocation.getTime() >= location.getTime()) {
            location = newLocation;
            latitude = newLocation.getLatitude();
            longitude = newLocation.getLongitude();
        }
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
