/*
 * Hands other modules the running Application instance through an ARouter service.
 */
package com.hikvision.hikconnect.arouter

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.elvoro.iVMS.app.CustomApplication
import com.videogo.arouter.ApplicationService

/**
 * Application 操作类
 */
@Route(path = "/common/application/service")
class ApplicationServiceImpl : ApplicationService {

    override fun init(context: Context) {

    }

    /**
     * The explicitly typed local makes the compiler require getInstance() to return the imported
     * CustomApplication before it is widened to Application.
     */
    override fun getApplication(): Application {
        val application: CustomApplication = com.hikvision.hikconnect.main.CustomApplication.getInstance()
        return application
    }
}
