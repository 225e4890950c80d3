/*
 * Lists a device's channels in a RecyclerView, one row per camera, and lets the user rename them.
 * setCameraInfos copies each camera's channel number, status and name into a new object. Each
 * row's text watcher writes typed names into that copy, so mCameraInfos holds the edited names
 * while the caller's list keeps its own objects. setEditMode rebinds every row, switching between
 * a disabled name field with a status label and an enabled field with its prefix label.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareSettingMultiChanelsInfoAdapter extends RecyclerView.Adapter
{
  private static final String TAG = ShareSettingMultiChanelsInfoAdapter.class.getName();
  private final Context mContext;
  private final DeviceInfoEx mDeviceInfo;
  private int mEditMode = 0;
  /**
   * Package-visible, so the edited names can be read from it after editing; it is refilled only by
   * setCameraInfos.
   */
  List<CameraInfoEx> mCameraInfos = new ArrayList();

  public ShareSettingMultiChanelsInfoAdapter(Context paramContext, DeviceInfoEx paramDeviceInfoEx)
  {
    this.mContext = paramContext;
    this.mDeviceInfo = paramDeviceInfoEx;
    this.mCameraInfos.clear();
  }

  @Override
  public int getItemCount()
  {
    return this.mCameraInfos.size();
  }

  /**
   * A null list leaves the adapter empty, and repeated entries become separate rows.
   */
  public final void setCameraInfos(List<CameraInfoEx> paramList)
  {
    this.mCameraInfos.clear();
    if (paramList != null)
    {
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        CameraInfoEx camera = (CameraInfoEx)localIterator.next();
        CameraInfoEx copy = new CameraInfoEx();
        copy.setChannelNo(camera.getChannelNo());
        copy.setStatus(camera.getStatus());
        copy.setCameraName(camera.getCameraName());
        this.mCameraInfos.add(copy);
      }
    }
    notifyDataSetChanged();
  }

  /**
   * 0 gives view mode; any other value gives edit mode, matching the test in onBindViewHolder.
   */
  public final void setEditMode(int paramInt)
  {
    this.mEditMode = paramInt;
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return new DeviceViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.share_setting_multi_chanel_info_item, null));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    ShareSettingMultiChanelsInfoAdapter.DeviceViewHolder localDeviceViewHolder = (ShareSettingMultiChanelsInfoAdapter.DeviceViewHolder)paramViewHolder;
    final CameraInfoEx localCameraInfoEx = this.mCameraInfos.get(paramInt);
    // The watcher captures this position's copy, so typing renames only the camera bound to this
    // row.
    TextWatcher local1 = new TextWatcher()
    {
      @Override
      public final void afterTextChanged(Editable paramEditable)
      {
      }

      @Override
      public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
      }

      @Override
      public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
        localCameraInfoEx.setCameraName(paramCharSequence.toString());
      }
    };
    // a recycled view still carries the watcher of its previous item
    if (localDeviceViewHolder.mEditName.getTag() != null)
    {
      localDeviceViewHolder.mEditName.removeTextChangedListener((TextWatcher)localDeviceViewHolder.mEditName.getTag());
    }
    String str = localCameraInfoEx.getCameraName();
    // The old watcher is removed before setText and the new one added after it. Otherwise setText
    // would fire the previous item's watcher and write this name into the previous camera.
    localDeviceViewHolder.mEditName.setText(str);
    localDeviceViewHolder.mEditName.addTextChangedListener(local1);
    // The tag keeps the watcher so the next bind of this view can remove it.
    localDeviceViewHolder.mEditName.setTag(local1);
    // In view mode the status label depends on the device, not the camera: every row shows it when
    // the device is offline and none does when it is online. Edit mode always hides it.
    if (this.mEditMode == 0)
    {
      localDeviceViewHolder.namePre.setVisibility(View.GONE);
      localDeviceViewHolder.mEditName.setEnabled(false);
      if (this.mDeviceInfo.isOnline())
      {
        localDeviceViewHolder.status.setVisibility(View.GONE);
        return;
      }
      localDeviceViewHolder.status.setVisibility(View.VISIBLE);
      return;
    }
    localDeviceViewHolder.namePre.setVisibility(View.VISIBLE);
    localDeviceViewHolder.status.setVisibility(View.GONE);
    localDeviceViewHolder.mEditName.setEnabled(true);
  }

  /**
   * Holds one row's views; ButterKnife fills its three fields in the constructor through the
   * matching DeviceViewHolder binding class.
   */
  public static class DeviceViewHolder extends RecyclerView.ViewHolder
  {

    @BindView(com.hikvision.hikconnect.R.id.edit_name)
    EditText mEditName;

    @BindView(com.hikvision.hikconnect.R.id.name_pre)
    TextView namePre;

    @BindView(com.hikvision.hikconnect.R.id.status)
    TextView status;

    DeviceViewHolder(View paramView)
    {
      super(paramView);
      ButterKnife.bind(this, paramView);
    }
  }
}
