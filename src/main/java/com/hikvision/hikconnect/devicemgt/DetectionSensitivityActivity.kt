/*
 * Shows and saves a device's detection sensitivity on a slider, using one of two back ends chosen
 * by the device's support_isapi flag. With the flag set, DetectionSensitivityPresenter reads the
 * value and DeviceOptionRepository.setMotionSense writes it through an Rx subscription. Without
 * it, QueryAlgorithmTask and ConfigAlgorithmTask post to the queryAlgorithmConfig and
 * configAlgorithm REST paths on background threads. Every read ends in showSensitivity, which
 * fills the bar and level text, or in showRetry, whose retry icon runs the load again.
 * supportIsapi is set in onCreate before the first load, because both load and save branch on it.
 */
package com.hikvision.hikconnect.devicemgt

import android.content.pm.ActivityInfo
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.widget.CustomProgressBar
import com.videogo.app.BaseActivity
import com.videogo.camera.CameraInfoEx
import com.videogo.common.HikAsyncTask
import com.videogo.restful.bean.resp.AlgorithmConfig
import com.videogo.restful.bean.resp.AlgorithmInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.restful.model.BooleanResponse
import com.videogo.restful.model.devicemgr.QueryAlgorithmConfigResp
import com.videogo.widget.TitleBar

import unnamed.AndroidpnLog
import unnamed.AppUserActionEvent
import unnamed.CameraManager
import unnamed.RestApiManager
import unnamed.DeviceManager2
import unnamed.DeviceOptionRepository
import unnamed.SubDeviceConfigInfo
import unnamed.SubSerialInfo
import rx.Subscriber

class DetectionSensitivityActivity : BaseActivity(), View.OnClickListener, DetectionSensitivityContract.View2, CustomProgressBar.OnGetSensityNumListener, CustomProgressBar.OnSlideSensitityNumListener {

  private lateinit var titleBar: TitleBar
  private lateinit var sensitivityBar: CustomProgressBar
  private lateinit var sensitivityIv: ImageView
  private lateinit var sensitivityTv: TextView
  private lateinit var loadNormalLayout: LinearLayout
  private lateinit var retryLayout: RelativeLayout
  private lateinit var retryIv: ImageView
  /**
   * Serial taken from the EXTRA_DEVICE_ID extra. It is the lookup key for both the camera and the
   * device, and the serial sent in REST requests.
   */
  private var deviceId: String? = null
  /**
   * Supplies the channel number for ConfigAlgorithmTask and is null when no camera matches the
   * serial.
   */
  private var cameraInfo: CameraInfoEx? = null
  private lateinit var presenter: DetectionSensitivityPresenter
  private val logTag = "sensitity"

  private lateinit var configManager: RestApiManager
  private var queryTask: QueryAlgorithmTask? = null
  private var configTask: ConfigAlgorithmTask? = null
  /**
   * True only when the device reports support_isapi equal to 1; load and save both pick the
   * repository path over the REST tasks when it is set.
   */
  private var supportIsapi = false

  override fun onCreate(savedInstanceState: Bundle?) {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_detection_sensitiviy)
    titleBar = findViewById(com.elvoro.Laview.R.id.title_bar)
    sensitivityBar = findViewById(R.id.device_sensitity_bar)
    sensitivityIv = findViewById(R.id.detection_sensitity_iv)
    sensitivityTv = findViewById(R.id.detection_sensitity_tv)
    loadNormalLayout = findViewById(R.id.load_normal_layout)
    retryLayout = findViewById(com.elvoro.Laview.R.id.retry_layout)
    retryIv = findViewById(R.id.retry_iv)
    retryIv.setOnClickListener(this)
    // onGetSensityNum saves the value it receives, while onSlideSensitityNum only redraws the
    // level text and icon.
    sensitivityBar.setOnGetSensityNumListener(this)
    sensitivityBar.setmOnSlideSensitityNumListener(this)
    titleBar.setTitle(R.string.move_detection_sensitivity)
    titleBar.setBackListener(View.OnClickListener { onBackPressed() })
    presenter = DetectionSensitivityPresenter(this)

