/*
 * Shows a QR code for sharing a device. On creation it asks DeviceQRCodePresenter for a share id,
 * and the presenter answers through loadQrCode or showRetryView. loadQrCode puts the id into a
 * share link and turns the link into a bitmap through QrContentCallable. ShareSubscriber then
 * passes that bitmap to showQrCode, or closes the page on failure. Each view method leaves at most
 * one of retry_layout and content_layout visible.
 */
package com.hikvision.hikconnect.localmgt.deviceshare

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import butterknife.ButterKnife
import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar

import kotlinx.android.synthetic.main.activity_device_qrcode.*

import unnamed.AndroidpnLog
import rx.Observable

@Route(path = "/localmgt/device/share")
class DeviceQRCodeActivity : BaseActivity(), DeviceQRCodeContract.DeviceQRCodeView {

    /**
     * Lazy, so the presenter is built on first access, in onCreate or in a callback.
     */
    private val presenter by lazy {
        DeviceQRCodePresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so portrait is requested before any base-class setup runs.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_device_qrcode)

        // Binding registers the @OnClick retry handler below.
        ButterKnife.bind(this)
        title_bar.addBackButton()
        title_bar.setTitle(R.string.my_qrcode)
        // Starts the first fetch; the result arrives through loadQrCode or showRetryView.
        presenter.requestQrCode()
    }


    @OnClick(R.id.retry_iv, R.id.retry_tv)
    fun onClickRetryView(view: View) {
        // Both layouts stay hidden while the new request runs, and requestQrCode shows the loading
        // indicator.
        retry_layout.visibility = View.GONE
        content_layout.visibility = View.GONE
        presenter.requestQrCode()
    }

    override fun showQrCode(bitmap: Bitmap?) {
        // A null bitmap clears the image.
        qr_image?.setImageBitmap(bitmap)
    }

    override fun closePage() {
        finish()
    }

    override fun loadQrCode(content: String) {
        retry_layout.visibility = View.GONE
        content_layout.visibility = View.VISIBLE
        val presenter = presenter
        // An empty id is only logged. The content layout stays visible with no image and no retry
        // view.
        if (TextUtils.isEmpty(content)) {
            AndroidpnLog.error("DeviceQRCodePresenter", "获取的qId为空")
            return
        }
        "hc://share.example/device/share?u=${content}"
                .let {
                    // The id is the u parameter of the link. The bitmap built from the link goes
                    // to ShareSubscriber, which shows it or closes the page.
                    presenter.subscribeInBackground(
                            Observable.fromCallable(QrContentCallable(it))
                            , ShareSubscriber(presenter)
                    )
                }
    }

    override fun showRetryView() {
        retry_layout.visibility = View.VISIBLE
        content_layout.visibility = View.GONE
    }
}
