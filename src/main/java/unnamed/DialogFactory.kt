/*
 * Builds the add-device flow's alert dialogs from string resources, and none of them can be
 * cancelled with Back or by touching outside. Four of the builders return a created but unshown
 * dialog, so the caller decides when to show and dismiss it. The reset-device dialog is shown at
 * once instead. The nested listener objects only dismiss the dialog that was clicked, and they
 * serve the dialogs that take no caller listener.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

object DialogFactory {

    /**
     * The caller must call show() on the returned dialog; positiveListener is bound to the
     * go-to-Wi-Fi-settings button and negtiveListener to cancel.
     */
    fun showOpenWifiDialog(activity: Activity, positiveListener: DialogInterface.OnClickListener, negtiveListener: DialogInterface.OnClickListener): AlertDialog {
        val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.add_please_open_wifi)
                .setPositiveButton(R.string.go_to_set_wifi, positiveListener)
                .setNegativeButton(R.string.cancel, negtiveListener)
                .setCancelable(false)
                .create()
        return dialog
    }

    fun showConnectWifiTipsDialog(activity: Activity): AlertDialog {
        val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.add_net_repair_connect_wifi_tips)
                .setPositiveButton(R.string.confirm, ConfirmDismissListener)
                .setCancelable(false)
                .create()
        return dialog
    }

    /**
     * Unlike the other builders, this one shows the dialog immediately and returns nothing, so the
     * caller keeps no handle to dismiss it later.
     */
    fun showResetDeviceDialog(activity: Activity, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(activity)
                .setMessage(R.string.add_can_not_connect_reset_device)
                .setPositiveButton(R.string.reset_device, listener)
                .setNegativeButton(R.string.cancel, CancelDismissListener)
                .setCancelable(false)
                .create()
                .show()
    }

    /**
     * positiveListener is bound to the button labelled cancel, and negtiveListener to the
     * manual-setup button.
     */
    fun showApSwitchWifiErrorDialog(context: Activity, positiveListener: DialogInterface.OnClickListener, negtiveListener: DialogInterface.OnClickListener): AlertDialog {
        val message = context.getString(R.string.add_ap_switch_wifi_error)
        val dialog = AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.cancel, positiveListener)
                .setNegativeButton(R.string.add_ap_set_manual, negtiveListener)
                .setCancelable(false)
                .create()
        return dialog
    }

    fun showQuitAddDialog(activity: Activity, positiveListener: DialogInterface.OnClickListener, negtiveListener: DialogInterface.OnClickListener): AlertDialog {
        val message = activity.getString(R.string.add_ap_ask_quit_input_verify_and_add)
        val dialog = AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.add_ap_continue_add, positiveListener)
                .setNegativeButton(R.string.add_ap_give_up, negtiveListener)
                .setCancelable(false)
                .create()
        return dialog
    }

    /**
     * A stateless singleton, so the tips dialog can reuse it without allocating a listener per
     * dialog.
     */
    object ConfirmDismissListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    /**
     * Serves as the cancel button of the reset-device dialog.
     */
    object CancelDismissListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

}
