/*
 * Shows a prompt asking the user to turn on the device location provider. One button opens the
 * system location settings and the other declines. The companion show() reuses a fragment already
 * registered under the tag instead of adding a second one. It always passes key_force_close =
 * true, which onCreate reads into forceClose, so the decline button then finishes the host
 * activity.
 */
package com.hikvision.hikconnect.add.commons.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import com.videogo.app.BaseDialog
import unnamed.R

class OpenLocationEnableDialog : BaseDialog() {

    companion object Launcher {
        fun show(fragmentManager: FragmentManager, tag: String): Unit {
            val f = fragmentManager.findFragmentByTag(tag)
            // A fragment under this tag that is not a DialogFragment counts as absent, so a new
            // dialog is added.
            val fragment = if (f != null) f as? DialogFragment else null
            if (fragment == null) {
                val openLocationEnableDialog = OpenLocationEnableDialog()
                val args = Bundle().apply {
                    putBoolean("key_force_close", true)
                }
                openLocationEnableDialog.arguments = args
                openLocationEnableDialog.show(fragmentManager, tag)
            } else {
                // Shows the existing fragment's dialog again instead of creating a second instance
                // under the same tag.
                fragment.dialog.show()
            }
        }
    }

    private var forceClose = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both fall back to true, the same as the field
        // default.
        forceClose = arguments?.getBoolean("key_force_close", true) ?: true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(context)
                .setMessage(R.string.open_location_provide_enable_tips)
                .setNegativeButton(R.string.permission_not_yet) { dialogInterface, i -> 
                    dismissAllowingStateLoss()
                    if (forceClose) activity?.finish()
                }
                .setPositiveButton(R.string.on) { dialogInterface, i -> 
                    dismissAllowingStateLoss()
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    activity?.startActivity(intent)
                }
                .setCancelable(true)
                .create()
        // Touches outside the dialog do not dismiss it, so the user has to press a button or
        // cancel it another way.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
