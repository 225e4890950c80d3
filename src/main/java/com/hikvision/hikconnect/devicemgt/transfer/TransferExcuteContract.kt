/*
 * Pairs the transfer presenter with a view that reacts to success, to verify-code prompts and
 * errors, and fills in a resolved account.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import com.videogo.app.BaseContract

interface TransferExcuteContract {
		interface Presenter : BaseContract.Presenter

		interface TransferExcuteView : BaseContract.BaseView {
				fun onTransferSuccess()

				fun onVerifyCodeError()

				fun onVerifyCodeRequired()

				fun setInputAccount(inputAccount: String)
			}
	}
