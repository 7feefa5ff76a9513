// Stand-in for the Tencent location SDK (the device's position): fixes come from Android's LocationManager.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    /** No fix could be had. */
    int ERROR_NETWORK = 1;

    String getProvider();

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    float getBearing();

    String getName();

    String getAddress();

    long getTime();
}
