// Stand-in for the ARouter route table that its annotation processor makes from the @Route classes (it does not run here).
// This one: the groups. Each class is looked up by name, so a route whose class is not in the build is left out.
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("account", ARouter$$Group$$app.class);
        routes.put("addModule", ARouter$$Group$$app.class);
        routes.put("album", ARouter$$Group$$app.class);
        routes.put("cameralist", ARouter$$Group$$app.class);
        routes.put("common", ARouter$$Group$$app.class);
        routes.put("device", ARouter$$Group$$app.class);
        routes.put("devicesetting", ARouter$$Group$$app.class);
        routes.put("hcDeviceAdd", ARouter$$Group$$app.class);
        routes.put("hikConnectModule", ARouter$$Group$$app.class);
        routes.put("hikconnect", ARouter$$Group$$app.class);
        routes.put("liveplay", ARouter$$Group$$app.class);
        routes.put("localmgt", ARouter$$Group$$app.class);
        routes.put("main", ARouter$$Group$$app.class);
        routes.put("playback", ARouter$$Group$$app.class);
        routes.put("qrcode", ARouter$$Group$$app.class);
        routes.put("reactnative", ARouter$$Group$$app.class);
        routes.put("share", ARouter$$Group$$app.class);
    }
}
