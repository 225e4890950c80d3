/*
 * Parses device capability XML into app objects. Two entry points stream the text through SAX
 * handlers via parseXml. A third builds a DOM tree and copies software and hardware counts into a
 * caller-supplied DeviceAbility. parseXml prints and drops every parse error, so the SAX callers
 * return whatever their handler gathered before a failure rather than throwing. The DOM method
 * reports success through its boolean result. It writes fields only for elements it finds and can
 * parse, and leaves the rest of the passed object as it was.
 */
package com.videogo.deviceability;

import android.text.TextUtils;

import com.videogo.device.DeviceAbility;
import com.videogo.device.PTZAbility;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.AndroidpnLog;

/**
 * 设备能力xml解析
 */
public class DeviceAbilityXMLAnalysis
{
	/**
	 * Runs one SAX pass over the string with the given handler. A null string does nothing, and
	 * any failure in factory setup or parsing is printed and dropped. The handler's own fields are
	 * therefore the only result the caller sees.
	 */
	private static void parseXml(String xmlStr, DefaultHandler defaultHandler) {
        if (xmlStr == null) {
            return;
        }

        try {
            // 获得解析器的工厂实例
        	SAXParserFactory factory = SAXParserFactory.newInstance();
            // The handlers match local names, which a parser reports only with namespaces on
            // (Android's parser has them on by default, the JDK's has not).
            factory.setNamespaceAware(true);
            // 从工厂中获得SAX解析器的实例
            SAXParser parser = factory.newSAXParser();

            // 解析器初始化给UserDefaultHandler
            XMLReader reader = parser.getXMLReader();
            reader.setContentHandler(defaultHandler);

            // 不解析外部实体
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // 解析器不支持时沿用默认配置
            }

            // 开始解析   XML
            InputSource inputSource = new InputSource(new StringReader(xmlStr));
            // SAXParser.parse drives the callbacks synchronously, so the handler is fully
            // populated when this call returns.
            parser.parse(inputSource, defaultHandler);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }
    
    /**
     * 解析转码分辨率能力集
     * 
     * @param xmlStr
     * @return
     */
    public static ConvertResolution[] parsePlayConvertXml(String xmlStr) {
        // Null comes back both for null input and, below, when no entry was collected, so callers
        // cannot tell the two cases apart by the result.
        if (xmlStr == null) {
            return null;
        }

        AndroidpnLog.debug("DeviceAbilityXMLAnalysis", "parsePlayConvertXmlString:" + xmlStr);

        ResolutionHandler handler = new ResolutionHandler();
        parseXml(xmlStr, handler);

        // resolutions stays null unless a PlayConvert element was opened, and an entry is added
        // only when a VideoResolutionEntry closes. For example, a document whose root is some
        // other tag gives null here even if it holds entries.
        if (handler.resolutions == null || handler.resolutions.isEmpty()) {
            return null;
        }
        // Copies the list into an array in document order and also keeps the array on the handler.
        // For example, two entries give a length-2 array with the first-parsed entry at index 0.
        handler.resolutionArray = new ConvertResolution[handler.resolutions.size()];
        int i = 0;
        for (ConvertResolution entry : handler.resolutions) {
            handler.resolutionArray[i] = entry;
            i++;
        }
        return handler.resolutionArray;
    }

    /**
     * 解析PTZ能力集
     * 
     * @param xmlStr
     * @return
     */
    public static PTZAbility parsePTZAbilityXml(String xmlStr) {
        if (null == xmlStr) {
            return null;
        }

        AndroidpnLog.debug("DeviceAbilityXMLAnalysis", "parsePTZAbilityXmlString:" + xmlStr);

        // A new handler is made for each call, so no state carries over between parses. The result
        // is whatever PTZAbilityHandler set, even after a parse error that parseXml swallowed.
        PTZAbilityHandler handler = new PTZAbilityHandler();
        parseXml(xmlStr, handler);
        
        return handler.ptzAbility;
    }
    
