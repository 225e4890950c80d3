/*
 * ARouter calls inject with a RetrievePwdStepOne; the method looks up the IAccountRouterService
 * provider through ARouter navigation and assigns it to the target's accountRouter field. A target
 * of any other type fails the cast with a ClassCastException.
 */
package com.hikvision.hikconnect.password;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.account.IAccountRouterService;

/**
 * Injects accountRouter into RetrievePwdStepOne when ARouter's inject runs.
 */
public class RetrievePwdStepOne$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RetrievePwdStepOne substitute = (RetrievePwdStepOne)target;
    substitute.accountRouter = ARouter.getInstance().navigation(IAccountRouterService.class);
  }
}
