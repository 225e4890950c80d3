package com.hikvision.hikconnect.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The me page's reset of a device's password: a picture of the reset code that the device shows, picked from the
 * gallery on the scan screen, sets the device's password back to its verify code.
 */
@RunWith(AppProcessTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the decoder reads the picture's pixels
public class ResetDevicePasswordJobTest {

    @Test
    public void aDevicesResetCodeSetsItsPasswordBackToItsVerifyCode() throws Exception {
        // the host plays the app's beep (the host's media player plays only sources it knows)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Devices.Device camera = DeviceEndpoints.devices.create("R10000001", "ABCDEF", "DS-2CD2", 1);
        camera.password = "Changed77";
        MainTabActivity home = (MainTabActivity) CloudUser.signIn("reset@example.com");
        Taps.tab(home, 2);
        Taps.tap(home.getWindow().getDecorView(), home.getString(R.string.reset_device_password));
        Activity scan = UserSteps.openNext();
        assertEquals(ScanReportActivity.class, scan.getClass());

        // a picture of the device's reset code, put in the phone's gallery and picked there
        BitMatrix code = new QRCodeWriter().encode(camera.resetCode(), BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "reset.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = scan.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = scan.getContentResolver().openOutputStream(uri)) {
            out.write(png.toByteArray());
        }
        UserSteps.tap(scan, R.id.gallery_btn);
        Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        UserSteps.settle();

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(scan.getString(R.string.reset_success_hint), shadowOf(done).getMessage().toString());
        assertEquals("the device's password is its verify code again", "ABCDEF", camera.password);
    }
}
