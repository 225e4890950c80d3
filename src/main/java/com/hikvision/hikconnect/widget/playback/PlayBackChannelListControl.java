/*
 * Manages a popup for picking playback channels from two tabs: a cloud camera list and a local
 * expandable channel list. Row clicks toggle cloud cameras in and out of selectedCameras, where
 * the count of these plus the memory channels may not exceed maxCount, and the complete button is
 * enabled while anything is selected. Confirming dismisses the popup, turns each selected cloud
 * camera into a BaseDmInfo tagged type 35 and each memory channel into one tagged type 36, and
 * passes the list to the SelectionListener. Tab clicks choose whether the cloud list, the local
 * list or the empty layout is visible.
 */
package com.hikvision.hikconnect.widget.playback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import com.elvoro.iVMS.entity.MemoryChannel;
import com.elvoro.iVMS.ui.component.ChannelExpandableListView;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.BaseDmInfo;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.widget.BaseAdapter;

public class PlayBackChannelListControl implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = PlayBackChannelListControl.class.getName();

    private Context context;

    private PopupWindow popupWindow;

    /**
     * Only its size is read here, on a local tab click, to choose between the local list and the
     * empty layout.
     */
    protected List<Object> localChannels;

    private SelectionListener selectionListener;

    public interface SelectionListener {
        void onSelectionConfirmed(List<BaseDmInfo> cameraList);
    }

    @BindView(R.id.select_cloud_tab)
    TextView mCloudTab;
    @BindView(R.id.select_local_tab)
    TextView mLocalTab;
    @BindView(R.id.channel_expandablelistview)
    ChannelExpandableListView mLocalListView;

    private PullToRefreshListView cloudListView;
    private LinearLayout emptyLayout;

    /**
     * Cap on the combined number of selected cloud cameras and memory channels.
     */
    private int maxCount;

    /**
     * Each camera maps to itself, and insertion order decides the order of the confirmed list;
     * putting a camera that is already present adds no second entry.
     */
    private LinkedHashMap<CameraInfoEx, CameraInfoEx> selectedCameras;
    private List<CameraInfoEx> cloudCameras;
    private ArrayList<MemoryChannel> memoryChannels;
    private TextView completeView;

    private BaseAdapter adapter;

    /**
     * Does nothing once the activity is finishing; clearing the field afterwards turns any later
     * call into a no-op.
     */
    public final void dismissPopup() {
        if (popupWindow != null && !((Activity) context).isFinishing()) {
            try {
                popupWindow.dismiss();
                popupWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's check icon is the only record of whether that row is selected when it is
        // clicked.
        ImageView checkView = view.findViewById(R.id.selected_camera);
        // list positions are offset by one from the camera list
        int index = position - 1;
        // The clamp makes positions 0 and 1 both map to camera 0, e.g. position 0 gives index -1,
        // which becomes 0.
        if (index < 0) {
            index = 0;
        }
        if (checkView.getVisibility() == View.INVISIBLE) {
            // With maxCount 4, three cloud cameras and one memory channel already give 4, so a
            // fifth click only shows the toast and leaves the row unchecked.
            if (selectedCameras.size() + memoryChannels.size() >= maxCount) {
                Utils.showToast(context,
                        R.string.no_more_camera_add);
            } else {
                checkView.setVisibility(View.VISIBLE);
                selectedCameras.put(cloudCameras.get(index),
                        cloudCameras.get(index));
            }
        } else {
            // Removal finds the entry through CameraInfoEx equality, since the camera itself is
            // the key.
            selectedCameras.remove(cloudCameras.get(index));
            checkView.setVisibility(View.INVISIBLE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Memory channels alone are enough to enable the complete button, even when no cloud
        // camera is checked.
        if (selectedCameras.size() + memoryChannels.size() > 0) {
            completeView.setEnabled(true);
        } else {
            completeView.setEnabled(false);
        }
    }

    @Override
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.complete_layout) {
            // Guards against a click arriving while nothing is selected, even though the button is
            // disabled in that state.
            if (selectedCameras.size() + memoryChannels.size() <= 0) {
                return;
            }
            dismissPopup();
            List<BaseDmInfo> seletedCameraList = new ArrayList<BaseDmInfo>();
            BaseDmInfo dmInfo;
            for (Map.Entry<CameraInfoEx, CameraInfoEx> entry : selectedCameras.entrySet()) {
                CameraInfoEx cameraInfoEx = entry.getValue();
                dmInfo = new BaseDmInfo();
                dmInfo.type = 35;
                dmInfo.deviceSerial = cameraInfoEx.getDeviceSerial();
                dmInfo.channelNo = (cameraInfoEx.getChannelNo());
                seletedCameraList.add(dmInfo);
            }
            // Memory channels are appended after every cloud camera, so they always come at the
            // end of the list.
            for (int i = 0; i < memoryChannels.size(); i++) {
                dmInfo = new BaseDmInfo();
                dmInfo.type = 36;
                dmInfo.deviceId = memoryChannels.get(i).deviceId;
                dmInfo.channelType = memoryChannels.get(i).channelType;
                dmInfo.channelNo = memoryChannels.get(i).channelNo;
                seletedCameraList.add(dmInfo);
            }

            if (selectionListener != null) {
                selectionListener.onSelectionConfirmed(seletedCameraList);
            }
        } else if (id == R.id.select_cloud_tab) {
            mCloudTab.setSelected(true);
            mLocalTab.setSelected(false);
            // When there are no cloud cameras, the empty layout replaces both lists instead of
            // showing a blank list.
            if (cloudCameras.size() > 0) {
                mLocalListView.setVisibility(View.GONE);
                cloudListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                mLocalListView.setVisibility(View.GONE);
                cloudListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.select_local_tab) {
            mCloudTab.setSelected(false);
            mLocalTab.setSelected(true);
            if (localChannels.size() > 0) {
                mLocalListView.setVisibility(View.VISIBLE);
                cloudListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                mLocalListView.setVisibility(View.GONE);
                cloudListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
