/*
 * Loads five cached notice and advertisement records from the private "videoGo" shared preferences
 * when it is constructed. Each record is stored as a JSON string under its own key and filled into
 * a bean by reflection. A missing, empty or malformed entry leaves the matching field null.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.videogo.alarm.NoticeInfo;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.NoticeMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告信息缓存
 */
public final class NoticeCache {

    public static NoticeCache instance;

    private Context context;

    private NoticeInfo notice;

    private NoticeMessage noticeMessage;

    private NoticeInfo loadingAd;

    private NoticeInfo messageAd;

    @Deprecated
    private NoticeInfo mainAd;


    /**
     * Reads everything once here; the fields are not refreshed if the preferences change later.
     */
    public NoticeCache(Application application) {
        context = application;
        SharedPreferences preferences = context.getSharedPreferences("videoGo", Context.MODE_PRIVATE);
        notice = (parseNoticeInfo(preferences.getString("pref_key_notice", null)));
        noticeMessage = (parseNoticeMessage(preferences.getString("pref_key_notice_msg", null)));
        loadingAd = (parseNoticeInfo(preferences.getString("pref_key_loading_ad", null)));
        messageAd = (parseNoticeInfo(preferences.getString("pref_key_message_ad", null)));
        mainAd = (parseNoticeInfo(preferences.getString("pref_key_main_ad", null)));
    }

    private static NoticeInfo parseNoticeInfo(String json) {
        NoticeInfo noticeInfo = null;
        // A null or empty string returns null without creating a bean.
        if (TextUtils.isEmpty(json)) {
            return noticeInfo;
        }

        noticeInfo = new NoticeInfo();
        try {
            ReflectionUtils.populateFromJson(new JSONObject(json), noticeInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            noticeInfo = null;
        }
        return noticeInfo;
    }

    /**
     * Same steps as parseNoticeInfo, but fills the message bean instead.
     */
    private static NoticeMessage parseNoticeMessage(String json) {
        NoticeMessage noticeMessage = null;
        if (TextUtils.isEmpty(json)) {
            return noticeMessage;
        }

        noticeMessage = new NoticeMessage();
        try {
            ReflectionUtils.populateFromJson(new JSONObject(json), noticeMessage);
        } catch (JSONException e) {
            e.printStackTrace();
            noticeMessage = null;
        }
        return noticeMessage;
    }

}
