/*
 * Connects the type-selection activity's fields to views under a given root and routes clicks on
 * the close icon and the refresh text to the activity's onClick. unbind undoes both. The
 * constructor must run before the activity touches any bound field, and unbind can run only once.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class DetOrDefTypeSelectActivity_ViewBinding implements Unbinder {
  private DetOrDefTypeSelectActivity target;

  /**
   * Kept only so that unbind can detach the listeners set on these two views.
   */
  private View closeIvView;
  private View refreshLoadingView;

  public DetOrDefTypeSelectActivity_ViewBinding(DetOrDefTypeSelectActivity target, View view) {
    this.target = target;

    View view1;
    // Each lookup is required; the quoted text names the field in the error ButterKnife raises if
    // the view is missing.
    target.mTitleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Ids come from two R classes: the title bar, loading layout and refresh text use the imported
    // one and the rest use the other, matching the ids the activity binds and compares in onClick.
    target.mDetectorTypeLv = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.detector_type_lv, "field 'mDetectorTypeLv'", ListView.class);
    target.mNameTv = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mDetailTv = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.detail_tv, "field 'mDetailTv'", TextView.class);
    // Looked up untyped first because the same view is needed both for the cast field and as the
    // click source.
    view1 = Utils.findRequiredView(view, com.hikvision.hikconnect.R.id.close_iv, "field 'mCloseIv' and method 'onClick'");
    target.mCloseIv = Utils.castView(view1, com.hikvision.hikconnect.R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    closeIvView = view1;
    // The debouncing listener drops rapid repeat clicks, then forwards to the activity's single
    // onClick, which tells the two views apart by id.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDetectorDetailLayout = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.detector_detail, "field 'mDetectorDetailLayout'", RelativeLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(view, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    view1 = Utils.findRequiredView(view, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onClick'");
    target.mRefreshLoadingTv = Utils.castView(view1, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    refreshLoadingView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.loading_fail, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mMainLoadLayout = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
    target.mMainContentLayout = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.main_content_layout, "field 'mMainContentLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DetOrDefTypeSelectActivity target = this.target;
    // A second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDetectorTypeLv = null;
    target.mNameTv = null;
    target.mDetailTv = null;
    target.mCloseIv = null;
    target.mDetectorDetailLayout = null;
    target.mLoadingLayout = null;
    target.mRefreshLoadingTv = null;
    target.mLoadingFailLayout = null;
    target.mMainLoadLayout = null;
    target.mMainContentLayout = null;

    // Clears the listeners on the kept views so they stop calling into the released activity.
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    refreshLoadingView.setOnClickListener(null);
    refreshLoadingView = null;
  }
}
