/*
 * React Native module that tracks foreground state and the soft keyboard height across host resume
 * and pause. It also exposes app actions to JavaScript: window input mode, version name, the app's
 * settings page, exiting, and a persistent device ID. Keyboard height lives in a static field,
 * shared by the resume listener and getKeyboardHeight and filled from non-zero heights that
 * HeightProvider listeners report. The device ID is looked up in memory, then in shared
 * preferences, then in a file on external storage, and is generated and stored when none is found.
 */
package com.welvito.lifecycle;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.welvito.SharePerferenceUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;

public class LifeCycleModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    private ReactContext mContext; //context对象

    /**
     * Zero means not yet known; once non-zero, the resume listener leaves it as is.
     */
    private static int keyboardHeight = 0;

    /**
     * Set true on resume and false on pause; public and static, so it can be read without a module
     * instance.
     */
    public static boolean isAppForeground = false;

    public LifeCycleModule(ReactContext reactContext) {
        this.mContext = reactContext;
        // Registering makes the host call onHostResume, onHostPause and onHostDestroy on this
        // module.
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        isAppForeground = true;

        // JavaScript listeners subscribed to onResume get the string onresume as payload.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onResume", "onresume");

        // A new HeightProvider is built from the current activity on each resume; its listener
        // fills keyboardHeight only while it is still 0 and the height is non-zero, so the first
        // reported height sticks.
        new HeightProvider(mContext.getCurrentActivity()).init().setHeightListener(new HeightProvider.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                if (keyboardHeight == 0 && height != 0) {
                    keyboardHeight = height;
                }
            }
        });
    }

    @Override
    public void onHostPause() {
        isAppForeground = false;
    }

    @Override
    public void onHostDestroy() {

    }

    @ReactMethod
    public void getKeyboardHeight(final Promise promise) {
        mContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // With no stored height, a fresh provider is attached and the promise stays
                // pending until its first non-zero report; otherwise the stored value resolves at
                // once.
                if (keyboardHeight == 0) {
                    HeightProvider heightProvider = new HeightProvider(mContext.getCurrentActivity()).init();
                    heightProvider.setHeightListener(new HeightProvider.HeightListener() {
                        private boolean resolved;

                        @Override
                        public void onHeightChanged(int height) {
                            // The resume listener may store the same height first, so the flag,
                            // not keyboardHeight, makes the promise resolve at most once.
                            if (!resolved && height != 0) {
                                resolved = true;
                                // Storing the height lets later calls resolve without a provider.
                                keyboardHeight = height;
                                promise.resolve(keyboardHeight);
                            }
                        }
                    });
                } else {
                    promise.resolve(keyboardHeight);
                }
            }
        });
    }

    @ReactMethod
    public void setWindowSoftInputMode(final boolean needAdjust) {
        mContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                Window window = mContext.getCurrentActivity().getWindow();
                // true keeps the window from resizing or panning for the keyboard; false pans it
                // so the focused view stays visible and asks for the keyboard to start hidden.
                if (needAdjust) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                } else {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });
    }

    @ReactMethod
    public void obtainAppVerInfo(Promise promise) {
        try {
            // Resolves with the versionName of this app's own package.
            promise.resolve(getPackageInfo().versionName);
        } catch (IllegalViewOperationException e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void openAppSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NEW_TASK is required because the activity is started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    @ReactMethod
    public void exitApp() {
        Context applicationContext = mContext.getApplicationContext();
        ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Finishes each of the app's tasks and removes it from recents before System.exit ends the
        // process.
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            task.finishAndRemoveTask();
        }
        System.exit(0);
    }

    private PackageInfo getPackageInfo() {
        // Returns null if the lookup throws; flags 0 asks for no extra package details.
        PackageInfo pi = null;
        PackageManager pm = mContext.getPackageManager();
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    private String localImeil;
    public static final String fileName = "imeil.txt";
    public static final String fileDirectory = "/welvito_log";
    public static final String IMEIL = "imeil";
    @ReactMethod
    public void obtainDeviceSN(Promise promise) {
        try {
            // The first non-empty ID in memory, preferences or file resolves the promise. Only a
            // newly generated ID is kept in memory and written to both preferences and file; an ID
            // found in preferences or the file is resolved as is.
            if (!TextUtils.isEmpty(localImeil)) {
                promise.resolve(localImeil);
                return;
            }

            String sharedImeil = SharePerferenceUtils.getString(mContext, IMEIL ,"");
            if (TextUtils.isEmpty(sharedImeil)) {
                String fileImeil = readFileImeil();
                if (TextUtils.isEmpty(fileImeil)) {
                    // ID = current millis followed by a five-digit suffix, 10000 to 99999.
                    localImeil = System.currentTimeMillis() + "" + (10000 + new SecureRandom().nextInt(90000));
                    SharePerferenceUtils.putString(mContext, IMEIL, localImeil);
                    // If the write throws, the promise is still unresolved and the catch below
                    // generates a second ID that replaces this one in memory and preferences.
                    writeToFile(localImeil);
                    promise.resolve(localImeil);
                } else {
                    promise.resolve(fileImeil);
                }
            } else {
                promise.resolve(sharedImeil);
            }

        } catch (Exception e) {
            // Any exception in the lookup, including reading or writing the file, leads to a fresh
            // ID stored in memory and preferences but not the file; only if that also fails is the
            // promise rejected.
            try {
                localImeil = System.currentTimeMillis() + "" + (10000 + new SecureRandom().nextInt(90000));
                SharePerferenceUtils.putString(mContext, IMEIL, localImeil);
                promise.resolve(localImeil);
            } catch (Exception ex) {
                promise.reject(ex);
            }
        }
    }

    private String readFileImeil() throws IOException {
        // Path is <external storage>/welvito_log/imeil.txt. Returns null when the file is absent;
        // otherwise only the first line is used.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + fileDirectory + "/" + fileName);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = new FileInputStream(file);
        // Both reading and writing use GBK, so the two sides agree on the charset.
        InputStreamReader isr = new InputStreamReader(fis,"gbk");
        BufferedReader br = new BufferedReader(isr);
        String content = br.readLine();
        // Closing the BufferedReader also closes the wrapped reader and stream; the later close
        // calls have no further effect.
        br.close();
        isr.close();
        fis.close();
        return content;
    }

    private void writeToFile(String content) throws IOException {
        // Creates the welvito_log directory and any missing parents under external storage.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + fileDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The leading slash in the child name still yields a file inside dir.
        File file = new File(dir, "/" + fileName);
        //if file doesnt exists, then create it
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // FileOutputStream replaces any existing content, so the file holds only the latest ID.
        FileOutputStream fos = new FileOutputStream(file);
        OutputStreamWriter osw = new OutputStreamWriter(fos,"gbk");
        BufferedWriter bw = new BufferedWriter(osw);
        bw.write(content);
        bw.close();
        osw.close();
        fos.close();
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "LifeCycleModule";
    }

}
