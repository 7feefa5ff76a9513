// Stand-in for the Tencent search SDK (a web service): it answers from the place list of Places and straight-line routes.
package com.tencent.lbssearch.object.result;

import org.json.JSONObject;

public class WalkingResultObject {
    public final RouteResult<Route> result = new RouteResult<>();

    public JSONObject toJson() {
        return result.toJson();
    }

    public static class Route extends RouteObject {
    }
}
