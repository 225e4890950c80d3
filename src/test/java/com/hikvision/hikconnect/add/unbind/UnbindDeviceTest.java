package com.hikvision.hikconnect.add.unbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import cloudserver.CloudServer;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.search.AddDeviceBySerialTest;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Unbinding a device that another account holds, from the add search's unbind button (offered to an account whose
 * user config allows it) for the serial typed on the add screen (from the main screen's add button, the scan screen's
 * input button): the device found on the phone's Wi-Fi network, the device's password
 * (an empty one refused), the picture code (a wrong one refused, then a new picture); the stand-in then holds the device for no account.
 */
@RunWith(AppProcessTestRunner.class)
public class UnbindDeviceTest {

    @Test
    public void aDeviceOfAnotherAccountIsUnboundFromTheNetwork() throws Exception {
        Devices.Device door = DeviceEndpoints.devices.create("U40000001", "ABCDEF", "DS-2CD2", 1);
        door.owner = "former@example.com";
        // the account's user config 102 = 1 (fetched at login) lets the add screen offer the unbind
        Activity main = CloudUser.signIn("unbind@example.com", account -> account.config.put(102, 1));
        Activity search = AddDeviceBySerialTest.search(AddDeviceBySerialTest.serialInput(main), "U40000001");
        CloudUser.waitFor("the unbind button", () -> search.findViewById(R.id.unbind_device_btn).isShown());

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SADP_DEVICE_INFO onNetwork = new SADP_DEVICE_INFO();
        put(onNetwork.szSerialNO, "DS-2CD2U40000001");
        put(onNetwork.szIPv4Address, door.ip);
        put(onNetwork.szMAC, "aa-bb-cc-00-00-40");
        onNetwork.dwPort = door.port;
        Sadp.getInstance().addDevice(onNetwork);

        UserSteps.tap(search, R.id.unbind_device_btn);
        Activity unbind = UserSteps.openNext();
        CloudUser.waitFor("the device found", () -> unbind.findViewById(R.id.ensure_btn) != null);
        UserSteps.tap(unbind, R.id.ensure_btn);
        assertEquals(unbind.getString(R.string.kErrorDevicePasswordNull), ShadowToast.getTextOfLatestToast());
        UserSteps.type(unbind, R.id.edit_device_password, "Device123");
        UserSteps.type(unbind, R.id.edit_verify_code, "x" + pictureCode());
        UserSteps.tap(unbind, R.id.ensure_btn);
        assertEquals(unbind.getString(R.string.login_captcha_code_error), ShadowToast.getTextOfLatestToast());
        assertEquals("former@example.com", door.owner);

        UserSteps.tap(unbind, R.id.refresh_verify_code_btn);
        UserSteps.type(unbind, R.id.edit_verify_code, pictureCode());
        UserSteps.tap(unbind, R.id.ensure_btn);
        assertEquals(unbind.getString(R.string.unbind_device_success), ShadowToast.getTextOfLatestToast());
        assertNull(door.owner);
    }

    /** The code of the last picture that the stand-in drew. */
    private static String pictureCode() {
        String code = null;
        for (String line : CloudServer.get().log.toArray(new String[0])) {
            if (line.startsWith("picture code ")) {
                code = line.split(" ")[2];
            }
        }
        return code;
    }

    private static void put(byte[] field, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, bytes.length);
    }
}
