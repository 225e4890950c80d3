package com.videogo.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Router contract for the server set-up: whether the app runs against the development area and its
 * domains.
 */
public interface ConfigService extends IProvider {

    boolean isDevArea();

    String getDevDomain();

    String getLiteDevDomain();
}
