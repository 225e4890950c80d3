/*
 * Unit tests for the device ability XML parsers, run under Robolectric with a bare Application.
 * One test parses a play-convert document with a single resolution entry and checks its index,
 * name, frame rates and bitrates. The other parses a software and hardware ability document and
 * checks the fields written into a DeviceAbility.
 */
package com.videogo.deviceability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.videogo.device.DeviceAbility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceAbilityXMLAnalysisTest {

    @Test
    public void playConvertAbilityGivesResolutionsWithTheirFrameRatesAndBitrates() {
        // One entry: index 3, name 720P, the frame-rate list "0,5" and the bitrate range "8,20".
        String xml = "<PlayConvert><VideoResolutionList><VideoResolutionEntry>"
                + "<Index>3</Index><Name>720P</Name>"
                + "<VideoFrameRate>0,5</VideoFrameRate>"
                + "<VideoBitrate><Range>8,20</Range></VideoBitrate>"
                + "</VideoResolutionEntry></VideoResolutionList></PlayConvert>";

        ConvertResolution[] resolutions = DeviceAbilityXMLAnalysis.parsePlayConvertXml(xml);

        assertNotNull(resolutions);
        assertEquals(1, resolutions.length);
        ConvertResolution resolution = resolutions[0];
        assertEquals(3, resolution.index);
        assertEquals("720P", resolution.name);
        // The list "0,5" gives two frame rates, and the second one's index is 5.
        assertEquals(2, resolution.frameRates.length);
        assertEquals(5, resolution.frameRates[1].index);
        // Bitrate codes are 1-based: "8" is the 8th entry of the table, 128 kbps.
        assertEquals(2, resolution.bitrates.length);
        assertEquals(7, resolution.bitrates[0].index);
        assertEquals("128K", resolution.bitrates[0].name);
        assertEquals("1024K", resolution.bitrates[1].name);
    }

    @Test
    public void softHardwareAbilityWithAnEmptyLoginTimingElementIsReadWhole() {
        // isSupportLoginTiming is present but empty, and SDNum comes after it in a separate
        // section.
        String xml = "<DeviceAbility><SoftwareCapability><MaxPreviewNum>4</MaxPreviewNum>"
                + "<isSupportLoginTiming></isSupportLoginTiming></SoftwareCapability>"
                + "<HardwareCapability><SDNum>1</SDNum></HardwareCapability></DeviceAbility>";
        DeviceAbility ability = new DeviceAbility();

        // Parsing still reports success with the empty element, and it goes on to read SDNum after
        // it.
        assertTrue(DeviceAbilityXMLAnalysis.analysisSoftHardWareAbility(ability, xml));

        assertEquals(4, ability.maxPreviewNum);
        // The empty element reads as false.
        assertFalse(ability.supportLoginTiming);
        assertEquals(1, ability.sdNum);
    }
}
