// Stand-in for React Native's bridge (the host program): only the members that this app and its host call.
package com.facebook.react.bridge;

/** A module on the JS side; ReactContext.getJSModule hands each of its calls to the host. */
public interface JavaScriptModule {
}
