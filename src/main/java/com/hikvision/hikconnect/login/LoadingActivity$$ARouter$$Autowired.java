/*
 * Injection helper that ARouter runs when LoadingActivity.onCreate calls inject. It looks up the
 * IAccountRouterService implementation and assigns it to the activity's accountService, which
 * showError later uses to open the registration and account screens.
 */
package com.hikvision.hikconnect.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.account.IAccountRouterService;

public class LoadingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a LoadingActivity; any other object fails this cast.
    LoadingActivity substitute = (LoadingActivity)target;
    substitute.accountService = ARouter.getInstance().navigation(IAccountRouterService.class);
  }
}
