/*
 * Screen where the user types or scans the target account for a device transfer and confirms it
 * with a verification code. The confirm button goes through the presenter's transferability check.
 * A passing check calls onVerifyCodeRequired, which opens the code dialog, and a confirmed code
 * calls transferDevice. Results come back through the view methods here, and a scanned account
 * waits in pendingAccount until onResume looks it up.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import com.hikvision.hikconnect.R
import com.videogo.app.BaseFragment
import unnamed.VerifyCodeDialog

class TransferExcuteFragment : BaseFragment(), SoftKeyBoardHelper.SoftKeyBoardListener, TransferExcuteContract.TransferExcuteView {

		/**
		 * Built on first access of presenter, so the click listeners and the callbacks all share
		 * one instance.
		 */
		private val presenterDelegate: Lazy<TransferExcutePresenter> = lazy { TransferExcutePresenter(this) }
		private var verifyDialog: VerifyCodeDialog? = null
		/**
		 * Account taken from a scan result and held until onResume; an empty value means nothing
		 * is pending.
		 */
		private var pendingAccount: String = ""

		override fun onCreate(savedInstanceState: Bundle?) {
				super.onCreate(savedInstanceState)
		}

		override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
				return inflater.inflate(R.layout.fragment_transfer_excute, container, false)
		}

		override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
			super.onActivityResult(requestCode, resultCode, data)
			// Only request code 1 with RESULT_OK and non-null data is used, and its "data" extra
			// becomes the pending account.
			when (requestCode) {
					1 -> {
							if (resultCode == Activity.RESULT_OK && data != null) {
									val scanResult = data.getStringExtra("data")
									pendingAccount = scanResult
								}
						}
					else -> {}
				}
		}

		override fun onResume() {
			super.onResume()
			// Clearing the value after the lookup stops later resumes from querying the same
			// account again.
			if (pendingAccount.isNotBlank()) {
					presenter.getAccountInfo(pendingAccount)
					pendingAccount = ""
				}
		}

		override fun onKeyBoardShown() {
				// Does nothing while the fragment is not visible, so requireView is not reached
				// then.
				if (!isVisible) return
				val scrollContent = requireView().findViewById<ScrollView>(R.id.input_account_layout)
				// The child's full measured height is the target, which scrolls to the bottom;
				// ScrollView clamps the offset to its real maximum.
				val scrollHeight = scrollContent.getChildAt(0).measuredHeight
				scrollContent.smoothScrollTo(0, scrollHeight)
			}

		override fun onKeyBoardHidden() {
				if (!isVisible) return
				val scrollContent = requireView().findViewById<ScrollView>(R.id.input_account_layout)
				scrollContent.smoothScrollTo(0, 0)
			}

		private fun showVerifyCodeDialog() {
			if (activity == null) {
					return
				}
			// The dialog is built once and reused by later calls, including retries after a wrong
			// code; onDestroy releases it.
			if (verifyDialog == null) {
					val context: Context = activity!!
					val listener = object : VerifyCodeDialog.VerifyCodeListener {
						override fun onConfirm(str: String) {
								// The account is read when the code is confirmed, so edits made
								// after the check are what gets sent.
								if (!TextUtils.isEmpty(str) && str != null) {
										val emailOrPhone = requireView().findViewById<EditText>(R.id.edit_input_account).text.toString().trim()
										val act = activity ?: return
										if (act is DeviceTransferActivity) {
												presenter.transferDevice(act.deviceId, str, emailOrPhone)
											}
										return
									}
								// An empty code reopens the dialog and shows a message instead of
								// calling the presenter.
								verifyDialog?.show()
								showMessageRes(R.string.kVerifyCodeNotNull)
							}

						override fun onCancel() {}
					}
					val titles = R.string.camera_detail_verifycode_error_title
					verifyDialog = VerifyCodeDialog(context, listener, titles)
				}
			verifyDialog?.show()
		}

		override fun onVerifyCodeRequired() {
				showVerifyCodeDialog()
			}

		internal val presenter: TransferExcutePresenter
				get() = presenterDelegate.value

		override fun setInputAccount(account: String) {
				view?.findViewById<EditText>(R.id.edit_input_account)?.setText(account)
			}

		override fun onTransferSuccess() {
				val intent = Intent(activity, DevTransferSuccessActivity::class.java)
				activity?.startActivity(intent)
				activity?.finish()
			}

		override fun onVerifyCodeError() {
				// The alert can't be cancelled, and its confirm button reopens the code dialog so
				// the user can enter the code again.
				AlertDialog.Builder(activity).setMessage(R.string.probe_verycode_error)
						.setPositiveButton(R.string.confirm) { _, _ ->
							showVerifyCodeDialog()
						}
						.setCancelable(false)
						.show()
			}

		override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
			super.onViewCreated(view, savedInstanceState)
			requireView().findViewById<EditText>(R.id.edit_input_account).addTextChangedListener(AccountTextWatcher(this))
			requireView().findViewById<ImageView>(R.id.scan_profile_info_code).setOnClickListener(ScanClickListener(this))
			requireView().findViewById<Button>(R.id.ensure_btn).setOnClickListener(EnsureClickListener(this))
			requireView().findViewById<ImageView>(R.id.edit_account_clear_img).setOnClickListener(ClearClickListener(this))
			requireView().findViewById<ScrollView>(R.id.input_account_layout).smoothScrollTo(0, 0)
			requireView().findViewById<ImageView>(R.id.icon_qa_transfer).setOnClickListener(HelpClickListener)
		}

		override fun onDestroy() {
			super.onDestroy()
			verifyDialog?.release()
		}

		override fun onDestroyView() {
			super.onDestroyView()
		}
	}
