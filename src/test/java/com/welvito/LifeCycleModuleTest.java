/*
 * Starts the app through JsHostExample and checks LifeCycleModule: host resume and pause, the soft
 * keyboard height, the soft input mode, the version name, the app settings intent and a device id
 * that survives a new module. keyboardHeight is a static field, so setUp zeroes it before start()
 * and a height measured in one test cannot leak into the next.
 */
package com.welvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.react.bridge.NativeModule;
import com.welvito.lifecycle.LifeCycleModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LifeCycleModuleTest {
    private JsHostExample host;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(LifeCycleModule.class, "keyboardHeight", 0);
        host = new JsHostExample().start();
    }

    @Test
    public void hostResumeAndPauseAreFollowed() {
        // start() already resumed the host, so the onResume event is in received before any call.
        assertEquals("onresume", host.last("onResume"));
        assertTrue(LifeCycleModule.isAppForeground);
        // The static flag follows onHostPause at once, with no settle needed.
        host.context.onHostPause();
        assertFalse(LifeCycleModule.isAppForeground);
    }

    @Test
    public void keyboardHeightResolvesOnceTheKeyboardShows() throws Exception {
        host.call("LifeCycleModule.getKeyboardHeight()");
        assertNull(host.last("resolve"));
        Display display = ShadowDisplay.getDefaultDisplay();
        // Shrinking the display by 260 px puts the visible frame's bottom 260 below the highest
        // bottom seen; the dispatched layout reports that gap as the keyboard height, and the
        // pending call resolves with it.
        shadowOf(display).setHeight(display.getHeight() - 260);
        host.activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(260, host.last("resolve"));
        host.received.clear();
        // Once measured, the height is kept, so a later call resolves at once.
        host.call("LifeCycleModule.getKeyboardHeight()");
        assertEquals(260, host.last("resolve"));
    }

    @Test
    public void softInputModeIsSetOnTheCurrentWindow() throws Exception {
        host.call("LifeCycleModule.setWindowSoftInputMode(true)");
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING, host.activity.getWindow().getAttributes().softInputMode);
        host.call("LifeCycleModule.setWindowSoftInputMode(false)");
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN,
                host.activity.getWindow().getAttributes().softInputMode);
    }

    @Test
    public void versionIsTheManifestVersionName() throws Exception {
        host.call("LifeCycleModule.obtainAppVerInfo()");
        assertEquals("1.0.0", host.last("resolve"));
    }

    @Test
    public void openAppSettingStartsTheDetailsScreenOfThisApp() throws Exception {
        host.call("LifeCycleModule.openAppSetting()");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The data URI names this app's package, and NEW_TASK is set, which Android requires when
        // starting an activity from a non-activity context.
        assertEquals("package:com.welvito", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void deviceIdIsMadeOnceAndKeptInPreferencesAndFile() throws Exception {
        host.call("LifeCycleModule.obtainDeviceSN()");
        host.call("LifeCycleModule.obtainDeviceSN()");
        String id = (String) host.last("resolve");
        // Counts the entries carrying this id; each obtainDeviceSN call adds one, hence 2, 3 and
        // 4.
        assertEquals(2, host.received.stream().filter(r -> id.equals(r[1])).count());
        File file = new File(Environment.getExternalStorageDirectory(), "welvito_log/imeil.txt");
        assertEquals(id, Files.readAllLines(file.toPath(), Charset.forName("GBK")).get(0));

        // A new module must reuse the stored id rather than make another.
        host.modules.put("LifeCycleModule", newModule());
        host.call("LifeCycleModule.obtainDeviceSN()");
        assertEquals(3, host.received.stream().filter(r -> id.equals(r[1])).count());

        // With the welvito preferences cleared, the file is the id's only source, and the same id
        // still comes back.
        host.context.getSharedPreferences("welvito", 0).edit().clear().commit();
        host.modules.put("LifeCycleModule", newModule());
        host.call("LifeCycleModule.obtainDeviceSN()");
        assertEquals(4, host.received.stream().filter(r -> id.equals(r[1])).count());
    }

    private NativeModule newModule() {
        // Creating the package's modules again also replaces WelvitoPackage.thirdLogin.
        return new WelvitoPackage().createNativeModules(host.context).stream()
                .filter(m -> m.getName().equals("LifeCycleModule")).findFirst().get();
    }
}
