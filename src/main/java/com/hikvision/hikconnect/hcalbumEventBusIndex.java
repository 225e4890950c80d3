package com.hikvision.hikconnect;

import com.hikvision.hikconnect.album.AlbumActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.SimpleEventSubscriberInfo;
import unnamed.EventSubscriberInfo;
import unnamed.EventSubscriberInfoIndex;
import unnamed.EventSubscriberMethodInfo;
import unnamed.ImageHolder;

/**
 * Subscriber index for the album screen. It holds a single entry.
 */
public class hcalbumEventBusIndex implements EventSubscriberInfoIndex {

    private static final Map<Class<?>, EventSubscriberInfo> subscriberMap;

    static {
        subscriberMap = new HashMap<Class<?>, EventSubscriberInfo>();

        //region [ SubscriberInfo ] - AlbumActivity

        SimpleEventSubscriberInfo aSubscriberInfo1 = new SimpleEventSubscriberInfo(AlbumActivity.class,
            new EventSubscriberMethodInfo[]{
                new EventSubscriberMethodInfo("onDeleteInPreview", ImageHolder.class, ThreadMode.MAIN),
            });
        // Keyed by the subscriber class, the same way the register helpers in the other indexes do
        // it.
        subscriberMap.put(aSubscriberInfo1.getSubscriberClass(), aSubscriberInfo1);
        //endregion
    }

    @Override
    public final EventSubscriberInfo findSubscriberInfo(Class<?> eventType) {
        // Returns null for any class other than AlbumActivity.
        EventSubscriberInfo info = subscriberMap.get(eventType);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
