/*
 * Stores and reads the hard-decode switch as a boolean under the key hard_decode in the private
 * system_config SharedPreferences, using the context held by AppPreference, which must already be
 * set. Both methods are static, so they work without the singleton from getInstance.
 */
package com.elvoro.iVMS.business.localconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvoro.iVMS.app.preference.AppPreference;

public class LocalConfigBusiness
{
	private static LocalConfigBusiness sInstance = null;
	
	public static synchronized LocalConfigBusiness getInstance()
	{
		if (null == sInstance)
		{
			sInstance = new LocalConfigBusiness();
		}
		return sInstance;
	}
	
	public static void setHardDecode(final boolean enable)
	{
		Context context = AppPreference.getInstance().context;
		SharedPreferences sp = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("hard_decode", enable);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a following isHardDecode call already sees the new value; nothing saved yet reads as
		// false.
		editor.apply();
	}
	
	public static boolean isHardDecode()
	{
		Context context = AppPreference.getInstance().context;
		SharedPreferences sp = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return sp.getBoolean("hard_decode", false);
	}
	
}
