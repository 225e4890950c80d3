/*
 * BaseAdapter that shows a list of DeviceType entries, one row each with the type's icon and name.
 * Rows are inflated once, then reused through a ViewHolder kept in the view's tag; ButterKnife
 * fills its fields. The list is held by reference, so changes to it show only after the owner asks
 * the list view to refresh.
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

import java.util.List;

public final class AlarmDeviceSelectListAdapter extends BaseAdapter {
    private List <DeviceType> mDeviceTypes;
    private LayoutInflater inflater ;
    public AlarmDeviceSelectListAdapter (List<DeviceType> deviceTypes) {
        // Stores the caller's list itself; a null list gives an empty adapter through getCount.
        this.mDeviceTypes = deviceTypes ;
    }

    @Override
    public final int getCount() {
        return mDeviceTypes == null ? 0 : mDeviceTypes.size();
    }

    public final DeviceType getDeviceAt(int position){
        // Throws for a position outside the list, and for a null list.
        return mDeviceTypes.get(position) ;
    }

    @Override
    public final Object getItem(int position) {
        return getDeviceAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Created on first use because the constructor gets no Context; the parent's context is
        // then reused for every later row.
        if(inflater == null){
            inflater = LayoutInflater.from(parent.getContext()) ;
        }
        ViewHolder holder ;
        // A null convertView means a new row: inflate it, bind a holder and keep it in the tag.
        // Otherwise the tag already holds that row's holder, so no lookups are repeated.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.alarm_host_device_type_select_layout , parent , false) ;
            holder = new ViewHolder(convertView) ;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag() ;
        }
        final DeviceType deviceType = mDeviceTypes.get(position) ;
        holder.mDeviceIcon.setImageResource(deviceType.getDrawableId());
        holder.mNameView.setText(deviceType.getName());
        // Set on every call because a reused row may have had it changed; row 0 hides the divider,
        // so for three rows only rows 1 and 2 show a line above them.
        holder.mDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.device_name) TextView mNameView;
        @BindView(R.id.device_icon) ImageView mDeviceIcon;
        @BindView(R.id.divider) View mDivider;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
