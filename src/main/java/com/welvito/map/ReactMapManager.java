/*
 * Registers the native map view with React Native under the name TencentMapView. It creates a
 * TencentMapView for each JavaScript instance, forwards the type prop to it, and maps the native
 * event names the view emits to the JavaScript prop names that receive them.
 */
package com.welvito.map;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import java.util.Map;

public class ReactMapManager extends SimpleViewManager<MapView> {


    public static final String REACT_CLASS = "TencentMapView";
    private int type;

    ReactApplicationContext mCallerContext;

    public ReactMapManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    protected MapView createViewInstance(ThemedReactContext reactContext) {
        return new TencentMapView(reactContext);
    }



    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "type")
    public void setType(TencentMapView view, int type) {
        view.setType(type);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants () {
        return MapBuilder.<String, Object>builder()
                .put("locationChanged", MapBuilder.of("registrationName", "onLocationChanged"))
                .put("onMarkclick", MapBuilder.of("registrationName", "onMarkclick"))
                .put("onMarkerDragEnd", MapBuilder.of("registrationName", "onMarkerDragEnd"))
                .put("mapClick", MapBuilder.of("registrationName", "onMapCLick"))
                .put("mapClickStart", MapBuilder.of("registrationName", "onMapCLickStart"))
                .build();
    }
}
