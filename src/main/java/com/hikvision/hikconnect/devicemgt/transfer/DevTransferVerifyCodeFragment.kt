/*
 * Shows the verification code step of device transfer: first a loading layout, then an input
 * layout, then a hand-off to the transfer fragment. When the view is created, it wires the input
 * and button listeners and asks its presenter for a code silently; the presenter answers through
 * the View2 methods. It also scrolls the input layout when the keyboard helper shared in
 * DeviceTransferActivity reports the keyboard shown or hidden.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.R
import com.videogo.app.BaseFragment
import kotlinx.android.synthetic.main.fragment_dev_transfer_verify_code.*

class DevTransferVerifyCodeFragment : BaseFragment(), DevTransferVerifyCodeContract.View2, SoftKeyBoardHelper.SoftKeyBoardListener {

    private val presenter: DevTransferVerifyCodePresenter by lazy { DevTransferVerifyCodePresenter(this) }

    companion object {
        /**
         * Lets listener classes outside this fragment, such as NextClickListener, reach the
         * private, lazily built presenter.
         */
        val presenterOf: (DevTransferVerifyCodeFragment) -> DevTransferVerifyCodePresenter = {
            it.presenter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dev_transfer_verify_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        edit_input_verify_code
                .setOnFocusChangeListener(FocusListener(this))
        edit_input_verify_code
                .addTextChangedListener(TextChangeWatcher(this))
        verify_code_clear_img
                .setOnClickListener(ClearClickListener(this))
        time_down_text
                .setOnClickListener(CountdownClickListener(this))
        next_btn
                .setOnClickListener(NextClickListener(this))
        // The silent request keeps the loading layout up, then shows the input on success or
        // finishes the activity on error.
        presenter.requestVerifyCode(true)
    }

    override fun onKeyBoardHidden() {
        // Both transfer fragments are registered on one keyboard helper, so a fragment that is not
        // visible ignores the event.
        if (!isVisible) {
            return
        }
        input_verify_code_layout?.takeIf { it.visibility == View.VISIBLE }?.smoothScrollTo(0, 0)
    }

    override fun onKeyBoardShown() {
        if (!isVisible) {
            return
        }
        // 自动滚动到底部
        input_verify_code_layout?.takeIf { it.visibility == View.VISIBLE }?.run {
            val firstChildIndex = 0
            // Scrolling to the first child's measured height brings the bottom of the content into
            // view; if there is no child, no scroll happens.
            val child = getChildAt(firstChildIndex)
            val measuredHeight = child?.measuredHeight
            if (measuredHeight != null) {
                val bottomY = measuredHeight
                input_verify_code_layout?.smoothScrollTo(0, bottomY)
            }
        }
    }

    override fun closeOnExit(close: Boolean) {
        if (close) {
            activity?.finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showCountdown(seconds: Long) {
        // For example, 42 shows the reacquire text followed by (42s) and disables the link; 0 or
        // less restores the plain, underlined and clickable link.
        if (seconds > 0) {
            time_down_text.text = getString(R.string.reacquire) + "(${seconds.toInt()}s)"
            time_down_text.setUnderLineEnable(false)
            // context!! throws if a tick arrives while the fragment is detached.
            time_down_text.setTextColor(ContextCompat.getColor(context!!, R.color.c13))
            time_down_text.isEnabled = false
        } else {
            time_down_text.text = getString(R.string.reacquire)
            time_down_text.setUnderLineEnable(true)
            time_down_text.setTextColor(ContextCompat.getColor(context!!, R.color.c14))
            time_down_text.isEnabled = true
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showContact(contact: String) {
        trans_contact_tips.text =
                java.lang.String.format(getString(R.string.verification_has_been_send_to), contact)
    }

    // State 0 shows only loading, 1 shows only the input, and 2 hides both and swaps in the
    // activity's transfer fragment.
    override fun setPageState(state: Int) {
        loading_layout.visibility = if (state == 0) View.VISIBLE else View.GONE
        input_verify_code_layout.visibility = if (state == 1) View.VISIBLE else View.GONE
        if (state == 2) {
            activity?.run {
                // The swap happens only when the host is DeviceTransferActivity, which owns
                // transferFragment.
                if (this is DeviceTransferActivity) {
                    supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.common_push_right_in, R.anim.common_push_left_out)
                            .replace(R.id.framelayout, transferFragment)
                            .commitAllowingStateLoss()
                }
            }

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
