/*
 * ButterKnife binding for the settings activity. The constructor looks up each view in the given
 * root by id and assigns it to the matching activity field, and unbind clears those fields again.
 * findRequiredViewAsType fails when a view is missing or has another type, so the layout must
 * contain every id listed. The title bar id comes from a different R class than the others,
 * matching that field's annotation.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;
import com.videogo.widget.UnscrollableListView;

import butterknife.internal.Utils;

public class AxiomWirelessDeviceSettingActivity_ViewBinding implements Unbinder {
    private AxiomWirelessDeviceSettingActivity target;

    /**
     * The string passed with each lookup names the field, for the error raised when the view is
     * absent.
     */
    public AxiomWirelessDeviceSettingActivity_ViewBinding(AxiomWirelessDeviceSettingActivity target,
            View source) {
        this.target = target;

        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", TitleBar.class);
        target.mLyContent = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.main_content_layout, "field 'mLyContent'", LinearLayout.class);
        target.mLyDeviceName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_device_name, "field 'mLyDeviceName'", LinearLayout.class);
        target.mIvDevice = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_icon, "field 'mIvDevice'", ImageView.class);
        target.mTvDeviceName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_name, "field 'mTvDeviceName'", TextView.class);
        target.mLySerial = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_serial, "field 'mLySerial'", GroupLayout.class);
        target.mTvSerial = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.serial_num_tv, "field 'mTvSerial'", TextView.class);
        target.mTvVolume = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.alarm_valume_lable, "field 'mTvVolume'", TextView.class);
        target.mLyVolume = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_volume, "field 'mLyVolume'", LinearLayout.class);
        target.mGlVolume = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.alarm_valume_container, "field 'mGlVolume'", GroupLayout.class);
        target.mIvSetting = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.setting_icon, "field 'mIvSetting'", ImageView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.sound_seeker, "field 'mSeekBar'", SeekBar.class);
        target.mTvVolumeValue = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.alarm_valume_value, "field 'mTvVolumeValue'", TextView.class);
        target.mLvOutput = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.list_view, "field 'mLvOutput'", UnscrollableListView.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.delete_btn, "field 'mTvDelete'", TextView.class);
    }

    /**
     * A second call throws, because target is cleared before the fields. Afterwards every bound
     * view field on the activity is null, so nothing may touch them.
     */
    @Override
    public void unbind() {
        AxiomWirelessDeviceSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitlebar = null;
        target.mLyContent = null;
        target.mLyDeviceName = null;
        target.mIvDevice = null;
        target.mTvDeviceName = null;
        target.mLySerial = null;
        target.mTvSerial = null;
        target.mTvVolume = null;
        target.mLyVolume = null;
        target.mGlVolume = null;
        target.mIvSetting = null;
        target.mSeekBar = null;
        target.mTvVolumeValue = null;
        target.mLvOutput = null;
        target.mTvDelete = null;
    }
}
