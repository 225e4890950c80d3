/*
 * Implements the base view that presenters call for loading dialogs, messages and toasts, all
 * shown on the given context. Presenters are stored on attach and, when a lifecycle is given, also
 * registered as its observers. detachPresenters only unregisters them again. At most one loading
 * dialog is referenced at a time, because every show first hides the previous one.
 */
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
    /**
     * Kept so detachPresenters can unregister each presenter later; nothing ever removes entries
     * from it.
     */
    private val presenters = ArrayList<BaseContract.Presenter>()

    private var progressDialog: LoadingDialog? = null
    /**
     * When lifecycle is non-null, the presenter must implement LifecycleObserver, or the cast
     * throws ClassCastException.
     */
    override fun attachPresenter(presenter: BaseContract.Presenter) {
        presenters.add(presenter)
        if (lifecycle != null) {
            lifecycle.addObserver(presenter as LifecycleObserver)
        }
    }

    override fun showLoading() {
        showLoadingMessage(null)
    }

    override fun showLoadingMessage(message: String?) {
        // Hiding first keeps an earlier dialog from being left on screen with no reference to
        // dismiss it.
        hideLoading()
        val dialog = LoadingDialog(context)
        progressDialog = dialog.apply {
            // Back cannot close this dialog, so hideLoading or the next show is the only way it
            // goes away.
            setCancelable(false)
            setMessage(message)
            show()
        }
    }

    // The same pairs as the screens' BaseActivity: a message goes into the loading dialog, a
    // resource message is a toast.
    override fun showMessage(message: String?) {
        showLoadingMessage(message)
    }

    override fun showMessageRes(resId: Int) {
        showToastResource(resId)
    }

    override fun hideLoading() {
        // The dialog is dismissed only on a running Activity. In every other case the reference is
        // still dropped, without a dismiss call.
        if (progressDialog != null && context is Activity && !context.isFinishing) {
            progressDialog!!.dismiss()
        }
        progressDialog = null
    }

    override fun showToast(message: String?) {
        Utils.showToast(context, message)
    }

    override fun showToastResource(resId: Int) {
        Utils.showToast(context, resId)
    }

    fun detachPresenters() {
        for (presenter in presenters) {
            // With a null lifecycle, the safe call skips the whole argument, so the cast is never
            // evaluated.
            lifecycle?.removeObserver(presenter as LifecycleObserver)
        }
    }
}
