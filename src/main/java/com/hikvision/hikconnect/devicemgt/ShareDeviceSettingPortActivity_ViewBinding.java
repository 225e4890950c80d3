/*
 * ButterKnife binder for ShareDeviceSettingPortActivity. The constructor looks up the title bar
 * and the three edit fields by id in the inflated view and stores them in the activity's fields.
 * unbind clears them again and may run only once.
 */
package com.hikvision.hikconnect.devicemgt;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ShareDeviceSettingPortActivity_ViewBinding
  implements Unbinder
{
  private ShareDeviceSettingPortActivity target;

  /**
   * findRequiredViewAsType fails if an id is missing from the layout or the view has the wrong
   * type, naming the quoted field in its message. A layout that drops any of these ids therefore
   * breaks the page at bind time.
   */
  public ShareDeviceSettingPortActivity_ViewBinding(ShareDeviceSettingPortActivity paramShareDeviceSettingPortActivity, View paramView)
  {
    this.target = paramShareDeviceSettingPortActivity;
    // The title bar id comes from com.elvoro.Laview.R while the edit fields use
    // com.hikvision.hikconnect.R.
    paramShareDeviceSettingPortActivity.mTitleBar = Utils.findRequiredViewAsType(paramView, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    paramShareDeviceSettingPortActivity.mDomainNameEdt = Utils.findRequiredViewAsType(paramView, com.hikvision.hikconnect.R.id.domain_name_edt, "field 'mDomainNameEdt'", EditText.class);
    paramShareDeviceSettingPortActivity.mUsernameEdt = Utils.findRequiredViewAsType(paramView, com.hikvision.hikconnect.R.id.username_edt, "field 'mUsernameEdt'", EditText.class);
    paramShareDeviceSettingPortActivity.mPasswordEdt = Utils.findRequiredViewAsType(paramView, com.hikvision.hikconnect.R.id.password_edt, "field 'mPasswordEdt'", EditText.class);
  }

  /**
   * target is cleared before the fields, so a second call finds it null and throws. Nulling the
   * fields drops the activity's references to the views.
   */
  @Override
  public void unbind()
  {
    ShareDeviceSettingPortActivity localShareDeviceSettingPortActivity = this.target;
    if (localShareDeviceSettingPortActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    localShareDeviceSettingPortActivity.mTitleBar = null;
    localShareDeviceSettingPortActivity.mDomainNameEdt = null;
    localShareDeviceSettingPortActivity.mUsernameEdt = null;
    localShareDeviceSettingPortActivity.mPasswordEdt = null;
  }
}
