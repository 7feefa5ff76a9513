/*
 * start() must run first: it builds the context, modules and map once, and only it reads the
 * geocoder and location properties. call() parses a line, sends it to a @ReactProp setter, a map
 * gesture or a module method with JSON arguments converted to the parameter types, then settle()
 * runs the main looper until output stops. Every callback, promise outcome and JS event goes
 * through record into received, which tests query with last().
 */
package com.welvito;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.lbssearch.GeocoderServer;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.welvito.map.ReactMapManager;
import com.welvito.map.TencentMapView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start. React Native can't run here, so this does its part and no more: it makes the
 * bridge's context for the app that Robolectric started from the manifest, registers the modules
 * of WelvitoPackage, resumes the host with an activity and puts one TencentMapView (React tag 1)
 * in it. Then it runs the JS calls of -Dcalls, one a line, and prints all that JS receives.
 * <pre>
 * mvn -q test -Dtest=JsHostExample [-Dlocation=31.2304,121.4737] [-Dcalls='RNLog.log("hello")']
 * </pre>
 * A call is Module.method(JSON arguments), TencentMapView.prop(value), or a gesture on the map:
 * Map.tap(lat,lng), Map.tapMarker(lat,lng) and Map.drag(lat,lng,toLat,toLng) on the marker
 * nearest to lat,lng. The tests start the app through here too.
 */
@RunWith(RobolectricTestRunner.class)
public class JsHostExample {
    /** What JS received, in order: {"callback", args}, {"resolve", value}, {"reject", error} or {event, payload}. */
    public final List<Object[]> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keyed by getName(), the name a call line uses; insertion order is registration order, which
     * list() prints in.
     */
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    public ReactApplicationContext context;
    public Activity activity;
    public ReactMapManager mapManager;
    public TencentMapView map;

    @Test
    public void run() throws Exception {
        start();
        // Without -Dcalls the run only lists modules, their methods, the map's props and its
        // events.
        String calls = System.getProperty("calls");
        if (calls == null) {
            list();
            return;
        }
        for (String line : calls.split("\n")) {
            if (!line.trim().isEmpty()) {
                System.out.println("> " + line.trim());
                call(line);
            }
        }
    }

