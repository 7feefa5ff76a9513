// Stand-in for the Tencent search SDK (a web service): it answers from the place list of Places and straight-line routes.
// Answers are posted to the main looper.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.TranslateParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.RouteObject;
import com.tencent.lbssearch.object.result.TranslateResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.Arrays;

public class TencentSearch {
    /** Metres a minute on foot (5 km/h) and by car (40 km/h). */
    private static final double WALKING_SPEED = 5000 / 60.0;
    private static final double DRIVING_SPEED = 40000 / 60.0;
    private static final int NOT_FOUND = 347;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is not used: no key is read and no request goes out, unlike the public SDK,
     * which calls the web service.
     */
    public TencentSearch(Context context) {
    }

    public void address2geo(final Address2GeoParam param, final HttpResponseListener<Address2GeoResultObject> listener) {
        final LatLng latLng = Places.find(param.address);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Places.find matches place names only, so an address string, even one listed in
                // Places, fails here with status 347 and a null throwable.
                if (latLng == null) {
                    listener.onFailure(NOT_FOUND, "no place named " + param.address, null);
                    return;
                }
                Address2GeoResultObject object = new Address2GeoResultObject();
                object.result.latLng = latLng;
                listener.onSuccess(0, object);
            }
        });
    }

    public void getRoutePlan(WalkingParam param, HttpResponseListener<WalkingResultObject> listener) {
        WalkingResultObject object = new WalkingResultObject();
        object.result.routes.add(plan(new WalkingResultObject.Route(), param.from, param.to, WALKING_SPEED));
        answer(listener, object);
    }

    public void getRoutePlan(DrivingParam param, HttpResponseListener<DrivingResultObject> listener) {
        DrivingResultObject object = new DrivingResultObject();
        object.result.routes.add(plan(new DrivingResultObject.Route(), param.from, param.to, DRIVING_SPEED));
        answer(listener, object);
    }

    /** Converts GPS (WGS-84) points to GCJ-02. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void translate(TranslateParam param, HttpResponseListener listener) {
        TranslateResultObject object = new TranslateResultObject();
        for (LatLng location : param.locations) {
            double[] point = TencentLocationUtils.wgs84ToGcj02(location.latitude, location.longitude);
            object.latLngs.add(new LatLng(point[0], point[1]));
        }
        answer(listener, object);
    }

    /** The straight segment, its great-circle length and the time at the given speed. */
    private static <R extends RouteObject> R plan(R route, LatLng from, LatLng to, double metresPerMinute) {
        route.distance = (float) TencentLocationUtils.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude);
        // Duration is straight-line distance over a fixed speed; for example 1000 m on foot gives
        // 1000 / 83.33 = 12 minutes, and neither traffic nor the Policy of DrivingParam changes
        // it.
        route.duration = (float) (route.distance / metresPerMinute);
        route.polyline = Arrays.asList(from, to);
        return route;
    }

    private <T> void answer(final HttpResponseListener<T> listener, final T object) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(0, object);
            }
        });
    }
}
