/*
 * Handles the confirm button by reading the trimmed account text and, only when hosted by
 * DeviceTransferActivity, asking the presenter to check whether that device can be transferred to
 * it.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import android.view.View
import android.widget.EditText
import com.hikvision.hikconnect.R

class EnsureClickListener(private val fragment: TransferExcuteFragment) : View.OnClickListener {
		override fun onClick(v: View?) {
				val emailOrPhone = fragment.requireView().findViewById<EditText>(R.id.edit_input_account).text.toString().trim()
				val activity = fragment.activity
				if (activity != null && activity is DeviceTransferActivity) {
						val deviceId = activity.deviceId
						fragment.presenter.checkDeviceTransmitable(deviceId, emailOrPhone)
					}
			}
	}
