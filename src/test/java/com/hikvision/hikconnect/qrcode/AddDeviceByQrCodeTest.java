package com.hikvision.hikconnect.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.complete.AddDeviceCompleteActivity;
import com.hikvision.hikconnect.add.complete.ModifyAliasNameActivity;
import com.hikvision.hikconnect.add.search.AddDeviceBySerialTest;
import com.hikvision.hikconnect.qrcode.activity.QrCodeCaptureActivity;
import com.videogo.widget.TitleBar;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Add a device by its QR code, from the main screen's add button (a Wi-Fi camera): the scan screen reads a picture of
 * the code from the gallery, the search screen finds the device; the code's wrong verify code is refused and the app
 * asks for it, and the right one adds the device; the result screen leads to the alias, which the stand-in then holds.
 * A device not yet on the network joins it by the QR way that the Wi-Fi step links to.
 */
@RunWith(AppProcessTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the decoder reads the picture's pixels
public class AddDeviceByQrCodeTest {

    @Test
    public void aScannedCodeFindsTheDeviceAndTheRightVerifyCodeAddsIt() throws Exception {
        // the host plays the app's beep (the host's media player plays only sources it knows)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Devices.Device camera = DeviceEndpoints.devices.create("Q10000001", "ABCDEF", "DS-2CD2", 1);
        Activity main = CloudUser.signIn("qr@example.com");
        Activity search = scanned(main, "www.example.com\r\nQ10000001\r\nABCDEX\r\nDS-2CD2");
        UserSteps.tap(search, R.id.addBtn);

        // the code's verify code is wrong: refused, the app asks for the code, and the right one adds the device
        assertNull(camera.owner);
        AddDeviceBySerialTest.confirmVerifyCode("ABCDEF");
        CloudUser.waitFor("the device added", () -> "qr@example.com".equals(camera.owner));

        // the result screen, then the alias: the stand-in holds the name typed
        Intent[] next = new Intent[1];
        CloudUser.waitFor("the result screen", () -> (next[0] = UserSteps.nextScreen()) != null);
        Activity complete = UserSteps.open(next[0]);
        assertEquals(AddDeviceCompleteActivity.class, complete.getClass());
        UserSteps.tap(complete, R.id.complete_btn);
        Activity alias = UserSteps.openNext();
        assertEquals(ModifyAliasNameActivity.class, alias.getClass());
        UserSteps.type(alias, R.id.et_name, "Porch");
        UserSteps.tap(alias, R.id.save_btn);
        CloudUser.waitFor("the alias held", () -> "Porch".equals(camera.name));
    }

    /**
     * A device not yet on the network, its code scanned: the network choice, the Wi-Fi step, and from it the link to
     * the QR way; the code the app draws, tapped, opens enlarged; the device reads the enlarged code and joins the
     * network with the name and key it holds; then the device is found, added with the code's verify code, and the
     * result screen opens.
     */
    @Test
    public void anOfflineDeviceReadsTheNetworkFromTheWifiStepsQrCode() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Devices.Device camera = DeviceEndpoints.devices.create("Q10000002", "GHIJKL", "DS-2CD2", 1);
        camera.online = false;
        camera.wifiSsid = "home";
        camera.wifiPassword = "Link9876";
        Activity main = CloudUser.signIn("qrlink@example.com");
        AddDeviceBySerialTest.onHomeWifi(main);

        Activity search = scanned(main, "www.example.com\r\nQ10000002\r\nGHIJKL\r\nDS-2CD2");
        assertNotNull(UserSteps.findText(search.getWindow().getDecorView(), search.getString(R.string.scan_network_unavailible)));
        UserSteps.tap(search, R.id.btnNext);
        UserSteps.tap(UserSteps.openNext(), R.id.wifiConnect);
        Activity wifiStep = UserSteps.openNext();
        UserSteps.tap(wifiStep, R.id.qrcode_configwifi_tv);
        Activity qrStep = UserSteps.openNext();
        assertEquals("home", ((TextView) qrStep.findViewById(R.id.wifi_name_edittext)).getText().toString());
        UserSteps.tap(qrStep, R.id.encryption_type_tablerow);
        UserSteps.tap(((FragmentActivity) qrStep).getSupportFragmentManager().findFragmentByTag("select encryption type")
                .getView().findViewById(R.id.encryption_type_wpa_layout));
        UserSteps.type(qrStep, R.id.wifi_password_edittext, "Link9876");
        UserSteps.tap(qrStep, R.id.wifi_generate_textview);
        UserSteps.tap(((FragmentActivity) qrStep).getSupportFragmentManager().findFragmentByTag("scan hint")
                .getView().findViewById(R.id.i_know_btn));
        UserSteps.tap(qrStep, R.id.qr_image);
        Activity zoom = UserSteps.openNext();
        ImageView enlarged = zoom.findViewById(com.elvoro.Laview.R.id.wifi_generate_ziv);
        AddDeviceBySerialTest.readByTheDevice(((BitmapDrawable) enlarged.getDrawable()).getBitmap());
        CloudUser.waitFor("the device on the network", () -> camera.online);
        // a tap on the screen below the code closes it
        View screen = zoom.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, screen.getHeight() - 10, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 160, screen.getHeight() - 10, 0));
        UserSteps.settle();
        assertTrue("the enlarged code closed by a tap", zoom.isFinishing());

        UserSteps.tap(qrStep, R.id.scaned_btn);
        UserSteps.openNext();
        for (int i = 0; i < 4; i++) {
            UserSteps.settle(); // the countdown's last minute searches the cloud
        }
        CloudUser.waitFor("the device added", () -> "qrlink@example.com".equals(camera.owner));
        Intent[] next = new Intent[1];
        CloudUser.waitFor("the result screen", () -> (next[0] = UserSteps.nextScreen()) != null
                && next[0].getComponent().getClassName().equals(AddDeviceCompleteActivity.class.getName()));
    }

    /**
     * From the main screen's add button to the scan screen (the device types, a Wi-Fi camera, its next step); a picture
     * of the code of the text picked from the phone's gallery; the search screen it opens.
     */
    private static Activity scanned(Activity main, String text) throws Exception {
        UserSteps.tap(((TitleBar) main.findViewById(R.id.title_bar)).leftLayout.getChildAt(0));
        UserSteps.tap(UserSteps.openNext(), com.elvoro.Laview.R.id.wifi_device);
        UserSteps.tap(UserSteps.openNext(), com.elvoro.Laview.R.id.next_btn);
        Activity scan = UserSteps.openNext();
        assertEquals(QrCodeCaptureActivity.class, scan.getClass());

        File picture = new File(scan.getCacheDir(), "code.png");
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(image, "png", picture);
        // the picture in the phone's gallery, where the picker finds it
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = scan.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (java.io.OutputStream out = scan.getContentResolver().openOutputStream(uri)) {
            out.write(java.nio.file.Files.readAllBytes(picture.toPath()));
        }
        UserSteps.tap(scan, R.id.gallery_btn);
        Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        UserSteps.settle();
        return UserSteps.openNext();
    }
}
