/*
 * Drives the map module through the JS host with the phone placed at a fixed WGS-84 fix, then
 * checks the markers, polylines and camera on the resulting TencentMap and the events the host
 * received. Expected car and phone positions are converted to GCJ-02 with TencentLocationUtils,
 * while searched and dragged pins are compared against the raw coordinates they were given. Within
 * one test each step starts from what the earlier steps left, such as the car marker or the
 * phone's moved position.
 */
package com.welvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.lbssearch.Places;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapRoutesTest {
    /**
     * Car position written as a quoted JSON argument for host.call; it uses the keys latitude and
     * longitude, whereas the search calls below use a nested location with lat and lng.
     */
    private static final String CAR = "'{\"latitude\":31.24,\"longitude\":121.50}'";
    private JsHostExample host;
    private TencentMap map;
    /**
     * Expected map positions of the phone fix from setUp and of the car, both converted from
     * WGS-84 to GCJ-02, with latitude at index 0 and longitude at 1.
     */
    private final double[] phone = TencentLocationUtils.wgs84ToGcj02(31.2304, 121.4737);
    private final double[] car = TencentLocationUtils.wgs84ToGcj02(31.24, 121.50);

    @Before
    public void setUp() throws Exception {
        // Set before start so the first fix, and with it the start of every route plan, is this
        // point.
        JsHostExample.setLocation(31.2304, 121.4737);
        host = new JsHostExample().start();
        // Opens the map view; its TencentMap is then taken from host.map for the checks.
        host.call("TencentMapView.type(2)");
        map = host.map.getMap();
    }

    /**
     * Tells markers apart only by icon resource and returns the first match in map order, or null
     * when none has it; the tests use that null to prove a marker was removed.
     */
    private Marker marker(int icon) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getOptions().getIcon().getResourceId() == icon) {
                return marker;
            }
        }
        return null;
    }

    /**
     * The event's location field is itself a JSON string whose result object carries the address;
     * a missing key makes JSONObject throw and fails the test.
     */
    private static String address(Object event) throws Exception {
        return new JSONObject(((ReadableMap) event).getString("location")).getJSONObject("result").getString("address");
    }

    /**
     * Checks a route plan against the straight-line distance, which both distance fields must
     * match within 1 m. Durations are that distance divided by a fixed rate, 5000/60 (about 83.3)
     * for duration and 40000/60 (about 666.7) for DrivindDuration, so 1000 m expects 12 and 1.5.
     */
    private static void assertPlan(ReadableMap plan, double[] from, double[] to) {
        double metres = TencentLocationUtils.distanceBetween(from[0], from[1], to[0], to[1]);
        assertEquals(metres, plan.getDouble("distance"), 1);
        assertEquals(metres, plan.getDouble("drivingDistance"), 1);
        assertEquals(metres / (5000 / 60.0), plan.getDouble("duration"), 0.1);
        assertEquals(metres / (40000 / 60.0), plan.getDouble("DrivindDuration"), 0.1);
    }

    @Test
    public void carLocationIsDrawnPlannedAndGeocoded() throws Exception {
        // Sending the car position must place the car marker, resolve with a plan from the phone
        // and emit onMarkclick carrying the car's nearest address.
        host.call("TencentMapModule.refreshCarLocation(1, " + CAR + ")");
        Marker carMarker = marker(R.mipmap.jeep_vf_car_icon);
        // The 1e-9 tolerance means the marker must sit on the GCJ-02 car point, not on the raw
        // input.
        assertEquals(car[0], carMarker.getPosition().latitude, 1e-9);
        assertEquals(car[1], carMarker.getPosition().longitude, 1e-9);
        assertPlan((ReadableMap) host.last("resolve"), phone, car);
        assertEquals(Places.nearestAddress(car[0], car[1]), address(host.last("onMarkclick")));

        // The phone moves, then a car update holding only lat is sent; it is rejected and the car
        // marker is gone afterwards.
        JsHostExample.setLocation(31.25, 121.45);
        host.call("TencentMapModule.refreshCarLocation(1, '{\"lat\":1}')");
        assertNotNull(host.last("reject"));
        assertNull(marker(R.mipmap.jeep_vf_car_icon));
        // After two seconds the camera has followed the new phone fix; only its latitude is
        // compared.
        JsHostExample.waitSeconds(2);
        double[] moved = TencentLocationUtils.wgs84ToGcj02(31.25, 121.45);
        assertEquals(moved[0], map.getCameraPosition().target.latitude, 1e-9);

        // Cleared so last("resolve") can only be the refreshBoth result, whose plan now starts at
        // the moved phone position.
        host.received.clear();
        host.call("TencentMapModule.refreshBoth(1, " + CAR + ")");
        assertPlan((ReadableMap) host.last("resolve"), moved, car);
    }

    @Test
    public void walkingRouteIsShownAndHidden() throws Exception {
        host.call("TencentMapModule.refreshCarLocation(1, " + CAR + ")");
        host.call("TencentMapModule.showWalkingRoute(1)");
        // Showing the route draws exactly one polyline, whose second point is the car.
        assertEquals(1, map.getPolylines().size());
        LatLng end = map.getPolylines().get(0).getPoints().get(1);
        assertEquals(car[0], end.latitude, 1e-9);
        // The unsigned shift keeps only the top (alpha) byte of the ARGB colour, and 0xFF means
        // the line is fully opaque.
        assertEquals(0xFF, map.getPolylines().get(0).getColor() >>> 24);
        host.call("TencentMapModule.hideWalkingRoute(1)");
        // Hiding removes every polyline from the map.
        assertTrue(map.getPolylines().isEmpty());

        // A later search plans its own route; a tap on the car shows the car's route again.
        host.call("TencentMapModule.locationSearch(1, '{\"location\":{\"lat\":31.2402,\"lng\":121.4905}}')");
        host.call("Map.tapMarker(" + car[0] + ", " + car[1] + ")");
        host.call("TencentMapModule.showWalkingRoute(1)");
        // The second point is the car again, not the searched point 31.2402, 121.4905.
        assertEquals(car[0], map.getPolylines().get(0).getPoints().get(1).latitude, 1e-9);
    }

    @Test
    public void searchedLocationIsMarkedPlannedAndDraggable() throws Exception {
        // A search with a nested location object drops a thumbtack pin and emits onMarkerDragEnd
        // carrying its address and a plan.
        host.call("TencentMapModule.locationSearch(1, '{\"location\":{\"lat\":31.2402,\"lng\":121.4905}}')");
        Marker pin = marker(R.mipmap.icon_thumbtack);
        // Zero tolerance: the pin keeps the searched coordinates exactly, with no GCJ-02
        // conversion.
        assertEquals(31.2402, pin.getPosition().latitude, 0);
        ReadableMap event = (ReadableMap) host.last("onMarkerDragEnd");
        assertEquals("上海市黄浦区中山东一路", address(event));
        // The plan travels as a JSON string under the key parmas; its distance runs from the
        // converted phone fix to the raw pin point.
        JSONObject plan = new JSONObject(event.getString("parmas"));
        assertEquals(TencentLocationUtils.distanceBetween(phone[0], phone[1], 31.2402, 121.4905), plan.getDouble("distance"), 1);
        // The pin starts fixed; isSelectPoint(1, true) below makes it draggable.
        assertFalse(pin.getOptions().isDraggable());

        host.call("TencentMapModule.isSelectPoint(1, true)");
        // Looked up again because the draggable pin may be a new Marker object; the count of one
        // then shows no second pin is left behind.
        Marker draggable = marker(R.mipmap.icon_thumbtack);
        assertTrue(draggable.getOptions().isDraggable());
        assertEquals(31.2402, draggable.getPosition().latitude, 0);
        assertEquals(1, map.getMarkers().size());

        // Drags from the pin's point to a new one; the drag end geocodes and plans again for the
        // new point.
        host.call("Map.drag(31.2402, 121.4905, 31.2397, 121.4998)");
        event = (ReadableMap) host.last("onMarkerDragEnd");
        assertEquals("上海市浦东新区世纪大道1号", address(event));
        plan = new JSONObject(event.getString("parmas"));
        assertEquals(TencentLocationUtils.distanceBetween(phone[0], phone[1], 31.2397, 121.4998), plan.getDouble("distance"), 1);
    }

    @Test
    public void resellerIsFoundByName() throws Exception {
        // The reseller name is looked up with Places.find, and the pin keeps the name as its
        // snippet.
        host.call("TencentMapModule.showReseller(1, \"外滩\")");
        Marker reseller = marker(R.mipmap.icon_thumbtack);
        assertEquals("外滩", reseller.getOptions().getSnippet());
        assertEquals(Places.find("外滩").latitude, reseller.getPosition().latitude, 0);
        assertEquals("上海市黄浦区中山东一路", address(host.last("onMarkerDragEnd")));

        // Clearing makes the null check below mean this call emitted no onMarkerDragEnd; an
        // unknown name leaves the earlier pin as the only marker.
        host.received.clear();
        host.call("TencentMapModule.showReseller(1, \"无此经销商\")");
        assertEquals(1, map.getMarkers().size());
        assertNull(host.last("onMarkerDragEnd"));
    }

    @Test
    public void tapsOnTheMapAndTheCarAreGeocoded() throws Exception {
        // A map tap first emits mapClickStart, ahead of any other event whose name starts with
        // mapClick, then mapClick with the tapped point's address.
        host.call("Map.tap(31.2397, 121.4998)");
        assertEquals("mapClickStart", host.received.stream().filter(r -> r[0].toString().startsWith("mapClick")).findFirst().get()[0]);
        assertEquals("上海市浦东新区世纪大道1号", address(host.last("mapClick")));

        // The car must be on the map before its marker is tapped; clearing afterwards ensures
        // onMarkclick comes from the tap, since the refresh emits it too.
        host.call("TencentMapModule.refreshCarLocation(1, " + CAR + ")");
        host.received.clear();
        host.call("Map.tapMarker(" + car[0] + ", " + car[1] + ")");
        assertEquals(Places.nearestAddress(car[0], car[1]), address(host.last("onMarkclick")));
    }
}
