/*
 * Static helpers for remote playback: a compact timestamp format, query parameters appended to a
 * playback URL, and a search for the device key whose MD5 matches a file's. The four text fields
 * are read from the LocalInfoManager singleton's context when the class is first initialised. That
 * context must therefore be set before any helper here is first used.
 */
package com.videogo.remoteplayback;

import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.util.MD5Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.LocalInfoManager;
import unnamed.R;

public class RemoteListUtil {

    //获取上下文
    private static LocalInfoManager app = LocalInfoManager.getInstance();
    private static final String pmText =
            app.context.getResources().getString(R.string.pm);
    private static final String amText =
            app.context.getResources().getString(R.string.am);
    private static final String monthText =
            app.context.getResources().getString(R.string.month);
    private static final String dayText =
            app.context.getResources().getString(R.string.day);


    /**
     * 转换为rfc时间字符串(从yyyyMMddHHmmss 到 yyyyMMdd'T'HHmmss'Z').
     *
     */
    public static String toCompactTimestamp(Calendar cal) {
        // T and Z are pattern letters in SimpleDateFormat, so the pattern writes a comma and a
        // dot, which are then replaced. The result is eight date digits, T, six time digits and Z,
        // with the digits in the formatter's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd,HHmmss.", Locale.ENGLISH);
        return sdf.format(cal.getTime()).replace(',', 'T').replace('.', 'Z');
    }

    /**
     * 构建回放地址.
     *
     */
    public static String buildPlaybackUrl(String oldUrl, String newUrl, String key) {
        String url = null;
        // newUrl is tested only for emptiness. The URL is built from oldUrl either way, and
        // decodekey is added when newUrl is non-empty.
        if (!TextUtils.isEmpty(newUrl)) {
            url = oldUrl + "&x=400&decodekey=" + key;
        } else {
            url = oldUrl + "&x=400";
        }
        return url;
    }

    public static String findMatchingKey(DeviceInfoEx deviceInfo, String fileMd5) {
        if (deviceInfo == null || TextUtils.isEmpty(fileMd5)) {
            return null;
        }
        // Both MD5 hashes are computed before the emptiness checks. The device's own key is tried
        // first, then defaultEncryptKey, each compared case-insensitively.
        String key = deviceInfo.getEncryptKey();
        String key1MD5 = MD5Util.getMD5(key);
        String key2 = deviceInfo.defaultEncryptKey;
        String key2MD5 = MD5Util.getMD5(key2);

        if (!TextUtils.isEmpty(key) && key1MD5.equalsIgnoreCase(fileMd5)) {
            return key;
        } else if (!TextUtils.isEmpty(key2) && key2MD5.equalsIgnoreCase(fileMd5)) {
            return key2;
        }
        return null;
    }

}
