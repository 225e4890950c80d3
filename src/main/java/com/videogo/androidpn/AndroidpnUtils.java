package com.videogo.androidpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

import com.videogo.restful.bean.req.push.PushLogout;
import com.videogo.restful.bean.req.push.PushRegist;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.model.push.LogoutPushReq;
import com.videogo.restful.model.push.LogoutPushResp;
import com.videogo.restful.model.push.RegistPushReq;
import com.videogo.restful.model.push.RegistPushResp;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

import unnamed.AndroidpnLog;
import unnamed.LocalInfoManager;
import unnamed.RestApiManager;

/**
 * Starts and stops the app's push: the push token is handed to the push server through
 * ServerRegisterUtil (a push registration request for the signed-in user); the registered token
 * is kept in the push preferences, and unregistering takes it back from the server.
 */
public class AndroidpnUtils {

    private static final String TAG = "AndroidpnUtils";
    private static final String PREFS = "androidpn";
    private static final String KEY_REGISTERED_TOKEN = "REGISTERED_TOKEN";

    /** True while a push is being handled with the app in the background. */
    public static boolean isBackgroundPush;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Hands the token to the push server. */
    public static void registerToken(Context context, String token) throws IOException {
        if (TextUtils.isEmpty(token)) {
            throw new IOException("no push token");
        }
        PushRegist regist = new PushRegist();
        regist.setToken(token);
        regist.setUserName(LocalInfoManager.getAccountName());
        post(new RegistPushReq().buidParams(regist), "/api/push/regist", new RegistPushResp());
        prefs(context).edit().putString(KEY_REGISTERED_TOKEN, token).apply();
    }

    /** Takes the registered token back from the push server. */
    public static void unregisterToken(Context context) throws IOException {
        PushLogout logout = new PushLogout();
        logout.setToken(prefs(context).getString(KEY_REGISTERED_TOKEN, null));
        logout.setUserName(LocalInfoManager.getAccountName());
        post(new LogoutPushReq().buidParams(logout), "/api/push/logout", new LogoutPushResp());
        prefs(context).edit().remove(KEY_REGISTERED_TOKEN).apply();
    }

    private static void post(List<NameValuePair> params, String url, BaseResponse response) throws IOException {
        try {
            RestApiManager.getInstance().client.postForm(params, url, response);
        } catch (VideoGoNetSDKException e) {
            throw new IOException("push server: " + e.getErrorCode(), e);
        }
    }

    public static void onRetryLimitReached(Context context) {
        AndroidpnLog.logError(TAG, "push token (un)registration given up after the last retry");
    }

    /** Drops a registration made with a token that is no longer the current one. */
    public static void prepare(Context context) {
        String registered = prefs(context).getString(KEY_REGISTERED_TOKEN, null);
        String current = FirebaseInstanceId.getInstance().getToken();
        if (registered != null && !registered.equals(current)) {
            ServerRegisterUtil.unregister(registered);
        }
    }

    /** Registers the current push token, where there is one. */
    public static void register(Context context) {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            ServerRegisterUtil.register(token);
        } else {
            AndroidpnLog.logDebug(TAG, "no push token yet");
        }
    }

    public static void start(Context context) {
        prepare(context);
        register(context);
    }

    public static void startPush(Context context) {
        start(context);
    }

    public static void startPushService(Context context) {
        start(context);
    }

    public static void stopPushService(Context context) throws IOException {
        unregisterPush(context);
    }

    /** Takes the registered token back, so no more pushes arrive for this user. */
    public static void unregisterPush(Context context) throws IOException {
        String registered = prefs(context).getString(KEY_REGISTERED_TOKEN, null);
        if (registered != null) {
            ServerRegisterUtil.unregister(registered);
        }
    }
}
