package com.hikvision.hikconnect.devicemgt;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

/**
 * Finds the title bar, recycler view, name field and cameras tip in the inflated layout and stores
 * them in ShareDeviceSettingNameActivity's fields. Each view is required, and unbind nulls the
 * fields again.
 */
public class ShareDeviceSettingNameActivity_ViewBinding implements Unbinder {
  private ShareDeviceSettingNameActivity target;

  public ShareDeviceSettingNameActivity_ViewBinding(ShareDeviceSettingNameActivity target,
      View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.name_text, "field 'mNameText'", EditText.class);
    target.mCamerasTip = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.cameras_tip, "field 'mCamerasTip'");
  }

  @Override
  public void unbind() {
    ShareDeviceSettingNameActivity target = this.target;
    // unbind may be called once; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mNameText = null;
    target.mCamerasTip = null;
  }
}
