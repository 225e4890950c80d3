/*
 * Adapts the bound terminal list to CheckedTextView rows built in code. setDeviceList and
 * setEditMode replace state and call notifyDataSetChanged, so every row is drawn again; outside
 * edit mode rows show no check mark and are never checked.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;

import java.util.List;

/**
 * The terminals bound to the account, by their sign; in edit mode each row shows whether it is
 * selected for deletion.
 */
public class TerminalListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * May be null: getCount then reports 0, while getItem and getView assume a non-null list.
     */
    private List<TerminalBindDeviceInfo> deviceList;
    private boolean editMode;

    public TerminalListAdapter(Context context, List<TerminalBindDeviceInfo> deviceList) {
        this.context = context;
        this.deviceList = deviceList;
    }

    public void setDeviceList(List<TerminalBindDeviceInfo> deviceList) {
        this.deviceList = deviceList;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deviceList == null ? 0 : deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused as given; a convertView that is not a CheckedTextView would make this
        // cast fail.
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = new CheckedTextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            TypedValue checkMark = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, checkMark, true);
            // The theme's multiple-choice check mark is resolved once per new row and kept in the
            // tag, so reused rows skip the lookup.
            row.setTag(checkMark.resourceId);
        }
        TerminalBindDeviceInfo info = deviceList.get(position);
        row.setText(info.getSign());
        // A resource id of 0 removes the check mark, hiding it outside edit mode; unboxing the tag
        // relies on it having been set when the row was made.
        row.setCheckMarkDrawable(editMode ? (Integer) row.getTag() : 0);
        // Checked only in edit mode and only for a selected item, so leaving edit mode clears the
        // checks on screen without changing the items.
        row.setChecked(editMode && info.getSelected());
        return row;
    }
}
