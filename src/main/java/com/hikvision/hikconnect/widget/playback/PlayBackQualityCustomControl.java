/*
 * Runs a custom playback quality picker for a local channel: an expandable list with resolution,
 * frame rate and bitrate groups, plus a confirm button. The constructor binds views, seeds
 * showCompress from the channel's stream parameters or the device defaults, and calls refresh,
 * which rebuilds groupInfos from the device ability for the chosen resolution and notifies the
 * adapter. Each child click writes one index into showCompress and calls refresh again, so the
 * lists and headers follow the selection. Confirm passes showCompress to the listener.
 */
package com.hikvision.hikconnect.widget.playback;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceAbility;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.elvoro.iVMS.ui.control.playback.quality.PlaybackConvertDeviceCompress;
import com.elvoro.iVMS.ui.control.playback.quality.PlaybackQualityGroupInfo;
import com.elvoro.iVMS.ui.control.playback.quality.PlaybackShowChannelCompress;
import com.videogo.deviceability.ConvertBitrate;
import com.videogo.deviceability.ConvertResolution;
import com.videogo.deviceability.ConvertStreamPara;

import java.util.ArrayList;
import java.util.List;

import unnamed.IdName;
import unnamed.LocalPlayBackControl;
import unnamed.QualityGroupAdapter;
import unnamed.QualityItem;

public class PlayBackQualityCustomControl {
    @BindView(R.id.quality_custom_expandablelistview)
    ExpandableListView mCustomListView;
    @BindView(R.id.custom_quality_confirm_btn)
    TextView mConfirmBotton;

    private QualityGroupAdapter adapter;
    private Context context;
    /**
     * Group list given to the adapter; refresh clears and refills it on each selection rather than
     * patching single items.
     */
    private List<PlaybackQualityGroupInfo> groupInfos = new ArrayList<>();
    private CompressListener compressListener;
    /**
     * Selection being edited; child clicks change it in place, and the constructor replaces this
     * first instance before the first refresh.
     */
    private PlaybackShowChannelCompress showCompress = new PlaybackShowChannelCompress();
    private LocalDevice device;
    private LocalChannel channel;

    /**
     * 点击确认后的回调
     */
    public interface CompressListener {
        /**
         * The argument is the control's own showCompress reference, so clicks made after the
         * callback keep changing the instance the listener received.
         */
        void onCompressSelected(PlaybackShowChannelCompress compress);
    }

