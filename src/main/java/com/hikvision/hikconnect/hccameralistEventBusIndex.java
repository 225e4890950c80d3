/*
 * Indexes the greenrobot EventBus handlers of two fragment classes: the static block stores one
 * SimpleEventSubscriberInfo per class through register into a map keyed by that class, and
 * getSubscriberInfo answers the bus with the entry for an exact class or null. Each entry pairs a
 * handler name with the event class it takes and runs it on the main thread.
 */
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
import com.videogo.eventbus.UpdateDeviceDoneEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ShareCountEvent;
import unnamed.DeviceUpdateEvent;
import unnamed.SimpleEventSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class hccameralistEventBusIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> subscriberMap;

    static {
        subscriberMap = new HashMap<Class<?>, SubscriberInfo>();

        //region [ SubscriberInfo ] - HomeChannelListFragment

        SimpleEventSubscriberInfo aSubscriberInfo1 = new SimpleEventSubscriberInfo(
            HomeChannelListFragment.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", SwitchRatingEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", ShareCountEvent.class, ThreadMode.MAIN),
            });
        // Only SwitchRatingEvent and ShareCountEvent are listed for this class; since keys match
        // the exact class, this entry answers only for HomeChannelListFragment.class.
        register(aSubscriberInfo1);

        //endregion
        //region [ SubscriberInfo ] - BaseChannelListFragment

        SimpleEventSubscriberInfo aSubscriberInfo2 = new SimpleEventSubscriberInfo(
            BaseChannelListFragment.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", UpdateCameraAdapterEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", UpdateDeviceListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", UpdateDeviceDoneEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", MultiCameraDoneEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", CameraDoneEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", RefreshChannelListViewEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", SetRefreshingChannelListViewEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", DeviceUpdateEvent.class, ThreadMode.MAIN),
            });
        // Nine onEventMainThread overloads told apart by parameter type. DeviceUpdateEvent is the
        // same class listed for MainTabActivity and others in HikConnectEventBusIndex, LogoutEvent
        // is shared with MainTabActivity and MessageTabFragment there, and CameraDoneEvent with
        // RecoveryRecentLiveFragment in hcliveplayEventBusIndex.
        register(aSubscriberInfo2);

        //endregion
    }

    /**
     * A second registration of a class replaces the first instead of adding to it.
     */
    private static void register(SubscriberInfo subscriberInfo) {
        subscriberMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * The argument must be a subscriber class; an event class such as LogoutEvent.class matches no
     * key and returns null.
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
