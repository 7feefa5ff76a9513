// Stand-in for the Tencent search SDK (a web service): it answers from the place list of Places and straight-line routes.
package com.tencent.lbssearch.object.result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RouteResult<R extends RouteObject> {
    public final List<R> routes = new ArrayList<>();

    JSONObject toJson() {
        JSONArray array = new JSONArray();
        try {
            for (R route : routes) {
                array.put(new JSONObject().put("distance", route.distance).put("duration", route.duration));
            }
            return new JSONObject().put("routes", array);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
