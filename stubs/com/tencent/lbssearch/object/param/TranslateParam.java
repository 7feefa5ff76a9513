// Stand-in for the Tencent search SDK (a web service): it answers from the place list of Places and straight-line routes.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TranslateParam {
    public final List<LatLng> locations = new ArrayList<>();

    public TranslateParam addLocation(LatLng location) {
        locations.add(location);
        return this;
    }

    /** The points are taken as GPS (WGS-84), the one type there is. */
    public TranslateParam coordType(CoordType coordType) {
        return this;
    }

    public enum CoordType {
        GPS
    }
}
