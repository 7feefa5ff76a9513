/*
 * Checks BehaviorMapUtils against the map classes on the test classpath: marker builders choose
 * icon, tag, z-index and dragging, and return null for a null map or an unknown vertex index,
 * while the formatters render distances, twelve-hour times and sp sizes.
 */
package com.welvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.welvito.map.BehaviorMapUtils;
import com.welvito.map.BehaviorMapUtils.OffRoadPOIType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BehaviorMapUtilsTest {
    private final TencentMap map = new TencentMap();
    private final LatLng point = BehaviorMapUtils.getLatLng("31.2304", "121.4737");

    @Test
    public void markerBuildersPickIconLayerAndDragging() {
        MarkerOptions vertex = BehaviorMapUtils.getPolygonMarker(map, point, 3).getOptions();
        assertEquals(R.mipmap.icon_behavior_map_polygon_3, vertex.getIcon().getResourceId());
        assertEquals(3, vertex.getTag());
        assertEquals(3f, vertex.getZIndex(), 0);
        assertTrue(vertex.isDraggable());
        assertEquals(31.2304, vertex.getPosition().latitude, 0);
        // Index 11 has no numbered icon and yields null; of the four builder calls so far only the
        // first added a marker, as the count of one shows.
        assertNull(BehaviorMapUtils.getPolygonMarker(map, point, 11));
        assertNull(BehaviorMapUtils.getPolygonMarker(null, point, 3));
        assertNull(BehaviorMapUtils.getRoundMarker(null, point));
        assertEquals(1, map.getMarkers().size());

        // With selected true the normal POI takes the select icon at z-index 2; the trip-report
        // and off-road builders below pick their icons by type and selection.
        Marker selected = BehaviorMapUtils.getOffRoadPOI(map, point, OffRoadPOIType.OFF_ROAD_POI_TYPE_NORMAL, true);
        assertEquals(R.mipmap.off_road_select, selected.getOptions().getIcon().getResourceId());
        assertEquals(2f, selected.getOptions().getZIndex(), 0);
        assertEquals(R.mipmap.trip_normal, icon(BehaviorMapUtils.getTripReportPOI(map, point, OffRoadPOIType.OFF_ROAD_POI_TYPE_NORMAL, false)));
        assertEquals(R.mipmap.off_road_start, icon(BehaviorMapUtils.getTripReportPOI(map, point, OffRoadPOIType.OFF_ROAD_POI_TYPE_START, true)));
        assertEquals(R.mipmap.off_road_end, icon(BehaviorMapUtils.getOffRoadPOI(map, point, OffRoadPOIType.OFF_ROAD_POI_TYPE_END, false)));
    }

    private static int icon(Marker marker) {
        return marker.getOptions().getIcon().getResourceId();
    }

    @Test
    public void distanceTimeAndTextSizeAreFormatted() {
        // Below 1000 m the meters are truncated, 999.9 giving 999 m; from there one decimal is
        // kept and a trailing .0 dropped, 1234.56 giving 1.2 km and 2000 giving 2 km.
        assertEquals("999 m", BehaviorMapUtils.getDistance(999.9));
        assertEquals("1.2 km", BehaviorMapUtils.getDistance(1234.56));
        assertEquals("2 km", BehaviorMapUtils.getDistance(2000));

        // Fixing the default zone makes the Calendar and formatTime read the same local hour, 13,
        // which prints as 01 with a lower-case pm.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.DECEMBER, 16, 13, 5, 9);
        assertEquals("01:05:09pm", BehaviorMapUtils.formatTime(time.getTimeInMillis()));

        Context context = RuntimeEnvironment.getApplication();
        // sp2px multiplies by this scaledDensity, so 14 sp gives 28 px.
        context.getResources().getDisplayMetrics().scaledDensity = 2f;
        assertEquals(28, BehaviorMapUtils.sp2px(context, 14));
    }
}
