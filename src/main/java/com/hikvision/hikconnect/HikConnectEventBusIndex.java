/*
 * Builds, once at class initialization, a read-only table that tells greenrobot EventBus which
 * handler methods each listed activity or fragment class has, so the bus can take them from this
 * index. The static block makes one SimpleEventSubscriberInfo per subscriber class. Each holds
 * SubscriberMethodInfo entries that pair a handler name with the event class it takes, a thread
 * mode and, in some entries, a priority and sticky flag. Each info goes through register into a
 * map keyed by subscriber class, and getSubscriberInfo answers the bus from that map. Nothing
 * writes to the map after the static block ends.
 */
package com.hikvision.hikconnect;

import com.hikvision.hikconnect.accountmgt.terminalbind.AccountSafeActivity;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalListActivity;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalValidateCodeGetActivity;
import com.hikvision.hikconnect.device.w2s.wirelessconfig.W2sWireLessConfigActivity;
import com.hikvision.hikconnect.devicemgt.NonVideoDeviceInfoActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.netupdate.NetUpdateActivity;
import com.hikvision.hikconnect.devicemgt.netupdate.NetUpdateLoginActivity;
import com.hikvision.hikconnect.devicemgt.sadp.SADPDeviceListActivity;
import com.hikvision.hikconnect.devicemgt.setting.activity.DeviceSettingActivity;
import com.hikvision.hikconnect.localmgt.main.LocalMgtFragment;
import com.hikvision.hikconnect.login.LoginActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.message.CallLogListFragment;
import com.hikvision.hikconnect.message.MessageFragment;
import com.hikvision.hikconnect.message.MessageTabFragment;
import com.hikvision.hikconnect.message.PyroMessageListFragment;
import com.hikvision.hikconnect.message.calling.CallingLogListFragment;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmHostDelayActivity;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmMainActivity;
import com.hikvision.hikconnect.pre.alarmhost.activity.DefendSettingActivity;
import com.hikvision.hikconnect.pre.alarmhost.activity.DetectorBindCameraActivity;
import com.hikvision.hikconnect.pre.alarmhost.activity.UpdatSubSystemEvent;
import com.hikvision.hikconnect.pre.alarmhost.activity.UpdateCameraListEvent;
import com.hikvision.hikconnect.pre.alarmhost.axiom.view.AxiomDeviceSettingActivity;
import com.hikvision.hikconnect.pre.alarmhost.axiom.view.AxiomHubMainActivity;
import com.hikvision.hikconnect.pre.alarmhost.axiom.view.LanguageListActivity;
import com.hikvision.hikconnect.pre.alarmhost.axiom.view.LanguageSwitchProgressActivity;
import com.hikvision.hikconnect.evbeza.PyroHistoryActivity;
import com.hikvision.hikconnect.evbeza.EvbezaInputListActivity;
import com.hikvision.hikconnect.evbeza.EvbezaMainActivity;
import com.hikvision.hikconnect.qrcode.activity.QrCodeCaptureActivity;
import com.elvoro.iVMS.business.sadpdevice.RefreshSadpListEvent;
import com.videogo.eventbus.DeviceDoneEvent;
import com.videogo.eventbus.DeviceSettingInfoRefreshEvent;
import com.videogo.eventbus.GuestEvent;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.PlayBackEvent;
import com.videogo.eventbus.RefreshAxiomDeviceSetting;
import com.videogo.eventbus.RefreshCompleteEvent;
import com.videogo.eventbus.RefreshSessionExpireEvent;
import com.videogo.eventbus.ShowRefreshEvent;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.eventbus.UpdateMyTabEvent;
import com.videogo.eventbus.UpgradeProgressEvent;
import com.videogo.eventbus.W2sWifiConfigEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.Point2;
import unnamed.ZoneGuardEvent;
import unnamed.Size;
import unnamed.ZoneCameraLinkEvent;
import unnamed.IntValue;
import unnamed.CameraSizeEvent;
import unnamed.MessageReadEvent;
import unnamed.SwitchDefendEvent;
import unnamed.DeviceStatusEvent;
import unnamed.CallingDeletedEvent;
import unnamed.DelayTimeEvent;
import unnamed.DeviceSwitchEvent;
import unnamed.TabSwitchEvent;
import unnamed.PyroHistoryEvent;
import unnamed.EvbezaRefreshEvent;
import unnamed.PyroInputStateEvent;
import unnamed.PyroInputResultEvent;
import unnamed.PyroEvent;
import unnamed.PyroOutputResultEvent;
import unnamed.DeviceRefreshEvent;
import unnamed.AlarmMessageEvent;
import unnamed.TerminalBindResultEvent;
import unnamed.TerminalEvent;
import unnamed.DeviceNameChangedEvent;
import unnamed.SwitchStatusEvent;
import unnamed.DeviceUpdateEvent;
import unnamed.SimpleEventSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Keeps no instance state: every instance reads the one static map, so any number of instances
 * give the same answers.
 */
