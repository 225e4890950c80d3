/*
 * Lists relay trigger types for selection. Each row shows a label chosen from the RelayTypeInfo
 * type enum and a check mark that follows the item's enabled flag. The divider is hidden on the
 * last row. The adapter reads the caller's list directly, so changes to that list show only after
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.pre.alarmhost.axiom.model.RelayTypeInfo;
import com.elvoro.Laview.R;

import java.util.List;

/**
 *
 * @功能描述:继电器选择时间适配器
 */
public final class RelayTimeAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list itself, not a copy.
     */
    private List<RelayTypeInfo> relayTypes;

    public RelayTimeAdapter(Context context, List<RelayTypeInfo> relayTypes) {
        super();
        this.relayTypes = relayTypes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return relayTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return relayTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_relay_time_list,
                    parent,false);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.iv_checked);
            holder.viewDivider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        RelayTypeInfo relayTypeInfo = relayTypes.get(position);
        // A null type skips the label switch, and types other than the four handled ones also set
        // no text.
        if(relayTypeInfo.type != null){
            switch (relayTypeInfo.type) {
                case ARMING:
                    holder.typeText.setText(R.string.hostmsg_arming);
                    break;
                case DISARMING:
                    holder.typeText.setText(R.string.hostmsg_disarming);
                    break;
                case ALARM:
                    holder.typeText.setText(R.string.host_alarm);
                    break;
                case MANUAL_CTRL:
                    holder.typeText.setText(R.string.hand_mapping);
                    break;
            }
        }
        // The check mark follows each item's enabled flag, so the caller must clear the old
        // selection in the list and refresh the adapter.
        holder.checkedIcon.setVisibility(relayTypeInfo.enabled ? View.VISIBLE : View.GONE);
        // Hides the divider on the last row only. With four items, positions 0 to 2 show it and
        // position 3 does not.
        holder.viewDivider.setVisibility(position == relayTypes.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    final class ViewHolder {
        TextView typeText;
        ImageView checkedIcon;
        View viewDivider;
    }
}
