/*
 * ARouter injector for GuestUpgradeActivity: inject casts the target and fills its
 * mAccountRouterService with the IAccountRouterService provider that ARouter looks up by
 * interface.
 */
package com.hikvision.hikconnect.guest;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.account.IAccountRouterService;

/**
 * Injects mAccountRouterService into GuestUpgradeActivity when ARouter's inject runs.
 */
public class GuestUpgradeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes the target is a GuestUpgradeActivity; any other object throws
    // ClassCastException before the field is set.
    GuestUpgradeActivity substitute = (GuestUpgradeActivity)target;
    substitute.mAccountRouterService = ARouter.getInstance().navigation(IAccountRouterService.class);
  }
}
