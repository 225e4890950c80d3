/*
 * Tests device login through the shared HcNetCtrlInstance singleton under Robolectric. login makes
 * one call with fixed credentials and turns the asynchronous callback into a two-element result
 * array. The tests then check the success and failure outcomes and what a successful login stores
 * on the device.
 */
package com.videogo.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.videogo.device.DeviceInfoEx;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HcNetCtrlInstanceTest {

    /**
     * Returns {errorCode, success as 1 or 0}. The callback stores the result and counts down the
     * latch, and the loop waits while idling the main looper so that the posted callback can run.
     */
    private static int[] login(DeviceInfoEx device) throws InterruptedException {
        // The starting value {-1, -1} is left in place only if the callback never runs.
        final int[] result = {-1, -1};
        final CountDownLatch done = new CountDownLatch(1);
        HcNetCtrlInstance.INSTANCE.loginDevice(device, "admin", "secret", new HcNetCtrlInstance.LoginCallback() {
            @Override
            public void onResult(int errorCode, boolean success) {
                result[0] = errorCode;
                result[1] = success ? 1 : 0;
                done.countDown();
            }
        });
        // the result comes on the main thread
        for (int i = 0; i < 400 && !done.await(25, TimeUnit.MILLISECONDS); i++) {
            // The loop makes at most 400 waits of 25 ms, about 10 seconds, before the assert below
            // fails on a callback that never came.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, done.getCount());
        return result;
    }

    @Test
    public void loginToAReachableDeviceSucceedsAndKeepsTheCredentials() throws Exception {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("C12345678");
        device.setDeviceIp("localhost");
        device.setCmdPort(8000);

        int[] result = login(device);

        assertEquals(0, result[0]);
        assertEquals(1, result[1]);
        // A successful login stores the credentials on the device object and sets its loggedIn
        // flag.
        assertEquals("admin", device.getUserName());
        assertEquals("secret", device.getPassword());
        assertTrue(device.loggedIn);
    }

    @Test
    public void loginWithoutAnAddressFailsWithTheSdkError() throws Exception {
        DeviceInfoEx device = new DeviceInfoEx();
        // The device is given no IP or port, only a serial.
        device.setDeviceSerial("C87654321");

        int[] result = login(device);

        assertEquals(0, result[1]);
        // Any non-zero error code counts; the test does not fix a particular value.
        assertFalse(result[0] == 0);
    }
}
