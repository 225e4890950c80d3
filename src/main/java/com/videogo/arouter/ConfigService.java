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

    /** Whether the network repair of an offline device (writing the server domain into it) is offered. */
    boolean isNetRepairEnabled();

    /** The server domain (host) a device is pointed at by the network repair. */
    String getServerAddress();

    /** The server domain (host) of the area the app is signed in to. */
    String getServerDomain();
}
