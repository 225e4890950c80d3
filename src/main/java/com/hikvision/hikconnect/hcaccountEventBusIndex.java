/*
 * Gives greenrobot EventBus a one-entry index: the static block stores the handler list of the
 * account.login LoginActivity under that class, and getSubscriberInfo returns it for that exact
 * class and null for any other.
 */
package com.hikvision.hikconnect;

import com.hikvision.hikconnect.account.login.LoginActivity;
import com.videogo.eventbus.GuestEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.SimpleEventSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class hcaccountEventBusIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> subscriberMap;

    static {
        subscriberMap = new HashMap<Class<?>, SubscriberInfo>();

        //region [ SubscriberInfo ] - LoginActivity

        SimpleEventSubscriberInfo aSubscriberInfo1 = new SimpleEventSubscriberInfo(LoginActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", GuestEvent.class, ThreadMode.MAIN),
            });
        // Writes straight to the map, with no register helper; GuestEvent goes to
        // onEventMainThread on the main thread.
        subscriberMap.put(aSubscriberInfo1.getSubscriberClass(), aSubscriberInfo1);
        //endregion
    }

    /**
     * Keyed by subscriber class, so the argument must be the subscriber's class, not
     * GuestEvent.class.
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
