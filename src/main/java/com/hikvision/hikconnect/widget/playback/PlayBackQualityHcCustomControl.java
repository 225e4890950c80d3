/*
 * Runs a custom playback quality picker for a remote camera: an expandable list with resolution,
 * frame rate and bitrate groups, plus a confirm button. The constructor binds views, seeds
 * showCompress from the camera's stream parameters or the device's default compression, and calls
 * refresh, which rebuilds groupInfos from the device ability for the chosen resolution and
 * notifies the adapter. Each child click stores one index in showCompress and refreshes, so the
 * lists and headers track the selection. Confirm hands showCompress to the listener.
 */
package com.hikvision.hikconnect.widget.playback;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.ui.control.playback.quality.PlaybackQualityGroupInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceAbility;
import com.videogo.device.DeviceInfoEx;
import com.videogo.deviceability.ConvertBitrate;
import com.videogo.deviceability.ConvertDeviceCompress;
import com.videogo.deviceability.ConvertResolution;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.deviceability.ShowChannelCompress;

import java.util.ArrayList;
import java.util.List;

import unnamed.IdName;
import unnamed.QualityGroupAdapter;
import unnamed.QualityItem;
import unnamed.RemotePlayBackController;

public class PlayBackQualityHcCustomControl {
    @BindView(R.id.quality_custom_expandablelistview)
    ExpandableListView mCustomListView;

    @BindView(R.id.custom_quality_confirm_btn)
    TextView mConfirmBotton;

    private QualityGroupAdapter adapter;
    private Context context;
    /**
     * Group list given to the adapter; refresh empties and refills it on every selection.
     */
    private List<PlaybackQualityGroupInfo> groupInfos = new ArrayList<>();
    private CompressListener compressListener;
    /**
     * Selection under edit; clicks mutate it, and the constructor swaps in a seeded instance
     * before the first refresh.
     */
    private ShowChannelCompress showCompress = new ShowChannelCompress();
    private DeviceInfoEx device;
    private CameraInfoEx camera;

    /**
     * 点击确认后的回调
     */
    public interface CompressListener {
        /**
         * Receives the control's own showCompress reference, so later list clicks keep changing
         * the object the listener holds.
         */
        void onCompressSelected(ShowChannelCompress compress);
    }


