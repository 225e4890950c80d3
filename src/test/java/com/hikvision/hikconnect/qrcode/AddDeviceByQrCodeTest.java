package com.hikvision.hikconnect.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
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
import com.hikvision.hikconnect.qrcode.activity.QrCodeCaptureActivity;
import com.videogo.widget.TitleBar;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Add a device by its QR code, from the main screen's add button (a Wi-Fi camera): the scan screen reads a picture of
 * the code from the gallery, the search screen finds the device; the code's wrong verify code is refused and the app
 * asks for it, and the right one adds the device; the result screen leads to the alias, which the stand-in then holds.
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
        // the main screen's add button -> the device types -> a Wi-Fi camera -> its next step: the scan screen
        ((TitleBar) main.findViewById(R.id.title_bar)).leftLayout.getChildAt(0).performClick();
        UserSteps.settle();
        UserSteps.tap(UserSteps.openNext(), com.elvoro.Laview.R.id.wifi_device);
        UserSteps.tap(UserSteps.openNext(), com.elvoro.Laview.R.id.next_btn);
        Activity scan = UserSteps.openNext();
        assertEquals(QrCodeCaptureActivity.class, scan.getClass());

        File picture = new File(scan.getCacheDir(), "code.png");
        BitMatrix code = new QRCodeWriter().encode("www.example.com\r\nQ10000001\r\nABCDEX\r\nDS-2CD2",
                BarcodeFormat.QR_CODE, 300, 300);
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
        Activity search = UserSteps.openNext();
        UserSteps.tap(search, R.id.addBtn);

        // the code's verify code is wrong: refused, the app asks for the code, and the right one adds the device
        assertNull(camera.owner);
        confirmVerifyCode("ABCDEF");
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

    /** Types the code in the verify code dialog that shows and confirms it. */
    private static void confirmVerifyCode(String code) throws Exception {
        CloudUser.waitFor("the verify code dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.new_password) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_password)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialog.dismiss();
        UserSteps.settle();
    }
}
