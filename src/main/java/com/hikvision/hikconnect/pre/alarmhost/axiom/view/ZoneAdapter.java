/*
 * Renders alarm-host zones as RecyclerView rows showing the name, connection or fault state, alarm
 * flag, low battery and a live-view button, and forwards taps to a ValueChangeListener.
 * onBindViewHolder derives the status line from the zone's ZoneStatus. For online, breakdown and
 * trigger states it first lets applyBypassStatus override that line with shielded, bypass or
 * tamper text. The play button is shown only when the zone's first linked camera is a different
 * device that CameraManager reports online. Each bind stores the position in the container's tag,
 * which both click paths read to tell the listener which zone was tapped.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.pre.http.bean.isapi.RelatedChanResp;
import com.videogo.pre.http.bean.isapi.ZoneStatusResp;
import com.videogo.pre.http.bean.isapi.constant.ChargeStatus;
import com.videogo.pre.http.bean.isapi.constant.ZoneStatus;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;

import java.util.List;

import unnamed.AlarmHostCache;
import unnamed.CameraManager;
import unnamed.ValueChangeListener;

public class ZoneAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ZoneStatusInfo> zones;
    private LayoutInflater inflater;
    private ValueChangeListener listener;
    /**
     * Captured once when the adapter is built, so a later change of currentSerial in
     * AlarmHostCache does not change which linked cameras count as the host itself.
     */
    private String deviceSerial;


    public class ZoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout container;
        TextView nameView;
        TextView statusView;
        TextView alarmView;
        TextView batteryView;
        ImageView playView;

        public ZoneViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rly_container);
            nameView = (TextView) itemView.findViewById(R.id.tv_zone_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_zone_status);
            alarmView = (TextView) itemView.findViewById(R.id.tv_alarm_status);
            batteryView = (TextView) itemView.findViewById(R.id.tv_battery_status);
            playView = (ImageView) itemView.findViewById(R.id.iv_play);

            // The play icon reports onValueSelected, and the rest of the row reports
            // onValueChanged.
            playView.setOnClickListener(this);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_play) {
                if (listener != null) {
                    // The position is read from the container even for a play tap, because only
                    // the container is tagged in onBindViewHolder.
                    int position = (int) container.getTag();
                    listener.onValueSelected(position);
                }
            } else if (v.getId() == R.id.rly_container) {
                if (listener != null) {
                    int position = (int) container.getTag();
                    listener.onValueChanged(position);
                }
            }
        }
    }

    public ZoneAdapter(Context context, List<ZoneStatusInfo> info, ValueChangeListener listener) {
        this.zones = info;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        deviceSerial = AlarmHostCache.getInstance().currentSerial;
    }

    /**
     * Writes the highest-priority override into the status view and returns true. Otherwise it
     * returns false and leaves the view untouched so the caller can show its own state. The order
     * is shielded, then bypassed, then tamper-evident, so a zone that is both bypassed and
     * tamper-evident shows only the bypass text.
     */
    private static boolean applyBypassStatus(TextView statusTextView, ZoneStatusResp resp) {
        if (resp.shielded) {
            //Shielded status is higher than bypass status.
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(R.string.zone_status_shielded);
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zone_status_disarming, 0, 0, 0);
            return true;
        }
        if (resp.bypassed) {
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(R.string.host_bypass);
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zone_status_disarming, 0, 0, 0);
            return true;
        }
        if (resp.tamperEvident) {
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(R.string.zone_status_tamper_evident);
            // Tamper text clears any icon left by an earlier bind of this recycled view.
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return zones.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_zone_list, parent, false);
        return new ZoneViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ZoneViewHolder holder = (ZoneViewHolder) h;
        ZoneStatusInfo info = zones.get(position);
        // An unnamed zone shows a label formatted from its id.
        holder.nameView.setText(TextUtils.isEmpty(info.status.name) ? context.getString(R.string.zone_name_format, info.status.id) : info.status.name);
        final ZoneStatusResp statu = info.status;
        //无数据处理
        ZoneStatus zoneStatus = ZoneStatus.getZoneStatus(statu.status);
        // A status value that ZoneStatus does not map hides the status line instead of leaving
        // stale text from a recycled row.
        if (zoneStatus != null) {
            holder.statusView.setVisibility(View.VISIBLE);
            switch (zoneStatus) {
                case OFFLINE:
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(R.string.offline);
                    holder.statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;

                // An online zone with no override has nothing to report, so the line is hidden; an
                // online zone with bypassed set shows the bypass text instead.
                case ONLINE:
                    if (!applyBypassStatus(holder.statusView, statu)) {
                        holder.statusView.setVisibility(View.GONE);
                    }
                    break;

                // Breakdown and trigger text only appear when no shielded, bypass or tamper state
                // applies.
                case BREAK_DOWN:
                    if (!applyBypassStatus(holder.statusView, statu)) {
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusView.setText(R.string.zone_status_breakdown);
                        holder.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zone_status_fault, 0, 0, 0);
                    }
                    break;

                case TRIGGER:
                    if (!applyBypassStatus(holder.statusView, statu)) {
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusView.setText(R.string.zone_status_trigger);
                        holder.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zone_status_fault, 0, 0, 0);
                    }
                    break;

                // Offline and not-linked skip the override check, so a shielded offline zone still
                // reads as offline.
                case NOT_RELATED:
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(R.string.not_link);
                    holder.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zone_status_fault, 0, 0, 0);
                    break;
            }
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
        if (info.status.alarm) {
            holder.alarmView.setVisibility(View.VISIBLE);
            holder.alarmView.setText(R.string.host_alarm);
            holder.alarmView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_status_alarm, 0, 0, 0);
        } else {
            holder.alarmView.setVisibility(View.GONE);
        }

        // Compares the raw charge string with the enum constant's name, so only an exact lowPower
        // string shows the battery warning.
        if (TextUtils.equals(ChargeStatus.lowPower.name(), info.status.charge)) {
            holder.batteryView.setVisibility(View.VISIBLE);
        } else {
            holder.batteryView.setVisibility(View.GONE);
        }

        // Only the first linked channel is considered, and INVISIBLE rather than GONE keeps the
        // play icon's space so the row layout doesn't shift.
        if (info.config.RelatedChanList != null && info.config.RelatedChanList.size() > 0) {
            RelatedChanResp resp = info.config.RelatedChanList.get(0).RelatedChan;
            // An empty camera serial, or one equal to the host's own serial, never gets a play
            // button. Otherwise the camera must be found and online; a linked camera that is
            // offline leaves the button invisible.
            if (!TextUtils.isEmpty(resp.cameraSeq) && !TextUtils.equals(resp.cameraSeq, deviceSerial)) {
                CameraInfoEx cameraInfoEx =
                        CameraManager.getInstance().findCamera(resp.cameraSeq, resp.relatedChan);
                boolean isOnline = cameraInfoEx != null && cameraInfoEx.isOnline();
                holder.playView.setVisibility(isOnline ? View.VISIBLE : View.INVISIBLE);
            } else {
                holder.playView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.playView.setVisibility(View.INVISIBLE);
        }
        // Both click paths in the holder read this tag back.
        holder.container.setTag(position);
    }
}
