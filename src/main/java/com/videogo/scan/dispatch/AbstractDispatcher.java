/*
 * Base for QR-code dispatchers: turns scanned content into a typed object held in mData and
 * decides by a login-state bit mask whether the dispatcher applies. URL query parameters are
 * flattened into JSON and then go through the same parseJson path as JSON content.
 */
package com.videogo.scan.dispatch;

import android.app.Activity;
import android.net.Uri;

import com.videogo.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AndroidpnLog;

public abstract class AbstractDispatcher<T> implements IDispatcher{
    private static final String TAG = AbstractDispatcher.class.getSimpleName();
    protected T mData;

    public  void parseUrl(String url) {
        Uri uri = Uri.parse(url);
        if(uri == null){
            return ;
        }
        // Each key appears once and getQueryParameter returns its first value, so "?a=1&a=2"
        // becomes {"a":"1"}.
        Set<String> keys = uri.getQueryParameterNames();
        if(keys == null || keys.size() == 0){
            return;
        }

        JSONObject json = new JSONObject();
        for (String key : keys) {
            try {
                json.put(key,uri.getQueryParameter(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        parseJson(json.toString());
    }

    public void parseJson(String json) {
        Class clz = getDataClass();
        // Without a class, mData keeps whatever it held before.
        if(clz != null) {
            mData = JsonUtils.fromJson(json, (Type) clz);
        }else{
            AndroidpnLog.error(TAG, "数据类型错误，无法解析");
        }
    }

    public abstract Class getDataClass();

    @Override
    public int getMatchedLoginStates(){
        return 12;
    }

    @Override
    public boolean isLoginStateMatched(int loginState){
        // Tests the mask bitwise: with the default 12, loginState 4 gives 4 & 12 = 4, a match,
        // while 1 gives 0, no match.
        return (loginState & getMatchedLoginStates()) > 0;
    }

    @Override
    public void execute(Activity activity,boolean isForResult) {

    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        this.mData = data;
    }


}
