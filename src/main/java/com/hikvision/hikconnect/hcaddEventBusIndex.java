/*
 * Indexes the greenrobot EventBus handlers of three activity classes: the static block stores one
 * SimpleEventSubscriberInfo per class through register into a class-keyed map, and
 * getSubscriberInfo returns the entry for an exact subscriber class or null. Every handler here
 * runs on the main thread.
 */
package com.hikvision.hikconnect;

import com.hikvision.hikconnect.add.choose.DeviceSubTypeChooseActivity;
import com.hikvision.hikconnect.add.choose.DeviceTypeChooseAdapter;
import com.hikvision.hikconnect.add.choose.SelectDeviceTypeActivity;
import com.hikvision.hikconnect.add.devices.doorbell.oblatix.ChimeTypeSelectActivity;
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.SimpleEventSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class hcaddEventBusIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> subscriberMap;

    static {
        subscriberMap = new HashMap<Class<?>, SubscriberInfo>();

        //region [ SubscriberInfo ] - ChimeTypeSelectActivity

        SimpleEventSubscriberInfo aSubscriberInfo1 = new SimpleEventSubscriberInfo(ChimeTypeSelectActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUpdateChimeInfo", ChimeInfo.class, ThreadMode.MAIN),
            });
        // ChimeInfo is used directly as the event class, so any ChimeInfo object posted to the bus
        // reaches onUpdateChimeInfo.
        register(aSubscriberInfo1);
        //endregion

        //region [ SubscriberInfo ] - SelectDeviceTypeActivity

        SimpleEventSubscriberInfo aSubscriberInfo2 = new SimpleEventSubscriberInfo(SelectDeviceTypeActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onClickMain", DeviceTypeChooseAdapter.ClickEvent.class, ThreadMode.MAIN),
            });
        // Both this activity and DeviceSubTypeChooseActivity take
        // DeviceTypeChooseAdapter.ClickEvent, under different method names, so one posted click
        // event reaches each of them that is registered.
        register(aSubscriberInfo2);

        //endregion
        //region [ SubscriberInfo ] - DeviceSubTypeChooseActivity

        SimpleEventSubscriberInfo aSubscriberInfo3 = new SimpleEventSubscriberInfo(
            DeviceSubTypeChooseActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onClickEvent", DeviceTypeChooseAdapter.ClickEvent.class,
                    ThreadMode.MAIN),
            });
        // The handler here is onClickEvent, not onClickMain; each string must match the method in
        // its own class.
        register(aSubscriberInfo3);
        //endregion
    }

    /**
     * A second call for the same class replaces the first entry.
     */
    private static void register(SubscriberInfo subscriberInfo) {
        subscriberMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * Returns null for classes not listed, such as DeviceTypeChooseAdapter itself.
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
