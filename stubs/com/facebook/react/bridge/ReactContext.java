// Stand-in for React Native's bridge (the host program): only the members that this app and its host call.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's side of the bridge. The host registers the native modules, hands in the handler that
 * receives every JS-module call (events), and drives onHostResume / onHostPause.
 */
public class ReactContext extends ContextWrapper {
    private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private InvocationHandler jsModuleHandler;
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleEventListeners.add(listener);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setJSModuleHandler(InvocationHandler handler) {
        jsModuleHandler = handler;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, jsModuleHandler));
    }

    public void registerNativeModules(List<? extends NativeModule> modules) {
        nativeModules.addAll(modules);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public void runOnUiQueueThread(Runnable runnable) {
        UiThreadUtil.runOnUiThread(runnable);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostPause();
        }
    }
}
