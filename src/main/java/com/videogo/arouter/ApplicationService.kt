/*
 * Router-provided service that hands callers the running Android Application object.
 */
package com.videogo.arouter

import android.app.Application
import com.alibaba.android.arouter.facade.template.IProvider

interface ApplicationService : IProvider {
    fun getApplication(): Application
}
