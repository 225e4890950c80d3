/*
 * Describes one group in the playback quality panel: its name, description, group type and list of
 * QualityItem entries.
 */
package com.elvoro.iVMS.ui.control.playback.quality;

import java.util.ArrayList;

import unnamed.QualityItem;

public final class PlaybackQualityGroupInfo {
    public String name = "";
    public String description = "";
    private int selectedPosition = -1;
    public PlaybackQualityGroupTypeEnum type;

    public ArrayList<QualityItem> items = new ArrayList<QualityItem>();

    public enum PlaybackQualityGroupTypeEnum {
        RESOLUTION, // 分辨率
        FRAMERATE, // 帧率
        BITRATE, // 码流
    }

    /**
     * 播控画质面板分组
     * @param name 组名
     * @param type 组类型
     * @param items 组包含的列表项
     */
    public PlaybackQualityGroupInfo(String name, String description, PlaybackQualityGroupTypeEnum type, ArrayList<QualityItem> items) {
        this.name = name;
        this.type = type;
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // here.
        this.items = items;
        this.description = description;
    }
}
