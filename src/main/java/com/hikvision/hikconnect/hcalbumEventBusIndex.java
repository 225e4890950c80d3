/*
 * Indexes one greenrobot EventBus handler, AlbumActivity's onDeleteInPreview, which takes
 * ImageHolder on the main thread; getSubscriberInfo returns that entry for AlbumActivity.class and
 * null for anything else.
 */
package com.hikvision.hikconnect;

import com.hikvision.hikconnect.album.AlbumActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.SimpleEventSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import unnamed.ImageHolder;

public class hcalbumEventBusIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> subscriberMap;

    static {
        subscriberMap = new HashMap<Class<?>, SubscriberInfo>();

        //region [ SubscriberInfo ] - AlbumActivity

        SimpleEventSubscriberInfo aSubscriberInfo1 = new SimpleEventSubscriberInfo(AlbumActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDeleteInPreview", ImageHolder.class, ThreadMode.MAIN),
            });
        // ImageHolder serves as the event class, so any ImageHolder object posted to the bus is
        // delivered to this handler.
        subscriberMap.put(aSubscriberInfo1.getSubscriberClass(), aSubscriberInfo1);
        //endregion
    }

    /**
     * Keyed by subscriber class; ImageHolder.class finds nothing.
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
