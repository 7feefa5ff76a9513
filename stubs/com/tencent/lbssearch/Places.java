// Stand-in for the Tencent search SDK (a web service): it answers from the place list of Places and straight-line routes.
package com.tencent.lbssearch;

import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/** The places the search and geocoder stand-ins know: name, address, GCJ-02 coordinates. */
public final class Places {
    private static final Object[][] PLACES = {
            {"人民广场", "上海市黄浦区人民大道120号", 31.2317, 121.4760},
            {"外滩", "上海市黄浦区中山东一路", 31.2402, 121.4905},
            {"东方明珠", "上海市浦东新区世纪大道1号", 31.2397, 121.4998},
            {"虹桥火车站", "上海市闵行区申贵路1500号", 31.1947, 121.3207},
            {"天安门", "北京市东城区东长安街", 39.9087, 116.3975},
    };

    private Places() {
    }

    /** The coordinates of the place of that name, or null. */
    public static LatLng find(String name) {
        for (Object[] place : PLACES) {
            if (place[0].equals(name)) {
                return new LatLng((Double) place[2], (Double) place[3]);
            }
        }
        return null;
    }

    /** The address of the place nearest to the point. */
    public static String nearestAddress(double latitude, double longitude) {
        Object[] nearest = PLACES[0];
        double best = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double distance = TencentLocationUtils.distanceBetween(latitude, longitude, (Double) place[2], (Double) place[3]);
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return (String) nearest[1];
    }
}
