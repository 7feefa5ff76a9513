// Stand-in for the Tencent map SDK (a renderer): it keeps what the app puts on the map and draws nothing.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap();
    private final List<String> lifecycle = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, TencentMapOptions mapOptions) {
        super(context);
    }

    public TencentMap getMap() {
        return map;
    }

    public void onStart() {
        lifecycle.add("start");
    }

    public void onResume() {
        lifecycle.add("resume");
    }

    public void onPause() {
        lifecycle.add("pause");
    }

    public void onStop() {
        lifecycle.add("stop");
    }

    /** A destroyed map lets its location source go. */
    public void onDestroy() {
        lifecycle.add("destroy");
        if (map.isMyLocationEnabled()) {
            map.setMyLocationEnabled(false);
        }
    }

    /** The lifecycle calls that the map had, in order. */
    public List<String> getLifecycle() {
        return lifecycle;
    }
}
