package com.hikvision.hikconnect.localmgt.deviceshare;

import static com.elvoro.Laview.Taps.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import cloudserver.CloudServer;
import cloudserver.RecordEndpoints;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The device QR code of the local settings: signed in, the page shows a code of the share link that names the
 * temporary id the server gave for the account; opened again, a refused request offers a retry in its place.
 */
@RunWith(AppProcessTestRunner.class)
public class DeviceQRCodeJobTest {

    private static String decode(ImageView image) throws Exception {
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                // the image is the code alone: read as such (the finder search misreads some random ids' codes)
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static String shownCode(Activity page) throws Exception {
        CloudUser.waitFor("the code", () -> ((ImageView) page.findViewById(R.id.qr_image)).getDrawable() != null);
        String content = decode((ImageView) page.findViewById(R.id.qr_image));
        String prefix = "hc://share.example/device/share?u=";
        assertEquals(prefix, content.substring(0, prefix.length()));
        assertEquals("the id stands for the account", "qruser", RecordEndpoints.userOfTempId(content.substring(prefix.length())));
        return content;
    }

    @Test
    public void theSettingsShowTheAccountsShareCode() throws Exception {
        MainTabActivity home = (MainTabActivity) CloudUser.signIn("qruser");
        tab(home, 2);
        tap(home.getWindow().getDecorView(), home.getString(R.string.set_function_set_txt));
        Activity settings = follow();
        UserSteps.scrollTo(settings.findViewById(R.id.generate_qrcode_layout));
        UserSteps.tap(settings, R.id.generate_qrcode_layout);
        Activity page = follow();
        shownCode(page);
        assertEquals(View.GONE, page.findViewById(R.id.retry_layout).getVisibility());

        // the server no longer knows the session: the page, opened again, offers a retry instead of a code
        CloudServer.get().accounts.sessions.values().remove("qruser");
        page.finish();
        UserSteps.tap(settings, R.id.generate_qrcode_layout);
        Activity again = follow();
        CloudUser.waitFor("the retry view", () -> again.findViewById(R.id.retry_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.content_layout).getVisibility());
    }
}
