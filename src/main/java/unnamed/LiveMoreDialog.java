/*
 * Shows a bottom-anchored dialog with a grid of extra actions for a live view and reports the
 * picked action to a listener. The constructor builds the ordered mode list from its flags. The
 * inner adapter and onItemClick both index that same list, so grid position N always maps to
 * moreModes.get(N). Tapping any item or the cancel view dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.liveplay.main.component.title.widget.LiveMoreMode;
import com.videogo.constant.Config;
import com.videogo.constant.Constant;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

public final class LiveMoreDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity activity;
    GridView gridView;
    private OnMoreModeClickListener listener;
    /**
     * Display order is fixed in the constructor and the list is never changed afterwards, so
     * adapter positions stay valid for the dialog's lifetime.
     */
    private List<LiveMoreMode> moreModes = new ArrayList<>();

    final class LiveMoreAdapter extends BaseAdapter {
        private Context context;
        /**
         * Only affects the DEVICE_SETTING row; it must be set before the grid draws, since getView
         * reads it on each bind.
         */
        boolean showWarningDot = false;

        final class ItemHolder {
            TextView titleView;
            ImageView iconView;
            ImageView warningDotView;
        }

        public LiveMoreAdapter(Context context) {
            this.context = context;
        }

        public final int getCount() {
            return LiveMoreDialog.this.moreModes.size();
        }

        public final Object getItem(int position) {
            return null;
        }

        public final long getItemId(int position) {
            return 0;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                holder = new ItemHolder();
                // Inflated with a null parent, so the layout root's own layout params are dropped
                // and the GridView supplies them.
                convertView = LayoutInflater.from(this.context).inflate(R.layout.live_more_adapter, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.live_more_tv);
                holder.iconView = (ImageView) convertView.findViewById(R.id.live_more_iv);
                holder.warningDotView = (ImageView) convertView.findViewById(R.id.warning_dot_iv);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            LiveMoreMode mode = LiveMoreDialog.this.moreModes.get(position);
            holder.titleView.setText(mode.titleResId);
            holder.iconView.setBackgroundResource(mode.selectorResId);
            // The dot is reset to GONE on every bind because convertView may be a reused
            // device-setting row.
            holder.warningDotView.setVisibility(View.GONE);
            if (mode == LiveMoreMode.DEVICE_SETTING) {
                ImageView imageView = holder.warningDotView;
                // 0 and 8 are View.VISIBLE and View.GONE.
                int i = this.showWarningDot ? 0 : 8;
                imageView.setVisibility(i);
            }
            return convertView;
        }
    }

    public interface OnMoreModeClickListener {
        void onMoreModeClick(Activity activity, LiveMoreMode liveMoreMode);
    }

    public LiveMoreDialog(Activity activity, boolean isSinShared, boolean isSinReceived, boolean warningDotShowed, OnMoreModeClickListener listener) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
        this.listener = listener;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.live_more_dialog, null);
        // Width is the full screen width in pixels; height is 229dp converted to pixels for this
        // activity's density.
        setContentView(contentView, new ViewGroup.LayoutParams(getContext().getResources().getDisplayMetrics().widthPixels, Utils.dip2px(activity, 229.0f)));
        this.gridView = (GridView) contentView.findViewById(R.id.live_more_gridview);
        contentView.findViewById(R.id.device_cancel).setOnClickListener(this);
        // Order example: shared false, received true and instructions enabled gives PLAYBACK,
        // DEVICE_SETTING, DEVICE_FAVOURITE, INSTRUCTION, so grid position 2 is DEVICE_FAVOURITE.
        this.moreModes.add(LiveMoreMode.PLAYBACK);
        if (isSinShared) {
            this.moreModes.add(LiveMoreMode.DEVICE_SHARE);
        }
        this.moreModes.add(LiveMoreMode.DEVICE_SETTING);
        if (isSinReceived) {
            this.moreModes.add(LiveMoreMode.DEVICE_FAVOURITE);
        }
        // If either global flag is set, the instruction entry is left out.
        if (!(Config.instructionDisabled || Constant.instructionDisabled)) {
            this.moreModes.add(LiveMoreMode.INSTRUCTION);
        }
        LiveMoreAdapter adapter = new LiveMoreAdapter(activity);
        adapter.showWarningDot = warningDotShowed;
        this.gridView.setAdapter(adapter);
        this.gridView.setOnItemClickListener(this);
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses before notifying, so the listener runs after the dismiss has been requested.
        // The position indexes moreModes in the same order the adapter showed.
        dismiss();
        if (this.listener != null) {
            this.listener.onMoreModeClick(this.activity, this.moreModes.get(position));
        }
    }

    public final void onClick(View v) {
        // Only the cancel view is wired to this handler, so a click here just closes the dialog
        // without notifying the listener.
        dismiss();
    }
}
