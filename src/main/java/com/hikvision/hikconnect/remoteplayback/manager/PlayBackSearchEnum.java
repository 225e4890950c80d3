/*
 * Names the stages and outcomes of a recording search, including a missing storage card.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

public enum PlayBackSearchEnum {
    PLAYBACK_SEARCH_SUCCESS, PLAYBACK_SEARCH_FAIL, PLAYBACK_SEARCH_NONE, PLAYBACK_SEARCHING, PLAYBACK_SEARCH_INIT,
    /** 无存储卡 */
    PLAYBACK_NO_CARD
}
