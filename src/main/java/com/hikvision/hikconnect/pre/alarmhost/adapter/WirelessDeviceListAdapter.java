/*
 * BaseAdapter that lists RelayInfo entries as rows showing a fixed icon and each entry's name.
 * Rows are inflated once and then reused through a ViewHolder kept in the view's tag, whose fields
 * ButterKnife fills. Three divider views are shown or hidden by position so the list has a top and
 * a bottom edge line and a separator between rows.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.activity.DeviceType;
import com.videogo.pre.model.device.alarmhost.RelayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 子设备列表Adapter
 */

public final class WirelessDeviceListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with its argument, so the field can end up null;
     * getCount treats null as zero rows.
     */
    public List <RelayInfo> relays = new ArrayList<>();
    private LayoutInflater inflater ;
    public WirelessDeviceListAdapter (List <RelayInfo> relays) {
        this.relays = relays ;
    }

    @Override
    public final int getCount() {
        return relays == null ? 0 : relays.size();
    }

    public final RelayInfo getRelayAt(int position){
        // Throws for a position outside the list or when the list is null.
        return relays.get(position) ;
    }

    @Override
    public final Object getItem(int position) {
        return getRelayAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row position serves as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if(inflater == null){
            // Built lazily from the parent's context because none is given to the constructor.
            inflater = LayoutInflater.from(parent.getContext()) ;
        }
        ViewHolder holder ;
        // New rows are inflated and get a holder stored in their tag; reused rows take the holder
        // back from the tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.alarm_host_device_set_item_layout , parent , false) ;
            holder = new ViewHolder(convertView) ;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag() ;
        }
        RelayInfo relayInfo = getRelayAt(position) ;
        // Every row gets the same icon, whatever the entry holds.
        holder.mDeviceIcon.setImageResource(DeviceType.Trigger.getDrawableId());
        holder.mDeviceNameTv.setText(relayInfo.getName());
        // All three dividers are set on each call, since a reused row keeps what an earlier
        // position set. For three entries: row 0 shows the header divider only, row 1 shows the
        // middle divider, row 2 shows the middle and footer dividers. A single entry shows header
        // and footer but no middle line.
        holder.mDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.mFooterDivider.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        holder.mHeaderDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.child_device_icon) ImageView mDeviceIcon;
        @BindView(R.id.child_device_name) TextView mDeviceNameTv;
        @BindView(R.id.child_device_setting_icon) ImageView mSettingView;
        @BindView(R.id.divider) View mDivider;
        @BindView(R.id.header_divider) View mHeaderDivider;
        @BindView(R.id.footer_divider) View mFooterDivider;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
