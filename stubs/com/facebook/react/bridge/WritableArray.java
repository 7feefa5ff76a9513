// Stand-in for React Native's bridge (the host program): only the members that this app and its host call.
package com.facebook.react.bridge;

public interface WritableArray {
    void pushString(String value);

    int size();

    String getString(int index);
}
