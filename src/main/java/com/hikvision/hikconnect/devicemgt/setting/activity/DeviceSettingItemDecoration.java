package com.hikvision.hikconnect.devicemgt.setting.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves {@code space} pixels below the last setting row, so the list doesn't end flush with the
 * screen's edge (the groups inside the list are parted by blank rows).
 */
public class DeviceSettingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public DeviceSettingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        if (position != RecyclerView.NO_POSITION && position == count - 1) {
            outRect.bottom = space;
        }
    }
}
