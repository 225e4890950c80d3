/*
 * Event with no fields, so posting it is itself the signal.
 */
package com.videogo.eventbus;

/**
 * 视频回放EventBus
 */
public class PlayBackEvent {
    public PlayBackEvent() {
    }
}
