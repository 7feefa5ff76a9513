// Stand-in for the Tencent search SDK (a web service): it answers from the place list of Places and straight-line routes.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TranslateParam {
    public final List<LatLng> locations = new ArrayList<>();
    public CoordType coordType;

    public TranslateParam addLocation(LatLng location) {
        locations.add(location);
        return this;
    }

    public TranslateParam coordType(CoordType coordType) {
        this.coordType = coordType;
        return this;
    }

    public enum CoordType {
        GPS
    }
}
