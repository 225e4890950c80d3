/*
 * Drives the scan screen through gallery picks of generated QR pictures and checks where each
 * decoded text leads: a localhost web address opens the app's web page, the same path on another
 * host does not, and a device-list text opens the scan-result list. After one row is tapped and
 * added, exactly one local device exists, the home tab's device list shows it, and its settings
 * screen holds the code's address and port. The Gallery provider answers the scan screen's image
 * query with the file that pick last wrote, so pick must set that path before tapping the gallery
 * button. The settle helper runs the main looper and gives worker threads time to finish.
 */
package com.hikvision.hikconnect.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.control.devices.qrcode.ScanResultActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.discovery.CommonWebActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import unnamed.LocalDeviceManager;

/**
 * Scanning a picture of a device-list code from the main screen's scan entry: the code's devices are listed, the
 * chosen ones become local devices on the main screen's device list and open from it; a code that lists none goes on
 * as other codes do.
 */
@RunWith(AppProcessTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeCaptureActivityTest {

    /** The phone's gallery: the file of the picture the user picks. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so pick and the provider instance built by Robolectric share it; only the most
         * recent picture can be served.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection and selection, and returns one row whose DATA column is the
         * current path, so any uri under this authority resolves to the latest picture.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are not kept: insert gives null, while delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void theChosenDevicesOfAScannedListBecomeLocalDevices() throws Exception {
        // The host plays the app's beep sound (Robolectric's player plays only sounds it is told of).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // The authority "gallery" is the one in the uri that pick returns as the picker's result,
        // so the scan screen's query reaches this provider.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // a user signed in with no device yet, whose home tab shows its add picture (the main screen opened again)
        CloudUser.signIn("scan@example.com").finish();
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        settle();
        View home = main.get().getSupportFragmentManager().findFragmentByTag("HOME").getView();
        UserSteps.tap(home.findViewById(R.id.add_device_iv));
        // The add picture starts the scan screen through the application, so the intent is read
        // from the application's shadow and the capture activity is built from it here.
        Intent scan = shadowOf(main.get().getApplication()).getNextStartedActivity();
        QrCodeCaptureActivity capture = Robolectric.buildActivity(QrCodeCaptureActivity.class, scan).setup().get();

        pick(capture, "https://localhost/h5/qrcode/intro");
        assertEquals("a code that lists no devices goes on as a web code", CommonWebActivity.class.getName(),
                shadowOf(capture).getNextStartedActivity().getComponent().getClassName());
        pick(capture, "https://pages.example.net/h5/qrcode/intro");
        assertNotEquals("the same path on another host does not open in the app's web page",
                new ComponentName(capture, CommonWebActivity.class), shadowOf(capture).getNextStartedActivity().getComponent());

        pick(capture, "Hall,192.168.1.64,8000,admin,hall12345\r\nGate,gate.example.net,8001,admin,gate12345");
        Intent listed = shadowOf(capture).getNextStartedActivity();
        assertEquals("the code's devices are listed", ScanResultActivity.class.getName(), listed.getComponent().getClassName());
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, listed).setup().get();
        ListView rows = result.findViewById(R.id.scan_result_list);
        assertEquals(2, rows.getAdapter().getCount());
        assertNotNull(Taps.find(rows, "Gate"));
        UserSteps.tapRow(rows, 1);
        UserSteps.tap(result.findViewById(R.id.ll_scan_result_add));
        assertTrue(result.isFinishing());

        List<LocalDevice> devices = LocalDeviceManager.getInstance().getDevices();
        assertEquals("only the chosen device is added", 1, devices.size());
        // Pausing and resuming the main screen runs its lifecycle again before the list is
        // searched for the new device.
        main.pause().resume();
        settle();
        RecyclerView list = findList(home);
        // Scrolling makes the row at position 1 laid out, so the text search can find the Hall
        // row.
        list.scrollToPosition(1);
        settle();
        View hall = Taps.find(list, "Hall");
        assertNotNull("the main screen's device list shows it", hall);
        // The settings icon is a sibling of the name text, so it is looked up from the name's
        // parent view.
        UserSteps.tap(((View) hall.getParent()).findViewById(R.id.device_setting_iv));
        Intent open = shadowOf(main.get().getApplication()).getNextStartedActivity();
        AddDeiceHomeActivity device = Robolectric.buildActivity(AddDeiceHomeActivity.class, open).setup().get();
        assertEquals("192.168.1.64", ((TextView) device.findViewById(R.id.deviceedit_ipdomain_address_editview)).getText().toString());
        assertEquals("8000", ((TextView) device.findViewById(R.id.deviceedit_ipdomain_port_editview)).getText().toString());
    }

    /** The user picks, from the gallery, a picture of a QR code of the text. */
    private static void pick(QrCodeCaptureActivity capture, String text) throws Exception {
        // A 400 by 400 module matrix becomes an opaque bitmap: black pixels for set modules and
        // white ones otherwise, which the decoder reads under native graphics.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the tap, because the scan screen's query after the picker result reads this
        // path.
        Gallery.path = file.getPath();
        UserSteps.tap(capture, R.id.gallery_btn);
        Intent chooser = shadowOf(capture).getNextStartedActivityForResult().intent;
        shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        settle();
    }

    /**
     * Depth-first search that returns the first RecyclerView currently shown, skipping hidden
     * ones, or null when none is found.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Twenty rounds advance the main looper clock by 10 seconds in all and sleep about one second
     * of real time, so delayed posts run and results from other threads are handled.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }
}
