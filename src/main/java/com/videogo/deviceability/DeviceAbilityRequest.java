/*
 * Builds small XML condition documents and sends ability and compression-config requests through
 * HCNetSDK. Each build method creates a DOM document with one root element and serialises it to
 * UTF-8 bytes without an XML declaration, returning null on any failure. requestDeviceAbility
 * sends a condition and an ability type and returns the reply as a string, retrying once with a
 * larger buffer. SDK errors are offset by 330000 both in the exception codes and in the returned
 * error codes.
 */
package com.videogo.deviceability;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.videogo.camera.CameraInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.util.ByteUtil;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DeviceAbilityRequest {

	/**
	 * Returns null if the parser cannot be created, and each builder then returns null.
	 */
	private static Document newXmlDocument() {
        try {
        	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.newDocument();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

	/**
	 * 构造获取硬编码能力集xml条件
	 */
	public static byte[] buildRecordAbilityRequest() {
		Document doc = newXmlDocument();
		if (doc == null) {
			return null;
		}

		try {
			// The result is a single empty element, for example <RecordAbility version="2.0"/>.
			Element rootEle = doc.createElement("RecordAbility");
			rootEle.setAttribute("version", "2.0");
			doc.appendChild(rootEle);
			return documentToBytes(doc);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 构造获取云台能力集xml条件
	 */
    public static byte[] buildPtzAbilityRequest(int channelNo) {
    	Document doc = newXmlDocument();
		if (doc == null) {
			return null;
		}
		
		try {
			// For example, channelNo 1 gives <PTZAbility
			// version="2.0"><channelNO>1</channelNO></PTZAbility>.
			Element rootEle = doc.createElement("PTZAbility");
			rootEle.setAttribute("version", "2.0");
			
			Element channelNOEle = doc.createElement("channelNO");
			channelNOEle.setTextContent(String.valueOf(channelNo));
			rootEle.appendChild(channelNOEle);
			
			doc.appendChild(rootEle);
			return documentToBytes(doc);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    /**
	 * 构造获取压缩信息的xml条件
	 */
    public static byte[] buildCompressInfoRequest(int channelNumber) {
    	Document doc = newXmlDocument();
		if (doc == null) {
			return null;
		}
		
		try {
			// Unlike the other two requests, this root carries no version attribute.
			Element rootEle = doc.createElement("AudioVideoCompressInfo");
			
			Element videoChEle = doc.createElement("VideoChannelNumber");
			videoChEle.setTextContent(String.valueOf(channelNumber));
			rootEle.appendChild(videoChEle);
			
			doc.appendChild(rootEle);
			return documentToBytes(doc);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    private static byte[] documentToBytes(Document doc) {
    	try {
    		Transformer transformer = TransformerFactory.newInstance().newTransformer();
    		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    		// With the declaration omitted, the bytes start directly with the root element.
    		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
    				"yes");
    		StringWriter sw = new StringWriter();
    		transformer.transform(new DOMSource(doc), new StreamResult(sw));
    		String xmlStr = sw.toString();

    		if (xmlStr == null) {
    			return null;
    		}

    		return xmlStr.getBytes("UTF-8");
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    }

    /**
     * 获取设备能力集
     *
     * @return --- 返回能力集的xml，登录ID为-1时返回null
     * @throws HCNetSDKException
     */
    public static String requestDeviceAbility(int loginId, byte[] condition, int abilityType) throws HCNetSDKException {
        // Login ID -1 returns null without calling the SDK, and the callers' parsers then receive
        // null.
        if(loginId == -1) return null;

        // A 64 KiB reply buffer is tried first.
        byte[] xmlBytes = new byte[64*1024];
        
        boolean flag = HCNetSDK.getInstance().NET_DVR_GetDeviceAbility(
        		loginId, abilityType, condition, condition != null ? condition.length : 0, xmlBytes, xmlBytes.length);
        if (!flag) {
        	int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError() + 330000;
        	// Example: SDK error 1001 becomes 331001 and triggers one retry with 512 KiB; if that
        	// retry fails, the exception still carries the first code, 331001.
        	if (331001 == errorCode) {
        		//buffer size not enough
        		xmlBytes = new byte[512*1024];
        		flag = HCNetSDK.getInstance().NET_DVR_GetDeviceAbility(
        				loginId, abilityType, condition, condition != null ? condition.length : 0, xmlBytes, xmlBytes.length);
        		if (!flag) {
        			throw new HCNetSDKException("requestDeviceAbility fail", errorCode);
        		}
        	} else {
        		throw new HCNetSDKException("requestDeviceAbility fail", errorCode);
        	}
        }
        // The buffer goes through ByteUtil.trimBytes and is decoded with the platform default
        // charset.
        return new String(ByteUtil.trimBytes(xmlBytes));
    }

	/**
	 * 获取通道压缩参数
	 * 
	 * @return 成功返回0，失败返回错误码
	 */
    public static int getCompressConfig(int loginId, CameraInfoEx cameraInfo, NET_DVR_COMPRESSIONCFG_V30 compressionCfg) {
        // Reads config 1040 for the camera's channel, the same command DeviceAbilityHelper's
        // callbacks use.
        boolean flag = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(
        		loginId, 1040, cameraInfo.getChannelNo(), compressionCfg);

        if (!flag) {
        	return HCNetSDK.getInstance().NET_DVR_GetLastError() + 330000;
        }

        //获取成功，标记已加载编码信息
        cameraInfo.cameraAbility.channelCompress.loaded = true;
        return 0;
    }

	/**
	 * 设置通道压缩参数
	 * 
	 * @return 成功返回0，失败返回错误码
	 */
	public static int setCompressConfig(int loginId, CameraInfoEx cameraInfo, NET_DVR_COMPRESSIONCFG_V30 para) {
        // Writes config 1041 for the channel; failures return the SDK error plus 330000, as in
        // getCompressConfig.
        boolean flag = HCNetSDK.getInstance().NET_DVR_SetDVRConfig(loginId, 
        		1041, cameraInfo.getChannelNo(), para);
        if (!flag) {
        	return HCNetSDK.getInstance().NET_DVR_GetLastError() + 330000;
        }
        return 0;
    }
	
}
