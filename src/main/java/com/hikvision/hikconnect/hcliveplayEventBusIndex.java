/*
 * Indexes the greenrobot EventBus handlers of three fragment classes, one main-thread
 * onEventMainThread handler each, stored through register into a map keyed by subscriber class;
 * getSubscriberInfo returns the entry for an exact class or null.
 */
package com.hikvision.hikconnect;

import com.hikvision.hikconnect.liveplay.base.component.recovery.page.RecoveryRecentLiveFragment;
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment;
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment;
import com.videogo.eventbus.CameraDoneEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceSerialEvent;
import unnamed.VideoIntercomEvent;
import unnamed.SimpleEventSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class hcliveplayEventBusIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> subscriberMap;

    static {
        subscriberMap = new HashMap<Class<?>, SubscriberInfo>();

        //region [ SubscriberInfo ] - RecoveryRecentLiveFragment

        SimpleEventSubscriberInfo aSubscriberInfo1 = new SimpleEventSubscriberInfo(RecoveryRecentLiveFragment.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", CameraDoneEvent.class, ThreadMode.MAIN),
            });
        // CameraDoneEvent is also listed for BaseChannelListFragment in hccameralistEventBusIndex,
        // so one post reaches both when both are registered.
        register(aSubscriberInfo1);
        //endregion

        //region [ SubscriberInfo ] - RingLivePlayFragment

        SimpleEventSubscriberInfo aSubscriberInfo2 = new SimpleEventSubscriberInfo(RingLivePlayFragment.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", VideoIntercomEvent.class, ThreadMode.MAIN),
            });
        // VideoIntercomEvent is listed for no other class in these indexes.
        register(aSubscriberInfo2);

        //endregion
        //region [ SubscriberInfo ] - LivePlayFragment

        SimpleEventSubscriberInfo aSubscriberInfo3 = new SimpleEventSubscriberInfo(LivePlayFragment.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", DeviceSerialEvent.class, ThreadMode.MAIN),
            });
        // DeviceSerialEvent is listed only for LivePlayFragment; keys match exactly, so this entry
        // does not answer for RingLivePlayFragment.
        register(aSubscriberInfo3);
        //endregion
    }

    /**
     * Same-class registrations replace rather than merge.
     */
    private static void register(SubscriberInfo subscriberInfo) {
        subscriberMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * Looks up by subscriber class, returning null when absent.
     */
    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> eventType) {
        SubscriberInfo info = subscriberMap.get(eventType);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
