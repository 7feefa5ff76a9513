// Stand-in for React Native's bridge (the host program): only the members that this app and its host call.
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {

    public IllegalViewOperationException(String message) {
        super(message);
    }
}
