/*
 * Fetches a device's XML capability reply through the network SDK and records two results on the
 * device's ability object: a loaded flag and whether login timing is supported. loadAbility is the
 * entry point; it locks on the device, returns at once when ability.loaded is already set, and
 * otherwise fills a buffer from NET_DVR_GetXMLAbility, passes it through
 * ByteArrayUtil.trimZeroBytes and hands it to parseAbilityXml. SDK failures go to AppErrorManager
 * as the SDK's last error code, while parse failures print a stack trace and return false.
 */
package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.elvoro.iVMS.base.ByteArrayUtil;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceAbility;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class DeviceAbilityLoader {
    private static DeviceAbilityLoader instance;

    /**
     * Lazily creates the stateless singleton under the class lock; the real work is in the static
     * loadAbility.
     */
    static synchronized DeviceAbilityLoader getInstance() {
        DeviceAbilityLoader deviceAbilityLoader;
        synchronized (DeviceAbilityLoader.class) {
            if (instance == null) {
                instance = new DeviceAbilityLoader();
            }
            deviceAbilityLoader = instance;
        }
        return deviceAbilityLoader;
    }

    /**
     * A null device sets error 5606 and returns false without touching the SDK.
     */
    static boolean loadAbility(LocalDevice localDevice) {
        if (localDevice == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        }
        // DeviceTimeSync calls this while it already holds the same device monitor; Java monitors
        // are reentrant, so that nested lock does not block.
        synchronized (localDevice) {
            if (localDevice.ability.loaded) {
                return true;
            }
            // The same 65536 is passed as the buffer length; the INT_PTR receives an output value
            // that this code does not read.
            byte[] buffer = new byte[65536];
            INT_PTR int_ptr = new INT_PTR();
            if (!HCNetSDK.getInstance().NET_DVR_GetXMLAbility(localDevice.userId, 1, null, 0, buffer, 65536, int_ptr)) {
                AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
                return false;
            }
            return parseAbilityXml(localDevice, ByteArrayUtil.trimZeroBytes(buffer));
        }
    }

    private static boolean parseAbilityXml(LocalDevice localDevice, byte[] xmlBytes) {
        // Decodes with the platform default charset.
        String xml = new String(xmlBytes);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // The device reply needs no DOCTYPE; refusing it keeps external entities out
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // parser does not know this feature
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            try {
                Document document = builder.parse(new InputSource(new StringReader(xml)));
                document.normalize();
                NodeList elementsByTagName = document.getElementsByTagName("SoftwareCapability");
                boolean supportLoginTiming;
                // Without a SoftwareCapability element, loaded stays false, so the next
                // loadAbility call fetches again.
                if (elementsByTagName == null || elementsByTagName.getLength() <= 0) {
                    return false;
                }
                Element element = (Element) elementsByTagName.item(0);
                LocalDeviceAbility localDeviceAbility = localDevice.ability;
                // Loaded is set before the child lookup, so a reply that has SoftwareCapability
                // but lacks isSupportLoginTiming still counts as loaded, with supportLoginTiming
                // false.
                localDeviceAbility.loaded = true;
                elementsByTagName = element.getElementsByTagName("isSupportLoginTiming");
                if (elementsByTagName == null || elementsByTagName.getLength() <= 0) {
                    supportLoginTiming = false;
                } else {
                    // The comparison ignores case on the first child's text: "TRUE" gives true,
                    // while "1" or "yes" give false.
                    supportLoginTiming = "true".equalsIgnoreCase(elementsByTagName.item(0).getFirstChild().getNodeValue());
                }
                localDeviceAbility.supportLoginTiming = supportLoginTiming;
                return true;
            } catch (SAXException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e2) {
                e2.printStackTrace();
                return false;
            }
        } catch (ParserConfigurationException e3) {
            e3.printStackTrace();
            return false;
        }
    }

    private DeviceAbilityLoader() {
    }
}
