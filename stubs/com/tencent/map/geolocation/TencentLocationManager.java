// Stand-in for the Tencent location SDK (the device's position): fixes come from Android's LocationManager.
// Each request reads the last known GPS fix, else the network fix, and answers on the given
// looper; with no fix the listener gets ERROR_NETWORK and an empty location.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private static TencentLocationManager instance;

    private final Context context;
    private final Map<TencentLocationListener, Handler> updates = new HashMap<>();
    private int coordinateType = COORDINATE_TYPE_WGS84;

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    /** One manager for the application. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        // The shared manager is replaced when a different application context is passed; updates
        // registered earlier stay with the old manager's map.
        if (instance == null || instance.context != application) {
            instance = new TencentLocationManager(application);
        }
        return instance;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                deliver(listener);
            }
        });
        // Always answers 0 and posts the answer on the looper, whereas the public SDK can return a
        // nonzero code when the request cannot be made.
        return 0;
    }

    /** Answers at once, then every interval of the request until removeUpdates. */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        removeUpdates(listener);
        final Handler handler = new Handler(looper);
        updates.put(listener, handler);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(listener);
                handler.postDelayed(this, request.getInterval());
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Handler handler = updates.remove(listener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reads a cached last-known position instead of requesting a new one, and ignores the
     * request's level, so getName and getAddress are always empty.
     */
    private void deliver(TencentLocationListener listener) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            // With no position, latitude and longitude are 0 and the provider is null.
            listener.onLocationChanged(new Fix(new Location((String) null), 0, 0), TencentLocation.ERROR_NETWORK, "no location fix");
            return;
        }
        double[] point = coordinateType == COORDINATE_TYPE_GCJ02
                ? TencentLocationUtils.wgs84ToGcj02(fix.getLatitude(), fix.getLongitude())
                : new double[]{fix.getLatitude(), fix.getLongitude()};
        listener.onLocationChanged(new Fix(fix, point[0], point[1]), TencentLocation.ERROR_OK, "OK");
    }

    private static class Fix implements TencentLocation {
        private final Location location;
        private final double latitude;
        private final double longitude;

        Fix(Location location, double latitude, double longitude) {
            this.location = location;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public String getProvider() {
            return location.getProvider();
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }

        @Override
        public float getBearing() {
            return location.getBearing();
        }

        @Override
        public String getName() {
            return "";
        }

        @Override
        public String getAddress() {
            return "";
        }

        @Override
        public long getTime() {
            return location.getTime();
        }
    }
}
