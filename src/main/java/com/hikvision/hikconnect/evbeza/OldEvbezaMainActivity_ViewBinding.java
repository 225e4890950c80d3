/*
 * Connects an OldEvbezaMainActivity to the views of its inflated layout, and later disconnects it.
 * The constructor finds 26 views under the source view by resource id, checks each against its
 * expected widget type and writes it into a field of the activity. Eleven of those views also get
 * a debounced click listener that forwards to the activity's single onClick method, and a copy of
 * each is kept in a private field. unbind reverses all of this: it nulls every activity field,
 * detaches the eleven listeners and drops its own references, so it only works after the
 * constructor has completed.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

/**
 * Holds the view references and click listeners for one OldEvbezaMainActivity; an instance binds
 * once in the constructor and can be unbound exactly once.
 */
public class OldEvbezaMainActivity_ViewBinding implements Unbinder {
  /**
   * Receives the bound views; it is non-null from construction until unbind, which uses null as
   * its already-unbound marker.
   */
  private OldEvbezaMainActivity target;

  /**
   * This field and the ten View fields after it each keep one clickable view, so that unbind can
   * remove its listener after it has already cleared the activity's field for the same view.
   */
  private View backBtnView;

  private View defendSettingsView;

  private View titleTvView;

  private View titleArrowIvView;

  private View refreshLoadingTvView;

  private View mainLoadLayoutView;

  private View stateIvView;

  private View deleteAlarmLayoutView;

  private View outStateTvView;

  private View disarmingStateTvView;

  private View addDefendIvView;

