/*
 * Fetches the ApplicationService registered at the ARouter path "/common/application/service" and
 * returns its Application; the cast throws if that path resolves to anything else.
 */
package unnamed

import android.app.Application

import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.ApplicationService

object ApplicationProvider {
    fun getApplication(): Application {
        return (ARouter.getInstance().build("/common/application/service").navigation() as ApplicationService).getApplication()
    }
}
