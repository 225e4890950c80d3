package com.hikvision.hikconnect;

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment;
import com.hikvision.hikconnect.cameralist.home.HomeChannelListFragment;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.MultiCameraDoneEvent;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.eventbus.SetRefreshingChannelListViewEvent;
import com.videogo.eventbus.SwitchRatingEvent;
import com.videogo.eventbus.UpdateCameraAdapterEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CameraListStateEvent;
import unnamed.HomeChannelListEvent;
import unnamed.DeviceUpdateEvent;
import unnamed.SimpleEventSubscriberInfo;
import unnamed.EventSubscriberInfo;
import unnamed.EventSubscriberInfoIndex;
import unnamed.EventSubscriberMethodInfo;

/**
 * Subscriber index for the channel list pages. It covers the base list fragment and the home list
 * fragment.
 */
public class hccameralistEventBusIndex implements EventSubscriberInfoIndex {

    private static final Map<Class<?>, EventSubscriberInfo> subscriberMap;

    static {
        subscriberMap = new HashMap<Class<?>, EventSubscriberInfo>();

        //region [ SubscriberInfo ] - HomeChannelListFragment

        SimpleEventSubscriberInfo aSubscriberInfo1 = new SimpleEventSubscriberInfo(
            HomeChannelListFragment.class,
            new EventSubscriberMethodInfo[]{
                new EventSubscriberMethodInfo("onEventMainThread", SwitchRatingEvent.class, ThreadMode.MAIN),
                new EventSubscriberMethodInfo("onEventMainThread", HomeChannelListEvent.class, ThreadMode.MAIN),
            });
        register(aSubscriberInfo1);

        //endregion
        //region [ SubscriberInfo ] - BaseChannelListFragment

        SimpleEventSubscriberInfo aSubscriberInfo2 = new SimpleEventSubscriberInfo(
            BaseChannelListFragment.class,
            new EventSubscriberMethodInfo[]{
                new EventSubscriberMethodInfo("onEventMainThread", UpdateCameraAdapterEvent.class, ThreadMode.MAIN),
                new EventSubscriberMethodInfo("onEventMainThread", LogoutEvent.class, ThreadMode.MAIN),
                new EventSubscriberMethodInfo("onEventMainThread", UpdateDeviceListEvent.class, ThreadMode.MAIN),
                new EventSubscriberMethodInfo("onEventMainThread", CameraListStateEvent.class, ThreadMode.MAIN),
                new EventSubscriberMethodInfo("onEventMainThread", MultiCameraDoneEvent.class, ThreadMode.MAIN),
                new EventSubscriberMethodInfo("onEventMainThread", CameraDoneEvent.class, ThreadMode.MAIN),
                new EventSubscriberMethodInfo("onEventMainThread", RefreshChannelListViewEvent.class, ThreadMode.MAIN),
                new EventSubscriberMethodInfo("onEventMainThread", SetRefreshingChannelListViewEvent.class, ThreadMode.MAIN),
                new EventSubscriberMethodInfo("onEventMainThread", DeviceUpdateEvent.class, ThreadMode.MAIN),
            });
        register(aSubscriberInfo2);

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
