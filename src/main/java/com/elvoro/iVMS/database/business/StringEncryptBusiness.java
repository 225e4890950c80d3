/*
 * Turns stored strings into plain text and back. A lazily created singleton holds a DESede
 * StringEncrypUtil used by decrypt. The static AES-CBC helpers call MobileUtility with the key
 * string from AppPreference.getRandomStr. Empty or null input gives an empty string from all three
 * methods.
 */
package com.elvoro.iVMS.database.business;

import android.text.TextUtils;

import com.hik.mobileutility.MobileUtility;
import com.elvoro.iVMS.app.preference.AppPreference;
import com.elvoro.iVMS.base.des.StringEncrypUtil;

public class StringEncryptBusiness 
{
	private static StringEncryptBusiness sInstance = null;

	private StringEncrypUtil encryptor = null;

	public static synchronized StringEncryptBusiness getInstance() 
	{
		if (null == sInstance)
		{
			sInstance = new StringEncryptBusiness();
		}
		return sInstance;
	}

	public StringEncryptBusiness() 
	{
		try 
		{
			// If construction throws, the error is printed and encryptor stays null.
			encryptor = new StringEncrypUtil("DESede","DEFAULT_ENCRYPTION_KEY DEFAULT_ENCRYPTION_KEY");
		} 
		catch ( StringEncrypUtil.EncryptionException e) 
		{
			e.printStackTrace();
		}
	}

	public final String decrypt(String str)
	{
		String content="";
		if(!TextUtils.isEmpty(str)) 
		{
			try 
			{
				// Any exception here, including one raised because encryptor is null, is printed
				// and leaves content as the empty string.
				content=encryptor.decrypt(str);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return content;
		
	}
	
	public static String decryptAes(String content)
	{
		String decrypt = "";
		if(!TextUtils.isEmpty(content))
		{
			decrypt = MobileUtility.getInstance().AES_CBC_Decrypt(content, AppPreference.getInstance().getRandomStr());
			return decrypt;
		}
		return decrypt;
	}
	
	public static String encryptAes(String content)
	{
		String encrypt = "";
		if(!TextUtils.isEmpty(content))
		{
			encrypt = MobileUtility.getInstance().AES_CBC_Encrypt(content, AppPreference.getInstance().getRandomStr());
			return encrypt;
		}
		return encrypt;
	}
}
