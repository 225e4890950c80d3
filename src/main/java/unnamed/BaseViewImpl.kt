package unnamed

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import com.videogo.app.BaseContract
import com.videogo.constant.Constant
import com.videogo.util.Utils

class BaseViewImpl(
    private val context: Context,
    private val lifecycle: Lifecycle?
) : BaseContract.BaseView {
    @JvmField
    val enabled: Boolean = Constant.IS_PAD
    private val presenters = ArrayList<BaseContract.Presenter>()

    private var progressDialog: LoadingDialog? = null
    override fun attachPresenter(p0: BaseContract.Presenter) {
        presenters.add(p0)
        if (lifecycle != null) {
            lifecycle.addObserver(p0 as LifecycleObserver)
        }
    }

    override fun showLoading() {
        showLoadingMessage(null)
    }

    override fun showLoadingMessage(p0: String?) {
        hideLoading()
        val dialog = LoadingDialog(context)
        progressDialog = dialog.apply {
            setCancelable(false)
            setMessage(p0)
            show()
        }
    }

    // The same pairs as the screens' BaseActivity: a message goes into the loading dialog, a
    // resource message is a toast.
    override fun showMessage(p0: String?) {
        showLoadingMessage(p0)
    }

    override fun showMessageRes(p0: Int) {
        showToastResource(p0)
    }

    override fun hideLoading() {
        if (progressDialog != null && context is Activity && !context.isFinishing) {
            progressDialog!!.dismiss()
        }
        progressDialog = null
    }

    override fun showToast(p0: String?) {
        Utils.showToast(context, p0)
    }

    override fun showToastResource(p0: Int) {
        Utils.showToast(context, p0)
    }

    fun detachPresenters() {
        for (presenter in presenters) {
            lifecycle?.removeObserver(presenter as LifecycleObserver)
        }
    }
}
