/*
 * Shows a device's interface languages in a list and lets the user switch to another one after
 * confirming. A tap records the current and the chosen code on the presenter. The dialog saves
 * them through UpgradeManager and sends the new value with setDeviceInfo. SwitchStatusEvent then
 * arrives on the main thread and either starts the background switch or rolls it back. The
 * progress screen the presenter opens reports back in onActivityResult, where only status 2 leads
 * to a refetch that compares the device's language with the saved target.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.app.AlertDialog
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.app.BaseActivity
import com.videogo.util.ConnectionDetector
import kotlinx.android.synthetic.main.activity_language_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.AlarmHostRepository
import unnamed.LanguageItem
import unnamed.UpgradeManager
import unnamed.SwitchStatusEvent
import org.greenrobot.eventbus.Subscribe
import unnamed.LanguageAdapter
import rx.Observable

/**
 * 设备界面语言切换
 */
class LanguageListActivity : BaseActivity(), AdapterView.OnItemClickListener, LanguageListContact.View2 {
    private lateinit var presenter: LanguageListPresenter
    private var adapter: LanguageAdapter? = null
    private var confirmDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_list)
        title_bar.setTitle(R.string.device_language)
        title_bar.addBackButton()
        lv_language.onItemClickListener = this
        // 初始化Presenter
        presenter = LanguageListPresenter(this, this)
        // A cached DeviceInfo lets the list show at once; otherwise fetchDeviceInfo builds and
        // shows it and calls startSwitch itself when the reply arrives.
        if (presenter.deviceInfo == null) {
            // 缓存不在，调接口拿
            presenter.fetchDeviceInfo(false)
        } else {
            presenter.buildLanguageList()
            presenter.view.showLanguages(presenter.languages)
            presenter.startSwitch()
        }
        // Paired with unregister in onDestroy, so events stop reaching the activity once it is
        // destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // 收到切换状态事件：成功则继续检查切换结果，失败则恢复原状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateStatus(event: SwitchStatusEvent) {
        if (event.success) {
            val call = Observable.create<Int?>(LanguageListPresenter.SwitchObservable(presenter))
            presenter.subscribeInBackground(call, LanguageListPresenter.SwitchResultSubscriber(presenter))
        } else {
            presenter.clearSwitchState()
            presenter.view.hideLoading()
            presenter.view.showToastResource(R.string.host_switch_fail)
        }
    }

    override fun showConfirmDialog() {
        // 二次让用户选择是否要切换
        if (confirmDialog == null) {
            // Built only once and reused; the positive button reads the presenter's fields when it
            // is clicked, so each showing uses the latest selection.
            confirmDialog = AlertDialog.Builder(this)
                .setPositiveButton(R.string.change, DialogInterface.OnClickListener { di, i ->
                    // 保存切换信息，用于之后对比语言是否切换成功
                    UpgradeManager.saveLanguageInfo(presenter.deviceId, presenter.selectedLanguageName, presenter.selectedLanguage, presenter.context)
                    presenter.view.showLoading()
                    // The new value is written into the cached DeviceInfo before it is sent;
                    // clearSwitchState puts the saved original back if the request fails.
                    presenter.deviceInfo!!.languageType.value = presenter.selectedLanguage
                    AlarmHostRepository.setDeviceInfo(presenter.deviceId, presenter.deviceInfo)
                        .asyncRemote(LanguageListPresenter.SwitchRemoteListener(presenter))
                })
                .setNegativeButton(R.string.cancel, null)
                .setMessage(R.string.confirm_switch_tip)
                .create()
        }
        confirmDialog!!.show()
    }

    override fun showLanguages(languages: List<LanguageItem>) {
        // The adapter keeps the list it was built with, which is always presenter.languages, an
        // ArrayList the presenter clears and refills in place, so later calls only need
        // notifyDataSetChanged.
        if(adapter == null){
            adapter = LanguageAdapter(languages, this)
            lv_language.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        presenter.connectionStatus = ConnectionDetector.getConnectionType(presenter.context)
        // -1 from getConnectionType is treated as offline, and the tap does nothing beyond the
        // toast.
        if (presenter.connectionStatus == -1) {
            // 判断是否有网络连接
            presenter.view.showToastResource(R.string.offline_warn_text)
            return
        }
        val listItem = presenter.languages.get(position)
        // Tapping the row that is already selected does nothing. Otherwise some row must be marked
        // selected, since first throws when none matches; its code becomes selectedLanguageName,
        // the value that is restored on failure.
        if (!listItem.selected) {
            val select = presenter.languages.first {
                it.selected
            }
            presenter.selectedLanguageName = select.code
            presenter.selectedLanguage = presenter.languages.get(position).code
            presenter.view.showConfirmDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // 进度页面返回的是切换结果
            val result = data!!.getIntExtra("com.videogoEXTRA_UPGRADE_STATUS", 3)
            if(result == 2){
                // 升级成功
                presenter.fetchDeviceInfo(true)
            }else {
                showToastResource(R.string.host_switch_fail)
                presenter.clearSwitchState()
                if(result == 17){
                    ActivityUtils.openHomeScreen(this,true)
                }else {
                    finish()
                }
            }
        } else {
            // Any result other than RESULT_OK closes this screen as well.
            finish()
        }
    }

    override fun showSwitchError(integer: Int?) {
        // null, -1 and 0 give the plain message; any other code is appended, so 12 shows the
        // failure text followed by (12).
        if (integer == null || integer == -1 || integer == 0) {
            showToastResource(R.string.host_switch_fail)
        } else {
            showLoadingMessage("${getString(R.string.host_switch_fail)} (${integer})")
        }
    }

    override fun onSwitchSuccess() {
        showToastResource(R.string.switch_success)
        // RESULT_OK tells the caller that the language changed.
        setResult(RESULT_OK)
        finish()
    }
}
