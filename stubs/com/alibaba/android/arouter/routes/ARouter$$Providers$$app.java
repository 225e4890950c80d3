// Stand-in for the ARouter route table that its annotation processor makes from the @Route classes (it does not run here).
// This one: the services, by the interface that each is found by. Each class is looked up by name, so a route whose
// class is not in the build is left out.
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        add(providers, "com.videogo.arouter.account.IAccountRouterService", "com.hikvision.hikconnect.account.arouter.AccountRouterService", "/account/arouter", "account");
        add(providers, "com.videogo.arouter.CameraListService", "com.hikvision.hikconnect.arouter.CameraListServiceImpl", "/cameralist/service", "cameralist");
        add(providers, "com.videogo.arouter.ActivityUtilsService", "com.hikvision.hikconnect.arouter.ActivityUtilsServiceImpl", "/common/activity/service", "common");
        add(providers, "com.videogo.arouter.ApplicationService", "com.hikvision.hikconnect.arouter.ApplicationServiceImpl", "/common/application/service", "common");
        add(providers, "com.videogo.arouter.ConfigService", "com.hikvision.hikconnect.arouter.ConfigServiceImpl", "/common/config", "common");
        add(providers, "com.videogo.arouter.DeviceSettingService", "com.hikvision.hikconnect.arouter.DeviceSettingServiceImpl", "/devicesetting/service", "devicesetting");
        add(providers, "com.videogo.arouter.LivePlayService", "com.hikvision.hikconnect.liveplay.arouter.LivePlayServiceImpl", "/liveplay/service", "liveplay");
        add(providers, "com.videogo.arouter.PlaybackService", "com.hikvision.hikconnect.arouter.PlaybackServiceImpl", "/playback/service", "playback");
        add(providers, "com.videogo.arouter.qrcode.QrCodeService", "com.hikvision.hikconnect.qrcode.QrCodeServiceImpl", "/qrcode/utils/service", "qrcode");
        add(providers, "com.videogo.arouter.reactnative.MessageFilterService", "com.hikvision.hikconnect.reactnative.arouter.MessageFilterServiceImpl", "/reactnative/messagefilter", "reactnative");
        add(providers, "com.videogo.arouter.reactnative.ShareReactService", "com.hikvision.hikconnect.reactnative.arouter.ShareReactServiceImpl", "/reactnative/share/service", "reactnative");
        add(providers, "com.videogo.arouter.IHcCommonService", "com.hikvision.hikconnect.arouter.HcCommonServiceImpl", "/service/common", "hikconnect");
    }

    private static void add(Map<String, RouteMeta> providers, String serviceName, String className, String path, String group) {
        try {
            providers.put(serviceName, RouteMeta.build(RouteType.PROVIDER, Class.forName(className), path, group, -1, Integer.MIN_VALUE));
        } catch (ClassNotFoundException e) {
            // not in the build
        }
    }
}
