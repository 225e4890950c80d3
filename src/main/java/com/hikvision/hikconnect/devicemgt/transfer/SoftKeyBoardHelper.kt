/*
 * Holds a keyboard height, a decor view and a list of listeners with shown and hidden callbacks.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import android.view.View

class SoftKeyBoardHelper {
		var keyboardHeight = 0

		var decorView: View? = null

		val listeners = mutableListOf<SoftKeyBoardListener>()

		interface SoftKeyBoardListener {
			fun onKeyBoardShown()

			fun onKeyBoardHidden()
		}
	}
