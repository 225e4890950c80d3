/*
 * Lists a device's storage slots on the status page: one row per character of the device's disk
 * status string, or one placeholder row when the string is empty. Each row shows a hard-disk or
 * SD-card icon and name chosen by device model, plus a text for its status character. Rows that
 * can be opened report their position to the listener set by the activity.
 */
package com.hikvision.hikconnect.devicemgt.storage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;

/**
 * 显示硬盘信息
 */
public class StorageStateAdapter extends RecyclerView.Adapter {
    /**
     * True for DVR, NVR and SCP models. It selects the hard-disk icon and texts instead of the
     * SD-card ones, and the no-card text instead of the unmounted text.
     */
    private boolean isDvrOrNvrOrScp;
    interface OnDiskClickListener{
        void onItemClick(int position);
    }
    /**
     * Set by the activity after construction. Clicks while it is null do nothing.
     */
    OnDiskClickListener listener;

    private Context context;
    private DeviceInfoEx deviceInfo;

    StorageStateAdapter(Context context, DeviceInfoEx deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        DeviceModel model = this.deviceInfo.getDeviceModel();
        isDvrOrNvrOrScp = model == DeviceModel.DVR || model == DeviceModel.NVR || model == DeviceModel.SCP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.storage_disk_status_item, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Rows without usable storage get no click handler and hide the arrow and status icon; rows
     * with storage get all three.
     */
    private void updateDiskState(ViewHolder holder, boolean hasDisk) {
        holder.diskLayout.setOnClickListener(hasDisk ? itemClickListener : null);
        holder.diskArrowIv.setVisibility(hasDisk ? View.VISIBLE : View.GONE);
        holder.diskStatusIconTv.setVisibility(hasDisk ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // For example, status "09" gives two rows and "" gives one placeholder row.
        int diskNum = deviceInfo.getDiskStatus().length();
        //即使没有硬盘也要显示一项
        if (diskNum == 0){
            diskNum = 1;
        }
        return diskNum;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The row position picks one character of the status string, so position 1 of "09" reads
        // "9". Guarding the empty string keeps the placeholder row from calling substring(0, 1) on
        // "", which would throw.
        String status = deviceInfo.getDiskStatus().length() == 0 ? "" : deviceInfo.getDiskStatus().substring(position, position + 1);
        // itemClickListener reads back this tag as the disk index.
        holder.diskLayout.setTag(position);

        if (isDvrOrNvrOrScp) {
            holder.diskImageIv.setImageResource(R.drawable.device_hard_discs);
            holder.diskNameTv.setText(R.string.harddisk);
        } else {
            holder.diskImageIv.setImageResource(R.drawable.device_sd);
            holder.diskNameTv.setText(R.string.sdcard);
        }

        // An empty string and code "9" show the same no-card or unmounted text and disable clicks.
        // Codes "1" to "3" show error, unformatted and formatting, with the arrow and icon. Code
        // "0" shows normal with the arrow but no icon. Any other character leaves whatever the
        // reused holder showed before.
        if (deviceInfo.getDiskStatus().length() == 0) {
            holder.diskStateTv.setText(isDvrOrNvrOrScp ? R.string.storage_no_sdcard : R.string.storage_sdcard_unmounted);
            updateDiskState(holder, false);
        } else if ("1".equals(status)) {
            holder.diskStateTv.setText(R.string.storage_error);
            updateDiskState(holder, true);
        } else if ("2".equals(status)) {
            holder.diskStateTv.setText(R.string.storage_unformatted);
            updateDiskState(holder, true);
        } else if ("3".equals(status)) {
            holder.diskStateTv.setText(R.string.storage_fomatting);
            updateDiskState(holder, true);
        } else if ("9".equals(status)) {
            holder.diskStateTv.setText(isDvrOrNvrOrScp ? R.string.storage_no_sdcard : R.string.storage_sdcard_unmounted);
            updateDiskState(holder, false);
        } else if ("0".equals(status)) {
            holder.diskStateTv.setText(R.string.status_normal);
            holder.diskLayout.setOnClickListener(itemClickListener);
            holder.diskArrowIv.setVisibility(View.VISIBLE);
            holder.diskStatusIconTv.setVisibility(View.GONE);
        }
        // A related-device support value of 4 overrides the branches above and makes every row not
        // clickable.
        if (deviceInfo.getSupportValue("support_related_device") == 4) {
            updateDiskState(holder, false);
        }
    }
    /**
     * One instance serves every row, because the position comes from the clicked view's tag rather
     * than from the holder.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onItemClick((Integer)v.getTag());
            }
        }
    };

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.hikvision.hikconnect.R.id.disk_arrow)
        ImageView diskArrowIv;
        @BindView(com.hikvision.hikconnect.R.id.disk_layout)
        ViewGroup diskLayout;
        @BindView(com.hikvision.hikconnect.R.id.disk_image)
        ImageView diskImageIv;
        @BindView(com.hikvision.hikconnect.R.id.disk)
        TextView diskNameTv;
        @BindView(com.hikvision.hikconnect.R.id.disk_state)
        TextView diskStateTv;
        @BindView(com.hikvision.hikconnect.R.id.disk_state_icon)
        ImageView diskStatusIconTv;
        /**
         * ButterKnife.bind fills the annotated fields from itemView by their ids.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
