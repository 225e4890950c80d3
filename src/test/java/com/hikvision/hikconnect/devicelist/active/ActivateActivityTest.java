package com.hikvision.hikconnect.devicelist.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;
import com.videogo.pre.model.device.SadpDeviceInfo;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The add flow's activation screen (route /device/active): a new device found on the phone's network, not yet
 * activated and without the HC platform, is activated with the password typed, and the screen hands back success;
 * so does one whose HC platform is already open.
 */
@RunWith(AppProcessTestRunner.class)
public class ActivateActivityTest {

    @Test
    public void aNewDeviceIsActivatedWithThePasswordTyped() throws Exception {
        activate("DS-ACTIVATE0001", false);
    }

    @Test
    public void aDeviceWithTheHcPlatformAlreadyOpenIsActivatedAndTheScreenCloses() throws Exception {
        activate("DS-ACTIVATE0002", true);
    }

    /** A device found on the network, activated with the password typed on its screen, which then closes. */
    private static void activate(String serialNo, boolean hcPlatformOpen) throws Exception {
        SADP_DEVICE_INFO onNetwork = new SADP_DEVICE_INFO();
        byte[] serial = serialNo.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(serial, 0, onNetwork.szSerialNO, 0, serial.length);
        onNetwork.byActivated = 1;
        Sadp.getInstance().addDevice(onNetwork);

        SadpDeviceInfo found = new SadpDeviceInfo();
        found.fullSerialNo = serialNo;
        found.isActivated = 1;
        if (hcPlatformOpen) {
            found.enableHCPlatform = 1;
            found.isOpenHCPlatform = 1;
        }
        Intent intent = new Intent().putExtra("key_sadp_device_info", found);
        ActivateActivity screen = Robolectric.buildActivity(ActivateActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.passwordETV)).setText("Abcd12345");
        UserSteps.tap(screen, R.id.activateBtn);
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("the device on the network is activated", 0, onNetwork.byActivated);
        assertTrue("the screen closes", screen.isFinishing());
        assertEquals(ActivateActivity.RESULT_SUCCESS, shadowOf(screen).getResultCode());
    }
}
