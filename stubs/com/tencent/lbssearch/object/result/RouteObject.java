// Stand-in for the Tencent search SDK (a web service): it answers from the place list of Places and straight-line routes.
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

/** One planned route: metres, minutes and its points. */
public class RouteObject {
    public float distance;
    public float duration;
    public List<LatLng> polyline;
}