    configManager = RestApiManager.getInstance()
    deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
    cameraInfo = CameraManager.getInstance().findCameraBySerial(deviceId)
    var device = DeviceManager2.getInstance().getDeviceBySerial(deviceId)
    // An unknown serial closes the screen here, so no load starts for it.
    if (device == null) {
      this@DetectionSensitivityActivity.finish()
      return
    }
    supportIsapi = device.getSupportValue("support_isapi") == 1

    loadSensitivity()
  }

  /**
   * 获取灵敏度的值
   *
   * @param progress 灵敏度的值
   */
  override fun onGetSensityNum(progress: Int) {
    AndroidpnLog.logDebug(logTag, "灵敏度的值为:$progress")
    OblatixLog.log(AppUserActionEvent(140006))
    // ISAPI devices save through the repository and show a loading indicator that
    // SensitivityObserver hides on success or error. Other devices post the value as a string in
    // ConfigAlgorithmTask, for example progress 5 is sent as "5".
    if (supportIsapi) {
      presenter.view.showLoading()
      val motionSenseSet = DeviceOptionRepository.setMotionSense(deviceId, progress)
      presenter.subscribeInBackground(motionSenseSet.rxGet(), SensitivityObserver(presenter))
    } else {
      // The task is kept in configTask so onDestroy can cancel it while it is still running.
      configTask = ConfigAlgorithmTask(progress.toString())
      configTask?.execute()
    }
  }

  /**
   * Only hides the loading indicator; neither outcome changes the value shown on screen.
   */
  private class SensitivityObserver(private val presenter: DetectionSensitivityPresenter) : Subscriber<Any>() {
    override fun onError(e: Throwable?) {
      presenter.view.hideLoading()
    }

    override fun onCompleted() {
    }

    override fun onNext(t: Any?) {
      presenter.view.hideLoading()
    }
  }

  override fun onClick(v: View) {
    when (v.id) {
      // Reloads with the same back end and hides the retry panel; showSensitivity or showRetry
      // then sets the panels again.
      R.id.retry_iv -> {
        loadSensitivity()
        retryLayout.visibility = View.GONE
      }
    }
  }

  override fun onSlideSensitityNum(progress: Int) {
    showSensitivityLevel(progress.toFloat())
  }

  /**
   * Maps a value onto three bands: up to 2 is low, up to 4 is middle and up to 6 is high, so 3
   * gives middle. Values above 6 match no branch and leave the previous text and icon in place.
   */
  private fun showSensitivityLevel(number: Float) {
    when {
      number <= 2 -> {
        sensitivityBar.setmSensitityLevelStr(getString(R.string.detection_sensitity_low))
        sensitivityTv.text = getString(R.string.detection_sensitity_hint_low)
        sensitivityIv.setBackgroundResource(R.drawable.detetion_sensitivity_low_iv)
      }
      number <= 4 -> {
        sensitivityBar.setmSensitityLevelStr(getString(R.string.detection_sensitity_middle))
        sensitivityTv.text = getString(R.string.detection_sensitity_hint_middle)
        sensitivityIv.setBackgroundResource(R.drawable.detetion_sensitivity_middle_iv)
      }
      number <= 6 -> {
        sensitivityBar.setmSensitityLevelStr(getString(R.string.detection_sensitity_high))
        sensitivityTv.text = getString(R.string.detection_sensitity_hint_high)
        sensitivityIv.setBackgroundResource(R.drawable.detetion_sensitivity_high_iv)
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Only a save still running when the screen closes is cancelled.
    if (configTask != null && configTask!!.status === AsyncTask.Status.RUNNING) {
      configTask!!.cancel(true)
    }
  }

  private fun loadSensitivity() {
    if (supportIsapi) {
      presenter.loadSensitivity(deviceId!!)
    } else {
      QueryAlgorithmTask().execute(deviceId!!)
    }

  }

  /**
   * Switches to the normal layout, then parses the same text twice: as an Int for the bar position
   * and as a Float for the level band. A non-numeric value is caught after the panels have
   * switched, so the normal layout shows with the bar unchanged.
   */
  override fun showSensitivity(senstivity: String) {
    loadNormalLayout.visibility = View.VISIBLE
    retryLayout.visibility = View.GONE
    try {
      sensitivityBar.setSensitityNum(Integer.parseInt(senstivity))
      showSensitivityLevel(java.lang.Float.parseFloat(senstivity))
    } catch (e: NumberFormatException) {
      e.printStackTrace()
    }

  }

  override fun showRetry() {
    loadNormalLayout.visibility = View.GONE
    retryLayout.visibility = View.VISIBLE
  }

  /**
   * Reads the sensitivity off the main thread; execute must be given the serial as its first
   * argument.
   */
  private inner class QueryAlgorithmTask : HikAsyncTask<Any, Void, Any?>() {

    override fun doInBackground(vararg params: Any): Any? {
      return queryAlgorithmValue(params[0] as String)
    }

    override fun onPostExecute(result: Any?) {
      val eventSensitity = result as String?
      dismissLoadingDialog()
      // A null or empty result means the query failed or returned no entry of type "0", so the
      // retry panel is shown.
      if (!TextUtils.isEmpty(eventSensitity)) {
        showSensitivity(eventSensitity!!)
      } else {
        showRetry()
      }
    }

    override fun onPreExecute() {
      super.onPreExecute()
      this@DetectionSensitivityActivity.showDefaultLoadingDialog()
    }

    /**
     * 查询类型为 0 的算法值
     *
     * @param params 设备序列号
     * @return String 算法值, 查询失败时为空字符串
     */
    private fun queryAlgorithmValue(vararg params: String): String? {
      var list: List<AlgorithmInfo>? = null
      try {
        list = (configManager.client.postBean(
          SubSerialInfo(configManager, params[0]),
          "/api/device/queryAlgorithmConfig",
          QueryAlgorithmConfigResp()) as AlgorithmConfig).algorithmList
      } catch (e: VideoGoNetSDKException) {
        // A VideoGoNetSDKException leaves list null, so the empty string is returned.
        e.printStackTrace()
      }

      var eventSensitity = ""
      if (list != null) {
        // If several entries have type "0", the last one wins because each match overwrites the
        // value.
        for (algorithmInfo in list) {
          if (algorithmInfo != null && TextUtils.equals(algorithmInfo.type,
              "0")) {
            eventSensitity = algorithmInfo.value
          }
        }
      }
      return eventSensitity
    }
  }

  /**
   * Posts the sensitivity string for the camera's channel. Its Boolean result is returned, but
   * onPostExecute only dismisses the dialog.
   */
  private inner class ConfigAlgorithmTask internal constructor(private val sentivity: String) : HikAsyncTask<Any, Void, Any?>() {

    override fun doInBackground(vararg voids: Any): Any? {
      return configAlgorithm()
    }

    override fun onPreExecute() {
      super.onPreExecute()
      showDefaultLoadingDialog()
    }

    override fun onPostExecute(o: Any?) {
      dismissLoadingDialog()
    }

    private fun configAlgorithm(): Boolean {
      var result = false
      try {
        // Without a matching camera there is no channel to configure, so nothing is sent.
        val camera = cameraInfo ?: return false
        val request = SubDeviceConfigInfo(configManager,
            deviceId, camera.getChannelNo(),
            sentivity)
        // A caught network error skips this assignment and leaves result false.
        result = configManager.client.postBean(request,
            "/api/device/configAlgorithm",
            BooleanResponse()) as Boolean
      } catch (e: VideoGoNetSDKException) {
        e.printStackTrace()
      }

      return result
    }
  }
}
