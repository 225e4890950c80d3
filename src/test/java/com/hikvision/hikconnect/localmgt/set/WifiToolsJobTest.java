/*
 * Reaches the settings page from the home screen's tab 2 and works its two Wi-Fi tools in one
 * test. The code tool is given WPA through the encryption dialog, a name and a password. Its
 * generated image is decoded with ZXing and compared with the expected Wi-Fi payload, then decoded
 * again on the zoom screen that a tap on it opens. Robolectric's network shadows then fake a
 * connected Wi-Fi network with a weak signal before the tester screen is opened from settings.
 */
package com.hikvision.hikconnect.localmgt.set;

import static com.elvoro.Laview.Taps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.UserSteps;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hikvision.hikconnect.main.MainTabActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import unnamed.R;

/**
 * The Wi-Fi tools of the settings page: a protected network (no code without its password) becomes a QR code, shown
 * large on a tap; the tester grades the phone's Wi-Fi signal.
 */
@RunWith(AppProcessTestRunner.class)
public class WifiToolsJobTest {

    /**
     * Copies every ARGB pixel row by row, with a stride equal to the width, into ZXing's luminance
     * source and decodes it. With no PURE_BARCODE hint the reader searches for finder patterns,
     * and an unreadable image throws, failing the test.
     */
    private static String decode(Bitmap code) throws Exception {
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }

    @Test
    public void aProtectedNetworkBecomesAZoomableCodeAndTheSignalIsGraded() throws Exception {
        MainTabActivity home = home();
        tab(home, 2);
        tap(home.getWindow().getDecorView(), home.getString(R.string.set_function_set_txt));
        Activity settings = follow();

        UserSteps.scrollTo(settings.findViewById(R.id.wifi_qr_generate_layout));
        UserSteps.tap(settings, R.id.wifi_qr_generate_layout);
        FragmentActivity tool = follow();
        UserSteps.tap(tool, R.id.encryption_type_tablerow);
        // The encryption choices come as a dialog fragment, found by its tag once pending work has
        // run.
        DialogFragment types = (DialogFragment) settle(tool).getSupportFragmentManager().findFragmentByTag("select encryption type");
        UserSteps.tap(types.getView().findViewById(R.id.encryption_type_wpa_layout));
        type(settle(tool), R.id.wifi_name_edittext, "home");
        // With WPA chosen and only a name typed, the generate button stays disabled.
        assertFalse("a protected network needs its password", tool.findViewById(R.id.wifi_generate_textview).isEnabled());
        type(tool, R.id.wifi_password_edittext, "Secret123");
        UserSteps.tap(tool, R.id.wifi_generate_textview);
        ImageView image = tool.findViewById(R.id.qr_image);
        // The code is drawn after a delay, so the screen is settled up to 20 times; if the image
        // is still missing, the next line fails on the null drawable.
        for (int i = 0; i < 20 && image.getDrawable() == null; i++) settle(tool);
        // The payload follows the common Wi-Fi QR form: T for the security type, S for the network
        // name and P for the password, each ending in a semicolon.
        assertEquals("WIFI:T:WPA;S:home;P:Secret123;", decode(((BitmapDrawable) image.getDrawable()).getBitmap()));

        UserSteps.tap(image);
        Activity zoom = follow();
        ImageView large = zoom.findViewById(com.elvoro.Laview.R.id.wifi_generate_ziv);
        assertEquals("shown large", "WIFI:T:WPA;S:home;P:Secret123;", decode(((BitmapDrawable) large.getDrawable()).getBitmap()));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        // -70 is the strength the tester must grade as poor.
        shadowOf(wifi).setRssi(-70);
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        // The settings screen was never finished, so its tester row is still there to tap.
        UserSteps.scrollTo(settings.findViewById(R.id.wifi_tester_layout));
        UserSteps.tap(settings, R.id.wifi_tester_layout);
        Activity tester = follow();
        assertEquals(tester.getString(R.string.wifi_state_poor), ((TextView) tester.findViewById(R.id.wifi_state_tv)).getText().toString());
        assertTrue(((TextView) tester.findViewById(R.id.wifi_tester_content)).getText().toString().contains("home"));
    }
}
