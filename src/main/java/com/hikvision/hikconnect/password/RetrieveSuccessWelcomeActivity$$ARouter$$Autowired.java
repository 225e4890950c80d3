/*
 * Performs the @Autowired injection for RetrieveSuccessWelcomeActivity: ARouter.inject calls
 * inject, which looks up IAccountRouterService through ARouter and stores it in the activity's
 * accountRouterService field.
 */
package com.hikvision.hikconnect.password;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.account.IAccountRouterService;

public class RetrieveSuccessWelcomeActivity$$ARouter$$Autowired implements  ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        RetrieveSuccessWelcomeActivity substitute = (RetrieveSuccessWelcomeActivity)target;
        substitute.accountRouterService = ARouter.getInstance().navigation(IAccountRouterService.class);
    }
}
