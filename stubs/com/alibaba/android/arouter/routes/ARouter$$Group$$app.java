// Stand-in for the ARouter route table that its annotation processor makes from the @Route classes (it does not run here).
// This one: every route, for each group of the root table. Each class is looked up by name, so a route whose class is
// not in the build is left out.
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.account.agreement.AgreementActivity", "/account/agreement", "account");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.account.area.AreaSelectionActivity", "/account/areaSelection", "account");
        add(atlas, RouteType.PROVIDER, "com.hikvision.hikconnect.account.arouter.AccountRouterService", "/account/arouter", "account");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.account.login.LoginActivity", "/account/login", "account");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.account.policy.MigrationActivity", "/account/migration", "account");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.account.register.RegisterAccountActivity", "/account/register", "account");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.add.search.SeriesNumSearchActivity", "/addModule/device/add/search", "addModule");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity", "/addModule/device/add/smart", "addModule");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity", "/addModule/device/ap/open/wifi", "addModule");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.add.netconnect.reconfig.activity.ReconfigNetworkActivity", "/addModule/device/reNetConfig", "addModule");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.add.devices.doorbell.oblatix.ChimeNoInstallActivity", "/addModule/doorbell/chime/attention", "addModule");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.add.devices.doorbell.oblatix.ChimeRingTimeSettingActivity", "/addModule/doorbell/chime/ringtime/setting", "addModule");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.add.devices.doorbell.oblatix.ChimeTypeSelectActivity", "/addModule/doorbell/chime/type/select", "addModule");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.add.netconnect.repair.activity.RepairFindDeviceActivity", "/addModule/net/repair", "addModule");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.add.netconnect.WiredConnectConfirmActivity", "/addModule/netconnect/line/confirm", "addModule");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.add.netconnect.result.LineConnectFailActivity", "/addModule/netconnect/wifi/failed", "addModule");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.add.netconnect.result.NormalWifiConnectFailActivity", "/addModule/netconnect/wired/failed", "addModule");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.album.AlbumActivity", "/album/list", "album");
        // The group here is not the first segment of the path, which ARouter takes as the group
        // when none is given. The path still resolves once any group has been loaded, because each
        // load puts every route below into the map ARouter passes in. A generated table would put
        // it only under hcDeviceAdd.
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.devicelist.AutoWifiOfflineDeviceActivity", "/autowifi/offline", "hcDeviceAdd");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.cameralist.collection.line.page.CollectionLineChannelListActivity", "/cameralist/CollectionLineChannelListActivity", "cameralist");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.cameralist.live.line.page.LiveLineChannelListActivity", "/cameralist/liveLineChannelListActivity", "cameralist");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.cameralist.liveone.line.page.LiveOneLineChannelListActivity", "/cameralist/liveOneItemListActivity", "cameralist");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListActivity", "/cameralist/playbackItemListActivity", "cameralist");
        add(atlas, RouteType.PROVIDER, "com.hikvision.hikconnect.arouter.CameraListServiceImpl", "/cameralist/service", "cameralist");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.devicemgt.mangedevice.FavoriteSettingActivity", "/collect/favoriteSettingActivity", "hikconnect");
        add(atlas, RouteType.PROVIDER, "com.hikvision.hikconnect.arouter.ActivityUtilsServiceImpl", "/common/activity/service", "common");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.liveview.alarmoutput.AlarmOutputActivity", "/common/alarmoutput", "common");
        add(atlas, RouteType.PROVIDER, "com.hikvision.hikconnect.arouter.ApplicationServiceImpl", "/common/application/service", "common");
        add(atlas, RouteType.PROVIDER, "com.hikvision.hikconnect.arouter.ConfigServiceImpl", "/common/config", "common");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.devicemgt.sadp.SADPDeviceListActivity", "/device/SADPDeviceListActivity", "device");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.devicelist.active.ActivateActivity", "/device/active", "hcDeviceAdd");
        add(atlas, RouteType.ACTIVITY, "com.elvoro.Laview.add.AddDeviceByTypeActivity", "/device/add/AddDeviceByTypeActivity", "device");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.qrcode.activity.QrCodeCaptureActivity", "/device/add/qrCodeCaptureActivity", "device");
        add(atlas, RouteType.ACTIVITY, "com.elvoro.Laview.wifi.WiFiQRGenerateZoomActivity", "/device/add/qrGenerateZoomActivity", "device");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.device.w2s.wirelessconfig.W2sWireLessConfigActivity", "/device/add/w2s/wireless/config", "hcDeviceAdd");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.devicelist.AutoWifiVisitorSuccessActivity", "/device/add/wifi/visitor/success", "hcDeviceAdd");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity", "/device/addDeviceHomeActivity", "device");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.pre.alarmhost.activity.AlarmMainActivity", "/device/alarm/alarmMainActivity", "device");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.pre.alarmhost.axiom.view.AxiomHubMainActivity", "/device/alarm/axiomHubMainActivity", "device");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.pre.alarmhost.axiom.view.AxiomDeviceSettingActivity", "/device/axiomSettingActivity", "device");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.pre.entraceguard.EntraceGuardMainActivity", "/device/entrance/entraceGuardMainActivity", "device");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.evbeza.VerifyUserOneActivity", "/device/evbeza/verifyUserOneActivity", "device");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.evbeza.EvbezaSetting", "/device/evbezaSettingActivity", "hikconnect");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity", "/device/guest/guestSettingActivity", "device");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.devicelist.DevicePortInfoActivity", "/device/portInfo/setting", "hcDeviceAdd");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity", "/device/share/shareDeviceSettingActivity", "device");
        add(atlas, RouteType.PROVIDER, "com.hikvision.hikconnect.arouter.DeviceSettingServiceImpl", "/devicesetting/service", "devicesetting");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.devicemgt.setting.activity.DeviceSettingActivity", "/hikConnectModule/device/setting", "hikConnectModule");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.devicemgt.transfer.DeviceTransferActivity", "/hikConnectModule/device/transfer/verifyCode", "hikConnectModule");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.liveplay.main.page.MainLivePlayActivity", "/liveplay/main", "liveplay");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayActivity", "/liveplay/ring", "liveplay");
        add(atlas, RouteType.PROVIDER, "com.hikvision.hikconnect.liveplay.arouter.LivePlayServiceImpl", "/liveplay/service", "liveplay");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.localmgt.deviceshare.DeviceQRCodeActivity", "/localmgt/device/share", "localmgt");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.message.alarm.MessageActivity", "/main/alarm/message", "main");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.discovery.CommonWebActivity", "/main/common/web", "main");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.password.RetrievePwdStepOne", "/main/forget/password", "main");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.main.MainTabActivity", "/main/home/tab", "main");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.login.LoadingActivity", "/main/loading", "main");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.login.LoginActivity", "/main/login", "main");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.login.VerifyCodeActivity", "/main/login/verify", "main");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.localmgt.about.ServiceTermActivity", "/main/serviceTermActivity", "main");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.accountmgt.terminalbind.TerminalListActivity", "/main/terminal/list", "main");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.accountmgt.terminalbind.TerminalValidateCodeGetActivity", "/main/terminal/validate", "main");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.remoteplayback.PlayBackActivity", "/playback/playBackActivity", "hikconnect");
        add(atlas, RouteType.PROVIDER, "com.hikvision.hikconnect.arouter.PlaybackServiceImpl", "/playback/service", "playback");
        add(atlas, RouteType.PROVIDER, "com.hikvision.hikconnect.qrcode.QrCodeServiceImpl", "/qrcode/utils/service", "qrcode");
        add(atlas, RouteType.PROVIDER, "com.hikvision.hikconnect.reactnative.arouter.MessageFilterServiceImpl", "/reactnative/messagefilter", "reactnative");
        add(atlas, RouteType.PROVIDER, "com.hikvision.hikconnect.reactnative.arouter.ShareReactServiceImpl", "/reactnative/share/service", "reactnative");
        add(atlas, RouteType.PROVIDER, "com.hikvision.hikconnect.arouter.HcCommonServiceImpl", "/service/common", "hikconnect");
        add(atlas, RouteType.ACTIVITY, "com.hikvision.hikconnect.share.ShareReceiveListActivity", "/share/shareReceiveListActivity", "share");
    }

    private static void add(Map<String, RouteMeta> atlas, RouteType type, String className, String path, String group) {
        try {
            // No parameter-type map is passed, so a route opened by URI gets none of its query
            // parameters as typed extras. The generated table gives such a map for each route
            // class that has @Autowired fields.
            atlas.put(path, RouteMeta.build(type, Class.forName(className), path, group, -1, Integer.MIN_VALUE));
        } catch (ClassNotFoundException e) {
            // not in the build
        }
    }
}
