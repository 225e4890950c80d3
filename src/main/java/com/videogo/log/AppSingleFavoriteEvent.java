/*
 * Log event app_single_favorite describing one favorite: a key, its name and how many cameras and
 * channels it holds, under the keys key, favName, cameras and channels.
 */
package com.videogo.log;

import com.oblatix.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

public class AppSingleFavoriteEvent extends HCEvent {

    @SerializedName("key")
    public String key;
    /**
     * 收藏的名称
     */
    @SerializedName("favName")
    public String favoriteName;

    /**
     * 设备个数
     */
    @SerializedName("cameras")
    public int cameraCount;

    /**
     * 通道个数
     */
    @SerializedName("channels")
    public int channelCount;

    public AppSingleFavoriteEvent() {
        super("app_single_favorite");
    }

    /**
     * Arguments map one-to-one to fields; favName is stored in favoriteName.
     */
    public AppSingleFavoriteEvent(String key, String favName, int cameraCount, int channelCount) {
        this();
        this.key = key;
        this.favoriteName = favName;
        this.cameraCount = cameraCount;
        this.channelCount = channelCount;
    }


}