    /**
     * 解析软硬件能力集
     * 
     * @param cameraAbility
     * @param abilityXml
     * @return
     */
    public static boolean analysisSoftHardWareAbility(DeviceAbility cameraAbility, String abilityXml) {
        // The log call runs before the emptiness check, so null or empty input is still logged.
        AndroidpnLog.debug("DeviceAbilityXMLAnalysis", "analysisDeviceSoftHardWareAbility:" + abilityXml);
        
        if (TextUtils.isEmpty(abilityXml)) {
            return false;
        }
        
        //工厂
        DocumentBuilderFactory domfac=DocumentBuilderFactory.newInstance();
        // 不解析外部实体
        try {
            domfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e1) {
            // 解析器不支持时沿用默认配置
        }
        DocumentBuilder domBuilder;
        try {
            domBuilder = domfac.newDocumentBuilder();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
            return false;
        }
        Document xmlDoc;
        try {
            // Malformed XML or a read error ends here with false and leaves cameraAbility
            // untouched.
            xmlDoc = domBuilder.parse(new InputSource(new StringReader(abilityXml)));
        } catch (SAXException e1) {
            e1.printStackTrace();
            return false;
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }
        // normalize merges adjacent text nodes, so getFirstChild below sees an element's whole
        // text as one node rather than a fragment.
        xmlDoc.normalize();
        
        // Both sections must be present somewhere in the tree before any field is written. If
        // either is missing, the method returns false with cameraAbility unchanged.
        NodeList softwareCapabilityNodes = xmlDoc.getElementsByTagName("SoftwareCapability");
        if (softwareCapabilityNodes == null
                || softwareCapabilityNodes.getLength() == 0) {
            return false;
        }
        
        NodeList hardwareCapabilityNodes = xmlDoc.getElementsByTagName("HardwareCapability");
        if (hardwareCapabilityNodes == null
                || hardwareCapabilityNodes.getLength() == 0) {
            return false;
        }
        // The flag is set before any value is read, so it stays true even when every number below
        // fails to parse.
        cameraAbility.hasSoftHardwareAbility = true;
        
        // Every SoftwareCapability element is visited in document order, so with several of them
        // the last one holding a given child wins. getElementsByTagName searches all descendants,
        // and only the first match is read.
        for(int i=0; i<softwareCapabilityNodes.getLength(); i++) {
        	Element softwareCapabilityElement = (Element)softwareCapabilityNodes.item(i);
        	NodeList maxPreviewNumNodes = softwareCapabilityElement.getElementsByTagName("MaxPreviewNum");
        	if (maxPreviewNumNodes != null && maxPreviewNumNodes.getLength() > 0) {
        		try {
					// The first child's text is parsed without trimming. "4" gives 4, while " 4",
					// "abc" or an empty element (no first child) throws, is printed, and leaves
					// the earlier maxPreviewNum in place.
					cameraAbility.maxPreviewNum = Integer.valueOf(maxPreviewNumNodes.item(0).getFirstChild().getNodeValue()).intValue();                                      
				    
        		} catch (Exception e) {
        			e.printStackTrace(); 
				}
        	}
        	
        	NodeList ptzSupportNodes = softwareCapabilityElement.getElementsByTagName("PtzSupport");
        	if (ptzSupportNodes != null && ptzSupportNodes.getLength() > 0) {
        		try {
					cameraAbility.ptzSupport = Integer.valueOf(ptzSupportNodes.item(0).getFirstChild().getNodeValue()).intValue();                                      
				    
        		} catch (Exception e) {
        			e.printStackTrace(); 
				}
        	}
        	
        	NodeList isSupportLoginTimingNodes = softwareCapabilityElement.getElementsByTagName("isSupportLoginTiming");
        	if (isSupportLoginTimingNodes != null && isSupportLoginTimingNodes.getLength() > 0) {
        		// The element's text content is read, so an empty element gives an empty string. Any
        		// value other than "true" (case ignored) gives false.
        		cameraAbility.supportLoginTiming = "true".equalsIgnoreCase(isSupportLoginTimingNodes.item(0).getTextContent());
        	} else {
        		// Unlike the numeric fields, this flag is reset to false when its element is
        		// absent rather than keeping its old value.
        		cameraAbility.supportLoginTiming = false;
        	}
        }
        
        // Hardware counts follow the same pattern: each element is visited, the first descendant
        // match is read, and unparsable text leaves the old value.
        for(int i=0; i<hardwareCapabilityNodes.getLength(); i++) {
        	Element hardwareCapabilityElement = (Element)hardwareCapabilityNodes.item(i);
        	NodeList sdNumNodes = hardwareCapabilityElement.getElementsByTagName("SDNum");
        	if (sdNumNodes != null && sdNumNodes.getLength() > 0) {
        		try {
					cameraAbility.sdNum = Integer.valueOf(sdNumNodes.item(0).getFirstChild().getNodeValue()).intValue();                                      
				    
        		} catch (Exception e) {
        			e.printStackTrace(); 
				}
        	}
        	
        	NodeList hardDiskNumNodes = hardwareCapabilityElement.getElementsByTagName("HardDiskNum");
        	if (hardDiskNumNodes != null && hardDiskNumNodes.getLength() > 0) {
        		try {
        			cameraAbility.hardDiskNum = Integer.valueOf(hardDiskNumNodes.item(0).getFirstChild().getNodeValue()).intValue();                                      
				    
        		} catch (Exception e) {
        			e.printStackTrace(); 
				}
        	}
        	
        }
        
        // true means both sections were found, not that every field was read.
        return true;
    }
}
