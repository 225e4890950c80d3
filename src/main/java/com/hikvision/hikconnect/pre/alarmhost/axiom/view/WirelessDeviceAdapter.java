/*
 * Binds a list of wireless alarm peripherals into RecyclerView rows and reports row taps back
 * through a ValueChangeListener. onCreateViewHolder inflates each row, and the holder makes the
 * row's container the click target. onBindViewHolder fills the name, icon, status and tamper views
 * from the WirelessDeviceInfo at that position and stores the position as the container's tag. A
 * later tap reads that tag and passes it to onValueChanged, so the listener receives an index into
 * the list the adapter was built with.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;

import java.util.List;

import unnamed.ValueChangeListener;

/**
 * Holds the caller's list by reference, so changes made to it appear after notifyDataSetChanged;
 * getItemCount and binding both read it directly.
 */
public class WirelessDeviceAdapter extends RecyclerView.Adapter {
    private ValueChangeListener listener;
    private Context context;
    private List<WirelessDeviceInfo> devices;
    private LayoutInflater inflater;


    /**
     * Looks up the row's child views once per inflated row, so rebinding a recycled row only
     * changes their contents.
     */
    public class WirelessDeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconView;
        TextView nameView;
        TextView statusView;
        TextView tamperView;
        LinearLayout containerView;

        public WirelessDeviceViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_device_type);
            nameView = (TextView) itemView.findViewById(R.id.tv_device_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            tamperView = (TextView) itemView.findViewById(R.id.tv_tamper);
            containerView = (LinearLayout) itemView.findViewById(R.id.ly_container);

            // The container is the single click target for the row, and onClick checks its id
            // before reporting.
            containerView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ly_container) {
                if (listener != null) {
                    // The tag is the position written by the latest onBindViewHolder, so a
                    // recycled row reports the item it shows now, not the one it was created for.
                    int position = (int) containerView.getTag();
                    listener.onValueChanged(position);
                }
            }
        }
    }

    /**
     * Keeps the list reference rather than a copy and builds the inflater once from the context,
     * which also supplies the fallback name strings.
     */
    public WirelessDeviceAdapter(List<WirelessDeviceInfo> devices, Context context, ValueChangeListener listener) {
        this.devices = devices;
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView without adding it; RecyclerView attaches it itself.
        View itemView = inflater.inflate(R.layout.item_wireless_device_list, parent, false);
        return new WirelessDeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        WirelessDeviceViewHolder holder = (WirelessDeviceViewHolder) h;
        WirelessDeviceInfo info = devices.get(position);
        // The tamper indicator depends only on the flag, whatever the device type.
        holder.tamperView.setVisibility(info.tamper ? View.VISIBLE : View.GONE);
        // Each type falls back to a localized generic label when its name is empty; for example, a
        // siren with an empty name shows the radio_alarm string.
        switch (info.type) {
            case OUTPUT_MODULE:
                holder.nameView.setText(TextUtils.isEmpty(info.name) ? context.getString(R.string.output_module) : info.name);
                // notRelated and offline share the off icon and differ only in status text; online
                // switches to the normal icon and hides the status line.
                switch (info.status) {
                    case notRelated:
                        holder.iconView.setImageResource(R.drawable.alarm_output_module_icon_off);
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusView.setText(R.string.not_link);
                        break;
                    case offline:
                        holder.iconView.setImageResource(R.drawable.alarm_output_module_icon_off);
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusView.setText(R.string.offline);
                        break;
                    case online:
                        holder.iconView.setImageResource(R.drawable.alarm_output_module_icon_normal);
                        holder.statusView.setVisibility(View.GONE);
                        break;
                }
                break;

            // Remote controls have no link or online state here, so they always get the normal
            // icon and no status text.
            case REMOTE_CTRL:
                holder.nameView.setText(TextUtils.isEmpty(info.name) ? context.getString(R.string.remote_control) : info.name);
                holder.iconView.setImageResource(R.drawable.alarm_remote_control_icon_normal);
                holder.statusView.setVisibility(View.GONE);
                break;

            case SIREN:
                holder.nameView.setText(TextUtils.isEmpty(info.name) ? context.getString(R.string.radio_alarm) : info.name);
                switch (info.status) {
                    case notRelated:
                        holder.iconView.setImageResource(R.drawable.alarm_radio_alarm_icon_off);
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusView.setText(R.string.not_link);
                        break;
                    case offline:
                        holder.iconView.setImageResource(R.drawable.alarm_radio_alarm_icon_off);
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusView.setText(R.string.offline);
                        break;
                    // Sirens report on or off instead of online; both get the normal icon with no
                    // status text.
                    case on:
                    case off:
                        holder.iconView.setImageResource(R.drawable.alarm_radio_alarm_icon_normal);
                        holder.statusView.setVisibility(View.GONE);
                        break;
                }
                break;

            case REPEATER:
                holder.nameView.setText(TextUtils.isEmpty(info.name) ? context.getString(R.string.repeaters) : info.name);
                switch (info.status) {
                    case notRelated:
                        holder.iconView.setImageResource(R.drawable.alarm_repeaters_icon_off);
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusView.setText(R.string.not_link);
                        break;
                    case offline:
                        holder.iconView.setImageResource(R.drawable.alarm_repeaters_icon_off);
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusView.setText(R.string.offline);
                        break;
                    case online:
                        holder.iconView.setImageResource(R.drawable.alarm_repeaters_icon_normal);
                        holder.statusView.setVisibility(View.GONE);
                        break;
                }
                break;

        }
        // Set on every bind so the click handler resolves the row to the position it currently
        // shows.
        holder.containerView.setTag(position);
    }
}
