/*
 * Creates markers on a Tencent map for numbered shape points, shape centers, round points,
 * off-road and trip-report points and a car position. It also formats distances, clock times and
 * sp sizes. Each marker method returns null when the map is null. Otherwise it loads an icon
 * resource, adds the marker with a fixed anchor, z-index and drag setting, and turns off its info
 * window. getPolygonMarker picks a numbered icon and hands off to getMarker, while the two POI
 * methods share getWL74POI and differ only in the location type they pass.
 */
package com.welvito.map;

import android.content.Context;

import com.welvito.R;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BehaviorMapUtils {

    /**
     * Selects the icon and z-index in getWL74POI: start and end points draw at z-index 1, normal
     * points at 2.
     */
    public enum OffRoadPOIType {
        OFF_ROAD_POI_TYPE_START,
        OFF_ROAD_POI_TYPE_END,
        OFF_ROAD_POI_TYPE_NORMAL
    }

    public static LatLng getLatLng(double lat, double lng) {
        return new LatLng(lat, lng);
    }

    /**
     * Double.parseDouble throws NumberFormatException for text that is not a number and
     * NullPointerException for null.
     */
    public static LatLng getLatLng(String lat, String lng) {
        return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
    }

    /**
     * Only indexes 1 through 10 have an icon; any other index matches no case and returns null
     * without adding a marker. getMarker also stores the index as the marker tag, so index 3 gives
     * a marker tagged 3.
     */
    public static Marker getPolygonMarker(TencentMap map, LatLng latLng, int index) {
        Marker marker = null;
        switch (index) {
            case 1:
                marker = getMarker(map, latLng, R.mipmap.icon_behavior_map_polygon_1, index);
                break;
            case 2:
                marker = getMarker(map, latLng, R.mipmap.icon_behavior_map_polygon_2, index);
                break;
            case 3:
                marker = getMarker(map, latLng, R.mipmap.icon_behavior_map_polygon_3, index);
                break;
            case 4:
                marker = getMarker(map, latLng, R.mipmap.icon_behavior_map_polygon_4, index);
                break;
            case 5:
                marker = getMarker(map, latLng, R.mipmap.icon_behavior_map_polygon_5, index);
                break;
            case 6:
                marker = getMarker(map, latLng, R.mipmap.icon_behavior_map_polygon_6, index);
                break;
            case 7:
                marker = getMarker(map, latLng, R.mipmap.icon_behavior_map_polygon_7, index);
                break;
            case 8:
                marker = getMarker(map, latLng, R.mipmap.icon_behavior_map_polygon_8, index);
                break;
            case 9:
                marker = getMarker(map, latLng, R.mipmap.icon_behavior_map_polygon_9, index);
                break;
            case 10:
                marker = getMarker(map, latLng, R.mipmap.icon_behavior_map_polygon_10, index);
                break;
        }
        return marker;
    }

    public static int sp2px(Context context, float spValue)
    {
        // scaledDensity includes the user's font-size setting, so the same sp value yields more
        // pixels when the system font is enlarged.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 15sp at scale 1.5 gives
        // 22.5 + 0.5 = 23.0, which becomes 23.
        return (int)((spValue * fontScale) + 0.5f);
    }

    public static Marker getPolygonCenterMarker(TencentMap map, LatLng latLng) {
        if(map == null) {
            return null;
        } else {
            // Anchor (0.5, 1.0) puts the icon's bottom center on the point; this marker is not
            // draggable and sits at z-index 2, below the numbered markers at 3.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_behavior_map_polygon_center);
            Marker marker = map.addMarker(new MarkerOptions(latLng)
                    .icon(bitmapDescriptor)
                    .flat(false)
                    .anchor(0.5f,1.0f)
                    .zIndex(2.0f)
                    .draggable(false));
            marker.setInfoWindowEnable(false);
            return marker;
        }
    }

    public static Marker getRoundMarker(TencentMap map, LatLng latLng) {
        if(map == null) {
            return null;
        } else {
            // Unlike the center markers, this icon is centered on the point (anchor 0.5, 0.5) and
            // the marker can be dragged.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_behavior_map_round);
            Marker marker = map.addMarker(new MarkerOptions(latLng)
                    .icon(bitmapDescriptor)
                    .flat(false)
                    .anchor(0.5f,0.5f)
                    .zIndex(2.0f)
                    .draggable(true));
            marker.setInfoWindowEnable(false);
            return marker;
        }
    }

    public static Marker getRoundCenterMarker(TencentMap map, LatLng latLng) {
        if(map == null) {
            return null;
        } else {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_behavior_map_round_center);
            Marker marker = map.addMarker(new MarkerOptions(latLng)
                    .icon(bitmapDescriptor)
                    .flat(false)
                    .anchor(0.5f,1.0f)
                    .zIndex(2.0f)
                    .draggable(true));
            marker.setInfoWindowEnable(false);
            return marker;
        }
    }

    public static Marker getDriverAlertCarMarker(TencentMap map, LatLng latLng) {
        if(map == null) {
            return null;
        } else {
            // Z-index 1 keeps the car below the shape markers, which use 2 or 3.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.vf_car);
            Marker marker = map.addMarker(new MarkerOptions(latLng)
                    .icon(bitmapDescriptor)
                    .flat(false)
                    .anchor(0.5f,1.0f)
                    .zIndex(1.0f)
                    .draggable(false));
            marker.setInfoWindowEnable(false);
            return marker;
        }
    }

    public static Marker getTripReportPOI(TencentMap map, LatLng latLng, OffRoadPOIType offRoadPOIType,
                                          boolean isSelect) {

        return getWL74POI(map, latLng, offRoadPOIType, isSelect, 2);
    }

    public static Marker getOffRoadPOI(TencentMap map, LatLng latLng, OffRoadPOIType offRoadPOIType,
                                       boolean isSelect) {
        return getWL74POI(map, latLng, offRoadPOIType, isSelect, 1);
    }

    private static Marker getWL74POI(TencentMap map, LatLng latLng, OffRoadPOIType offRoadPOIType,
                                     boolean isSelect, int locationType) {
        if(map == null) {
            return null;
        } else {
            int resId = 0;
            float zIndex = 1.0f;
            // Start and end points use the same icons for both location types; only normal points
            // depend on locationType and isSelect.
            if(offRoadPOIType == OffRoadPOIType.OFF_ROAD_POI_TYPE_START) {
                resId = R.mipmap.off_road_start;
                zIndex = 1.0f;
            } else if(offRoadPOIType == OffRoadPOIType.OFF_ROAD_POI_TYPE_END) {
                resId = R.mipmap.off_road_end;
                zIndex = 1.0f;
            } else if(offRoadPOIType == OffRoadPOIType.OFF_ROAD_POI_TYPE_NORMAL) {
                // locationType 1 comes from getOffRoadPOI and 2 from getTripReportPOI.
                if(locationType == 1) {
                    if(isSelect) {
                        resId = R.mipmap.off_road_select;
                    } else {
                        resId = R.mipmap.off_road_normal;
                    }
                } else if(locationType == 2) {
                    if(isSelect) {
                        resId = R.mipmap.trip_select;
                    } else {
                        resId = R.mipmap.trip_normal;
                    }
                }
                zIndex = 2.0f;
            }

            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(resId);
            // No anchor is set here, unlike the other marker methods, so the SDK's default anchor
            // applies.
            Marker marker = map.addMarker(new MarkerOptions(latLng)
                    .icon(descriptor)
                    .flat(false)
                    .zIndex(zIndex)
                    .draggable(false));
            marker.setInfoWindowEnable(false);
            // These POI markers are the only ones in this class explicitly made clickable.
            marker.setClickable(true);
            return marker;
        }
    }

    /**
     * Z-index 3 puts numbered markers above every other marker made here, and the tag carries the
     * index so code handling the marker can read back which point it is.
     */
    public static Marker getMarker(TencentMap map, LatLng latLng, int resId, int index) {
        if(map == null) {
            return null;
        } else {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(resId);
            Marker marker = map.addMarker(new MarkerOptions(latLng)
                    .icon(bitmapDescriptor)
                    .flat(false)
                    .anchor(0.5f,1.0f)
                    .zIndex(3.0f)
                    .tag(index)
                    .draggable(true));
            marker.setInfoWindowEnable(false);
            return marker;
        }
    }

    public static String getDistance(double meter) {
        // The pattern keeps at most one fractional digit and drops a trailing zero; DecimalFormat
        // rounds half-even, so 1250 m becomes 1.25 and then "1.2 km", while 2000 m gives "2 km".
        DecimalFormat df = new DecimalFormat("################.#");
        String format = "m";
        double distance = meter;
        if (meter >= 1000) {
            distance = meter / 1000;
            format = "km";
            return df.format(distance) + " " + format;
        } else {
            // Below 1000 the value is truncated, not rounded: 999.9 gives "999 m".
            return (int)distance + " " + format;
        }
    }

    public static String formatTime(long millis) {
        Date date = new Date(millis);
        // "hh" is the 12-hour clock and "aa" the AM/PM marker, formatted in the device's default
        // time zone and then lowercased, e.g. 13:05:09 becomes "01:05:09pm".
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ssaa", Locale.ENGLISH);
        return formatter.format(date).toLowerCase();
    }
}
