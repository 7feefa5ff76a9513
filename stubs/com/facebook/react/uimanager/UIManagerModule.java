// Stand-in for React Native's bridge (the host program): only the members that this app and its host call.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;

public class UIManagerModule implements NativeModule {
    private final ReactContext reactContext;

    public UIManagerModule(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    /** Runs the block on the UI thread, with the views of the current activity. */
    public void addUIBlock(final UIBlock block) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                block.execute(new NativeViewHierarchyManager(reactContext.getCurrentActivity()));
            }
        });
    }
}
