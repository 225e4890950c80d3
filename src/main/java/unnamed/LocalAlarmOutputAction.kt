package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask

import com.elvoro.iVMS.app.CustomApplication
import com.elvoro.iVMS.entity.LocalDevice
import com.hikvision.hikconnect.liveview.alarmoutput.AlarmOutputActivity

import unnamed.R

/**
 * Opens alarm output settings for a local device.
 */
class LocalAlarmOutputAction(host: PlayerHost) : AlarmControl(host) {

    override fun start() {
        if (hostState == null){
            return
        }

        // Does nothing without host state.
        LoadLocalAlarmOutputTask(context2).execute()
    }

    private inner class LoadLocalAlarmOutputTask internal constructor(private val context: Context) : AsyncTask<Any, Any, Any>() {

        private var errorCode: Int = 0

        override fun onPreExecute() {
            view.showWaitingDialog()
        }

        override fun doInBackground(vararg params: Any): Any {
            val alarmOutputController = LocalDeviceManager.alarmOutputController
            // Assumes the host's device is a LocalDevice; any other type throws
            // ClassCastException.
            val device = hostState!!.deviceInfo as LocalDevice
            return if (alarmOutputController.isAlarmOutputSupported(device)) {
                true
            } else {
                // The last error is read here, right after the failed check, and before
                // onPostExecute runs.
                errorCode = AppErrorManager.getInstance().getLastError()
                false
            }
        }

        override fun onPostExecute(result: Any) {
            val isLoaded = result as Boolean
            view.dismissWaitingDialog()
            val localDevice = hostState!!.deviceInfo as LocalDevice
            if (isLoaded) {
                // A type code of 0 or below counts as no alarm outputs.
                if (localDevice.getDeviceTypeCode() <= 0) {
                    view.showToastResource(
                            R.string.kZeroAlarmOutput)
                } else {
                    val intent = Intent(
                            context,
                            AlarmOutputActivity::class.java)
                    // The screen reads the serial, the type (0 = local) and the outputs read above.
                    intent.putExtra("device_db_id", localDevice.getDeviceDbId())
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", localDevice.getDeviceSerial())
                    intent.putExtra("com.videogo.EXTRA_DEVICE_TYPE", 0)
                    intent.putParcelableArrayListExtra("OutputAlarmConfigs", localDevice.getOutputAlarmConfigs())
                    context.startActivity(intent)
                    // The transition applies only when the context is an Activity. It must follow
                    // startActivity to affect this launch.
                    if (context is Activity) {
                        CustomApplication.getInstance().appComponent.isLandscape().let {
                            when (true) {
                                it -> (context as Activity).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                                else -> (context as Activity).overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss)
                            }
                        }
                    }
                }
            } else {
                // Message reads "<device name>: [<error text>]".
                view.showToast(
                        localDevice.getDeviceName() + ": ["
                                + AppErrorManager.getInstance().getErrorMessage(errorCode) + "]")
            }
        }
    }
}
