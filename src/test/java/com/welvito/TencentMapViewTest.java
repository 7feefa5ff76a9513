/*
 * Checks the map view's setup and its location loop. After a fixed phone fix, type(1) must
 * configure the map UI, show the blue dot and centre on the first fix, and later fixes must arrive
 * as locationChanged events. fixes counts those events, so the tests prove starting, stopping and
 * finishing the loop by how that count moves while time is advanced with waitSeconds.
 */
package com.welvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TencentMapViewTest {
    private JsHostExample host;
    private TencentMap map;

    @Before
    public void setUp() throws Exception {
        // Set before start so the first fix is this point.
        JsHostExample.setLocation(31.2304, 121.4737);
        host = new JsHostExample().start();
        host.call("TencentMapView.type(1)");
        map = host.map.getMap();
    }

    private int fixes() {
        // Counts every locationChanged event so far; comparing the count before and after a wait
        // shows whether the loop is running.
        return (int) host.received.stream().filter(r -> r[0].equals("locationChanged")).count();
    }

    /**
     * Expected positions are given in WGS-84 and converted to GCJ-02 before comparing, because map
     * coordinates are in that system.
     */
    private static void assertAt(double latitude, double longitude, LatLng point) {
        double[] gcj = TencentLocationUtils.wgs84ToGcj02(latitude, longitude);
        assertEquals(gcj[0], point.latitude, 1e-9);
        assertEquals(gcj[1], point.longitude, 1e-9);
    }

    @Test
    public void typeStartsTheMapWithBlueDotAndPhoneFixes() throws Exception {
        // Zoom buttons and rotation are off, and the my-location layer is on with the
        // icon_position image.
        assertFalse(map.getUiSettings().isZoomControlsEnabled());
        assertFalse(map.getUiSettings().isRotateGesturesEnabled());
        assertTrue(map.isMyLocationEnabled());
        assertEquals(R.mipmap.icon_position, map.getMyLocationStyle().getMyLocationIcon().getResourceId());
        // The fix travels as a JSON string under location, and its coordinates are already GCJ-02,
        // as assertAt shows.
        JSONObject fix = new JSONObject(((ReadableMap) host.last("locationChanged")).getString("location"));
        assertAt(31.2304, 121.4737, new LatLng(fix.getDouble("latitude"), fix.getDouble("longitude")));
        assertAt(31.2304, 121.4737, map.getCameraPosition().target);
        // The first fix centres the camera at zoom 16.
        assertEquals(16f, map.getCameraPosition().zoom, 0);
        assertEquals(fix.getDouble("latitude"), map.getMyLocation().getLatitude(), 1e-9);

        // A move plus two seconds gives exactly one new fix, yet the camera stays on the first
        // point, so later fixes do not recentre.
        int before = fixes();
        JsHostExample.setLocation(31.24, 121.50);
        JsHostExample.waitSeconds(2);
        assertEquals(before + 1, fixes());
        assertAt(31.2304, 121.4737, map.getCameraPosition().target);
    }

    @Test
    public void refreshPhoneLocationRecentresOnTheNextFix() throws Exception {
        JsHostExample.setLocation(31.24, 121.50);
        host.call("TencentMapModule.refreshPhoneLocation(1)");
        JsHostExample.waitSeconds(2);
        assertAt(31.24, 121.50, map.getCameraPosition().target);
    }

    @Test
    public void trafficToggles() throws Exception {
        // Each call flips traffic, so the second call turns it off again.
        host.call("TencentMapModule.traffic(1)");
        assertTrue(map.isTrafficEnabled());
        host.call("TencentMapModule.traffic(1)");
        assertFalse(map.isTrafficEnabled());
    }

    @Test
    public void intervalLocationStopsAndStartsAgain() throws Exception {
        // While stopped, six seconds pass with no fix; restarting gives one fix at once, without
        // waiting.
        host.call("TencentMapModule.stopIntevalLocation(1)");
        int before = fixes();
        JsHostExample.waitSeconds(6);
        assertEquals(before, fixes());
        host.call("TencentMapModule.intevalLocation(1)");
        assertEquals(before + 1, fixes());
    }

    @Test
    public void finishPausesStopsAndDestroysTheMap() throws Exception {
        host.call("TencentMapModule.finish(1)");
        // finish takes the view through pause, stop and destroy, after the start and resume
        // recorded during setup, in that order, and no fixes arrive after it.
        assertEquals(Arrays.asList("start", "resume", "pause", "stop", "destroy"), host.map.getLifecycle());
        int before = fixes();
        JsHostExample.waitSeconds(4);
        assertEquals(before, fixes());
    }
}
