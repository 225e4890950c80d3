/*
 * Shows and edits the HiDDNS domain, device user name and password of the device whose serial
 * arrives in the intent. The page starts in view mode with the fields disabled. The title bar's
 * right button first switches to edit mode; pressed again, it validates the input and calls
 * saveDomainName. That method sends the new domain to the server through IDeviceBiz, then logs in
 * to the device with the typed credentials through HcNetCtrlInstance. Only when the login reports
 * back does it close the waiting dialog and return to view mode. The click handler, setEditMode
 * and the callbacks all share mEditMode and mDeviceInfo.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.ui.control.util.WidgetHelper;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.HiddnsDeviceInfo;
import com.videogo.devicemgt.HcNetCtrlInstance;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;
import rx.Observable;
import rx.Subscriber;

public class ShareDeviceSettingPortActivity extends BaseActivity
{
  private static final String TAG = ShareDeviceSettingPortActivity.class.getName();
  private Button mEditBtn;
  /**
   * 0 means view mode with the fields disabled; setEditMode tests only for 0, so any other value
   * means edit mode.
   */
  int mEditMode = 0;

  @BindView(com.hikvision.hikconnect.R.id.domain_name_edt)
  EditText mDomainNameEdt;
  /**
   * Looked up in onCreate; when the serial is unknown the activity finishes at once, so every
   * later use assumes a non-null record.
   */
  DeviceInfoEx mDeviceInfo;

  @BindView(com.elvoro.Laview.R.id.title_bar)
  TitleBar mTitleBar;

  @BindView(com.hikvision.hikconnect.R.id.username_edt)
  EditText mUsernameEdt;

  @BindView(com.hikvision.hikconnect.R.id.password_edt)
  EditText mPasswordEdt;

  @Override
  public void onCreate(Bundle paramBundle)
  {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(paramBundle);
    setContentView(R.layout.share_device_port_page);
    ButterKnife.bind(this);
    String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
    this.mDeviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
    // With no record none of the fields can be filled, so the page shows an error and closes; the
    // return keeps onCreate from reaching the dereferences below.
    if (this.mDeviceInfo == null)
    {
      showToastResource(R.string.device_have_not_added);
      finish();
      return;
    }
    this.mTitleBar.addBackButton(new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramView)
      {
        onBackPressed();
      }
    });
    // In view mode a press only unlocks the fields. In edit mode it checks, in order: empty
    // domain, length, trailing hyphen, first character, user name, then password. Each failure
    // shows its own message and leaves the page in edit mode.
    this.mEditBtn = this.mTitleBar.addRightButton(R.drawable.device_edit_s, 0, new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramView)
      {
        if (mEditMode == 0)
        {
          setEditMode(1);
          return;
        }
        String domainName = mDomainNameEdt.getText().toString();
        if (TextUtils.isEmpty(domainName))
        {
          showToastResource(R.string.domain_port_error1);
          return;
        }
        // The bounds are inclusive, so lengths 6 to 32 pass; for example "cam01" has 5 characters
        // and falls through to domain_port_error4 below, as does any name over 32.
        if (domainName.length() >= 6 && domainName.length() <= 32)
        {
          if (String.valueOf(domainName.charAt(domainName.length() - 1)).equals("-"))
          {
            showToastResource(R.string.domain_port_error2);
            return;
          }
          // a domain must start with a lower-case letter unless it is the device serial itself
          if (!Character.isLowerCase(domainName.charAt(0)) && !domainName.equals(mDeviceInfo.getDeviceSerial()))
          {
            showToastResource(R.string.domain_port_error3);
            return;
          }
          String userName = mUsernameEdt.getText().toString();
          // Only the password is trimmed, so a password of spaces counts as empty while a user
          // name of spaces passes.
          String password = mPasswordEdt.getText().toString().trim();
          if (TextUtils.isEmpty(userName))
          {
            showToastResource(R.string.kErrorDeviceUserNameNull);
            return;
          }
          if (TextUtils.isEmpty(password))
          {
            showToastResource(R.string.kErrorApplicationPasswordNull);
            return;
          }
          // The record's deviceDomain is set by nothing (null); saveDomainName compares the typed
          // domain with the stored HiDDNS one.
          saveDomainName(domainName, mDeviceInfo.getDeviceDomain());
          return;
        }
        showToastResource(R.string.domain_port_error4);
      }
    });
    this.mDomainNameEdt.setText(this.mDeviceInfo.hiddnsInfo.domainName);
    this.mUsernameEdt.setText(this.mDeviceInfo.getUserName());
    this.mPasswordEdt.setText(this.mDeviceInfo.getPassword());
    // Must run after addRightButton above, because setEditMode sets the background of mEditBtn and
    // would dereference a null button if called earlier.
    setEditMode(this.mEditMode);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  /**
   * Sets the title, the button icon (edit icon in view mode, save icon in edit mode) and the
   * enabled state of the three fields, keeping mEditMode in step with what is shown.
   */
  final void setEditMode(int paramInt)
  {
    this.mEditMode = paramInt;
    if (paramInt == 0)
    {
      this.mEditBtn.setBackgroundResource(R.drawable.device_edit_s);
      this.mTitleBar.setTitle(R.string.device_portinfo);
      this.mDomainNameEdt.setEnabled(false);
      this.mUsernameEdt.setEnabled(false);
      this.mPasswordEdt.setEnabled(false);
      return;
    }
    this.mTitleBar.setTitle(R.string.kEditDevice);
    this.mEditBtn.setBackgroundResource(R.drawable.device_save_s);
    this.mDomainNameEdt.setEnabled(true);
    this.mUsernameEdt.setEnabled(true);
    this.mPasswordEdt.setEnabled(true);
  }

  // Updates the HiDDNS domain on the server, then logs in to the device with the entered credentials
  private void saveDomainName(final String domainName, String currentDomain)
  {
    HiddnsDeviceInfo hiddnsInfo = this.mDeviceInfo.hiddnsInfo;
    // When the typed domain equals the stored HiDDNS domain, nothing is sent and the page just
    // returns to view mode, so edits to user name or password alone are not saved here.
    if (domainName.equals(hiddnsInfo.domainName))
    {
      setEditMode(0);
      return;
    }
    IDeviceBiz deviceBiz = BizFactory.create(IDeviceBiz.class);
    // The dialog stays up across both the server call and the device login; it is closed either in
    // onError or in the login callback.
    showWaitingDialog();
    // The existing port mapping mode and both ports are sent unchanged (the API's order: command
    // port, then http port); only the domain differs from the stored settings.
    Observable observable = deviceBiz.setHiddnsConfig(this.mDeviceInfo.getDeviceSerial(), domainName, hiddnsInfo.portMappingMode, hiddnsInfo.servicePort, hiddnsInfo.httpPort).compose(Utils.applySchedulers());
    observable.subscribe(new Subscriber()
    {
      @Override
      public final void onError(Throwable paramThrowable)
      {
        // After a server error the page stays in edit mode, so the user can correct the domain and
        // save again. Three known error codes each get their own message; any other code is shown
        // inside the generic failure message.
        dismissWaitingDialog();
        VideoGoNetSDKException exception = (VideoGoNetSDKException)paramThrowable;
        if (exception.getErrorCode() == 102025)
        {
          showToastResource(R.string.device_domain_repeat);
          return;
        }
        if (exception.getErrorCode() == 102000)
        {
          showToastResource(R.string.device_not_exit);
          return;
        }
        if (exception.getErrorCode() == 99994)
        {
          showToastResource(R.string.hiddns_parameter_error);
          return;
        }
        showErrorToast(R.string.detail_modify_fail, exception.getErrorCode());
      }

      @Override
      public final void onNext(Object paramObject)
      {
        // The local record is updated as soon as the server accepts the domain, before the login
        // runs. A later save with the same domain therefore takes the no-change path, even if this
        // login fails.
        mDeviceInfo.hiddnsInfo.domainName = domainName;
        String userName = mUsernameEdt.getText().toString();
        String password = mPasswordEdt.getText().toString().trim();
        HcNetCtrlInstance.INSTANCE.loginDevice(mDeviceInfo, userName, password, new HcNetCtrlInstance.LoginCallback()
        {
          @Override
          public final void onResult(int paramInt, boolean paramBoolean)
          {
            // On success the serial is stored in LocalInfoManager; on failure a message for the
            // login error code paramInt is shown. Either way the page returns to view mode.
            dismissWaitingDialog();
            if (paramBoolean)
            {
              showToastResource(R.string.detail_modify_success);
              LocalInfoManager.getInstance().deviceSerial = mDeviceInfo.getDeviceSerial();
            }
            else
            {
              WidgetHelper.showToast(ShareDeviceSettingPortActivity.this, paramInt);
            }
            setEditMode(0);
          }
        });
      }

      // Nothing is done here; the results are handled in onNext and onError.
      @Override
      public final void onCompleted()
      {
      }
    });
  }
}
