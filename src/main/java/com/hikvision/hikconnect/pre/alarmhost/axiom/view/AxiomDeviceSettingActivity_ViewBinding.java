/*
 * Binds each view field of AxiomDeviceSettingActivity to its view under a given root and clears
 * them again on unbind. The constructor looks up every id with Utils.findRequiredViewAsType, or
 * findRequiredView for the three plain View fields. Both throw an error naming the field when the
 * view is missing or has the wrong type. unbind drops the target and nulls every field, and a
 * second call throws. One binding object serves one activity instance.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AxiomDeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null marks the binding as cleared.
   */
  private AxiomDeviceSettingActivity target;

  /**
   * source is the root searched for each id; when bound through ButterKnife.bind(activity) it is
   * the activity's window decor view.
   */
  public AxiomDeviceSettingActivity_ViewBinding(AxiomDeviceSettingActivity target, View source) {
    this.target = target;

    // Each lookup is independent, so their order does not matter. A missing view stops
    // construction at that field, and the fields assigned before it keep their views.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLyDevice = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_info_layout, "field 'mLyDevice'", LinearLayout.class);
    target.mTvSeq = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_type_sn, "field 'mTvSeq'", TextView.class);
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_name, "field 'mTvDeviceName'", TextView.class);
    target.mLyCard = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_card, "field 'mLyCard'", LinearLayout.class);
    target.mTvBattery = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_battery, "field 'mTvBattery'", TextView.class);
    target.mTvEthernet = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_ethernet, "field 'mTvEthernet'", TextView.class);
    target.mTvWifi = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_wifi, "field 'mTvWifi'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    target.mTvData = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_data, "field 'mTvData'", TextView.class);
    target.mLyDelete = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_delete, "field 'mLyDelete'", LinearLayout.class);
    target.mTvOffline = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.offline_prompt, "field 'mTvOffline'", TextView.class);
    target.mGlCard = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.gl_card, "field 'mGlCard'", GroupLayout.class);
    target.mTvCardTip = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_card_tip, "field 'mTvCardTip'", TextView.class);
    target.mGlComm = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.gl_comm, "field 'mGlComm'", GroupLayout.class);
    target.mGlApConfig = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_ap_config_content, "field 'mGlApConfig'", GroupLayout.class);
    target.mTvApConfig = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_ap_config, "field 'mTvApConfig'", TextView.class);
    target.mGlVersion = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.gl_version, "field 'mGlVersion'", GroupLayout.class);
    target.mLyVersion = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.version_layout, "field 'mLyVersion'", LinearLayout.class);
    target.mVersionView = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.version, "field 'mVersionView'", TextView.class);
    // These three use the untyped lookup to match their plain View field types; the activity only
    // changes their visibility.
    target.mVersionNewestView = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.version_newest, "field 'mVersionNewestView'");
    target.mVersionNoticeView = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.version_notice, "field 'mVersionNoticeView'");
    target.mVersionArrowView = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.version_arrow, "field 'mVersionArrowView'");
    target.mChanelUpdateInfoLoading = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.chanel_update_info_loading, "field 'mChanelUpdateInfoLoading'", ProgressBar.class);
    target.mLyTimeContent = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.timeZoneMainLly, "field 'mLyTimeContent'", LinearLayout.class);
    target.mLyZone = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.timeZoneLly, "field 'mLyZone'", LinearLayout.class);
    target.mTvZone = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.timeZone, "field 'mTvZone'", TextView.class);
    target.mLyDaylight = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.daylightSavingLly, "field 'mLyDaylight'", LinearLayout.class);
    target.mBtnDaylight = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.daylightSavingBtn, "field 'mBtnDaylight'", Button.class);
    target.mLyTimePattern = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.deviceTimePatternLly, "field 'mLyTimePattern'", LinearLayout.class);
    target.mTvPattern = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.deviceTimePattern, "field 'mTvPattern'", TextView.class);
    target.mLyLanguage = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_language, "field 'mLyLanguage'", GroupLayout.class);
    target.mTvLanguage = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_language, "field 'mTvLanguage'", TextView.class);
    target.mRlyFail = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.rly_loading_fail, "field 'mRlyFail'", RelativeLayout.class);
    // This view and the title bar are found through the R class imported here; every other id uses
    // the fully qualified R.
    target.mTvLoadingFail = Utils.findRequiredViewAsType(source, R.id.refresh_loading_tv, "field 'mTvLoadingFail'", TextView.class);
    target.mSview = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.sv_content, "field 'mSview'", ScrollView.class);
    target.mLanguageProgressBar = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.language_retry_progressbar, "field 'mLanguageProgressBar'", ProgressBar.class);
    target.mTvLanguageRetry = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_language_retry, "field 'mTvLanguageRetry'", TextView.class);
  }

  @Override
  public void unbind() {
    AxiomDeviceSettingActivity target = this.target;
    // A second unbind throws instead of doing nothing silently, because the first call has already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the binding's own reference to the activity before its fields are cleared.
    this.target = null;

    // Nulling each field releases the views so the activity no longer holds its layout. After
    // this, any use of these fields in the activity finds null.
    target.mTitleBar = null;
    target.mLyDevice = null;
    target.mTvSeq = null;
    target.mTvDeviceName = null;
    target.mLyCard = null;
    target.mTvBattery = null;
    target.mTvEthernet = null;
    target.mTvWifi = null;
    target.mTvMobile = null;
    target.mTvData = null;
    target.mLyDelete = null;
    target.mTvOffline = null;
    target.mGlCard = null;
    target.mTvCardTip = null;
    target.mGlComm = null;
    target.mGlApConfig = null;
    target.mTvApConfig = null;
    target.mGlVersion = null;
    target.mLyVersion = null;
    target.mVersionView = null;
    target.mVersionNewestView = null;
    target.mVersionNoticeView = null;
    target.mVersionArrowView = null;
    target.mChanelUpdateInfoLoading = null;
    target.mLyTimeContent = null;
    target.mLyZone = null;
    target.mTvZone = null;
    target.mLyDaylight = null;
    target.mBtnDaylight = null;
    target.mLyTimePattern = null;
    target.mTvPattern = null;
    target.mLyLanguage = null;
    target.mTvLanguage = null;
    target.mRlyFail = null;
    target.mTvLoadingFail = null;
    target.mSview = null;
    target.mLanguageProgressBar = null;
    target.mTvLanguageRetry = null;
  }
}
