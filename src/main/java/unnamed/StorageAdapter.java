/*
 * Lists a device's storages with a status line, a format button or a formatting progress bar for
 * each. getView picks the row layout from each storage's status character. A tap on the format
 * button checks that the device is online and supports storage management, then asks for
 * confirmation. On confirmation the row switches to progress mode and formatListener receives the
 * row position. storageMap holds entries by storage index. When such a storage reports status '0'
 * again, its row shows 100% once and the entry is removed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.ezvizlog.OblatixLog;
import com.elvoro.Laview.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.storage.Storage;
import com.videogo.util.Utils;

import java.util.List;
import java.util.Map;

public final class StorageAdapter extends BaseAdapter {

    public List<Storage> storages;
    private Context context;
    private DeviceInfoEx device = null;
    private Map<String, Storage> storageMap = null;
    /**
     * Shared by all rows. The clicked button's tag must be the row holder, and the row position is
     * read from the holder's nameView tag, both set in getView.
     */
    private View.OnClickListener formatClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View view) {
            // The tap is logged before any check, so refused taps are recorded too.
            OblatixLog.log(new AppUserActionEvent(140011));
            if (device == null || !device.isOnline()) {
                Utils.showToast(context, R.string.camera_not_online);
                return;
            }
            // Formatting is offered only when the device allows storage management and its
            // support_disk value is exactly 1. Otherwise a toast explains that it is not
            // supported.
            if (!device.canManageStorage() || device.getSupportValue("support_disk") != 1) {
                Utils.showToast(context, R.string.device_detail_defence_not_support);
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.storage_attention))
                        .setPositiveButton(context.getString(R.string.storage_sure), new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                StorageViewHolder holder = (StorageViewHolder) view.getTag();
                                // The row switches to progress mode at 0 before the listener runs.
                                // showFormatProgress only moves forward, so later updates start
                                // from this zero.
                                holder.formatLayout.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.progressBar.setProgress(0);
                                int position = (Integer) holder.nameView.getTag();
                                holder.subInfoView.setVisibility(View.VISIBLE);
                                holder.subInfoView.setText(context.getString(R.string.storage_fomatting_dot)
                                        + storages.get(position).formatRate + "%");

                                // formatListener must be set before a user confirms, because it is
                                // called without a null check.
                                formatListener.onClick(position);

                                // The context is cast to Activity here, so the adapter must be
                                // built with an Activity. The dialog is dismissed only while that
                                // Activity is not finishing.
                                if (!((Activity) context).isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        }).setNegativeButton(context.getString(R.string.storage_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (context != null && !((Activity) context).isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        }).setMessage(context.getString(R.string.storage_init_warn)).create().show();
            }
        }
    };
    public FormatListener formatListener;

    public StorageAdapter(Context context, DeviceInfoEx device, Map<String, Storage> storageMap) {
        this.context = context;
        this.device = device;
        this.storageMap = storageMap;
    }

    @Override
    public final int getCount() {
        return storages == null ? 0 : storages.size();
    }

    @Override
    public final Object getItem(int position) {
        return storages == null ? null : storages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        StorageViewHolder holder = null;
        if (convertView == null) {
            holder = new StorageViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.storage_item, parent, false);
            holder.nameView = (TextView) view.findViewById(R.id.storage_name);
            holder.subInfoView = (TextView) view.findViewById(R.id.sub_info);
            holder.formatButton = (Button) view.findViewById(R.id.format);
            holder.formatLayout = view.findViewById(R.id.format_layout);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (StorageViewHolder) view.getTag();
        }

        Storage storage = storages.get(position);
        holder.nameView.setText(storage.name);
        // The row position is stored in the name view's tag on every bind, because the format
        // dialog reads it from there for recycled rows.
        holder.nameView.setTag(position);
        switch (storage.status) {
            case '0':
                // A map entry for this index while the status is '0' shows 100% and is then
                // removed, so the next bind of this storage shows the normal state.
                if (storageMap != null && storageMap.get(storage.index) != null) {
                    showFormatProgress(holder, 100);
                    storageMap.remove(storage.index);
                } else {
                    holder.subInfoView.setVisibility(View.VISIBLE);
                    holder.subInfoView.setText(context.getString(R.string.storage_normal));
                    holder.subInfoView.setTextColor(context.getResources().getColor(R.color.black_text));
                    holder.progressBar.setVisibility(View.GONE);
                    holder.formatLayout.setVisibility(View.VISIBLE);
                    holder.formatButton.setText(context.getString(R.string.storage_format));
                    holder.formatButton.setBackgroundResource(R.drawable.graybtn_secetor);
                    holder.formatButton.setOnClickListener(formatClickListener);
                    holder.formatButton.setTag(holder);
                }
                break;

            case '1':
                holder.subInfoView.setVisibility(View.VISIBLE);
                holder.subInfoView.setText(context.getString(R.string.storage_error));
                holder.subInfoView.setTextColor(context.getResources().getColor(R.color.red));
                holder.formatButton.setText(context.getString(R.string.storage_format));
                holder.formatLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.formatButton.setBackgroundResource(R.drawable.graybtn_secetor);
                holder.formatButton.setOnClickListener(formatClickListener);
                holder.formatButton.setTag(holder);
                break;

            case '2':
                holder.subInfoView.setVisibility(View.VISIBLE);
                holder.subInfoView.setText(context.getString(R.string.storage_unformatted));
                holder.subInfoView.setTextColor(context.getResources().getColor(R.color.red));
                holder.formatButton.setText(context.getString(R.string.storage_format));
                holder.formatLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.formatButton.setBackgroundResource(R.drawable.graybtn_secetor);
                holder.formatButton.setOnClickListener(formatClickListener);
                holder.formatButton.setTag(holder);
                break;

            case '3':
                // Shows the storage's own formatRate. Because progress never moves backward, a
                // lower rate than the bar already shows leaves both the bar and the text
                // unchanged.
                showFormatProgress(holder, storage.formatRate);
                break;

            // For status '9' the format controls are hidden and the button loses its background
            // and click listener. A status outside the listed cases leaves the row's sub-info,
            // button and progress as last bound.
            case '9':
                holder.subInfoView.setVisibility(View.VISIBLE);
                holder.subInfoView.setText(context.getString(R.string.storage_not_exist_or_not_update_status));
                holder.progressBar.setVisibility(View.GONE);
                holder.formatButton.setBackgroundDrawable(null);
                holder.formatButton.setOnClickListener(null);
                holder.formatLayout.setVisibility(View.GONE);
                break;
        }

        return view;
    }

    private void showFormatProgress(StorageViewHolder holder, int percent) {
        holder.subInfoView.setVisibility(View.VISIBLE);
        holder.subInfoView.setTextColor(context.getResources().getColor(R.color.red));
        holder.formatLayout.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // Only advances. For example, with the bar at 40, a call with 35 changes neither the bar
        // nor the text, while a call with 60 updates both.
        if (percent >= holder.progressBar.getProgress()) {
            holder.progressBar.setProgress(percent);
            holder.subInfoView.setText(context.getString(R.string.storage_fomatting_dot) + percent + "%");
        }
    }

    public interface FormatListener {
        void onClick(int position);
    }

    static final class StorageViewHolder {
        public TextView nameView;
        public TextView subInfoView;
        public Button formatButton;
        public View formatLayout;
        public ProgressBar progressBar;
    }
}
