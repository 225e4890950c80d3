package com.hikvision.hikconnect.add.search;

import static com.elvoro.Laview.UserSteps.findText;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hikvision.hikconnect.add.complete.AddDeviceCompleteActivity;
import com.videogo.widget.TitleBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Add a device by its typed serial (from the main screen's add button: the scan screen's input button, the add screen's
 * serial and search): a device of another account, and one the account holds, show the app's messages;
 * a found device is added with its verify code; the stand-in then holds it for the account (one not yet on the network
 * after the network step chosen). A wrong code typed in the
 * code dialog is refused with the screen's retry dialog (a managed dialog of the activity, shown by the framework's own
 * showDialog: the host's shadow asks only onCreateDialog(int), which the screen leaves empty).
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = AddDeviceBySerialTest.FrameworkManagedDialogs.class)
public class AddDeviceBySerialTest {

    @Test
    public void aTypedSerialIsFoundAndAddedWithItsVerifyCode() throws Exception {
        Devices.Device camera = DeviceEndpoints.devices.create("A10000001", "ABCDEF", "DS-2CD2", 1);
        Devices.Device taken = DeviceEndpoints.devices.create("A10000002", "GHIJKL", "DS-2CD2", 1);
        taken.owner = "other@example.com";
        DeviceEndpoints.devices.create("A10000003", "MNOPQR", "DS-2CD2", 1).owner = "add@example.com";
        Activity add = serialInput(CloudUser.signIn("add@example.com"));
        Activity search = search(add, "A10000002");
        assertNotNull(findText(search.getWindow().getDecorView(), search.getString(R.string.scan_device_add_by_others)));
        // one the account holds already: the app's own message
        search = search(add, "A10000003");
        assertNotNull(findText(search.getWindow().getDecorView(), search.getString(R.string.added_camera_txt)));

        search = search(add, "A10000001");
        tap(search, R.id.addBtn);
        confirmVerifyCode("abcdef");
        AlertDialog retry = retryDialog();
        assertNull(camera.owner);
        // retry: the code dialog again, and again a wrong code
        UserSteps.tap(retry.getButton(DialogInterface.BUTTON_NEGATIVE));
        confirmVerifyCode("ABCDEX");
        // cancelled this time; the add button asks for the code anew
        UserSteps.tap(retryDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(camera.owner);
        tap(search, R.id.addBtn);
        confirmVerifyCode("ABCDEF");
        CloudUser.waitFor("the device added", () -> "add@example.com".equals(camera.owner));
    }

    /**
     * A device not yet on the network: its result leads to the network choice. By Wi-Fi (smart config) the phone sends
     * its network's name and the key typed; the device in reach of that network joins it and comes online, is found and
     * added, and the result screen opens. By cable (in once the user confirms), the same from the wired step. By its
     * access point (a doorbell, its code scanned from a picture), the phone on it sets the network's name and key on the
     * device, which joins it. By a QR code, the device reads the network's name and key from the code the app shows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the scan screen reads the picture's pixels
    public void anOfflineDeviceGoesOnlineByWifiOrCableAndIsAdded() throws Exception {
        Devices.Device camera = DeviceEndpoints.devices.create("A10000004", "ABCDEF", "DS-2CD2", 1);
        camera.online = false;
        camera.wifiSsid = "home";
        camera.wifiPassword = "Secret123";
        Devices.Device wired = DeviceEndpoints.devices.create("A10000005", "GHIJKL", "DS-2CD2", 1);
        wired.online = false;
        Activity main = CloudUser.signIn("offline@example.com");
        onHomeWifi(main);
        Activity add = serialInput(main);
        Activity search = search(add, "A10000004");
        assertNotNull(findText(search.getWindow().getDecorView(), search.getString(R.string.scan_network_unavailible)));
        tap(search, R.id.btnNext);
        Activity choose = UserSteps.openNext();
        tap(choose, R.id.wifiConnect);
        Activity wifiStep = UserSteps.openNext();
        assertEquals("home", ((TextView) wifiStep.findViewById(R.id.tvSSID)).getText().toString());
        type(wifiStep, R.id.edtPassword, "Secret123");
        tap(wifiStep, R.id.btnNext);
        UserSteps.openNext();
        CloudUser.waitFor("the device on the network", () -> camera.online);
        addedWithCode("ABCDEF", camera);

        tap(search(add, "A10000005"), R.id.btnNext);
        tap(UserSteps.openNext(), R.id.lineConnect);
        Activity cable = UserSteps.openNext();
        wired.online = true;
        tap(cable, R.id.btnLineConnetOk);
        UserSteps.openNext();
        addedWithCode("GHIJKL", wired);

        // by a QR code: the app shows the network's name and key as a code; the device's camera reads it and joins
        Devices.Device scanning = DeviceEndpoints.devices.create("A10000007", "STUVWX", "DS-2CD2", 1);
        scanning.online = false;
        scanning.wifiSsid = "home";
        scanning.wifiPassword = "Qr7654321";
        tap(search(add, "A10000007"), R.id.btnNext);
        tap(UserSteps.openNext(), R.id.scanConnect);
        Activity qrStep = UserSteps.openNext();
        assertEquals("home", ((TextView) qrStep.findViewById(R.id.wifi_name_edittext)).getText().toString());
        tap(qrStep, R.id.encryption_type_tablerow);
        tap(((FragmentActivity) qrStep).getSupportFragmentManager().findFragmentByTag("select encryption type")
                .getView().findViewById(R.id.encryption_type_wpa_layout));
        type(qrStep, R.id.wifi_password_edittext, "Qr7654321");
        tap(qrStep, R.id.wifi_generate_textview);
        ImageView code = qrStep.findViewById(R.id.qr_image);
        CloudUser.waitFor("the QR code", () -> code.getDrawable() instanceof BitmapDrawable);
        readByTheDevice(((BitmapDrawable) code.getDrawable()).getBitmap());
        CloudUser.waitFor("the scanning device on the network", () -> scanning.online);
        tap(qrStep, R.id.scaned_btn);
        UserSteps.openNext();
        addedWithCode("STUVWX", scanning);

        // a doorbell's code scanned (its serial, code and model): its access point way, the device given the network
        Devices.Device door = DeviceEndpoints.devices.create("A10000006", "MNOPQR", "DS-DB313W", 1);
        door.online = false;
        door.wifiSsid = "home";
        door.wifiPassword = "Door4567";
        scanFromGallery(scanScreen(main, com.elvoro.Laview.R.id.doorbell_device),
                "www.example.com\r\nA10000006\r\nMNOPQR\r\nDS-DB313W");
        tap(UserSteps.openNext(), R.id.btnNext);
        tap(UserSteps.openNext(), R.id.next_btn);
        Activity apStep = UserSteps.openNext();
        assertEquals("home", ((TextView) apStep.findViewById(R.id.wifi_name)).getText().toString());
        type(apStep, R.id.edit_wifi_password, "Door4567");
        tap(apStep, R.id.ensure_btn);
        WifiInfo deviceAp = ShadowWifiInfo.newInstance();
        shadowOf(deviceAp).setSSID("softap_A10000006"); // the phone joins the device's access point
        shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(deviceAp);
        UserSteps.openNext();
        CloudUser.waitFor("the doorbell on the network", () -> door.online);
        UserSteps.openNext();
        for (int i = 0; i < 4; i++) {
            UserSteps.settle();
        }
        CloudUser.waitFor("the doorbell added", () -> "offline@example.com".equals(door.owner));
        Intent[] next = new Intent[1];
        CloudUser.waitFor("the result screen", () -> (next[0] = UserSteps.nextScreen()) != null
                && next[0].getComponent().getClassName().equals(AddDeviceCompleteActivity.class.getName()));
    }

    /** The phone on its Wi-Fi "home", its location on and allowed (the Wi-Fi and QR steps read the network's name). */
    public static void onHomeWifi(Activity main) {
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The scan screen: the main screen's add button, a device type, its next step. */
    private static Activity scanScreen(Activity main, int deviceType) throws Exception {
        // the host plays the screen's beep (its media player plays only sources it knows)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        UserSteps.tap(((TitleBar) main.findViewById(R.id.title_bar)).leftLayout.getChildAt(0));
        UserSteps.tap(UserSteps.openNext(), deviceType);
        Activity guide = UserSteps.openNext();
        // the type's setup video, played from the app's raw resources
        boolean doorbell = deviceType == com.elvoro.Laview.R.id.doorbell_device;
        String video = shadowOf((VideoView) guide.findViewById(doorbell ? com.elvoro.Laview.R.id.door_bell_vv
                : com.elvoro.Laview.R.id.wifi_camera_vv)).getVideoPath();
        assertEquals(doorbell ? "add_doorbell_guide_video" : "add_wifi_camera_guide_video", guide.getResources()
                .getResourceEntryName(Integer.parseInt(Uri.parse(video).getLastPathSegment())));
        UserSteps.tap(guide, com.elvoro.Laview.R.id.next_btn);
        return UserSteps.openNext();
    }

    /** The add screen of a typed serial: a Wi-Fi camera's scan screen, its input button. */
    public static Activity serialInput(Activity main) throws Exception {
        UserSteps.tap(UserSteps.titleButton(scanScreen(main, com.elvoro.Laview.R.id.wifi_device)));
        return UserSteps.openNext();
    }

    /** The serial typed on the add screen and searched: the search screen its button opens. */
    public static Activity search(Activity add, String serial) throws Exception {
        type(add, R.id.deviceedit_serno_editview, serial);
        UserSteps.tap(UserSteps.titleButton(add));
        return UserSteps.openNext();
    }

    /** The scan screen reads a picture of the code that the user picks in the phone's gallery. */
    private static void scanFromGallery(Activity scan, String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = scan.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = scan.getContentResolver().openOutputStream(uri)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(scan, R.id.gallery_btn);
        Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        UserSteps.settle();
    }

    /**
     * The device's part of the QR way: its camera reads the code, and it joins the network the code names with the key
     * the code holds, none for an open one (the cloud's device side hears of it, as of the other ways).
     */
    public static void readByTheDevice(Bitmap code) throws Exception {
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        WifiParsedResult wifi = (WifiParsedResult) ResultParser.parseResult(new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))));
        HttpURLConnection join = (HttpURLConnection) new URL("http://" + System.getProperty("videogo.server")
                + "/api/device/wifi/config?ssid=" + URLEncoder.encode(wifi.getSsid(), "UTF-8")
                + "&password=" + URLEncoder.encode(wifi.getPassword() == null ? "" : wifi.getPassword(), "UTF-8")).openConnection();
        assertEquals(200, join.getResponseCode());
        join.disconnect();
    }

    /** The connecting screen's cloud search finds the device, its code typed adds it, and the result screen opens. */
    private static void addedWithCode(String code, Devices.Device device) throws Exception {
        for (int i = 0; i < 4; i++) {
            UserSteps.settle(); // the countdown's last minute searches the cloud
        }
        confirmVerifyCode(code);
        CloudUser.waitFor("the device added", () -> "offline@example.com".equals(device.owner));
        Intent[] next = new Intent[1];
        CloudUser.waitFor("the result screen", () -> (next[0] = UserSteps.nextScreen()) != null
                && next[0].getComponent().getClassName().equals(AddDeviceCompleteActivity.class.getName()));
    }

    /** The screen's retry dialog with its message, shown after a wrong code. */
    private static AlertDialog retryDialog() throws Exception {
        CloudUser.waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.new_password) == null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dialog.getContext().getString(R.string.added_camera_verycode_fail_title_txt),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /** The activity's managed dialogs as the framework shows them: onCreateDialog(id, args), onPrepareDialog, show. */
    @Implements(Activity.class)
    public static class FrameworkManagedDialogs extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            return reflector(ActivityDialogs.class, activity).showDialog(id, args);
        }
    }

    @ForType(Activity.class)
    interface ActivityDialogs {
        @Direct
        boolean showDialog(int id, Bundle args);
    }

    /** Types the code in the verify code dialog that shows and confirms it. */
    public static void confirmVerifyCode(String code) throws Exception {
        CloudUser.waitFor("the verify code dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.new_password) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_password)).setText(code);
        UserSteps.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        dialog.dismiss();
        UserSteps.settle();
    }
}
