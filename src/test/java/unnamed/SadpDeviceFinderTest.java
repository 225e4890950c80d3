/*
 * Puts a made-up device record into the Sadp singleton, then expects the SadpDeviceFinder
 * singleton to be searching already and SADPDeviceManager to list the device, with its fields
 * converted from fixed-size byte arrays. It then changes the listed device's address and calls
 * modifyDevice. The new address is expected to be written back into the same record object that
 * was added.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvoro.iVMS.manager.sadpdevice.SADPDeviceManager;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;
import com.videogo.device.SADPDevice;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A LAN search lists each device it finds; a changed address is sent to the device by its MAC. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SadpDeviceFinderTest {

    /**
     * Copies the UTF-8 bytes to the start of the field and leaves the rest as it was (zeros in a
     * new record); a value longer than the field throws an index exception.
     */
    private static void put(byte[] field, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, bytes.length);
    }

    @Test
    public void aFoundDeviceIsListedAndItsAddressCanBeChanged() {
        SADP_DEVICE_INFO info = new SADP_DEVICE_INFO();
        put(info.szSerialNO, "DS-TEST0001");
        put(info.szIPv4Address, "192.0.2.10");
        put(info.szIPv4SubnetMask, "255.255.255.0");
        put(info.szIPv4Gateway, "192.0.2.1");
        put(info.szMAC, "aa-bb-cc-dd-ee-ff");
        info.dwPort = 8000;
        info.wHttpPort = 80;
        // A result of 1 is expected to show up as activated set to true.
        info.iResult = 1;
        Sadp.getInstance().addDevice(info);

        SadpDeviceScanner finder = SadpDeviceFinder.getInstance();
        // getInstance alone is expected to have started the search; nothing starts it explicitly.
        assertTrue(finder.isSearching());

        // other tests of the run may have put devices on the stand-in's network too
        SADPDevice device = null;
        // Scans the whole list; if several devices share the serial, the last one wins.
        for (SADPDevice listed : SADPDeviceManager.getInstance().getDevices()) {
            if ("DS-TEST0001".equals(listed.serialNo)) device = listed;
        }
        assertNotNull("the device is listed", device);
        assertEquals("DS-TEST0001", device.serialNo);
        assertEquals("192.0.2.10", device.ipAddress);
        assertEquals("aa-bb-cc-dd-ee-ff", device.macAddress);
        assertEquals(8000, device.port);
        // The HTTP port 80 comes back as the string "80", while the port 8000 stays an int.
        assertEquals("80", device.httpPort);
        assertTrue(device.activated);

        device.ipAddress = "192.0.2.20";
        assertTrue(finder.modifyDevice("secret", device));
        // Reads the original record; trim drops the trailing zero bytes (and any other characters
        // up to a space), and replace removes any NUL that remains.
        assertEquals("192.0.2.20", new String(info.szIPv4Address, StandardCharsets.UTF_8).trim().replace("\0", ""));
    }
}
