package com.hikvision.hikconnect;

import com.hikvision.hikconnect.account.login.LoginActivity;
import com.videogo.eventbus.GuestEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.SimpleEventSubscriberInfo;
import unnamed.EventSubscriberInfo;
import unnamed.EventSubscriberInfoIndex;
import unnamed.EventSubscriberMethodInfo;

/**
 * Subscriber index for the account login screen. It holds a single entry.
 */
public class hcaccountEventBusIndex implements EventSubscriberInfoIndex {

    private static final Map<Class<?>, EventSubscriberInfo> subscriberMap;

    static {
        subscriberMap = new HashMap<Class<?>, EventSubscriberInfo>();

        //region [ SubscriberInfo ] - LoginActivity

        SimpleEventSubscriberInfo aSubscriberInfo1 = new SimpleEventSubscriberInfo(LoginActivity.class,
            new EventSubscriberMethodInfo[]{
                new EventSubscriberMethodInfo("onEventMainThread", GuestEvent.class, ThreadMode.MAIN),
            });
        // Stored directly, without a register helper. The effect is the same as register in the
        // other indexes: the entry is keyed by its subscriber class.
        subscriberMap.put(aSubscriberInfo1.getSubscriberClass(), aSubscriberInfo1);
        //endregion
    }

    @Override
    public final EventSubscriberInfo findSubscriberInfo(Class<?> eventType) {
        // Returns null for any class other than the one registered above.
        EventSubscriberInfo info = subscriberMap.get(eventType);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
