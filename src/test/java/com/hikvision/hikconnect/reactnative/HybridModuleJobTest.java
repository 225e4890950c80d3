/*
 * Drives the app end to end against an in-process cloud server. Each test seeds the server's
 * state, such as devices, a published bundle or an alarm, then signs in or walks the first
 * screens. It taps the real views and asserts on what the next screen received. The module test
 * reads the React root view's launch properties. It then calls the bridge module's loader directly
 * with a promise that records either the resolved script or the reject code. The first call is
 * rejected, the test waits for the install to set a status property, and the second call resolves.
 * bundleZip, rootView and bridge are the helpers these steps share.
 */
package com.hikvision.hikconnect.reactnative;

import static com.elvoro.Laview.Taps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import cloudserver.CloudServer;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.MessageEndpoints;
import cloudserver.RecordEndpoints;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.ezhybridnativesdk.EZReactActivity;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The hybrid module page: the message tab's filter opens the module screen on the account's devices, at the server's
 * address; its script asks for its module's bundle, which isn't on the phone: the bundle check finds the published
 * one, the app fetches and installs it, and the page hears that it is ready; asked again, the module's script loads.
 * A web page that the app opens loads the address its code builds on the server.
 */
@RunWith(AppProcessTestRunner.class)
public class HybridModuleJobTest {

    /**
     * Builds an in-memory zip laid out as a published module bundle. Its bundle.json has a
     * fileName that names the second entry, and that entry holds the given script. After the
     * install, the loader follows fileName to the script text that the test asserts at its end.
     */
    private static byte[] bundleZip(String script) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the ZipOutputStream is what writes the archive's central directory, so
        // toByteArray must come after this block ends; earlier it would return an unreadable zip.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("bundle.json"));
            out.write("{\"version\":\"1.2\",\"fileName\":\"message.android.js\",\"entryName\":\"messageSelect\"}"
                    .getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("message.android.js"));
            out.write(script.getBytes(StandardCharsets.UTF_8));
        }
        return zip.toByteArray();
    }

    @Test
    public void theFilterOpensTheModulePageWhoseBundleIsFetched() throws Exception {
        Devices.Device yard = DeviceEndpoints.devices.create("H30000001", "ABCDEF", "DS-2CD3", 1);
        yard.owner = "rn@example.com";
        yard.name = "Yard";
        Devices.Device hall = DeviceEndpoints.devices.create("H30000002", "GHIJKL", "DS-2CD3", 1);
        hall.owner = "rn@example.com";
        hall.name = "Hall";
        // The published version, 1.2, matches the version inside bundle.json.
        RecordEndpoints.publishBundle("HCMessageModule", "1.2", bundleZip("register('messageSelect');"));
        // an alarm of the yard's: the message tab shows its filter while it lists messages
        MessageEndpoints.raiseAlarm("rn@example.com", "H30000001", 1, 10000,
                Calendar.getInstance().get(Calendar.YEAR) + "-01-01 06:00:00", "");

        // The cast assumes that sign-in lands on the main tab activity; any other screen fails
        // here with a ClassCastException.
        MainTabActivity home = (MainTabActivity) CloudUser.signIn("rn@example.com");
        // Both devices must be loaded before the module page opens, because the page's deviceList
        // property is filled from this list.
        CloudUser.waitFor("the devices", () -> unnamed.DeviceManager2.getInstance().getDeviceList().size() == 2);
        // Index 1 is the tab that holds the message filter asserted below.
        tab(home, 1);
        View filter = home.findViewById(com.hikvision.hikconnect.R.id.message_filter);
        CloudUser.waitFor("the filter", filter::isShown);
        UserSteps.tap(filter);
        // follow returns the activity that the tap started, here the React screen.
        EZReactActivity page = follow();
        Bundle props = rootView(page).getAppProperties();
        assertEquals("HCMessageModule", props.getString("biz"));
        assertEquals("https://localhost:" + CloudServer.get().port(), props.getString("host"));
        // deviceList arrives as a JSON string. Each entry becomes "serial/selected", for example
        // "H30000001/0", and the assert needs exactly those two entries, both unselected.
        JSONArray devices = new JSONArray(props.getString("deviceList"));
        List<String> serials = new ArrayList<>();
        for (int i = 0; i < devices.length(); i++) {
            serials.add(devices.getJSONObject(i).getString("serialNo") + "/" + devices.getJSONObject(i).getString("selected"));
        }
        assertTrue(serials.toString(), serials.contains("H30000001/0") && serials.contains("H30000002/0") && serials.size() == 2);

        // the page's script asks for its module, as it does when it starts
        String[] answer = new String[2];
        // resolve casts its value to a ReadableMap and stores its "script" entry in answer[0];
        // reject stores the code in answer[1].
        Promise promise = new Promise() {
            @Override
            public void resolve(Object value) {
                answer[0] = String.valueOf(((com.facebook.react.bridge.ReadableMap) value).toHashMap().get("script"));
            }

            @Override
            public void reject(String code, String message) {
                answer[1] = code;
            }
        };
        // The rejection is checked on the next line without any wait, so the loader must reject
        // synchronously when the bundle is absent.
        bridge().loadBizModule("HCMessageModule", promise);
        assertEquals("not on the phone yet", "-3", answer[1]);
        // The finished install is observed through the root view's loadBizModuleStatus property
        // turning "1", not through the file system.
        CloudUser.waitFor("the module ready", () -> "1".equals(rootView(page).getAppProperties().getString("loadBizModuleStatus")));
        // Installed bundles are unpacked under the app's files directory at bundle_android/<module
        // name>.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bundle_android/HCMessageModule/bundle.json").exists());
        // The same promise is reused, so answer[1] still holds the earlier code; only answer[0]
        // proves that this call succeeded.
        bridge().loadBizModule("HCMessageModule", promise);
        assertEquals("register('messageSelect');", answer[0]);
    }

    @Test
    public void theLoginScreensGuestTipShowsItsHelpPageOnTheServer() throws Exception {
        // The area has to be chosen and the next screen reached before the login screen can be
        // started.
        UserSteps.chooseArea();
        UserSteps.nextScreen();
        ActivityUtils.startLoginScreen(RuntimeEnvironment.getApplication());
        Activity login = UserSteps.openNext();
        UserSteps.tap(login, com.hikvision.hikconnect.R.id.guest_login_tip);
        Activity help = follow();
        // The help activity shows a WebView, and the shadow records the last URL loaded into it.
        WebView page = CloudUser.find(help.getWindow().getDecorView(), WebView.class);
        // The expected URL is the local server's host and port plus a fixed path, so the app built
        // it from the server address it was given.
        assertEquals("https://localhost:" + CloudServer.get().port() + "/views/terms/devicehelp/touristLogin.html",
                shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Returns the first ReactRootView found under the activity's decor view.
     */
    private static ReactRootView rootView(EZReactActivity page) {
        return CloudUser.find(page.getWindow().getDecorView(), ReactRootView.class);
    }

    /**
     * Scans the native modules of the shared React instance manager and returns the first
     * HcReactNativeBaseBizModule. The AssertionError is thrown when none is registered, for
     * example before the React context exists.
     */
    private static HcReactNativeBaseBizModule bridge() {
        for (NativeModule module : EZReactContextManager.getReactNativeHost().getReactInstanceManager().getNativeModules()) {
            if (module instanceof HcReactNativeBaseBizModule) {
                return (HcReactNativeBaseBizModule) module;
            }
        }
        throw new AssertionError("no bridge module");
    }
}