    public PlayBackQualityCustomControl(Context context, LocalPlayBackControl controller, View rootView, CompressListener listener) {
        // Must come first: the bound list and button are used in the lines just below, and they
        // are unset until this call.
        ButterKnife.bind(this, rootView);
        this.context = context;
        this.compressListener = listener;
        // Device and channel are captured once; if the controller later points at another device
        // or channel, this control keeps the old ones.
        device = controller.localDevice;
        channel = controller.localChannel;
        adapter = new QualityGroupAdapter(context, groupInfos);
        mCustomListView.setAdapter(adapter);
        mCustomListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group, so at most one group is open at a time.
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
                        // groupPosition indexes groupInfos, which holds the groups in the order
                        // refresh adds them: resolution, then frame rate, then bitrate.
                        PlaybackQualityGroupInfo playbackQualityGroupInfo = groupInfos.get(groupPosition);
                        switch (playbackQualityGroupInfo.type) {
                            case RESOLUTION:
                                int resolution = groupInfos.get(groupPosition).items.get(childPosition).index;
                                // Only the resolution index changes; the frame rate and bitrate
                                // indexes stay as they were even if the new resolution lacks them.
                                // Example: frameRateIndex 5 kept after switching to a resolution
                                // whose frame rates have indexes 0 to 2 leaves no frame rate item
                                // selected and an empty frame rate header name.
                                showCompress.setResolutionIndex(resolution);
                                refresh();
                                break;

                            case FRAMERATE:
                                int index = playbackQualityGroupInfo.items.get(childPosition).index;
                                showCompress.setFrameRateIndex(index);
                                refresh();
                                break;
                            case BITRATE:
                                int bitRate = playbackQualityGroupInfo.items.get(childPosition).index;
                                showCompress.setBitrateIndex(bitRate);
                                refresh();
                                break;
                            default:
                                break;
                        }
                        // Returning false reports the click as unhandled to ExpandableListView.
                        return false;
                    }
                });

        mConfirmBotton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whether or not the selection equals the channel's current stream parameters, the
                // listener, when set, receives showCompress; with no listener nothing is sent.
                if (null != channel.mainConvertPara) {
                    if (channel.mainConvertPara.resolutionIndex == showCompress.getResolutionIndex() && channel.mainConvertPara.frameRateIndex == showCompress.getFrameRateIndex() && channel.mainConvertPara.bitrateIndex == showCompress.getBitrateIndex()) {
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
        PlaybackConvertDeviceCompress convertDeviceCompress = device.playbackConverter;
        ConvertStreamPara convert = channel.mainConvertPara;
        PlaybackShowChannelCompress compress = new PlaybackShowChannelCompress();
        // The device fallback takes frame rate from convertConfig and the bitrate name from the
        // device's bitrate entry; the channel branch formats getBitrate() with a K suffix, so 2048
        // becomes 2048K.
        if (convert == null) {
            compress.setResolutionIndex(convertDeviceCompress.resolution.index);
            compress.setFrameRateIndex(convertDeviceCompress.convertConfig.index);
            compress.setBitrateIndex(convertDeviceCompress.bitrate.index);
            compress.setBitrateName(convertDeviceCompress.bitrate.name);
        } else {
            compress.setResolutionIndex(convert.resolutionIndex);
            compress.setFrameRateIndex(convert.frameRateIndex);
            compress.setBitrateIndex(convert.bitrateIndex);
            compress.setBitrateName(convert.getBitrate() + "K");
        }

        showCompress = compress;
        // First build of the groups, so the list opens on the starting selection.
        refresh();
    }

    /**
     * Rebuilds the groups from device.ability: the resolution group whenever an ability exists,
     * frame rate and bitrate only when a resolution matches the selected index. Each item's
     * selected flag and each group's header name come from comparing indexes with showCompress.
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
        LocalDeviceAbility deviceAbility = device.ability;
        // groupInfos has already been cleared, so without an ability the list is left empty and
        // the adapter is not notified.
        if (deviceAbility == null) {
            return;
        }
        ArrayList<QualityItem> resolutionList = new ArrayList<>();
        ConvertResolution[] resolutions = deviceAbility.getResolutions();
        String resolutionName = "";
        ConvertResolution currentResolution = null;
        // If several resolutions share the selected index, all are marked selected and the last
        // one supplies the header name and the frame rate and bitrate lists.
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

        // currentResolution is null if no resolution index matches the selection; only the
        // resolution group is then shown.
        if (currentResolution == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        ArrayList<QualityItem> framerateList = new ArrayList<>();
        // Frame rates and bitrates come from the selected resolution, so both lists change
        // whenever the resolution does.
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
        // Shows the matched bitrate's name, or, when none matches, the name stored in
        // showCompress, which only the constructor sets; a channel whose getBitrate() is 2048 and
        // whose bitrateIndex is not listed shows 2048K.
        PlaybackQualityGroupInfo bitrateGroup = new PlaybackQualityGroupInfo(bitrateTypeName,
                !"".equals(selectedBitRateName) ? selectedBitRateName : bitRateName,
                PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum.BITRATE, bitrateList);
        groupInfos.add(bitrateGroup);

        adapter.notifyDataSetChanged();

        // Collapses all groups after each rebuild, so the open group closes once one of its
        // children is picked.
        for (int i = 0; i < groupInfos.size(); i++) {
            mCustomListView.collapseGroup(i);
        }
    }
}
