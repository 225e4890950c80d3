/*
 * Lists six settings, each tied to the numeric grayType under which its GrayConfig is stored. Each
 * reader fetches the local GrayConfig for that key through GrayConfigRepository and reads
 * switchStatus as a boolean, an int, the raw string, or a JSON value that is cached per key.
 */
package com.videogo.pre.model.config;

import android.text.TextUtils;
import android.util.SparseArray;

import com.videogo.util.JsonUtils;

import java.lang.reflect.Type;

import unnamed.GrayConfigRepository;

public enum  GrayConfigType {
    DCLOG(30),
    TERMINAL_BIND(51),
    UNBIND_DEVICE(102),
    GUEST(501),
    DCLOG_INTERVAL(502),
    EVALUATION(503);

    public int key;

    GrayConfigType(int key){
        this.key = key;
    }

    /**
     * True only when switchStatus is exactly "1"; a missing setting, null, "0" or "true" all give
     * false.
     */
    public final boolean getBooleanConfig(){
        GrayConfig grayConfig = GrayConfigRepository.getGrayConfig(this).local();
        String switchStatus = null;
        if(grayConfig != null) switchStatus = grayConfig.getSwitchStatus();
        return switchStatus != null && TextUtils.equals(switchStatus,"1");
    }

    /**
     * A missing setting or an unparsable status gives 0, since Integer.parseInt throws
     * NumberFormatException for null as well; "-3" gives -3.
     */
    public final int getIntConfig(){
        GrayConfig grayConfig = GrayConfigRepository.getGrayConfig(this).local();
        int value = 0;
        try {
            if(grayConfig != null) value = Integer.parseInt(grayConfig.getSwitchStatus());
        }catch (NumberFormatException ignore){}
        return value;
    }

    public final String getStringConfig(){
        GrayConfig grayConfig = GrayConfigRepository.getGrayConfig(this).local();
        return grayConfig==null?null:grayConfig.getSwitchStatus();
    }

    private static SparseArray<Object> sValueCache = new SparseArray<Object>();

    /**
     * Parses switchStatus once per key and keeps the result in the static sValueCache, which all
     * constants share; a null parse result is not stored, so the next call parses again.
     */
    public final <T> T getConfig(Type type){
        if(sValueCache == null) sValueCache = new SparseArray<Object>();
        T value = (T) sValueCache.get(key);
        if(value == null){
            GrayConfig grayConfig = GrayConfigRepository.getGrayConfig(this).local();
            String json = grayConfig.getSwitchStatus();
            value = JsonUtils.fromJson(json,type);
            sValueCache.put(key,value);
        }
        return value;
    }

}
