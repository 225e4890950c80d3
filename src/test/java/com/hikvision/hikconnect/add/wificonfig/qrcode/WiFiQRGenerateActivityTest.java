/*
 * Builds the Wi-Fi QR screen from an intent, types a network name, clicks generate, then polls the
 * main looper until the image view holds a drawable. The drawable's pixels are decoded with ZXing,
 * so the assertions check the text carried by the QR code and not how it looks.
 */
package com.hikvision.hikconnect.add.wificonfig.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.elvoro.Laview.AppProcessTestRunner;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import unnamed.R;

/**
 * The Wi-Fi QR tool (settings, device add): the network typed in (an open one here) becomes a QR code in the
 * standard Wi-Fi form, shown in place of the form, for a device to scan.
 */
@RunWith(AppProcessTestRunner.class)
public class WiFiQRGenerateActivityTest {

    @Test
    public void theTypedNetworkIsShownAsAWifiQrCode() throws Exception {
        Intent intent = new Intent().putExtra("key_mode", 1);
        WiFiQRGenerateActivity screen = Robolectric.buildActivity(WiFiQRGenerateActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.wifi_name_edittext)).setText("home");
        View generate = screen.findViewById(R.id.wifi_generate_textview);
        assertTrue("an open network needs only its name", generate.isEnabled());
        generate.performClick();
        ImageView image = screen.findViewById(R.id.qr_image);
        // The drawable may be set from work posted back to the main thread. The loop sleeps 50 ms
        // and drains the main looper up to 100 times, about 5 seconds at most, and stops as soon
        // as a drawable appears.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue("a code is shown", image.getDrawable() instanceof BitmapDrawable);
        assertEquals("in place of the form", View.GONE, screen.findViewById(R.id.input_layout).getVisibility());
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels fills the array row by row, with a stride equal to the width.
        // RGBLuminanceSource turns those ARGB ints into luminance, HybridBinarizer turns that into
        // black and white, and QRCodeReader reads the text back.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // Expected text: T:nopass for the open network, S: with the typed name, and P: with an
        // empty password, each field ending in a semicolon.
        assertEquals("WIFI:T:nopass;S:home;P:;", text);
    }
}
