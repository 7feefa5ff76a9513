// Stand-in for the Tencent map SDK (a renderer): it keeps what the app puts on the map and draws nothing.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/** A move of the camera to a target; a null zoom keeps the current one. */
public class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        float newZoom = zoom != null ? zoom : current != null ? current.zoom : TencentMap.DEFAULT_ZOOM;
        return new CameraPosition(target, newZoom);
    }
}
