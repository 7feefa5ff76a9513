// Stand-in for the Tencent geocoder web service: a small HTTP server on 127.0.0.1 that answers
// ?location=lat,lng with that location and the address of the nearest place of Places.
package com.tencent.lbssearch;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class GeocoderServer {

    private GeocoderServer() {
    }

    /** Starts the server and answers its URL, for the system property welvito.geocoder.url. */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String location = exchange.getRequestURI().getQuery().replaceAll(".*location=([^&]*).*", "$1");
            String[] point = location.split(",");
            double latitude = Double.parseDouble(point[0]);
            double longitude = Double.parseDouble(point[1]);
            byte[] body;
            try {
                body = new JSONObject().put("status", 0).put("result", new JSONObject()
                        .put("location", new JSONObject().put("lat", latitude).put("lng", longitude))
                        .put("address", Places.nearestAddress(latitude, longitude)))
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ws/geocoder/v1/";
    }
}
