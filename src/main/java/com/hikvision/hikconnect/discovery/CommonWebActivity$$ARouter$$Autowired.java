package com.hikvision.hikconnect.discovery;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * The injector of CommonWebActivity's routed fields (its @Autowired names), in the form of the others in the tree:
 * each field keeps its value where the intent has no such extra. */
public class CommonWebActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    CommonWebActivity substitute = (CommonWebActivity)target;
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.postData = substitute.getIntent().getExtras() == null ? substitute.postData : substitute.getIntent().getExtras().getString("postData", substitute.postData);
    substitute.goBackAllowed = substitute.getIntent().getBooleanExtra("cangoBack", substitute.goBackAllowed);
    substitute.forceTitleRes = substitute.getIntent().getIntExtra("forceTitleRes", substitute.forceTitleRes);
  }
}