  /**
   * Every lookup is required, so a layout missing any of these ids makes construction throw and
   * leaves the activity with only the fields assigned before the failing lookup.
   */
  public OldEvbezaMainActivity_ViewBinding(OldEvbezaMainActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message, naming the field and method that
    // needed the missing id.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onClick'");
    // castView checks the found view against Button and throws if back_btn refers to a different
    // widget type.
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", Button.class);
    backBtnView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap runs onClick once;
    // the anonymous listener captures target, which is why unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // All eleven listeners call the same onClick, so the activity has to tell the sources
        // apart from the view passed in.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.defend_settings, "field 'mDefendSettings' and method 'onClick'");
    target.mDefendSettings = Utils.castView(view, R.id.defend_settings, "field 'mDefendSettings'", Button.class);
    defendSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // This id and some others come from com.elvoro.Laview.R rather than the app R class, so renaming
    // them means editing that resource set.
    view = Utils.findRequiredView(source, com.elvoro.Laview.R.id.title_tv, "field 'mTitleTv' and method 'onClick'");
    target.mTitleTv = Utils.castView(view, com.elvoro.Laview.R.id.title_tv, "field 'mTitleTv'", TextView.class);
    titleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_arrow_iv, "field 'mTitleArrowIv' and method 'onClick'");
    target.mTitleArrowIv = Utils.castView(view, R.id.title_arrow_iv, "field 'mTitleArrowIv'", ImageView.class);
    titleArrowIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound with findRequiredViewAsType get only a field, with no listener and no private
    // copy, so unbind just nulls them.
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.elvoro.Laview.R.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onClick'");
    target.mRefreshLoadingTv = Utils.castView(view, com.elvoro.Laview.R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    refreshLoadingTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail, "field 'mLoadingFailLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.main_load_layout, "field 'mMainLoadLayout' and method 'onClick'");
    target.mMainLoadLayout = Utils.castView(view, R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
    mainLoadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.state_iv, "field 'mStateIv' and method 'onClick'");
    target.mStateIv = Utils.castView(view, R.id.state_iv, "field 'mStateIv'", ImageView.class);
    stateIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDelayTv = Utils.findRequiredViewAsType(source, R.id.delay_tv, "field 'mDelayTv'", TextView.class);
    target.mDelayLayout = Utils.findRequiredViewAsType(source, R.id.delay_layout, "field 'mDelayLayout'", LinearLayout.class);
    // mDeleteAlarmIv is bound as a TextView, so the view with id delete_alarm_iv must be a
    // TextView or a subclass, or construction throws.
    target.mDeleteAlarmIv = Utils.findRequiredViewAsType(source, R.id.delete_alarm_iv, "field 'mDeleteAlarmIv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_alarm_layout, "field 'mDeleteAlarmLayout' and method 'onClick'");
    target.mDeleteAlarmLayout = Utils.castView(view, R.id.delete_alarm_layout, "field 'mDeleteAlarmLayout'", LinearLayout.class);
    deleteAlarmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.out_state_tv, "field 'mOutStateTv' and method 'onClick'");
    target.mOutStateTv = Utils.castView(view, R.id.out_state_tv, "field 'mOutStateTv'", TextView.class);
    outStateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mHomeStateTv = Utils.findRequiredViewAsType(source, R.id.home_state_tv, "field 'mHomeStateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.disarming_state_tv, "field 'mDisarmingStateTv' and method 'onClick'");
    target.mDisarmingStateTv = Utils.castView(view, R.id.disarming_state_tv, "field 'mDisarmingStateTv'", TextView.class);
    disarmingStateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_defend_iv, "field 'mAddDefendIv' and method 'onClick'");
    target.mAddDefendIv = Utils.castView(view, R.id.add_defend_iv, "field 'mAddDefendIv'", ImageView.class);
    addDefendIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDefendLv = Utils.findRequiredViewAsType(source, R.id.defend_list, "field 'mDefendLv'", ListView.class);
    target.mDefendListLayout = Utils.findRequiredViewAsType(source, R.id.defend_list_layout, "field 'mDefendListLayout'", LinearLayout.class);
    target.mNoDefendIv = Utils.findRequiredViewAsType(source, R.id.no_defend_iv, "field 'mNoDefendIv'", ImageView.class);
    target.mNoDefendLayout = Utils.findRequiredViewAsType(source, R.id.no_defend_layout, "field 'mNoDefendLayout'", LinearLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
    // mBackgroundView is taken as a plain View with no type check, so any widget type under this
    // id is accepted.
    target.mBackgroundView = Utils.findRequiredView(source, R.id.background_view, "field 'mBackgroundView'");
    target.mSystemListLv = Utils.findRequiredViewAsType(source, R.id.system_list_lv, "field 'mSystemListLv'", ListView.class);
    target.mFailReasonTv = Utils.findRequiredViewAsType(source, R.id.fail_reason_tv, "field 'mFailReasonTv'", TextView.class);
    // Fifteen views are bound without listeners; a field added in this constructor is only cleared
    // on unbind if unbind also nulls it.
    target.mArmStateLayout = Utils.findRequiredViewAsType(source, R.id.arm_state_layout, "field 'mArmStateLayout'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    // Copying target to a local lets the method clear this.target first and still reach the
    // activity's fields.
    OldEvbezaMainActivity target = this.target;
    // Any call after the first finds null here and throws, so the rest of the method runs at most
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the 26 fields releases the activity's hold on the view tree; activity code that
    // reads these fields after unbind gets null.
    target.mBackBtn = null;
    target.mDefendSettings = null;
    target.mTitleTv = null;
    target.mTitleArrowIv = null;
    target.mLoadingLayout = null;
    target.mRefreshLoadingTv = null;
    target.mLoadingFailLayout = null;
    target.mMainLoadLayout = null;
    target.mStateIv = null;
    target.mDelayTv = null;
    target.mDelayLayout = null;
    target.mDeleteAlarmIv = null;
    target.mDeleteAlarmLayout = null;
    target.mOutStateTv = null;
    target.mHomeStateTv = null;
    target.mDisarmingStateTv = null;
    target.mAddDefendIv = null;
    target.mDefendLv = null;
    target.mDefendListLayout = null;
    target.mNoDefendIv = null;
    target.mNoDefendLayout = null;
    target.mMainLayout = null;
    target.mBackgroundView = null;
    target.mSystemListLv = null;
    target.mFailReasonTv = null;
    target.mArmStateLayout = null;

    // Removing each listener drops its captured reference to the activity; within each pair the
    // listener is removed before the field is cleared, because the removal goes through that
    // field.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    defendSettingsView.setOnClickListener(null);
    defendSettingsView = null;
    titleTvView.setOnClickListener(null);
    titleTvView = null;
    titleArrowIvView.setOnClickListener(null);
    titleArrowIvView = null;
    refreshLoadingTvView.setOnClickListener(null);
    refreshLoadingTvView = null;
    mainLoadLayoutView.setOnClickListener(null);
    mainLoadLayoutView = null;
    stateIvView.setOnClickListener(null);
    stateIvView = null;
    deleteAlarmLayoutView.setOnClickListener(null);
    deleteAlarmLayoutView = null;
    outStateTvView.setOnClickListener(null);
    outStateTvView = null;
    disarmingStateTvView.setOnClickListener(null);
    disarmingStateTvView = null;
    addDefendIvView.setOnClickListener(null);
    addDefendIvView = null;
  }
}
