/*
 * React Native module that asks the Tencent location SDK for one fresh fix. It resolves the
 * JavaScript promise with latitude and longitude, or rejects it with the SDK's error code and
 * reason. The pending promise is kept in a field between the request and the callback, so a second
 * call before the callback replaces it, and the result settles only the latest promise.
 */
package com.welvito.location;

import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

public class LocationModule extends ReactContextBaseJavaModule implements TencentLocationListener {

    private ReactContext mContext;
    private final TencentLocationManager locationManager; //定位管理器
    private Promise promise;

    public LocationModule(ReactContext reactContext) {
        this.mContext = reactContext;
        this.locationManager = TencentLocationManager.getInstance(mContext); //初始化定位管理
    }

    @ReactMethod
    public void singleLocation(Promise promise) {
        this.promise = promise;
        // The result arrives in onLocationChanged on the main looper's thread.
        locationManager.requestSingleFreshLocation(null, this, Looper.getMainLooper());
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // A non-zero code means there is no fix, so the promise is rejected with the reason.
        if (error != TencentLocation.ERROR_OK) {
            // The null check covers a callback that arrives when no request has stored a promise.
            if (promise != null) {
                promise.reject(new Exception("location error " + error + ": " + reason));
            }
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        WritableMap writableMap = Arguments.createMap();
        writableMap.putDouble("latitude", latitude);
        writableMap.putDouble("longitude", longitude);
        if (promise != null) {
            promise.resolve(writableMap);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    @Override
    public String getName() {
        return "LocationModule";
    }
}
