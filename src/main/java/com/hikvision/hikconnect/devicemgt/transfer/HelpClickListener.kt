/*
 * Opens the transfer help page by adding a fixed path to the default server address and routing it
 * to the common web screen, with back navigation enabled and empty post data.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import unnamed.LocalInfoManager

object HelpClickListener : View.OnClickListener {
		override fun onClick(v: View?) {
				val helpUrl = LocalInfoManager.getServerAddressDefault() + "/views/terms/helpAndroid/Acme Transferring Device.html"
				ARouter.getInstance().build("/main/common/web")
						.withString("url", helpUrl)
						.withBoolean("cangoBack", true)
						.withString("postData", "")
						.navigation()
			}
	}
