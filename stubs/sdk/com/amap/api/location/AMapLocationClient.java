// Stand-in for AMap's AMapLocationClient: takes its fixes from Android's LocationManager (the last known
// fix first, then updates) and hands each to the listener on the main thread until stopLocation() or onDestroy().
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    private List<String> providers() {
        List<String> list = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) list.add(LocationManager.GPS_PROVIDER);
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) list.add(LocationManager.NETWORK_PROVIDER);
        return list;
    }

    public void startLocation() {
        // In this stub, a provider that is switched off, or whose permission is missing, is only
        // skipped or logged, and the listener hears nothing; AMap's listener instead receives an
        // AMapLocation that carries a nonzero error code.
        if (started || locationManager == null) return;
        started = true;
        Location last = null;
        for (String provider : providers()) {
            try {
                if (!locationManager.isProviderEnabled(provider)) continue;
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
                locationManager.requestLocationUpdates(provider, 2000, 0, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w("AMapLocationClient", provider + ": " + e.getMessage());
            }
        }
        if (last != null) {
            final Location fix = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(fix);
                }
            });
        }
    }

    public void stopLocation() {
        started = false;
        if (locationManager != null) {
            locationManager.removeUpdates(updates);
        }
    }

    /** Stops locating and drops the listener; the client is not used again. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Fixes are passed on in the raw coordinates that LocationManager reports. AMap's own fixes
     * inside mainland China are in GCJ-02 coordinates instead.
     */
    private void deliver(Location location) {
        if (started && listener != null && location != null) {
            listener.onLocationChanged(new AMapLocation(location));
        }
    }
}
