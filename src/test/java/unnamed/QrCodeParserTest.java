/*
 * Feeds label text to the QrCodeParser singleton and waits for its callback, running the
 * Robolectric main looper so that results posted there get delivered. scan gives up after waitMs
 * and returns null, which is how a label that yields nothing is detected. Each test first calls
 * resume, so that a pause made in another test does not carry over to the shared singleton.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hikvision.hikconnect.qrcode.parse.entity.QrCodeResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The capture screen hands each scanned label to QrCodeParser.parse and acts on the one result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeParserTest {

    /**
     * Written by the callback and reset before each scan, so a stale result cannot pass for a new
     * one.
     */
    private QrCodeResult result;

    @Before
    public void setUp() {
        QrCodeParser.INSTANCE.resume();
    }

    private QrCodeResult scan(String label, long waitMs) throws InterruptedException {
        result = null;
        QrCodeParser.INSTANCE.parse(label, r -> result = r);
        long end = System.currentTimeMillis() + waitMs;
        // Polls every 20 ms; idleMainLooper runs whatever is queued on the main thread, so a
        // result posted there arrives only through this loop.
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    @Test
    public void aDeviceLabelGivesSerialVerifyCodeAndModelWithoutVersion() throws Exception {
        // CRLF-separated lines: maker, serial, verify code, then the model, whose "/V5.4" suffix
        // is expected to be cut off.
        QrCodeResult r = scan("MAKER\r\nD12345678\r\nABCDEF\r\nDS-2CD2042WD/V5.4\r\n", 5000);
        assertEquals("D12345678", r.getSerialNo());
        assertEquals("ABCDEF", r.getVerifyCode());
        assertEquals("DS-2CD2042WD", r.getDeviceType());
        assertTrue(QrCodeParser.INSTANCE.isParsed());
    }

    @Test
    public void aFifthLineIsTheDetectorTypeOnADetectorLabelAndTheAddressOtherwise() throws Exception {
        // The detector label has model DS-PD1 and takes T02 as its type with an empty address; the
        // camera label's model "DS-X1 V1.0" is cut at the space, and its fifth line becomes the
        // address.
        QrCodeResult detector = scan("MAKER\nQ1\nCODE\nDS-PD1\nT02", 5000);
        assertEquals("T02", detector.getDeviceType());
        assertEquals("", detector.getMacIp());

        QrCodeResult camera = scan("MAKER\nQ2\nCODE\nDS-X1 V1.0\n00:11:22:33:44:55", 5000);
        assertEquals("DS-X1", camera.getDeviceType());
        assertEquals("00:11:22:33:44:55", camera.getMacIp());
    }

    @Test
    public void aPausedParserAndABlankLabelDeliverNothing() throws Exception {
        // Blank input is expected to give no callback within 300 ms, yet still to leave the parser
        // marked as parsed.
        assertNull(scan("   ", 300));
        assertTrue(QrCodeParser.INSTANCE.isParsed());

        QrCodeParser.INSTANCE.pause();
        // After pause, even a well-formed three-line label delivers nothing within the 1 second
        // wait.
        assertNull(scan("MAKER\nD1\nCODE", 1000));
    }
}