    public PlayBackQualityHcCustomControl(Context context, RemotePlayBackController controller, View rootView,
                                        CompressListener listener) {
        // Must run before the list and button are touched below, since it is what assigns them.
        ButterKnife.bind(this, rootView);
        this.context = context;
        compressListener = listener;

        // Device and camera are read from the controller once; later reassignment on the
        // controller is not seen here.
        device = controller.deviceInfo;
        camera = controller.cameraInfo;

        adapter = new QualityGroupAdapter(context, groupInfos);
        mCustomListView.setAdapter(adapter);
        mCustomListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps a single group open by collapsing all others when one expands.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        mCustomListView.collapseGroup(i);
                    }
                }
            }
        });

        mCustomListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // Group positions follow the order refresh adds groups: resolution, frame
                        // rate, bitrate.
                        PlaybackQualityGroupInfo groupInfo = groupInfos.get(groupPosition);
                        switch (groupInfo.type) {
                            case RESOLUTION:
                                int resolution = groupInfos.get(groupPosition).items.get(childPosition).index;
                                // The frame rate and bitrate indexes are kept across a resolution
                                // change; if the new resolution does not list them, refresh
                                // selects no item in that group. Example: bitrateIndex 7 kept on a
                                // resolution whose bitrates have indexes 0 to 4 leaves no bitrate
                                // selected and shows the constructor's bitrate name.
                                showCompress.setResolutionIndex(resolution);
                                refresh();
                                break;

                            case FRAMERATE:
                                int index = groupInfo.items.get(childPosition).index;
                                showCompress.setFrameRateIndex(index);
                                refresh();
                                break;
                            case BITRATE:
                                int bitRate = groupInfo.items.get(childPosition).index;
                                showCompress.setBitrateIndex(bitRate);
                                refresh();
                                break;
                            default:
                                break;
                        }
                        // false lets ExpandableListView treat the click as unhandled.
                        return false;
                    }
                });
        mConfirmBotton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In both outcomes of the comparison with the camera's stream parameters, the
                // listener, if set, gets showCompress.
                if (null != camera.streamInfo && null!= camera.streamInfo.streamPara) {
                    if (camera.streamInfo.streamPara.resolutionIndex == showCompress.getResolutionIndex() && camera.streamInfo.streamPara.frameRateIndex == showCompress.getFrameRateIndex() && camera.streamInfo.streamPara.bitrateIndex == showCompress.getBitrateIndex()) {
                        if (compressListener != null) {
                            compressListener.onCompressSelected(showCompress);
                        }
                        return;
                    }
                }
                if (compressListener != null) {
                    compressListener.onCompressSelected(showCompress);
                }

            }
        });

        // 通道未设置码流参数时使用设备默认值
        ConvertDeviceCompress convertDeviceCompress = device.deviceAbility.deviceCompress;
        ConvertStreamPara convert = camera.streamInfo.streamPara;
        ShowChannelCompress compress = new ShowChannelCompress();

        // Device defaults take frame rate from frameRate and the bitrate name from the device
        // bitrate entry; camera parameters format getBitrate() with a K suffix, so 1024 gives
        // 1024K.
        if (convert == null) {
            compress.setResolutionIndex(convertDeviceCompress.resolution.index);
            compress.setFrameRateIndex(convertDeviceCompress.frameRate.index);
            compress.setBitrateIndex(convertDeviceCompress.bitrate.index);
            compress.setBitrateName(convertDeviceCompress.bitrate.name);
        } else {
            compress.setResolutionIndex(convert.resolutionIndex);
            compress.setFrameRateIndex(convert.frameRateIndex);
            compress.setBitrateIndex(convert.bitrateIndex);
            compress.setBitrateName(convert.getBitrate() + "K");
        }

        showCompress = compress;
        // Builds the groups once so the list opens on the starting selection.
        refresh();
    }

    /**
     * Rebuilds the groups from device.deviceAbility: resolution whenever an ability exists, and
     * frame rate and bitrate only when a resolution matches the selected index. Selected flags and
     * header names come from matching indexes against showCompress.
     */
    private void refresh() {
        if (showCompress == null) {
            return;
        }
        // 相应的画质
        int resolutionIndex = showCompress.getResolutionIndex();
        int frameRateIndex = showCompress.getFrameRateIndex();
        int bitRateIndex = showCompress.getBitrateIndex();
        String bitRateName = showCompress.getBitrateName();

        groupInfos.clear();
        DeviceAbility deviceAbility = device.deviceAbility;
        // The list was cleared just above, so a missing ability leaves it empty without notifying
        // the adapter.
        if (deviceAbility == null) {
            return;
        }
        ArrayList<QualityItem> resolutionList = new ArrayList<>();
        ConvertResolution[] resolutions = deviceAbility.getResolutions();
        String resolutionName = "";
        ConvertResolution currentResolution = null;
        // When more than one resolution has the selected index, each is marked selected and the
        // last supplies the name and the sub-lists.
        for (ConvertResolution item : resolutions) {
            QualityItem qualityItem = new QualityItem(PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum.RESOLUTION, item.index, item.name);
            if (item.index == resolutionIndex) {
                qualityItem.selected = true;
                resolutionName = item.name;
                currentResolution = item;
            } else {
                qualityItem.selected = false;
            }
            resolutionList.add(qualityItem);
        }
        String kResolution = context.getString(R.string.kResolution);
        PlaybackQualityGroupInfo resolutionGroup = new PlaybackQualityGroupInfo(kResolution, resolutionName, PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum.RESOLUTION, resolutionList);
        groupInfos.add(resolutionGroup);

        // currentResolution stays null when no resolution matches the selected index; only the
        // resolution group is then shown.
        if (currentResolution == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        ArrayList<QualityItem> framerateList = new ArrayList<>();
        // Frame rate and bitrate choices depend on the selected resolution and are rebuilt with
        // it.
        IdName[] fps = currentResolution.frameRates;
        String fpsName = "";
        for (IdName item : fps) {
            QualityItem qualityItem = new QualityItem(PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum.FRAMERATE, item.index, item.name);
            if (item.index == frameRateIndex) {
                qualityItem.selected = true;
                fpsName = qualityItem.name;
            } else {
                qualityItem.selected = false;
            }
            framerateList.add(qualityItem);
        }
        String framerateTypeName = context.getString(R.string.kFrameRate);
        PlaybackQualityGroupInfo framerateGroup = new PlaybackQualityGroupInfo(framerateTypeName, fpsName, PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum.FRAMERATE, framerateList);
        groupInfos.add(framerateGroup);

        // 码率
        ArrayList<QualityItem> bitrateList = new ArrayList<>();
        ConvertBitrate[] bitRateItems = currentResolution.bitrates;
        String selectedBitRateName = "";
        for (ConvertBitrate item : bitRateItems) {
            QualityItem qualityItem = new QualityItem(PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum.BITRATE, item.index, item.name);
            if (item.index == bitRateIndex) {
                qualityItem.selected = true;
                selectedBitRateName = qualityItem.name;
            } else {
                qualityItem.selected = false;
            }
            bitrateList.add(qualityItem);
        }
        String bitrateTypeName = context.getString(R.string.kBitrate);
        // Uses the matched bitrate's name, falling back to the name stored in showCompress, which
        // only the constructor sets.
        PlaybackQualityGroupInfo bitrateGroup = new PlaybackQualityGroupInfo(bitrateTypeName,
                !"".equals(selectedBitRateName) ? selectedBitRateName : bitRateName,
                PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum.BITRATE, bitrateList);
        groupInfos.add(bitrateGroup);

        adapter.notifyDataSetChanged();

        // Collapses every group after a rebuild, closing the group a child was just picked from.
        for (int i = 0; i < groupInfos.size(); i++) {
            mCustomListView.collapseGroup(i);
        }
    }
}
