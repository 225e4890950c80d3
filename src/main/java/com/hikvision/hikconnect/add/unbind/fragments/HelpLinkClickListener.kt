/*
 * Opens the unbind help page in the in-app web screen when clicked; as a stateless object, one
 * instance serves every view it is attached to.
 */
package com.hikvision.hikconnect.add.unbind.fragments

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import unnamed.LocalInfoManager

internal object HelpLinkClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        val helpLink =
                "${LocalInfoManager.getServerAddressDefault()}/views/terms/devicehelp/unbind.html"
        ARouter.getInstance().build("/main/common/web")
                .withString("url", helpLink)
                .withBoolean("cangoBack", true)
                .withString("postData", "")
                .navigation()
    }

}