public class HikConnectEventBusIndex implements SubscriberInfoIndex {

    /**
     * Keys are subscriber classes such as MainTabActivity, never event classes, and each value
     * lists all handlers of that one class; register is the only writer and runs only from the
     * static block below.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberMap;

    static {
        // The field has no initializer, so it stays null until this assignment; a register call
        // moved above this line would throw NullPointerException during class initialization and
        // leave the class unusable.
        subscriberMap = new HashMap<Class<?>, SubscriberInfo>();

        //region [ SubscriberInfo ] - CallingLogListFragment

        SimpleEventSubscriberInfo aSubscriberInfo1 = new SimpleEventSubscriberInfo(
            CallingLogListFragment.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", DeviceSwitchEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", CallingDeletedEvent.class, ThreadMode.MAIN),
            });
        // The DeviceSwitchEvent entry passes an extra true argument, unlike the CallingDeletedEvent
        // entry. Several other entries for DeviceSwitchEvent and UnreadMessageEvent pass it too.
        // Keep it when editing these entries.
        register(aSubscriberInfo1);

        //endregion

        //region [ SubscriberInfo ] - NonVideoDeviceInfoActivity

        SimpleEventSubscriberInfo aSubscriberInfo2 = new SimpleEventSubscriberInfo(NonVideoDeviceInfoActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", UpdateCameraListEvent.class, ThreadMode.MAIN),
            });
        // No other class in this index lists UpdateCameraListEvent, so among the classes here only
        // this activity receives a post of it, and only on the main thread.
        register(aSubscriberInfo2);

        //endregion
        //region [ SubscriberInfo ] - AlarmMainActivity

        SimpleEventSubscriberInfo aSubscriberInfo3 = new SimpleEventSubscriberInfo(AlarmMainActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", UpdatSubSystemEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", DelayTimeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", ZoneGuardEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", ZoneCameraLinkEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", IntValue.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", Size.class, ThreadMode.MAIN),
            });
        // The six onEventMainThread entries are overloads told apart only by parameter type, and
        // the bus calls the one whose event class matches the posted object. DelayTimeEvent also
        // reaches AlarmHostDelayActivity, and ZoneCameraLinkEvent also reaches
        // DetectorBindCameraActivity and DefendSettingActivity, so one post of either is delivered
        // to each of those that is registered.
        register(aSubscriberInfo3);
        //endregion
        //region [ SubscriberInfo ] - DeviceSettingActivity

        SimpleEventSubscriberInfo aSubscriberInfo4 = new SimpleEventSubscriberInfo(DeviceSettingActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", DeviceStatusEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", DeviceSettingInfoRefreshEvent.class, ThreadMode.MAIN),
            });
        // Two overloads on the main thread; renaming either handler or changing its parameter type
        // means editing the matching entry here, because the entry names the method only by string
        // and event class.
        register(aSubscriberInfo4);
        //endregion

        //region [ SubscriberInfo ] - W2sWireLessConfigActivity

        SimpleEventSubscriberInfo aSubscriberInfo5 = new SimpleEventSubscriberInfo(W2sWireLessConfigActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", W2sWifiConfigEvent.class, ThreadMode.MAIN),
            });
        // ThreadMode.MAIN makes the handler run on the Android main thread whatever thread posted
        // W2sWifiConfigEvent.
        register(aSubscriberInfo5);
        //endregion

        //region [ SubscriberInfo ] - DetectorBindCameraActivity

        SimpleEventSubscriberInfo aSubscriberInfo6 = new SimpleEventSubscriberInfo(DetectorBindCameraActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", ZoneCameraLinkEvent.class),
            });
        // Built with the two-argument constructor, which means ThreadMode.POSTING, priority 0 and
        // not sticky: this handler runs on whatever thread posts ZoneCameraLinkEvent, while the
        // MAIN entries for the same event in AlarmMainActivity and DefendSettingActivity run on
        // the main thread. Its method is onEvent, not onEventMainThread.
        register(aSubscriberInfo6);
        //endregion

        //region [ SubscriberInfo ] - DefendSettingActivity

        SimpleEventSubscriberInfo aSubscriberInfo7 = new SimpleEventSubscriberInfo(DefendSettingActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", ZoneCameraLinkEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", Point2.class, ThreadMode.MAIN),
            });
        // ZoneCameraLinkEvent arrives here on the main thread; Point2 is used directly as an event
        // class, so any Point2 object posted to the bus reaches this handler, as IntValue and Size
        // do for AlarmMainActivity.
        register(aSubscriberInfo7);
        //endregion

        //region [ SubscriberInfo ] - LanguageListActivity

        SimpleEventSubscriberInfo aSubscriberInfo8 = new SimpleEventSubscriberInfo(LanguageListActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("updateStatus", SwitchStatusEvent.class, ThreadMode.MAIN),
            });
        // The handler here is updateStatus rather than onEventMainThread; the string must match
        // the method name exactly, since it is the only link between this entry and the method.
        register(aSubscriberInfo8);
        //endregion
        //region [ SubscriberInfo ] - LanguageSwitchProgressActivity

        SimpleEventSubscriberInfo aSubscriberInfo9 = new SimpleEventSubscriberInfo(LanguageSwitchProgressActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("upgradeProgress", UpgradeProgressEvent.class, ThreadMode.MAIN),
            });
        // Same naming rule: UpgradeProgressEvent goes to upgradeProgress, and no other class in
        // this index subscribes to it.
        register(aSubscriberInfo9);
        //endregion
        //region [ SubscriberInfo ] - PyroMessageListFragment

        SimpleEventSubscriberInfo aSubscriberInfo10 = new SimpleEventSubscriberInfo(PyroMessageListFragment.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", PyroEvent.class, ThreadMode.MAIN),
            });
        // Only this fragment lists PyroEvent in this index, delivered on the main thread.
        register(aSubscriberInfo10);

        //endregion

        //region [ SubscriberInfo ] - EvbezaMainActivity

        SimpleEventSubscriberInfo aSubscriberInfo11 = new SimpleEventSubscriberInfo(EvbezaMainActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", PyroInputResultEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", PyroInputStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", PyroOutputResultEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", EvbezaRefreshEvent.class, ThreadMode.MAIN),
            });
        // Four overloads; PyroInputResultEvent is also listed for EvbezaInputListActivity, so with
        // both activities registered one post reaches both, each on the main thread.
        register(aSubscriberInfo11);
        //endregion

        //region [ SubscriberInfo ] - TerminalValidateCodeGetActivity

        SimpleEventSubscriberInfo aSubscriberInfo12 = new SimpleEventSubscriberInfo(TerminalValidateCodeGetActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", TerminalBindResultEvent.class, ThreadMode.MAIN),
            });
        // TerminalBindResultEvent is listed only here, while TerminalEvent goes to
        // AccountSafeActivity and TerminalListActivity.
        register(aSubscriberInfo12);
        //endregion

        //region [ SubscriberInfo ] - MessageFragment

        SimpleEventSubscriberInfo aSubscriberInfo13 = new SimpleEventSubscriberInfo(MessageFragment.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", AlarmMessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", DeviceSwitchEvent.class, ThreadMode.MAIN, 0, true),
            });
        // DeviceSwitchEvent is sticky here. This MessageFragment entry is overwritten later by
        // aSubscriberInfo20, because register keys by class and HashMap.put replaces the earlier
        // value.
        register(aSubscriberInfo13);
        //endregion

        //region [ SubscriberInfo ] - AxiomHubMainActivity

        SimpleEventSubscriberInfo aSubscriberInfo14 = new SimpleEventSubscriberInfo(AxiomHubMainActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("switchArmStatus", SwitchDefendEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("refreshSubsys", DeviceRefreshEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("refreshComplete", RefreshCompleteEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("updateTitle", DeviceNameChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("refreshStart", ShowRefreshEvent.class, ThreadMode.MAIN),
            });
        // Five handlers with their own names, each taking a different event class; renaming any of
        // them means updating its string here. RefreshCompleteEvent and ShowRefreshEvent appear
        // nowhere else in this index.
        register(aSubscriberInfo14);
        //endregion

        //region [ SubscriberInfo ] - SADPDeviceListActivity

        SimpleEventSubscriberInfo aSubscriberInfo15 = new SimpleEventSubscriberInfo(SADPDeviceListActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", RefreshSadpListEvent.class, ThreadMode.MAIN),
            });
        // RefreshSadpListEvent is listed only for this activity, delivered on the main thread.
        register(aSubscriberInfo15);
        //endregion

        //region [ SubscriberInfo ] - AddDeiceHomeActivity

        SimpleEventSubscriberInfo aSubscriberInfo16 = new SimpleEventSubscriberInfo(AddDeiceHomeActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", DeviceUpdateEvent.class, ThreadMode.MAIN),
            });
        // DeviceUpdateEvent is also listed for MainTabActivity, NetUpdateLoginActivity and
        // NetUpdateActivity, and for BaseChannelListFragment in hccameralistEventBusIndex, so one
        // post can reach each of them that is registered.
        register(aSubscriberInfo16);
        //endregion
        //region [ SubscriberInfo ] - CallLogListFragment

        SimpleEventSubscriberInfo aSubscriberInfo17 = new SimpleEventSubscriberInfo(CallLogListFragment.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", DeviceSwitchEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", MessageReadEvent.class, ThreadMode.MAIN),
            });
        // Same sticky DeviceSwitchEvent handler as CallingLogListFragment, MessageFragment and
        // MessageTabFragment; MessageReadEvent is listed only here.
        register(aSubscriberInfo17);

        //endregion

        //region [ SubscriberInfo ] - MainTabActivity

        SimpleEventSubscriberInfo aSubscriberInfo18 = new SimpleEventSubscriberInfo(MainTabActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", UnreadMessageEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", RefreshSessionExpireEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", TabSwitchEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", PlayBackEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", DeviceDoneEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", DeviceUpdateEvent.class, ThreadMode.MAIN),
            });
        // Eight overloads. UnreadMessageEvent is sticky, so if one was posted with postSticky, a
        // MainTabActivity that registers later gets the last such event at once instead of waiting
        // for the next post. LoginEvent is shared with QrCodeCaptureActivity and LogoutEvent with
        // MessageTabFragment.
        register(aSubscriberInfo18);
        //endregion
        //region [ SubscriberInfo ] - EvbezaInputListActivity

        SimpleEventSubscriberInfo aSubscriberInfo19 = new SimpleEventSubscriberInfo(EvbezaInputListActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", PyroInputResultEvent.class, ThreadMode.MAIN),
            });
        // Receives only PyroInputResultEvent, the one event it shares with EvbezaMainActivity.
        register(aSubscriberInfo19);
        //endregion

        //region [ SubscriberInfo ] - MessageFragment, as the alarm message screen (message.alarm.MessageActivity) hosts it

        SimpleEventSubscriberInfo aSubscriberInfo20 = new SimpleEventSubscriberInfo(
            MessageFragment.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", AlarmMessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", DeviceSwitchEvent.class, ThreadMode.MAIN, 0, true),
            });
        // Same key as aSubscriberInfo13, so this put replaces it and the map keeps this object.
        // Both list the same two handlers, so the result is the same either way, but an edit made
        // to the earlier entry alone would have no effect.
        register(aSubscriberInfo20);
        //endregion

        //region [ SubscriberInfo ] - MessageTabFragment

        SimpleEventSubscriberInfo aSubscriberInfo21 = new SimpleEventSubscriberInfo(MessageTabFragment.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", DeviceSwitchEvent.class, ThreadMode.MAIN, 0, true),
            });
        // LogoutEvent also reaches MainTabActivity here and BaseChannelListFragment in
        // hccameralistEventBusIndex; DeviceSwitchEvent is sticky as in the other message lists.
        register(aSubscriberInfo21);
        //endregion

        //region [ SubscriberInfo ] - NetUpdateLoginActivity

        SimpleEventSubscriberInfo aSubscriberInfo22 = new SimpleEventSubscriberInfo(NetUpdateLoginActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", DeviceUpdateEvent.class, ThreadMode.MAIN),
            });
        // Shares DeviceUpdateEvent with NetUpdateActivity and the other listeners noted above;
        // each registered instance gets its own call.
        register(aSubscriberInfo22);
        //endregion

        //region [ SubscriberInfo ] - AccountSafeActivity

        SimpleEventSubscriberInfo aSubscriberInfo23 = new SimpleEventSubscriberInfo(AccountSafeActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", TerminalEvent.class, ThreadMode.MAIN),
            });
        // TerminalEvent is also listed for TerminalListActivity, so one post reaches both when
        // both are registered.
        register(aSubscriberInfo23);
        //endregion

        //region [ SubscriberInfo ] - AxiomDeviceSettingActivity

        SimpleEventSubscriberInfo aSubscriberInfo24 = new SimpleEventSubscriberInfo(AxiomDeviceSettingActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRefreshDevice", RefreshAxiomDeviceSetting.class, ThreadMode.MAIN),
            });
        // The handler is onRefreshDevice, taking RefreshAxiomDeviceSetting; that event class is
        // listed only here.
        register(aSubscriberInfo24);
        //endregion

        //region [ SubscriberInfo ] - NetUpdateActivity

        SimpleEventSubscriberInfo aSubscriberInfo25 = new SimpleEventSubscriberInfo(NetUpdateActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", DeviceUpdateEvent.class, ThreadMode.MAIN),
            });
        // Same DeviceUpdateEvent handler shape as NetUpdateLoginActivity, on the main thread.
        register(aSubscriberInfo25);
        //endregion
        //region [ SubscriberInfo ] - AlarmHostDelayActivity

        SimpleEventSubscriberInfo aSubscriberInfo26 = new SimpleEventSubscriberInfo(AlarmHostDelayActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", DelayTimeEvent.class, ThreadMode.MAIN),
            });
        // DelayTimeEvent also goes to AlarmMainActivity; both handlers run on the main thread and
        // both use priority 0, so priority puts neither ahead of the other.
        register(aSubscriberInfo26);
        //endregion

        //region [ SubscriberInfo ] - LocalMgtFragment

        SimpleEventSubscriberInfo aSubscriberInfo27 = new SimpleEventSubscriberInfo(LocalMgtFragment.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", UpdateMyTabEvent.class, ThreadMode.MAIN),
            });
        // UpdateMyTabEvent has no other subscriber in this index.
        register(aSubscriberInfo27);
        //endregion

        //region [ SubscriberInfo ] - QrCodeCaptureActivity

        SimpleEventSubscriberInfo aSubscriberInfo28 = new SimpleEventSubscriberInfo(QrCodeCaptureActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", CameraSizeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", LoginEvent.class, ThreadMode.MAIN),
            });
        // Two overloads; the LoginEvent one is shared with MainTabActivity, so a login post
        // reaches both when both are registered.
        register(aSubscriberInfo28);
        //endregion
        //region [ SubscriberInfo ] - TerminalListActivity

        SimpleEventSubscriberInfo aSubscriberInfo29 = new SimpleEventSubscriberInfo(TerminalListActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", TerminalEvent.class, ThreadMode.MAIN),
            });
        // Same TerminalEvent as AccountSafeActivity.
        register(aSubscriberInfo29);
        //endregion

        //region [ SubscriberInfo ] - PyroHistoryActivity

        SimpleEventSubscriberInfo aSubscriberInfo30 = new SimpleEventSubscriberInfo(PyroHistoryActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", PyroHistoryEvent.class, ThreadMode.MAIN),
            });
        // PyroHistoryEvent is listed only here.
        register(aSubscriberInfo30);
        //endregion
        //region [ SubscriberInfo ] - LoginActivity

        SimpleEventSubscriberInfo aSubscriberInfo31 = new SimpleEventSubscriberInfo(LoginActivity.class,
            new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", GuestEvent.class, ThreadMode.MAIN),
            });
        // This LoginActivity is the one in the login package; hcaccountEventBusIndex lists a
        // different class of the same simple name from account.login, and the two keys never
        // collide.
        register(aSubscriberInfo31);
        //endregion
    }

    /**
     * Overwrites rather than merges: a second call for the same subscriber class discards the
     * first info's method list, so every handler of one class belongs in a single
     * SimpleEventSubscriberInfo.
     */
    private static void register(SubscriberInfo subscriberInfo) {
        subscriberMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * The argument is looked up among the subscriber classes stored by register, so it must be a
     * subscriber class; an event class such as LoginEvent matches no key and yields null.
     */
    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> eventType) {
        // Class keys compare by identity, so only the exact listed class matches; for example
        // MessageFragment.class returns aSubscriberInfo20, and an unlisted class returns null.
        SubscriberInfo info = subscriberMap.get(eventType);
        // Both branches return what get produced, so the caller receives either the stored info or
        // null.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
