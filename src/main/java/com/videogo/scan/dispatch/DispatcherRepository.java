/*
 * Maps scanned QR content to a dispatcher. A lazily created singleton loads a path-to-class-name
 * table once, and dispatch pulls a path out of JSON or URL content, then finds or creates the
 * matching dispatcher and loads the content into it. Instances are cached per path, so repeat
 * scans reuse one object and overwrite its data.
 */
package com.videogo.scan.dispatch;

import android.net.Uri;
import android.text.TextUtils;

import com.videogo.dispatch.DispatcherRegister;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AndroidpnLog;

/**
 * 调度的仓库
 */
public class DispatcherRepository {

    private static DispatcherRepository mInstance;
    //已经注册的调度仓库
    private Map<String,AbstractDispatcher> mDispatchers = new HashMap<>();

    /**
     * Maps each registered path to a class name that Class.forName loads; it is filled once, in
     * the constructor.
     */
    private Map<String,String> mRegistedTables = new HashMap<>();

    private static final int TYPE_JSON = 1;

    private static final int TYPE_URL = 2;

    private static final int TYPE_UNKNOWN = 3;

    /**
     * Set by each dispatch call and read by parseContent within that same call to choose JSON or
     * URL parsing.
     */
    private int mCurrentType = TYPE_UNKNOWN;

    private DispatcherRepository() {

        if(mDispatchers == null){
            mDispatchers = new HashMap<>();
        }
        mDispatchers.clear();
        mRegistedTables.clear();
        DispatcherRegister register = new DispatcherRegister();
        register.registerDispatchers(mRegistedTables);//注册调度者
    }

    /**
     * Creates the instance on the first call under the class lock, so concurrent first calls share
     * one instance.
     */
    public static DispatcherRepository getInstance(){
        synchronized (DispatcherRepository.class) {
            if (mInstance == null) {
                mInstance = new DispatcherRepository();
            }
            return mInstance;
        }
    }

    /**
     * 根据二维码匹配相应的调度处理器
     */
    public IDispatcher dispatch(String content){
        // Reset first, so null or unrecognized content leaves the type unknown and yields null.
        mCurrentType = TYPE_UNKNOWN;
        if(content == null){
            return null;
        }
        try {
            String path = "";
            // In the JSON form the path comes from the "path" field; a missing field gives "" and
            // therefore null below.
            if(content.startsWith("{") && content.endsWith("}")){
                mCurrentType = TYPE_JSON;
                JSONObject json = new JSONObject(content);
                path = json.optString("path");
            }else if(content.contains("hc://hikvision.com")){
                mCurrentType = TYPE_URL;
                Uri uri = Uri.parse(content);
                path = uri.getPath();
                if(TextUtils.isEmpty(path)){
                    return null;
                }
                // Strips one leading and one trailing slash: "/a/b/" becomes "a/b", while "/"
                // becomes "" and is rejected below.
                if(path.startsWith("/")){
                    path = path.substring(1,path.length());
                }
                if(path.endsWith("/") && !TextUtils.isEmpty(path)){
                    path = path.substring(0,path.length() -1);
                }
            }

            if(TextUtils.isEmpty(path) || mCurrentType == TYPE_UNKNOWN){
                return null;
            }

            AbstractDispatcher dispatcher = mDispatchers.get(path);
            if(dispatcher != null){

                parseContent(dispatcher,content);
                return dispatcher;
            }
            // On a cache miss, an exact path match is created through the no-argument constructor
            // and cached before its content is parsed.
            for (Map.Entry<String,String> entry : mRegistedTables.entrySet()) {
                if(path.equals(entry.getKey())){
                    dispatcher = (AbstractDispatcher<?>) Class.forName(entry.getValue()).newInstance();
                    if(dispatcher != null){
                        mDispatchers.put(path,dispatcher);
                        parseContent(dispatcher,content);
                    }
                    return dispatcher;
                }
            }
        } catch (IllegalAccessException e) {
            AndroidpnLog.error("DispatcherRepository",e.getMessage());
        } catch (InstantiationException e) {
            AndroidpnLog.error("DispatcherRepository",e.getMessage());
        } catch (Exception e) {
            // Malformed JSON, an unknown class name or a class that isn't an AbstractDispatcher
            // all end here; they are only logged, and dispatch returns null.
            AndroidpnLog.error("DispatcherRepository",e.getMessage());
        }


        return null;
    }

    private void parseContent(AbstractDispatcher dispatcher,String content){
        if(mCurrentType == TYPE_JSON){
            dispatcher.parseJson(content);
        }else if(mCurrentType == TYPE_URL){
            dispatcher.parseUrl(content);
        }
    }
}
