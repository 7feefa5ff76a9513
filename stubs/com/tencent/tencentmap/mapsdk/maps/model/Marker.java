// Stand-in for the Tencent map SDK (a renderer): it keeps what the app puts on the map and draws nothing.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Marker {
    private final String id;
    private final MarkerOptions options;
    private final List<Marker> map;
    private boolean clickable = true;
    private boolean infoWindowEnable = true;
    private boolean infoWindowShown;

    public Marker(String id, MarkerOptions options, List<Marker> map) {
        this.id = id;
        this.options = options;
        this.map = map;
    }

    public String getId() {
        return id;
    }

    /** What the marker was made with; it reads its position, icon and the rest from there. */
    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
    }

    public void setSnippet(String snippet) {
        options.snippet(snippet);
    }

    public void remove() {
        map.remove(this);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
    }

    public void showInfoWindow() {
        infoWindowShown = infoWindowEnable;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
