package unnamed;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus's SimpleSubscriberInfo as the generated indexes build it: the subscriber's super
 * classes are searched too.
 */
public class SimpleEventSubscriberInfo extends SimpleSubscriberInfo {

    public SimpleEventSubscriberInfo(Class subscriberClass, SubscriberMethodInfo[] methodInfos) {
        super(subscriberClass, true, methodInfos);
    }
}