    public JsHostExample start() throws Exception {
        // The geocoder server starts at most once per JVM: the property set here stays for later
        // start() calls, and a URL given with -D is used as is.
        if (System.getProperty("welvito.geocoder.url") == null) {
            System.setProperty("welvito.geocoder.url", GeocoderServer.start());
        }
        String location = System.getProperty("location");
        if (location != null) {
            // -Dlocation is lat,lng, for example 31.2304,121.4737; the fix is in place before any
            // module is made.
            String[] point = location.split(",");
            setLocation(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
        }
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Every JS module call lands here, and its last two arguments are taken as name and
        // payload: the host resume event, for instance, is recorded as onResume with payload
        // onresume.
        context.setJSModuleHandler((proxy, method, args) -> {
            record(String.valueOf(args[args.length - 2]), args[args.length - 1]);
            return null;
        });
        WelvitoPackage welvitoPackage = new WelvitoPackage();
        List<NativeModule> nativeModules = new ArrayList<>(welvitoPackage.createNativeModules(context));
        // UIManagerModule is registered too, though WelvitoPackage does not supply it, so it also
        // appears in modules and list().
        nativeModules.add(new UIManagerModule(context));
        context.registerNativeModules(nativeModules);
        for (NativeModule module : nativeModules) {
            modules.put(module.getName(), module);
        }
        // setup() takes the activity through create, start and resume; onHostResume then tells the
        // modules' lifecycle listeners the host is in front before any call runs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        mapManager = (ReactMapManager) welvitoPackage.createViewManagers(context).get(0);
        map = (TencentMapView) mapManager.createView(1, new ThemedReactContext(context, activity));
        // The map becomes the activity's content, so layout passes of the decor view include it.
        activity.setContentView(map);
        return this;
    }

    /** Puts the device at this point, as its GPS fix. */
    public static void setLocation(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // The shadow LocationManager keeps this fix as the last known location and passes it to
        // any registered listener.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Runs one call line, then lets the work it started settle. */
    public void call(String line) throws Exception {
        // Groups are target, method and raw argument text; the text is wrapped in brackets and
        // parsed as one JSON array, so RNLog.log("hi") gives ["hi"] and empty parentheses give [].
        Matcher parts = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(line.trim());
        if (!parts.matches()) {
            throw new IllegalArgumentException("not a call: " + line);
        }
        JSONArray args = new JSONArray("[" + parts.group(3) + "]");
        if (parts.group(1).equals("TencentMapView")) {
            // Each @ReactProp setter with this name gets the first argument converted to its
            // second parameter type; an unknown prop matches nothing and is skipped without error.
            for (Method method : ReactMapManager.class.getMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(parts.group(2))) {
                    method.invoke(mapManager, map, convert(method.getParameterTypes()[1], args.get(0)));
                }
            }
        } else if (parts.group(1).equals("Map")) {
            gesture(parts.group(2), args);
        } else {
            // An unknown module name yields null here and a NullPointerException in invoke.
            invoke(modules.get(parts.group(1)), parts.group(2), args);
        }
        // Runs after every kind of call, so asynchronous results reach received before the next
        // line.
        settle();
    }

    private void invoke(NativeModule module, String name, JSONArray args) throws Exception {
        for (Method method : module.getClass().getMethods()) {
            // The first public @ReactMethod with this name is taken; overloads are not told apart.
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Missing trailing arguments are converted from null, so a Promise or Callback
                    // still gets a recording object, while a missing int or double fails with
                    // NullPointerException.
                    values[i] = i < args.length() ? convert(types[i], args.get(i)) : convert(types[i], null);
                }
                method.invoke(module, values);
                return;
            }
        }
        throw new IllegalArgumentException(module.getName() + " has no method " + name);
    }

    private Object convert(Class<?> type, Object value) throws Exception {
        if (type == Callback.class) {
            // Each invocation records all its arguments as one list under callback.
            return (Callback) args -> record("callback", Arrays.asList(args));
        } else if (type == Promise.class) {
            // Outcomes are recorded under resolve and reject, the names tests pass to last().
            return new Promise() {
                @Override
                public void resolve(Object result) {
                    record("resolve", result);
                }

                @Override
                public void reject(Throwable throwable) {
                    record("reject", throwable);
                }
            };
        } else if (type == ReadableMap.class) {
            JSONObject json = (JSONObject) value;
            WritableMap map = Arguments.createMap();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object item = json.get(key);
                // Every JSON number becomes a double, so validTime 600 arrives as 600.0; nested
                // objects, arrays and JSON null are put as their string form, null as "null".
                if (item instanceof Number) {
                    map.putDouble(key, ((Number) item).doubleValue());
                } else if (item instanceof Boolean) {
                    map.putBoolean(key, (Boolean) item);
                } else {
                    map.putString(key, String.valueOf(item));
                }
            }
            return map;
        } else if (type == int.class) {
            // JSON ints and doubles both arrive as Number, so 1.9 given to an int parameter
            // becomes 1.
            return ((Number) value).intValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        }
        // Other types, such as String or boolean, get the parsed JSON value unchanged.
        return value;
    }

    private void gesture(String name, JSONArray args) throws Exception {
        TencentMap tencentMap = map.getMap();
        LatLng point = new LatLng(args.getDouble(0), args.getDouble(1));
        if (name.equals("tap")) {
            tencentMap.click(point);
            return;
        }
        Marker nearest = null;
        // Nearest is by straight-line distance in degrees, not meters; ties keep the earlier
        // marker, and with no markers nearest stays null and is passed on.
        for (Marker marker : tencentMap.getMarkers()) {
            if (nearest == null || distance(marker.getPosition(), point) < distance(nearest.getPosition(), point)) {
                nearest = marker;
            }
        }
        if (name.equals("tapMarker")) {
            tencentMap.clickMarker(nearest);
        } else {
            tencentMap.dragMarker(nearest, new LatLng(args.getDouble(2), args.getDouble(3)));
        }
    }

    private static double distance(LatLng a, LatLng b) {
        return Math.hypot(a.latitude - b.latitude, a.longitude - b.longitude);
    }

    /** Lets this much of the main looper's time pass, running what falls due. */
    public static void waitSeconds(int seconds) {
        // Moves the looper clock only; unlike settle it does not sleep, so background threads get
        // no extra real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Keeps the main looper running until nothing new reached JS for a second (5 s at most). */
    public void settle() throws InterruptedException {
        // Polls in 50 ms steps: each idles 50 ms of looper time and sleeps 50 ms of real time for
        // background threads; 20 quiet steps make one second and 100 steps the 5 s cap.
        int seen = received.size();
        for (int i = 0, quiet = 0; i < 100 && quiet < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            quiet = received.size() == seen ? quiet + 1 : 0;
            seen = received.size();
        }
    }

    /** The payload of the last thing JS received under this name, or null. */
    public Object last(String name) {
        // Searching a synchronized list needs its lock, since other threads may add to it
        // meanwhile.
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i)[0].equals(name)) {
                    return received.get(i)[1];
                }
            }
        }
        return null;
    }

    private void record(String name, Object payload) {
        // May run on whichever thread resolves a promise or fires a callback, hence the
        // synchronized list; the printed line is what a -Dcalls run shows.
        received.add(new Object[]{name, payload});
        System.out.println("  " + name + " " + payload);
    }

    private void list() {
        for (NativeModule module : modules.values()) {
            List<String> methods = new ArrayList<>();
            for (Method method : module.getClass().getMethods()) {
                if (method.isAnnotationPresent(ReactMethod.class)) {
                    methods.add(method.getName());
                }
            }
            // Methods are sorted by name; props keep the order reflection returns, which Java
            // leaves unspecified.
            Collections.sort(methods);
            System.out.println(module.getName() + " " + methods);
        }
        List<String> props = new ArrayList<>();
        for (Method method : ReactMapManager.class.getMethods()) {
            if (method.isAnnotationPresent(ReactProp.class)) {
                props.add(method.getAnnotation(ReactProp.class).name());
            }
        }
        System.out.println(mapManager.getName() + " props " + props + " events "
                + mapManager.getExportedCustomDirectEventTypeConstants().keySet());
    }
}
