/*
 * Turns the alarm picture paths reported for an alarm into downloadable URLs and stores them on an
 * AlarmLogInfoEx. A trailing _e is removed; paths containing /p/ get the business session id and
 * the RestApiManager language appended, and paths with /c/ become a susdownload request against
 * the host before /c/ with a URL-encoded session parameter. buildPicUrl sets picUrl and the
 * encrypted flag; buildPicUrls puts that picUrl in slot 0 of urls, so it must run after
 * buildPicUrl to include the main picture.
 */
package com.videogo.alarm;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.RestApiManager;
import unnamed.AndroidpnLog;

public class AlarmPicUrlManager {

    /**
     * 构建Pic url
     */
    public static void buildPicUrl(String bussSessionID, String url, AlarmLogInfoEx alarmInfo) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AndroidpnLog.logInfo(AlarmPicUrlManager.class.getSimpleName(), url);
        String PicUrl = null;
        String language = RestApiManager.getInstance().language;
        boolean encrypted = false;

        // indexOf finds the first _e, so only a URL whose first _e is its last two characters
        // counts as encrypted, e.g. host/p/abc_e becomes host/p/abc.
        if (url.length() > 2 && url.indexOf("_e") == (url.length() - 2)) {
            url = url.substring(0, url.length() - 2);
            encrypted = true;
        }
        if (url.contains("/p/")) { //云存储是/p/路径
            if (url.contains("://")) {
                PicUrl = url + "_" + bussSessionID + "_" + language;
            } else {
                PicUrl = "http://" + url + "_" + bussSessionID + "_" + language;
            }
        } else if (url.indexOf("/c/") > 1) { // 转发需要是/c/路径
            String proxyURL = null;
            String temp = null;
            String str = "/c/";

            int len = str.length();
            int index = url.indexOf(str);
            if (index > 1) {
                proxyURL = url.substring(0, index);
                temp = url.substring(index + len);
            }

            String session = null;
            if (proxyURL != null && temp != null) {
                String oriSession = "YOUR_SESSION_KEY";
                try {
                    // If encoding fails, session stays null and is appended as the text null.
                    session = URLEncoder.encode(oriSession, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                StringBuilder sb = new StringBuilder();
                sb.append(proxyURL);
                sb.append("/api/cloud?method=susdownload");
                sb.append("&sus=");
                sb.append(temp);
                sb.append("_");
                sb.append(bussSessionID);
                sb.append("_");
                sb.append(language);
                sb.append("&session=");
                sb.append(session);
                PicUrl = sb.toString();
                if (!PicUrl.contains("://")) {
                    PicUrl = "https://" + PicUrl;
                }
            }

        }

        // A URL matching neither form leaves PicUrl null, so picUrl is null here unless
        // devVideoFlag is 1.
        if (alarmInfo.devVideoFlag == 1) {
            alarmInfo.picUrl = PicUrl + "&isDevVideo=1";
        } else {
            alarmInfo.picUrl = PicUrl;
        }

        if (encrypted) {
            alarmInfo.encrypted = true;
        } else {
            alarmInfo.encrypted = false;
        }
        AndroidpnLog.logInfo(AlarmPicUrlManager.class.getSimpleName(), "AlarmPicUrl=" + alarmInfo.picUrl);

        return;
    }

    /**
     * 构建Pic urls
     */
    public static void buildPicUrls(String bussSessionID, String extraUrl, AlarmLogInfoEx alarmInfo) {
        if (TextUtils.isEmpty(extraUrl)) {
            return;
        }
        AndroidpnLog.logInfo(AlarmPicUrlManager.class.getSimpleName(), extraUrl);
        String[] urls = extraUrl.split(";");
        String[] PicUrls = new String[urls.length + 1];
        // Slot 0 takes whatever picUrl buildPicUrl last stored; split entry i goes to slot i + 1.
        PicUrls[0] = alarmInfo.picUrl;

        String language = RestApiManager.getInstance().language;
        // 无法解析的地址沿用上一个地址
        String PicUrl = null;
        for (int i = 0; i < urls.length; i++) {
            String url = urls[i];
            // The _e suffix is stripped here but, unlike buildPicUrl, not recorded on alarmInfo.
            if (url.length() > 2 && url.indexOf("_e") == (url.length() - 2)) {
                url = url.substring(0, url.length() - 2);
            }

            if (url.contains("/p/")) { //云存储
                if (url.contains("://")) {
                    PicUrl = url + "_" + bussSessionID + "_" + language;
                } else {
                    PicUrl = "http://" + url + "_" + bussSessionID + "_" + language;
                }
            } else {
                String proxyURL = null;
                String temp = null;
                String str = "/c/";

                int len = str.length();
                int index = url.indexOf(str);
                if (index > 1) {
                    proxyURL = url.substring(0, index);
                    temp = url.substring(index + len);
                }

                String session = null;
                if (proxyURL != null && temp != null) {
                    String oriSession = "YOUR_SESSION_KEY";

                    try {
                        session = URLEncoder.encode(oriSession, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    StringBuilder sb = new StringBuilder();
                    sb.append(proxyURL);
                    sb.append("/api/cloud?method=susdownload");
                    sb.append("&sus=");
                    sb.append(temp);
                    sb.append("_");
                    sb.append(bussSessionID);
                    sb.append("_");
                    sb.append(language);
                    sb.append("&session=");
                    sb.append(session);
                    PicUrl = sb.toString();
                    if (!(PicUrl.contains("://"))) {
                        PicUrl = "https://" + PicUrl;
                    }
                }
            }

            PicUrls[i + 1] = PicUrl;
        }

        alarmInfo.urls = PicUrls;
        return;
    }


}
