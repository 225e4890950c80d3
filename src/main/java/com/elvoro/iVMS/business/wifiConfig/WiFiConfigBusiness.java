/*
 * Builds a Wi-Fi join QR code image from a WiFi entity with ZXing. The security type, SSID and
 * password are joined into a WIFI: text, which is encoded in UTF-8 as a QR matrix of the requested
 * size. The matrix is then copied pixel by pixel into an ARGB_8888 Bitmap. getInstance returns a
 * lazily created singleton, though createQrCode is static.
 */
package com.elvoro.iVMS.business.wifiConfig;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.elvoro.iVMS.base.constant.LocalConfigConstant;
import com.elvoro.iVMS.entity.WiFi;

import java.util.Hashtable;

public class WiFiConfigBusiness
{
	private static WiFiConfigBusiness sInstance = null;
	
	public static synchronized WiFiConfigBusiness getInstance()
	{
		if (null == sInstance)
		{
			sInstance = new WiFiConfigBusiness();
		}
		return sInstance;
	}

	public static Bitmap createQrCode(WiFi wifi, int width, int height)
	{
		if ((0 == width) || (0 == height))
		{
			return null;
		}
		
		try        
		{
			// wifi.getType() indexes WIFI_SECURITY_TYPES directly; an index out of range throws
			// ArrayIndexOutOfBoundsException, which the WriterException handler below does not
			// catch.
			String wifiType = LocalConfigConstant.WIFI_SECURITY_TYPES[wifi.getType()];
			String wifiSSID = wifi.getName();
			String wifiKey = wifi.getPassword();
			
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
	        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
	        
			// For a type entry WPA, SSID Home and password abc123 this gives
			// WIFI:T:WPA;S:Home;P:abc123;.
			String contents = "WIFI:T:" + wifiType + ";S:" + wifiSSID  + ";P:" + wifiKey + ";";
			BitMatrix bitMatrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
	        int[] pixels = new int[width * height];
	        for(int y = 0; y < height; y++)              
	        {            
	        	for(int x = 0; x < width; x++)                
	        	{               
	        		if(bitMatrix.get(x, y))                    
	        		{                  
	        			// Set modules become opaque black and the rest opaque white. The index is
	        			// row-major, so x 3, y 2 at width 200 lands at 2 × 200 + 3 = 403.
	        			pixels[y * width + x] = 0xff000000;               
	        		}                
	        		else                    
	        		{                    
	        			pixels[y * width + x] = 0xffffffff;                
	        		}              
	        	}            
	        }
	        
	        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	        
	        return bitmap;
		} 
		catch (WriterException e)        
		{ 
			e.printStackTrace();
			return null;
		}
	}
	
}
