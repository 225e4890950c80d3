/*
 * Event with no fields; only its type carries meaning to subscribers.
 */
package com.videogo.eventbus;

public class OnClickSearchItemEvent {
    public OnClickSearchItemEvent() {
    }
}
