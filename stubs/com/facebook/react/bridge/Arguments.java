// Stand-in for React Native's bridge (the host program): only the members that this app and its host call.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Makes Java-only maps and arrays, printed as JSON. */
public class Arguments {

    /**
     * Gives a plain Java map in this stub, whereas React Native's Arguments.createMap gives a
     * native-backed WritableNativeMap.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /**
     * Likewise a Java list holding only strings, where React Native gives a WritableNativeArray.
     */
    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    private static class JavaOnlyMap implements WritableMap {
        private final Map<String, Object> values = new LinkedHashMap<>();

        @Override
        public String getString(String name) {
            return (String) values.get(name);
        }

        @Override
        public int getInt(String name) {
            return ((Number) values.get(name)).intValue();
        }

        @Override
        public double getDouble(String name) {
            return ((Number) values.get(name)).doubleValue();
        }

        @Override
        public boolean getBoolean(String name) {
            return (Boolean) values.get(name);
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            values.put(key, value);
        }

        @Override
        public void putDouble(String key, double value) {
            values.put(key, value);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Override
        public String toString() {
            return new JSONObject(values).toString();
        }
    }

    private static class JavaOnlyArray implements WritableArray {
        private final List<String> values = new ArrayList<>();

        @Override
        public void pushString(String value) {
            values.add(value);
        }

        @Override
        public int size() {
            return values.size();
        }

        @Override
        public String getString(int index) {
            return values.get(index);
        }

        @Override
        public String toString() {
            return new JSONArray(values).toString();
        }
    }
}
