/*
 * Binds the views of a QR-code capture screen to fields of the QrCodeCaptureActivity passed in,
 * and routes clicks on the tips text and the acknowledgement button to its onViewClicked method.
 * The constructor does every lookup against the given source view and must run before the activity
 * touches those fields. unbind reverses it by nulling each field and detaching both listeners, and
 * may be called only once.
 */
package com.hikvision.hikconnect.qrcode;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;
import com.zijunlin.Zxing.Demo.view.ViewfinderView;

import butterknife.internal.Utils;

public class QrCodeCaptureActivity_ViewBinding implements Unbinder {
  private QrCodeCaptureActivity target;
  
  /**
   * Kept so unbind can remove the click listener set on the tips view, since clearing the target's
   * field alone would leave the listener attached.
   */
  private View tipsView;
  
  private View btnKnowView;
  
  public QrCodeCaptureActivity_ViewBinding(final QrCodeCaptureActivity target, View source) {
    this.target = target;
    target.mDetectorTips = Utils.findRequiredViewAsType(source, R.id.detect_tips, "field 'mDetectorTips'", TextView.class);
    target.mMaskLayout = Utils.findRequiredViewAsType(source, R.id.mask_capture_layout, "field 'mMaskLayout'", LinearLayout.class);
    // Looked up as a plain View first so the same reference can be cast into mTips and also hold
    // the listener; the description string names the field and method in the error ButterKnife
    // raises if the id is absent.
    View view = Utils.findRequiredView(source, R.id.tips, "field 'mTips' and method 'onViewClicked'");
    target.mTips = Utils.castView(view, R.id.tips, "field 'mTips'", TextView.class);
    this.tipsView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.onViewClicked(clickedView);
          }
        });
    // The title bar id comes from the com.elvoro.iVMS R class, not from the hikconnect R class
    // used for every other id here.
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.elvoro.iVMS.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mGalleryBtn = Utils.findRequiredView(source, R.id.gallery_btn, "field 'mGalleryBtn'");
    target.mFlashSwitch = Utils.findRequiredViewAsType(source, R.id.flash_switch, "field 'mFlashSwitch'", CheckBox.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_know_in_mask_captrue, "field 'mBtnKnow' and method 'onViewClicked'");
    target.mBtnKnow = Utils.castView(view, R.id.btn_know_in_mask_captrue, "field 'mBtnKnow'", Button.class);
    this.btnKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.onViewClicked(clickedView);
          }
        });
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.mTextResultView = Utils.findRequiredViewAsType(source, R.id.txtResult, "field 'mTextResultView'", TextView.class);
  }
  
  @Override
  public final void unbind() {
    QrCodeCaptureActivity qrCodeCaptureActivity = this.target;
    // A null target means unbind already ran, so a second call falls through to the
    // IllegalStateException below.
    if (qrCodeCaptureActivity != null) {
      this.target = null;
      qrCodeCaptureActivity.mDetectorTips = null;
      qrCodeCaptureActivity.mMaskLayout = null;
      qrCodeCaptureActivity.mTips = null;
      qrCodeCaptureActivity.mTitleBar = null;
      qrCodeCaptureActivity.mGalleryBtn = null;
      qrCodeCaptureActivity.mFlashSwitch = null;
      qrCodeCaptureActivity.mRootLayout = null;
      qrCodeCaptureActivity.mBtnKnow = null;
      qrCodeCaptureActivity.viewfinderView = null;
      qrCodeCaptureActivity.mTextResultView = null;
      // Listeners are cleared before the view references are dropped, so the views no longer hold
      // the anonymous listeners that capture the target activity.
      this.tipsView.setOnClickListener(null);
      this.tipsView = null;
      this.btnKnowView.setOnClickListener(null);
      this.btnKnowView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
