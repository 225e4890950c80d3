package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Laview.R;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm host's drop-down list of sub-systems; the one whose index is selectedIndex is ticked.
 */
public final class SubSystemAdapter extends BaseAdapter {

    private final Context context;
    public List<SubSystemInfo> subSystems = new ArrayList<SubSystemInfo>();
    /** The sub-system index (SubSystemInfo.getSubsysIdx) of the ticked row, not a list position. */
    public int selectedIndex = -1;

    public SubSystemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return subSystems != null ? subSystems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return subSystems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_time_setting_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.label_view);
            holder.checked = (ImageView) convertView.findViewById(R.id.icon_checked);
            convertView.findViewById(R.id.custom_value).setVisibility(View.GONE);
            convertView.findViewById(R.id.top_divider).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubSystemInfo info = subSystems.get(position);
        holder.name.setText(info.getSubSystemName());
        holder.checked.setVisibility(info.getSubsysIdx() == selectedIndex ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static final class ViewHolder {
        TextView name;
        ImageView checked;
    }
}
