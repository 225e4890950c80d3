/*
 * Collects local login details for a device, logs in on an IO thread and, unless login returns -1,
 * starts an update check through DeviceUpdateManager. The check reports back as DeviceUpdateEvent
 * posts on the EventBus, which the activity registers for in onCreate and leaves in onDestroy. An
 * event for this device logs it out, then opens NetUpdateActivity for state 5 or shows an upgrade
 * failure for state 4. Login errors and a -1 result are reported by toast from the Rx subscriber.
 */
package com.hikvision.hikconnect.devicemgt.netupdate

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.exception.HCNetSDKException
import com.videogo.util.Utils
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.DeviceManager2
import unnamed.DeviceUpdateEvent
import unnamed.DeviceUpdateManager
import rx.Observable
import org.greenrobot.eventbus.Subscribe
import rx.Subscriber
import unnamed.TaskCallable

class NetUpdateLoginActivity : BaseActivity() {

  /**
   * Set in onCreate. The activity finishes when no device matches the serial, so later code
   * dereferences it with !!.
   */
  private var deviceInfo: DeviceInfoEx? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    super.onCreate(savedInstanceState)
    EventBus.getDefault().register(this)
    setContentView(R.layout.net_update_login_activity)
    deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID"))
    if (deviceInfo == null) {
      finish()
      return
    }
    findViewById<TitleBar>(R.id.title_bar).addBackButton()
    findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.detail_version)

    var passwordEditLayout = findViewById<MultiEditTextLayout>(R.id.password_multi_edit_layout)
    passwordEditLayout.setEyeEnable(true)
    var username: String? = deviceInfo!!.getUserName()
    // A missing or empty stored user name puts "admin" in the field instead.
    if (username == null || username.isEmpty()) {
      findViewById<EditText>(R.id.username_et).setText("admin")
    } else {
      findViewById<EditText>(R.id.username_et).setText(deviceInfo!!.getUserName())
    }
    findViewById<EditText>(R.id.password_et).setText(deviceInfo!!.getPassword())
    findViewById<EditText>(R.id.local_ip_et).setText(deviceInfo!!.getLocalIp())
    var svr = deviceInfo!!.hiddnsDeviceInfo?.servicePort
    // The port field is filled only when the device's hiddns info carries a service port;
    // otherwise the user has to type it.
    if (svr != null) {
      findViewById<EditText>(R.id.local_port_et).setText(svr.toString())
    }
    findViewById<TextView>(R.id.update_tv).setOnClickListener(NetUpdateLoginActivity.OnUpdateClickListener(this))
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  /**
   * Handles events on the main thread and ignores those for other serials. Every matching event
   * logs the device out, so a later tap on update logs in again.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: DeviceUpdateEvent) {
    var serial = event.deviceSerial
    if (serial != deviceInfo!!.getSerial()) return
    deviceInfo!!.logout()
    val updateInfo = event.task
    if (updateInfo.state == 5) {
      hideLoading()
      // NetUpdateActivity gets the device id, type 1 and the auto-update flag, and this screen
      // then closes.
      val intent = Intent(this, NetUpdateActivity::class.java)
      intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo!!.getDeviceId())
      intent.putExtra("com.videogo.EXTRA_DEVICE_TYPE", 1)
      intent.putExtra("com.videogoEXTRA_DEVICE_IS_AUTO_UPDATE", true)
      startActivity(intent)
      finish()
    } else if (updateInfo.state == 4) {
      hideLoading()
      showToastResource(R.string.upgraded_failed);
    }
  }

  /**
   * Checks the form in order: user name, then password, then address and port. The first failure
   * shows one toast and stops.
   */
  private class OnUpdateClickListener(private val activity: NetUpdateLoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
      val ip = activity.findViewById<EditText>(R.id.local_ip_et).text.toString()
      val port = activity.findViewById<EditText>(R.id.local_port_et).text.toString()
      val username = activity.findViewById<EditText>(R.id.username_et).text.toString()
      val password = activity.findViewById<EditText>(R.id.password_et).text.toString()
      if (username.isEmpty()) {
        activity.showToastResource(R.string.login_user_name_is_null)
        return
      }
      if (password.isEmpty()) {
        activity.showToastResource(R.string.login_password_is_null)
        return
      }
      if (ip.isEmpty() || port.isEmpty()) {
        activity.showToastResource(R.string.company_addr_is_empty)
      } else {
        // A port that is not a number is refused like an empty address.
        val localPort = port.toIntOrNull()
        if (localPort == null) {
          activity.showToastResource(R.string.company_addr_is_empty)
          return
        }
        // The port is stored on the device before the background login starts.
        activity.deviceInfo!!.localPort = localPort
        activity.showLoading()
        // Deferred, so the credential update, login and update check all run on the IO scheduler
        // when subscribed, not on the click thread.
        val observable = Observable.defer(TaskCallable {
          activity.deviceInfo!!.setUserName(username)
          activity.deviceInfo!!.setPassword(password)
          val result = activity.deviceInfo!!.login()
          // A result of -1 skips the update check, and onNext then shows the failure toast.
          if (result != -1) {
            DeviceUpdateManager.getInstance().checkUpdate(activity.deviceInfo!!)
          }
          Observable.just(result)
        }).subscribeOn(Utils.ioScheduler())
        observable.subscribe(object : Subscriber<Any>() {
          // Switches to the UI thread because the subscriber is not observed on the main
          // scheduler. An HCNetSDKException with code 330001 shows the password error, any other
          // code shows a connection failure, and any other exception shows a generic failure.
          override fun onError(e: Throwable) = activity.runOnUiThread {
            if (e is HCNetSDKException) {
              if (e.getErrorCode() != 330001) {
                activity.showToastResource(R.string.kNetDvrErrorNetworkConnectFail);
              } else {
                activity.showToastResource(R.string.device_login_password_error);
              }
            } else {
              activity.showToastResource(R.string.operational_fail);
            }
            activity.hideLoading()
          }

          override fun onCompleted() {}

          override fun onNext(o: Any) {
            // Only a -1 result hides the loading indicator here. After a successful login it stays
            // until a DeviceUpdateEvent with state 5 or 4 hides it.
            if (o == -1) activity.runOnUiThread { activity.showToastResource(R.string.operational_fail); activity.hideLoading() }
          }
        })
      }
    }
  }
}
