// Stand-in for the Tencent search SDK (a web service): it answers from the place list of Places and straight-line routes.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class WalkingParam {
    public LatLng from;
    public LatLng to;

    public WalkingParam from(LatLng from) {
        this.from = from;
        return this;
    }

    public WalkingParam to(LatLng to) {
        this.to = to;
        return this;
    }

    public boolean checkParams() {
        return from != null && to != null;
    }
}
