/*
 * A dialog that closes on any click: a clicked view with no tag cancels it, and a tagged view
 * dismisses it.
 */
package com.hikvision.hikconnect.open;

import android.app.Dialog;
import android.view.View;

import com.hikvision.hikconnect.R;

/**
 * 分享dialog
 */
public final class ShareDialog extends Dialog implements View.OnClickListener {
    private ShareListener listener;

    @Override
    public final void onClick(View v) {
        // cancel, unlike dismiss, also notifies any cancel listener on the dialog before closing
        // it.
        if (v.getTag() == null) {
            cancel();
            return;
        }
        if (listener != null) {
            v.getTag();
        }
        dismiss();
    }

    public interface ShareListener {
    }

    /**
     * 列表选项<br>
     */
    public enum ShareItem {
        /**
         * Each item pairs a label string resource with an icon selector drawable.
         */
        REFRESH(R.string.fresh, R.drawable.share_refresh_selector),
        ALBUM(R.string.save_to_album, R.drawable.share_album_selector);
        private int textResId;
        private int iconResId;

        ShareItem(int textResId, int iconResId) {
            this.textResId = textResId;
            this.iconResId = iconResId;
        }

        /**
         * 获取图标资源id
         */
        public final int getIconResId() {
            return iconResId;
        }

        /**
         * 获取显示作为文字的资源id
         */
        public final int getTextResId() {
            return textResId;
        }
    }

    protected ShareDialog() {
        super(null);
    }
}
