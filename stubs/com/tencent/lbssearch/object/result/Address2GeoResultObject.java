// Stand-in for the Tencent search SDK (a web service): it answers from the place list of Places and straight-line routes.
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Address2GeoResultObject {
    public final Result result = new Result();

    public static class Result {
        public LatLng latLng;
    }
}
