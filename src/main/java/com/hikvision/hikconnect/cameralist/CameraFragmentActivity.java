/*
 * Hosts a ChannelListFragment for picking channels, set up from the intent's select type, favorite
 * manager mode and favorite id, which are passed on to the fragment in a new bundle. The select
 * type decides which callback the fragment gets. In channel-manager mode, the chosen list goes
 * into FavoriteSettingActivity's static field, and the activity finishes with RESULT_OK. In
 * first-playback mode, the chosen channels are converted and sent to PlayBackActivity and kept in
 * playbackChannels. When that activity returns, the selection flags on every device are reset to
 * exactly those channels and the fragment reloads. A full-screen cover view is shown or hidden
 * when the fragment asks.
 */
package com.hikvision.hikconnect.cameralist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragment;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentPresent;
import com.hikvision.hikconnect.devicemgt.mangedevice.FavoriteSettingActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.remoteplayback.PlayBackActivity;
import com.elvoro.iVMS.entity.LocalDevice;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ChannelInfo;
import unnamed.ChannelSelectListener;
import unnamed.DeviceManager;
import unnamed.LocalDeviceManager;
import unnamed.PlaybackListener;

/**
 * 设备/通道列表选择页面
 */
public class CameraFragmentActivity extends BaseActivity {
    private TitleBar titleBar;
    private ChannelListFragment channelFragment;
    private ChannelListFragmentPresent.ChannelListEnum selectType;
    private List<ChannelInfo> selectedChannels;
    private ChannelListFragmentPresent.ChannelListManagerEnum managerMode;
    /**
     * Read from a long extra and narrowed to int, then written back to the fragment's bundle as a
     * long.
     */
    private int favoriteId;
    /**
     * Channels last sent to playback; onActivityResult restores them as the only selected
     * channels.
     */
    private List<ChannelInfo> playbackChannels = new ArrayList<>();
    private View coverView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.camera_list_activity);

        // Without extras, selectType and managerMode stay null, so no callback is set below and
        // the fragment receives null types.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            // The key strings must match the senders exactly; CameraListActivity uses this same
            // dot-less select-type key.
            selectType = (ChannelListFragmentPresent.ChannelListEnum) arguments.getSerializable("com.videogoEXTRA_CHANNEL_SELECT_TYPE");
            managerMode = (ChannelListFragmentPresent.ChannelListManagerEnum) arguments.getSerializable("com.videogo.EXTRA_FAVORITE_MANAGER_MODE");
            // The cast keeps only the low 32 bits, so an id outside int range would wrap.
            favoriteId = (int) arguments.getLong("com.videogo.EXTRA_FAVORITE_ID", 0);
        }

        channelFragment = new ChannelListFragment();
        Bundle instate = new Bundle();
        instate.putSerializable("com.videogoEXTRA_CHANNEL_SELECT_TYPE", selectType);
        instate.putSerializable("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", (Serializable) selectedChannels);
        instate.putSerializable("com.videogo.EXTRA_FAVORITE_MANAGER_MODE", managerMode);
        instate.putLong("com.videogo.EXTRA_FAVORITE_ID", favoriteId);
        // The callback is set straight on the fragment's field. Any select type other than these
        // two leaves dataSource unset.
        if (selectType == ChannelListFragmentPresent.ChannelListEnum.CHANNELMANAGER_ENUM) {
            channelFragment.dataSource = new ChannelSelectCallback();
        } else if (selectType == ChannelListFragmentPresent.ChannelListEnum.FIRST_PLAYBACK_ENUM) {
            channelFragment.dataSource = new PlaybackCallback();
        }
        channelFragment.setArguments(instate);
        getSupportFragmentManager().beginTransaction().replace(R.id.devicelist_layout, channelFragment).commit();

        titleBar = (TitleBar) findViewById(com.elvoro.iVMS.R.id.title_bar);
        titleBar.addBackButton();
        titleBar.setTitleText(R.string.kSelectChannel);
        coverView = (View) findViewById(R.id.cover_bg_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one PlaybackCallback uses. The result code is not checked, so this
        // runs however PlayBackActivity ends.
        if (requestCode == 0) { // 回放
            List<IDeviceInfo> devices = new ArrayList<>();
            List<LocalDevice> localDevices = LocalDeviceManager.getInstance().getLocalDeviceList();
            List<DeviceInfoEx> oblatixDevices = DeviceManager.getInstance().getDeviceList();
            devices.addAll(localDevices);
            devices.addAll(oblatixDevices);
            // Clears the flag on every channel of every local and DeviceManager device first, so
            // only the channels re-marked below stay selected.
            for (IDeviceInfo deviceInfo : devices) {
                List<ChannelInfo> channelList = deviceInfo.getChannelList();
                for (ChannelInfo channel : channelList) {
                    if (channel.isSelected()) {
                        channel.setSelected(false);
                    }
                }
            }
            for (ChannelInfo channelInfo : playbackChannels) {
                channelInfo.setSelected(true);
            }
            // The fragment must reload to show the flags changed above.
            channelFragment.reloadData();
        }
    }

    /**
     * Hands the selection back through a static field on FavoriteSettingActivity rather than in
     * the result intent. The caller only receives RESULT_OK.
     */
    final class ChannelSelectCallback implements ChannelSelectListener {

        @Override
        public final void onSelected(List<ChannelInfo> channelInfos) {
            FavoriteSettingActivity.selectedChannelList = channelInfos;
            CameraFragmentActivity.this.setResult(RESULT_OK);
            CameraFragmentActivity.this.finish();
        }
    }

    /**
     * 选择通道回放
     */
    final class PlaybackCallback implements PlaybackListener {
        @Override
        public final void onChannelsSelected(List<ChannelInfo> channelInfos, Calendar c) {
            List<BaseDmInfo> dmInfos = new ArrayList<>();
            // Keeps its own copy of the selection, so later changes to the caller's list don't
            // affect what onActivityResult restores.
            playbackChannels.clear();
            playbackChannels.addAll(channelInfos);
            for (ChannelInfo chanelInfo : channelInfos) {
                BaseDmInfo dmInfo = new BaseDmInfo();
                dmInfo.convertBaseDmInfo(chanelInfo);
                dmInfos.add(dmInfo);
            }
            Intent intent = new Intent(CameraFragmentActivity.this, PlayBackActivity.class);
            // Each channel becomes one BaseDmInfo, in the same order as the selection; the list is
            // sent as a Serializable extra.
            intent.putExtra("base_device_memory_info", (Serializable) dmInfos);
            intent.putExtra("com.videogo.EXTRA_PLAYBACK_DATE", c);
            startActivityForResult(intent, 0);
        }

        @Override
        public void showCover() {
            // The null check covers a call made before onCreate has looked up the cover view.
            if (coverView != null)
                coverView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideCover() {
            if (coverView != null)
                coverView.setVisibility(View.GONE);
        }
    }
}
