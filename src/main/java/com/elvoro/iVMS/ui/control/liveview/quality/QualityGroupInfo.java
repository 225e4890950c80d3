package com.elvoro.iVMS.ui.control.liveview.quality;

import java.util.List;

/**
 * One group of the live view quality panel: its title, the value now chosen, its type and its
 * items. The panel's list and its adapter read the chosen value and the items under two names
 * each (content / valueName, children / child).
 */
public final class QualityGroupInfo {

    public enum QualityGroupTypeEnum {
        STREAM,
        RESOLUTION,
        FRAMERATE,
        BITRATE
    }

    private final String title;
    private final String content;
    private final QualityGroupTypeEnum groupType;
    private final List<?> children;

    public QualityGroupInfo(String title, String content, QualityGroupTypeEnum groupType, List<?> children) {
        this.title = title;
        this.content = content;
        this.groupType = groupType;
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getValueName() {
        return content;
    }

    public QualityGroupTypeEnum getGroupType() {
        return groupType;
    }

    public List<?> getChildren() {
        return children;
    }

    public List<?> getChild() {
        return children;
    }
}
