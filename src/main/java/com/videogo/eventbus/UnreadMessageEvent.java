package com.videogo.eventbus;

/**
 * Posted (sticky) when the unread message counts change: the total, and its alarm and leave-message
 * parts.
 */
public class UnreadMessageEvent {

    private final int totalCount;
    private final int alarmCount;
    private final int leaveCount;

    public UnreadMessageEvent(int totalCount, int alarmCount, int leaveCount) {
        this.totalCount = totalCount;
        this.alarmCount = alarmCount;
        this.leaveCount = leaveCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
