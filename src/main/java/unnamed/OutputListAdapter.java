/*
 * A list adapter over a caller-owned list, with recycled rows held through ViewHolder. Each
 * getView relabels the row, sets the switch image or hides it, and rebinds the click to the row's
 * current item.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Laview.R;
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;

import java.util.List;

/**
 * The outputs of a hub's output module, each with a switch; the switch is shown only for an output
 * that is on or off (one not related or offline has none) and its click goes to the listener.
 */
public final class OutputListAdapter extends BaseAdapter {

    private final Context context;
    private final List<OutputItemInfo> items;
    private final OnOutputSwitchClickListener listener;

    public OutputListAdapter(Context context, List<OutputItemInfo> items, OnOutputSwitchClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list must not be null; its current size is read on every call, so changes show after
        // notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated and looked up only for a new view. The group divider is hidden
            // once here, which also holds for every reuse of the view.
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_output_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.alarm_output_textview);
            holder.state = (ImageView) convertView.findViewById(R.id.alarm_output_switch);
            convertView.findViewById(R.id.alarm_output_list_group_divider).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OutputItemInfo item = items.get(position);
        String name = item.info != null ? item.info.name : null;
        // An empty name falls back to the output label plus the id, e.g. id 3 shows the label
        // followed by " 3". With no info at all the text is set to null.
        holder.name.setText(TextUtils.isEmpty(name) && item.info != null
                ? context.getString(R.string.kAlarmOutput) + " " + item.info.id : name);
        // Recycled rows are set both ways here, so a row that once showed a switch hides it again
        // for an output in another status.
        if (item.status == OutputStatus.on || item.status == OutputStatus.off) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setImageResource(item.status == OutputStatus.on
                    ? R.drawable.alarm_device_item_switch_on : R.drawable.alarm_device_item_switch_off);
        } else {
            holder.state.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a reused row reports the item now at its
        // position, not the one it first showed.
        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSwitchClick(item);
                }
            }
        });
        return convertView;
    }

    static final class ViewHolder {
        TextView name;
        ImageView state;
    }

    public interface OnOutputSwitchClickListener {
        void onSwitchClick(OutputItemInfo item);
    }
}
