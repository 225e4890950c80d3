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
import unnamed.EventSubscriberInfo;
import unnamed.EventSubscriberInfoIndex;
import unnamed.EventSubscriberMethodInfo;

/**
 * Subscriber index for the live-play fragments. It has three entries, one handler each.
 */
public class hcliveplayEventBusIndex implements EventSubscriberInfoIndex {

    private static final Map<Class<?>, EventSubscriberInfo> subscriberMap;

    static {
        subscriberMap = new HashMap<Class<?>, EventSubscriberInfo>();

        //region [ SubscriberInfo ] - RecoveryRecentLiveFragment

        SimpleEventSubscriberInfo aSubscriberInfo1 = new SimpleEventSubscriberInfo(RecoveryRecentLiveFragment.class,
            new EventSubscriberMethodInfo[]{
                new EventSubscriberMethodInfo("onEventMainThread", CameraDoneEvent.class, ThreadMode.MAIN),
            });
        register(aSubscriberInfo1);
        //endregion

        //region [ SubscriberInfo ] - RingLivePlayFragment

        SimpleEventSubscriberInfo aSubscriberInfo2 = new SimpleEventSubscriberInfo(RingLivePlayFragment.class,
            new EventSubscriberMethodInfo[]{
                new EventSubscriberMethodInfo("onEventMainThread", VideoIntercomEvent.class, ThreadMode.MAIN),
            });
        register(aSubscriberInfo2);

        //endregion
        //region [ SubscriberInfo ] - LivePlayFragment

        SimpleEventSubscriberInfo aSubscriberInfo3 = new SimpleEventSubscriberInfo(LivePlayFragment.class,
            new EventSubscriberMethodInfo[]{
                new EventSubscriberMethodInfo("onEventMainThread", DeviceSerialEvent.class, ThreadMode.MAIN),
            });
        register(aSubscriberInfo3);
        //endregion
    }

    /**
     * Keys the entry by its subscriber class. If the same class is registered twice, the later
     * entry replaces the earlier one.
     */
    private static void register(EventSubscriberInfo subscriberInfo) {
        subscriberMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public final EventSubscriberInfo findSubscriberInfo(Class<?> eventType) {
        // Returns null when no entry was stored under the given class.
        EventSubscriberInfo info = subscriberMap.get(eventType);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
