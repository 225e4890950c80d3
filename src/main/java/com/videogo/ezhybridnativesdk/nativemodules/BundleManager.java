/*
 * Keeps a static registry of React Native bundle metadata, keyed by bid, built from bundles
 * packaged in assets and from bundles stored under the app files directory in bundle_android and
 * bundle_android/test. initBundleInfo fills the registry on the BundleWorker executor.
 * checkBundleInfo sends every registered bid and version to the update server in one request and
 * queues a download for each bid the server flags with 1. The server reply is cached in
 * preferences, and getLocalBidInfo and updateLocalBidInfo read and patch that cache. loadBizModule
 * finds a bundle's metadata and script by looking in the test directory, then the download
 * directory, then assets. It either resolves the Promise with the script or reports the outcome
 * through an EZHybridRefreshEvent posted on EventBus.
 */
package com.videogo.ezhybridnativesdk.nativemodules;

import static com.videogo.ezhybridnativesdk.nativemodules.utils.Utils.dclog;
import static com.videogo.ezhybridnativesdk.nativemodules.utils.Utils.xlog;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.reflect.TypeToken;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.ezhybridnativesdk.events.EZHybridRefreshEvent;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;
import com.videogo.ezhybridnativesdk.nativemodules.update.BidInfo;
import com.videogo.ezhybridnativesdk.nativemodules.update.BidVersion;
import com.videogo.ezhybridnativesdk.nativemodules.update.BundleInfo;
import com.videogo.ezhybridnativesdk.nativemodules.update.BundleWorker;
import com.videogo.ezhybridnativesdk.nativemodules.update.RnBadBundleEvent;
import com.videogo.ezhybridnativesdk.nativemodules.update.RnCheckResp;
import com.videogo.ezhybridnativesdk.nativemodules.utils.FileUtil;
import com.videogo.ezhybridnativesdk.nativemodules.utils.HttpUtils;
import com.videogo.ezhybridnativesdk.nativemodules.utils.JsonUtils;
import com.videogo.ezhybridnativesdk.nativemodules.utils.PreferenceUtil;
import com.videogo.ezhybridnativesdk.nativemodules.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BundleManager {

    private static String TAG = BundleManager.class.getSimpleName();

    /**
     * Relative path of the update-check endpoint, appended to the host. The same string is also
     * the preference key under which the last server reply is cached.
     */
    private static final String RN_CHECK_URL = "nodeupdate/v3/rn/check";

    // key:bid
    private static Map<String,BundleInfo> sBundleInfoMap = new HashMap<>();

    /**
     * Returns the live shared map, so changes made by callers are seen by every method here.
     */
    public static Map<String, BundleInfo> getBundleInfoMap() {
        return sBundleInfoMap;
    }

    /**
     * Registers every bundle packaged under assets/bundle_android with status 1 and from 0. A bad
     * entry is logged and skipped, so the rest still load.
     */
    private static void loadAssetsBundleInfo(Context context) {
        AssetManager assetManager = context.getAssets();
        try {
            String[] filelist = assetManager.list("bundle_android");
            for (String child : filelist) {
                // Names without a dot are treated as bundle directories, so plain files in the
                // listing are ignored.
                if (!child.contains(".")) {
                    try {
                        xlog(TAG, "assets biz:" + child);
                        String content = FileUtil.readAssetsFile(context, "bundle_android/" + child + "/bundle.json");
                        xlog(TAG, "assets:" + content);
                        if (!TextUtils.isEmpty(content)) {
                            BundleInfo bundleInfo = JsonUtils.fromJson(content, BundleInfo.class);
                            bundleInfo.status = 1;
                            bundleInfo.from = 0; // 内置的包
                            BundleManager.sBundleInfoMap.put(child, bundleInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * from 1 maps to files/bundle_android, and any other value (0 or 2) maps to
     * files/bundle_android/test. For example, from 2 with bid "abc" gives
     * <filesDir>/bundle_android/test, and the bundle metadata is then
     * <filesDir>/bundle_android/test/abc/bundle.json.
     */
    private static String getBundlePath(Context context,int from) {
        return context.getFilesDir().getAbsolutePath() + "/"+(from == 1 ? "bundle_android" : "bundle_android/test");
    }

    /**
     * 加载本地下载好的bundle包
     */
    private static void loadLocalBundleInfo(Context context,int from) {
        // Scans the directory for from (1 or 2) and merges each bid's bundle.json into the
        // registry. Entries already registered by assets or by an earlier pass take part in the
        // decisions below, so the call order in initBundleInfo matters.
        File f = new File(getBundlePath(context,from));
        if (f.exists()) {
            try {
                String[] filelist = f.list();
                for (String bid : filelist) {
                    // The tmp folder is skipped as a bundle directory.
                    if (!TextUtils.isEmpty(bid) && !bid.equalsIgnoreCase("tmp")) {
                        xlog(TAG, from + " biz:" + bid);
                        try {
                            String content = FileUtil.readSDCardFile(context, f.getAbsolutePath() + "/" + bid + "/bundle.json");
                            xlog(TAG, from + ":" + content);
                            if (!TextUtils.isEmpty(content)) {
                                BundleInfo bundleInfo = JsonUtils.fromJson(content, BundleInfo.class);
                                BundleInfo bundleInfo1 = sBundleInfoMap.get(bid);
                                // When Utils.compareVersion says the registered version is ahead
                                // of the one on disk, the disk copy is deleted and never
                                // registered. For example, the assets hold 2.0 and the downloaded
                                // folder holds 1.5.
                                if(bundleInfo1 != null && Utils.compareVersion(bundleInfo1.version,bundleInfo.version) > 0){
                                    FileUtil.delFolder(f.getAbsolutePath() + "/" + bid);
                                    continue;
                                }
                                // This branch is reached in the test pass when the bid is already
                                // registered as downloaded. The test folder replaces the download
                                // folder: the old folder is deleted and the test folder is moved
                                // into its place. A failed move is logged as RnBadBundleEvent with
                                // code 4. The entry is recorded as from 1 because it now lives in
                                // the download directory.
                                if(bundleInfo1 != null && bundleInfo1.from == 1){ // 下载的bundle包
                                    FileUtil.delFolder(context.getFilesDir().getAbsolutePath() + "/bundle_android/" + bid);
                                    if(!FileUtil.renameTo(f.getAbsolutePath() + "/" + bid,context.getFilesDir().getAbsolutePath() + "/bundle_android/" + bid))
                                        dclog(new RnBadBundleEvent(bid,bundleInfo.version,4));
                                    bundleInfo.from = 1;
                                } else{
                                    bundleInfo.from = from;
                                }
                                BundleManager.sBundleInfoMap.put(bid, bundleInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求服务器获取更新信息
     */
    private static List<BidInfo> getRemoteBidInfo(Context context, List<BidVersion> bidInfoList) {
        try {
            PubParamsInterface pubParamsInterface = EZReactContextManager.getPubParamsInterface();
            String url = String.format("%s/%s?mobileType=%s&hardCode=%s&phone=%s&bids=%s",
                    pubParamsInterface.getHost(), RN_CHECK_URL, Build.MODEL,pubParamsInterface.getHardCode(),pubParamsInterface.getUserPhone(),
                    JsonUtils.toJson(bidInfoList));
            xlog(TAG, "getRemoteBidInfo url:" + url);
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("sessionId", pubParamsInterface.getSessionId());
            headerMap.put("clientType", String.valueOf(pubParamsInterface.getClientType()));
            headerMap.put("osVersion", Build.VERSION.RELEASE);
            headerMap.put("clientVersion", pubParamsInterface.getClientVersion());
            headerMap.put("netType", pubParamsInterface.getNetType());
            headerMap.put("clientName", Build.MODEL);
            String resp = HttpUtils.httpsSend(url, headerMap);
            xlog(TAG, "getRemoteBidInfo resp:" + resp);
            RnCheckResp result = JsonUtils.fromJson(resp, new TypeToken<RnCheckResp>() {
            }.getType());
            if (result != null && result.meta != null && result.meta.code == 200) {
                List<BidInfo> bundleInfoList = result.data;
                if(bundleInfoList != null && bundleInfoList.size() > 0){
                    // maxage is in seconds and falls back to 7200 when it is zero or negative. For
                    // example, maxage 600 gives an expiry of now plus 600000 ms, and every entry
                    // is stamped with that expiry.
                    long expireTime = System.currentTimeMillis() + (result.maxage > 0 ? result.maxage : 7200) * 1000;
                    for(BidInfo bidInfo : bundleInfoList){
                        bidInfo.setExpireTime(expireTime);
                    }
                    // A reply with several entries replaces the whole cached reply. A reply with
                    // exactly one entry is merged into the existing cache instead, so a single-bid
                    // check does not wipe the other bids.
                    if(bundleInfoList.size() > 1){ // 更新全部
                        PreferenceUtil.putString(context,RN_CHECK_URL,JsonUtils.toJson(result));
                        xlog(TAG, "getRemoteBidInfo update all");
                    }
                    else{
                        updateLocalBidInfo(context,bundleInfoList.get(0));
                    }
                }
                // Returns data even when it is null or empty, as long as the code is 200.
                return result.data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps one bid in a list for the request above and returns the first entry of the reply. It
     * returns null for a null argument, a failed request or an empty reply.
     */
    public static BidInfo getRemoteBidInfo(Context context, BidVersion bidInfo) {
        if(bidInfo != null){
            List<BidInfo> bundleInfoList = getRemoteBidInfo(context,Collections.singletonList(bidInfo));
            if(bundleInfoList != null && bundleInfoList.size() > 0){
                return bundleInfoList.get(0);
            }
        }
        return null;
    }

    /**
     * Looks up a bid in the cached server reply, matching case-insensitively, with no network
     * call. The expiry time is not checked here. It returns null when there is no cache, no match,
     * or the cache fails to parse.
     */
    public static BidInfo getLocalBidInfo(Context context, BidVersion bidInfo) {
        try {
            if(bidInfo != null && !TextUtils.isEmpty(bidInfo.bid)){
                String str = PreferenceUtil.getString(context, RN_CHECK_URL);
                xlog(TAG, bidInfo.bid + " getLocalBidInfo:"+str);
                if(!TextUtils.isEmpty(str)){
                    RnCheckResp result = JsonUtils.fromJson(str, new TypeToken<RnCheckResp>() {
                    }.getType());
                    List<BidInfo> bidInfoList = result.data;
                    if(bidInfoList != null){
                        for(BidInfo bidInfo1 : bidInfoList){
                            if(bidInfo.bid.equalsIgnoreCase(bidInfo1.getBid())){
                                xlog(TAG, bidInfo.bid + " getLocalBidInfo return:"+bidInfo1);
                                return bidInfo1;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Swaps one bid's entry in the cached reply: the first case-insensitive match is removed, the
     * new entry is appended, and the reply is written back. If nothing is cached yet, nothing is
     * stored.
     */
    public static void updateLocalBidInfo(Context context,BidInfo bidInfo) {
        try {
            if(bidInfo != null && !TextUtils.isEmpty(bidInfo.getBid())){
                String str = PreferenceUtil.getString(context, RN_CHECK_URL);
                xlog(TAG, bidInfo.getBid() + " updateLocalBidInfo old:"+str);
                if(!TextUtils.isEmpty(str)){
                    RnCheckResp result = JsonUtils.fromJson(str, new TypeToken<RnCheckResp>() {
                    }.getType());
                    List<BidInfo> bidInfoList = result.data;
                    if(bidInfoList != null){
                        for(BidInfo bidInfo1 : bidInfoList){
                            if(bidInfo.getBid().equalsIgnoreCase(bidInfo1.getBid())){
                                // The break right after remove is required, because advancing the
                                // for-each iterator after the list changed would throw
                                // ConcurrentModificationException.
                                bidInfoList.remove(bidInfo1);
                                break;
                            }
                        }
                        bidInfoList.add(bidInfo);
                        str = JsonUtils.toJson(result);
                        xlog(TAG, bidInfo.getBid() + " updateLocalBidInfo new:"+str);
                        PreferenceUtil.putString(context,RN_CHECK_URL,str);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches bids exactly and case-sensitively, unlike the case-insensitive lookups on the
     * preference cache.
     */
    private static BidInfo getBidInfo(List<BidInfo> list, BidVersion bidInfo) {
        if (list == null || bidInfo == null) {
            return null;
        }
        for (BidInfo bidInfo1 : list) {
            if (TextUtils.equals(bidInfo1.getBid(), bidInfo.bid)) {
                return bidInfo1;
            }
        }
        return null;
    }

    /**
     * 在线程检测bundle版本
     */
    private static void checkBundleVersion(final Context context) {
        xlog(TAG, "checkBundleVersion");
        List<BidVersion> bidInfoList = new ArrayList<>();
        for (Map.Entry<String, BundleInfo> bundleInfoEntry : BundleManager.sBundleInfoMap.entrySet()) {
            BundleInfo bundleInfo = bundleInfoEntry.getValue();
            BidVersion bidInfo = new BidVersion();
            bidInfo.bid = bundleInfoEntry.getKey();
            bidInfo.version = bundleInfo.version;
            bidInfoList.add(bidInfo);
        }
        if (bidInfoList.size() > 0) {
            try {
                List<BidInfo> serverBundleInfos = getRemoteBidInfo(context,bidInfoList);
                if (serverBundleInfos != null && serverBundleInfos.size() > 0) {
                    for (int i = 0; i < bidInfoList.size(); ++i) {
                        // Declared final so the anonymous Runnable can capture it.
                        final BidVersion bidInfo = bidInfoList.get(i);
                        final BidInfo serverBundleInfo = getBidInfo(serverBundleInfos, bidInfo);
                        if (serverBundleInfo != null && serverBundleInfo.getFlag() == 1) {
                            BundleWorker.getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    BundleWorker.getInstance(context).downloadOnlyBundle(bidInfo,serverBundleInfo);
                                }
                            });
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化读取所有业务
     */
    public static void initBundleInfo(final Context context) {
        BundleWorker.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                xlog(TAG, "initBundleInfo");
                BundleManager.sBundleInfoMap.clear();
                loadAssetsBundleInfo(context);
                loadLocalBundleInfo(context,1);
                loadLocalBundleInfo(context,2);
            }
        });
    }

    public static void checkBundleInfo(final Context context) {
        BundleWorker.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                checkBundleVersion(context);
            }
        });
    }

    /**
     * Reads bundle.json from the directory chosen by from, sets from, and caches the result in the
     * registry. It returns null when the file is empty or cannot be read or parsed.
     */
    private static BundleInfo readBundleInfo(Context context,String bid,int from){
        BundleInfo bundleInfo = null;
        try {
            String jsonContent = FileUtil.readSDCardFile(context,getBundlePath(context,from)+"/"+bid+"/bundle.json");
            xlog(TAG, "getBundleInfo:"+jsonContent);
            if(!TextUtils.isEmpty(jsonContent)){
                bundleInfo = JsonUtils.fromJson(jsonContent,BundleInfo.class);
                bundleInfo.from = from;
                BundleManager.sBundleInfoMap.put(bid ,bundleInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundleInfo;
    }

    /**
     * 读取bundle版本
     */
    public static BundleInfo getBundleInfo(Context context, String bid) {
        if (TextUtils.isEmpty(bid)) {
            return null;
        }
        BundleInfo bundleInfo = BundleManager.sBundleInfoMap.get(bid);
        if (bundleInfo == null){ // 从磁盘读取
            bundleInfo = readBundleInfo(context,bid,2);
            if(bundleInfo == null){
                bundleInfo = readBundleInfo(context,bid,1);
            }
        }
        return bundleInfo;
    }

    /**
     * 读取bundle版本
     */
    public static BundleInfo updateBundleInfo(Context context, String bid) {
        BundleManager.sBundleInfoMap.remove(bid);
        return getBundleInfo(context,bid);
    }


    /**
     * 保存bundle版本信息
     */
    public static void saveBundleInfo(Context context, String bid, BundleInfo bundleInfo) {
        if (bundleInfo == null) {
            return;
        }
        BundleManager.sBundleInfoMap.put(bid, bundleInfo);
        try {
            FileUtil.saveFileToSDCard(getBundlePath(context,bundleInfo.from)+"/"+bid,"bundle.json",JsonUtils.toJson(bundleInfo).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the bundle as loaded (status 1) and resets errCount. It saves only when the status
     * actually changes, so repeated calls do not rewrite the file.
     */
    public static void loadBundleSuccess(Context context, String bid) {
        xlog(TAG, "loadBundleSuccess:" + bid);
        BundleInfo bundleInfo = getBundleInfo(context,bid);
        if (bundleInfo != null && bundleInfo.status != 1) {
            bundleInfo.status = 1;
            bundleInfo.errCount = 0;
            saveBundleInfo(context,bid, bundleInfo);
        }
    }

    /**
     * A bundle counts as present when its bundle.json resolves to a non-empty path in any of the
     * three locations.
     */
    private static boolean isBundleFileExist(Context context, String bizModuleName){
        String realFile = getBundleFilePath(context, bizModuleName,"bundle.json");
        return !TextUtils.isEmpty(realFile);
    }

    private static String getBundleFilePath(Context context, String bizModuleName,String fileName) {
        try {
            String tmp = context.getFilesDir().getAbsolutePath() + "/bundle_android/test/" + bizModuleName + "/"+fileName;
            File temp = new File(tmp);
            if (temp.exists() && temp.length() > 0) {
                return "file://" + tmp;
            }
            tmp = context.getFilesDir().getAbsolutePath() + "/bundle_android/" + bizModuleName + "/"+fileName;
            File file = new File(tmp);
            if (file.exists() && file.length() > 0) {
                return "file://" + tmp;
            } else {
                tmp = "bundle_android/" + bizModuleName + "/"+fileName;
                InputStream is = context.getResources().getAssets().open(tmp);
                if (is != null) {
                    is.close();
                    return "assets://" + tmp;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Uses the same lookup order as getBundleFilePath but returns an open stream, which the caller
     * must close. If bundle.json is missing from assets, opening it throws.
     */
    public static InputStream getBundleInputStream(Context context, String bizModuleName) throws Exception{
        String tmp = context.getFilesDir().getAbsolutePath() + "/bundle_android/test/" + bizModuleName + "/bundle.json";
        File temp = new File(tmp);
        if (temp.exists() && temp.length() > 0) {
            return new FileInputStream(temp);
        }
        tmp = context.getFilesDir().getAbsolutePath() + "/bundle_android/" + bizModuleName + "/bundle.json";
        File file = new File(tmp);
        if (file.exists() && file.length() > 0) {
            return new FileInputStream(file);
        } else {
            InputStream is = context.getResources().getAssets().open("bundle_android/" + bizModuleName + "/bundle.json");
            return is;
        }
    }

    /**
     * Same lookup as getBundleInputStream, for any file inside the bundle folder.
     */
    private static InputStream getJsInputStream(Context context, String bizModuleName,String fileName) throws Exception{
        String tmp = context.getFilesDir().getAbsolutePath() + "/bundle_android/test/" + bizModuleName + "/"+fileName;
        File temp = new File(tmp);
        if (temp.exists() && temp.length() > 0) {
            return new FileInputStream(temp);
        }
        tmp = context.getFilesDir().getAbsolutePath() + "/bundle_android/" + bizModuleName + "/"+fileName;
        File file = new File(tmp);
        if (file.exists() && file.length() > 0) {
            return new FileInputStream(file);
        } else {
            InputStream is = context.getResources().getAssets().open("bundle_android/" + bizModuleName + "/"+fileName);
            return is;
        }
    }

    /**
     * With no bundle.json anywhere, the call rejects with "-3" and starts a background download.
     * Otherwise it reads bundle.json, then the script file it names, and resolves with script,
     * entryName, version and scriptPath.
     */
    public static void loadBizModule(Context context, String bizModuleName, Promise promise) {
        if(!isBundleFileExist(context, bizModuleName)){
            // The promise settles before the download starts, so the JS side learns the outcome
            // only from EZHybridRefreshEvent: "1" on success, "-2" on failure.
            promise.reject("-3","downloading bundle");
            BundleWorker.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    BidVersion bidInfo = new BidVersion();
                    bidInfo.bid = bizModuleName;
                    // Version "0" is sent because no local copy exists to compare against.
                    bidInfo.version = "0";

                    if(!BundleWorker.getInstance(context).loadRemoteBundle(bidInfo)){
                        WritableMap map = Arguments.createMap();
                        map.putString("loadBizModuleStatus", "-2");
                        EventBus.getDefault().post(new EZHybridRefreshEvent(bizModuleName,map));
                    }
                    else{
                        WritableMap map = Arguments.createMap();
                        map.putString("loadBizModuleStatus", "1");
                        EventBus.getDefault().post(new EZHybridRefreshEvent(bizModuleName,map));
                    }
                }
            });
            return;
        }
        BundleInfo bundleInfo = getBundleInfo(context,bizModuleName);
        if(bundleInfo != null){
            BidVersion bidInfo = new BidVersion();
            bidInfo.bid = bizModuleName;
            bidInfo.version = bundleInfo.version;

            BundleWorker.getInstance(context).loadLocalBundle(bidInfo);
        }
        // Metadata lines are joined without their line breaks; the script is read as it is.
        String js = "";
        String jsonContent = "";
        InputStreamReader inputStreamReader = null;
        InputStreamReader jsInputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(getBundleInputStream(context,bizModuleName));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuffer sb = new StringBuffer("");
            String str;
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
            jsonContent = sb.toString();
            xlog(TAG, "loadBizModule:"+jsonContent);

            // bundleInfo is replaced by the metadata actually read, so the resolved fields
            // describe the files being loaded and not necessarily the registry entry.
            bundleInfo = JsonUtils.fromJson(jsonContent, BundleInfo.class);
            jsInputStreamReader = new InputStreamReader(getJsInputStream(context,bizModuleName,bundleInfo.fileName));
            reader = new BufferedReader(jsInputStreamReader);
            sb = new StringBuffer("");
            // The script is read in 4096-char chunks so its line breaks are kept.
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
            js = sb.toString();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Both readers are closed here whether reading succeeded or not, which releases the
            // file or asset streams opened above.
            if(inputStreamReader != null){
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(jsInputStreamReader != null){
                try {
                    jsInputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any exception while reading leaves js empty, which leads to status "-1" being posted and
        // the promise rejected with "-1".
        if (!TextUtils.isEmpty(js)) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("script", js);
            writableMap.putString("entryName", bundleInfo.entryName);
            writableMap.putString("version", bundleInfo.version);
            // scriptPath goes through the same test, download, assets lookup, so it points at the
            // file the script was read from.
            writableMap.putString("scriptPath", getBundleFilePath(context,bizModuleName,bundleInfo.fileName));
            promise.resolve(writableMap);
        } else {
            WritableMap map = Arguments.createMap();
            map.putString("loadBizModuleStatus", "-1");
            EventBus.getDefault().post(new EZHybridRefreshEvent(bizModuleName,map));
            promise.reject("-1","load bundle failed");
        }
    }
}
