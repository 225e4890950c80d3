/*
 * ARouter injector for LoginActivity: inject casts its target to LoginActivity and fills its two
 * service fields by looking each service up through ARouter by its interface.
 */
package com.hikvision.hikconnect.account.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.arouter.account.IAccountRouterService;

/**
 * Injects mAccountRouterService and mActivityUtilsService into LoginActivity when ARouter's inject runs.
 */
public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject is handed anything other than a LoginActivity.
    LoginActivity substitute = (LoginActivity)target;
    substitute.mAccountRouterService = ARouter.getInstance().navigation(IAccountRouterService.class);
    substitute.mActivityUtilsService = ARouter.getInstance().navigation(ActivityUtilsService.class);
  }
}
