/*
 * Page enter or leave event stored under system name app_page_flow, with page and type as its JSON
 * keys.
 */
package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

/**
 *  页面进入/离开事件
 */
public class PageActionEvent extends CommonEvent {

    @SerializedName("page")
    private String page;
    @SerializedName("type")
    private int type;

    PageActionEvent(String pageName, int actionType) {
        super("app_page_flow");
        page = pageName;
        type = actionType;
    }

}
