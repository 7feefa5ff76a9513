/*
 * Calls the location and navigation helpers of the module through the JS host and checks their
 * answers against Robolectric's shadowed location manager, package manager and started activities.
 * Location and distance calls answer through resolve or reject, the installed-app query through a
 * callback array, and navigation by starting an activity with an app-specific URI.
 */
package com.welvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TencentMapModuleTest {
    private JsHostExample host;
    /**
     * Robolectric's application, whose shadows let the tests switch providers, install packages
     * and read started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        host = new JsHostExample().start();
    }

    @Test
    public void singleLocationResolvesTheDevicePositionAndRejectsWithoutAFix() throws Exception {
        // No location is set before this first call, so there is no fix and the promise rejects
        // instead of resolving.
        host.call("LocationModule.singleLocation()");
        assertNull(host.last("resolve"));
        assertNotNull(host.last("reject"));
        JsHostExample.setLocation(31.2304, 121.4737);
        host.call("LocationModule.singleLocation()");
        ReadableMap fix = (ReadableMap) host.last("resolve");
        // The result holds the set coordinates unconverted, unlike the map positions elsewhere,
        // which are GCJ-02.
        assertEquals(31.2304, fix.getDouble("latitude"), 1e-9);
        assertEquals(121.4737, fix.getDouble("longitude"), 1e-9);
    }

    @Test
    public void locationServiceIsEnabledWhileGpsOrNetworkIs() throws Exception {
        // Resolves enabled under Robolectric's default providers, and resolves false once both the
        // GPS and network providers are off.
        host.call("TencentMapModule.isLocServiceEnable()");
        assertTrue(((ReadableMap) host.last("resolve")).getBoolean("enable"));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        host.call("TencentMapModule.isLocServiceEnable()");
        assertEquals(false, ((ReadableMap) host.last("resolve")).getBoolean("enable"));
    }

    @Test
    public void distanceBetweenTwoJsonPointsOrRejectsBadJson() throws Exception {
        host.call("TencentMapModule.distanceBetween('{\"lat\":31.2304,\"lng\":121.4737}', '{\"lat\":39.9042,\"lng\":116.4074}')");
        // Points use lat and lng keys; the result is in metres, about 1067 km here, with a 2 km
        // tolerance.
        assertEquals(1067000, ((ReadableMap) host.last("resolve")).getDouble("distanceBetween"), 2000);
        // A point missing lng and an empty object are rejected rather than measured.
        host.call("TencentMapModule.distanceBetween('{\"lat\":31.2304}', '{}')");
        assertNotNull(host.last("reject"));
    }

    @Test
    public void findEventsNamesTheInstalledMapApps() throws Exception {
        host.call("TencentMapModule.findEvents()");
        // With no map app installed the callback gets an empty array.
        assertEquals(0, ((WritableArray) ((List<?>) host.last("callback")).get(0)).size());
        // Installing the two packages makes the list name both apps in the order of the expected
        // JSON; the string form comes from the stub array's JSON toString.
        for (String name : new String[]{"com.baidu.BaiduMap", "com.tencent.map"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        host.call("TencentMapModule.findEvents()");
        assertEquals("[\"百度地图\",\"腾讯地图\"]", ((List<?>) host.last("callback")).get(0).toString());
    }

    @Test
    public void addEventStartsTheChosenMapAppNavigation() throws Exception {
        // The destination name is percent-encoded as UTF-8 in to=, while the fixed origin text is
        // not; the coordinates pass through unchanged.
        host.call("TencentMapModule.addEvent(\"腾讯地图\", 31.2, 121.4, \"人民广场\")");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("qqmap://map/routeplan?from=我的位置&type=drive&tocoord=31.2,121.4&to=%E4%BA%BA%E6%B0%91%E5%B9%BF%E5%9C%BA&coord_type=1&policy=0", intent.getDataString());
        // NEW_TASK is needed because the activity is started from a context that is not an
        // activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // For this app only the URI scheme is checked.
        host.call("TencentMapModule.addEvent(\"高德地图\", 31.2, 121.4, \"人民广场\")");
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("androidamap://navi?"));
        host.call("TencentMapModule.addEvent(\"百度地图\", 31.2, 121.4, \"人民广场\")");
        // This URI carries no coordinates, only the encoded destination name, and declares gcj02
        // as its coordinate type.
        assertEquals("baidumap://map/direction?origin=我的位置&destination=%E4%BA%BA%E6%B0%91%E5%B9%BF%E5%9C%BA&mode=driving&coord_type=gcj02",
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
