/*
 * Lists arming and disarming time choices. Preset rows show their formatted time. The custom row
 * shows the custom label, with its formatted time in the count field only while it is checked. A
 * check mark marks the chosen row, and the last row has no divider. The adapter reads the caller's
 * list directly, so the caller changes the checked flags and then refreshes the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.pre.alarmhost.axiom.model.TimeSelectInfo;
import com.hikvision.hikconnect.util.StringUtils;
import com.elvoro.Laview.R;

import java.util.List;

/**
 *
 * @功能描述:布撤防时间选择适配器
 */
public final class TimeSelectAdapter extends BaseAdapter {

    private Context context;
    private List<TimeSelectInfo> timeList;
    private LayoutInflater inflater;

    public TimeSelectAdapter(Context context, List<TimeSelectInfo> timeList) {
        super();
        this.timeList = timeList;
        this.context = context;
        // The inflater is created once here and reused for every row.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return timeList.size();
    }

    @Override
    public Object getItem(int position) {
        return timeList.get(position);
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
            convertView = inflater.inflate(R.layout.item_alarm_time_list,parent,false);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.iv_checked);
            holder.viewDivider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        TimeSelectInfo timeSelectInfo = timeList.get(position);
        // Preset rows hide the count field with INVISIBLE, so the row keeps its layout space.
        if(!timeSelectInfo.custom){
            holder.timeText.setText(StringUtils.formatTime(timeSelectInfo.time));
            holder.countText.setVisibility(View.INVISIBLE);
        }else{
            holder.timeText.setText(R.string.host_custom);
            holder.countText.setText(StringUtils.formatTime(timeSelectInfo.time));
            // The custom time appears only while the custom row is checked, so an unchecked custom
            // row shows just its label.
            holder.countText.setVisibility(timeSelectInfo.checked ? View.VISIBLE : View.INVISIBLE);
        }

        holder.checkedIcon.setVisibility(timeSelectInfo.checked ? View.VISIBLE : View.INVISIBLE);
        // The divider is gone only on the last row; with three entries, positions 0 and 1 keep it.
        holder.viewDivider.setVisibility(position == timeList.size() - 1 ? View.GONE : View.VISIBLE);

        return convertView;
    }


    final class ViewHolder {
        TextView timeText;
        TextView countText;
        ImageView checkedIcon;
        View viewDivider;
    }
}
