package com.selribex.app.utils.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.selribex.app.utils.phone.SharedPreferencesUtils;

/**
 * 定位: keeps the phone's last position under "longitude" and "latitude" (as text), which the
 * card-payment SDK is handed with each payment. The positioning SDK is not part of this build; the
 * system's location service does the work.
 */
public class BaiDuLocationUtil implements LocationListener {
    private final Activity activity;
    private final LocationManager manager;

    public BaiDuLocationUtil(Activity activity) {
        this.activity = activity;
        this.manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void initLocationOption() {
        if (manager == null) {
            return;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                manager.requestLocationUpdates(provider, 60 * 1000, 100, this);
            }
        } catch (SecurityException e) {
            // no location permission: the stored position stays as it was
        }
    }

    public void stop() {
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        SharedPreferencesUtils.setParam(activity, "longitude", String.valueOf(location.getLongitude()));
        SharedPreferencesUtils.setParam(activity, "latitude", String.valueOf(location.getLatitude()));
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
