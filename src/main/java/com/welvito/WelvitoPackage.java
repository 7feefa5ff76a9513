/*
 * React Native calls createNativeModules per bridge context, and each call builds fresh modules,
 * among them a new ThirdLogin kept in the static thirdLogin so WXEntryActivity can hand it
 * WeChat's responses; createViewManagers supplies the single map view manager.
 */
package com.welvito;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.welvito.cos.COSModule;
import com.welvito.crypt.SRPModule;
import com.welvito.lifecycle.LifeCycleModule;
import com.welvito.location.LocationModule;
import com.welvito.log.LogModule;
import com.welvito.login.ThirdLogin;
import com.welvito.map.ReactMapManager;
import com.welvito.map.TencentMapModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's native modules and its map view, as React Native asks for them.
 */
public class WelvitoPackage implements ReactPackage {

    /**
     * The WeChat module last created, to which WXEntryActivity hands WeChat's responses.
     */
    public static ThirdLogin thirdLogin;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Overwritten on every call, so once a second context is made, responses reach only the
        // newest module.
        thirdLogin = new ThirdLogin(reactContext);
        return Arrays.<NativeModule>asList(
                new LogModule(),
                new LocationModule(reactContext),
                thirdLogin,
                new SRPModule(),
                new COSModule(reactContext),
                new LifeCycleModule(reactContext),
                new TencentMapModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // singletonList is immutable, so this package exposes exactly one view manager.
        return Collections.<ViewManager>singletonList(new ReactMapManager(reactContext));
    }
}
