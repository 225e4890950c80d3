/*
 * Backs a single-choice list of alarm delays. getCount and getItemViewType split positions into
 * preset, custom and tips rows. getView binds each kind with its own holder, kept in the row's tag
 * so a recycled row is not inflated again. Selection lives in selectedIndex and customDelay, which
 * the constructor sets first and updateSelection changes later, redrawing the list. The checkmark
 * follows selectedIndex alone, so a caller picks the custom row by passing presetDelays.length.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.StringUtils;

/**
 * Rows of AlarmTimeSettingActivity: one row per preset delay (seconds), then the custom row that
 * opens the picker, then the tips row when a header text is given. Row positions 0..length-1 are
 * the preset indexes the activity submits.
 */
public class AlarmTimeSettingAdapter extends BaseAdapter {
    /**
     * There are three kinds of row, and getViewTypeCount returns 3 to match, so the list hands a
     * recycled row back only to a position of the same kind.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_CUSTOM = 1;
    private static final int TYPE_TIPS = 2;

    public final int[] presetDelays;
    private final String header;
    /** Index into presetDelays; presetDelays.length is the custom row, -1 nothing. */
    public int selectedIndex;
    /** The custom delay in seconds, shown on the custom row. */
    public int customDelay;

    /**
     * customDelay is taken from originValue only when the custom row starts selected; otherwise it
     * stays 0. With presets {10, 30, 60}, defaultIndex 3 and originValue 45, the custom row starts
     * checked and shows 45 seconds.
     */
    public AlarmTimeSettingAdapter(int[] presetDelays, String header, int defaultIndex, int originValue) {
        this.presetDelays = presetDelays;
        this.header = header;
        this.selectedIndex = defaultIndex;
        if (defaultIndex == presetDelays.length) {
            this.customDelay = originValue;
        }
    }

    /**
     * time is ignored for a preset index, so an earlier custom value survives a switch to a
     * preset. An index outside 0..length, such as -1, leaves no row checked.
     */
    public void updateSelection(int index, int time) {
        selectedIndex = index;
        if (index == presetDelays.length) {
            customDelay = time;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Presets, plus the custom row, plus one more when header is non-empty. Three presets and
        // a header give 5; with a null or empty header they give 4.
        return presetDelays.length + 1 + (TextUtils.isEmpty(header) ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        // Presets return their delay as a boxed Integer; the custom and tips rows return null.
        return position < presetDelays.length ? presetDelays[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < presetDelays.length) {
            return TYPE_NORMAL;
        }
        // Exactly position length is the custom row; any position after it is the tips row.
        return position == presetDelays.length ? TYPE_CUSTOM : TYPE_TIPS;
    }

    @Override
    public boolean isEnabled(int position) {
        // The tips row only shows text and cannot be clicked.
        return getItemViewType(position) != TYPE_TIPS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (type == TYPE_TIPS) {
            TipsViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.alarm_time_setting_tips_item, parent, false);
                holder = new TipsViewHolder();
                new AlarmTimeSettingAdapter$TipsViewHolder_ViewBinding(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (TipsViewHolder) convertView.getTag();
            }
            holder.mTipsView.setText(header);
            return convertView;
        }
        if (type == TYPE_CUSTOM) {
            CustomViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.alarm_time_setting_item, parent, false);
                holder = new CustomViewHolder();
                new AlarmTimeSettingAdapter$CustomViewHolder_ViewBinding(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (CustomViewHolder) convertView.getTag();
            }
            holder.mLableView.setText(R.string.host_custom);
            // The custom row is checked only when selectedIndex equals presetDelays.length.
            boolean checked = selectedIndex == presetDelays.length;
            holder.mCheckedIv.setVisibility(checked ? View.VISIBLE : View.GONE);
            // A zero custom delay, the start state when none was given, hides the value even while
            // the row is checked.
            holder.mCustomValueTv.setVisibility(checked && customDelay > 0 ? View.VISIBLE : View.GONE);
            holder.mCustomValueTv.setText(StringUtils.formatDuration(customDelay));
            // The custom row always draws both dividers. Preset rows draw a top divider only at
            // position 0 and never draw a footer.
            holder.mTopDividerView.setVisibility(View.VISIBLE);
            holder.mFooterDivider.setVisibility(View.VISIBLE);
            return convertView;
        }
        NormalViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.alarm_time_setting_item, parent, false);
            holder = new NormalViewHolder();
            new AlarmTimeSettingAdapter$NormalViewHolder_ViewBinding(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (NormalViewHolder) convertView.getTag();
        }
        holder.mLableView.setText(StringUtils.formatDuration(presetDelays[position]));
        holder.mCheckedIv.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
        // Every visibility is set on each bind, because a recycled row keeps whatever the row it
        // last showed left behind.
        holder.mCustomValueTv.setVisibility(View.GONE);
        holder.mTopDividerView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.mFooterDivider.setVisibility(View.GONE);
        return convertView;
    }

    static class NormalViewHolder {
        TextView mLableView;
        ImageView mCheckedIv;
        TextView mCustomValueTv;
        View mTopDividerView;
        View mFooterDivider;
    }

    static class CustomViewHolder {
        TextView mLableView;
        ImageView mCheckedIv;
        TextView mCustomValueTv;
        View mTopDividerView;
        View mFooterDivider;
    }

    static class TipsViewHolder {
        TextView mTipsView;
    }
}
