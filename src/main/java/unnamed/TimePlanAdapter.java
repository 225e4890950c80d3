/*
 * Binds a list of TimePlanInfo spans to rows of item_alarm_time_list, one row per span, with the
 * text built as begin time, a dash, then end time. The caller assigns the public timePlans and
 * editMode fields directly. Since every row is rebuilt from those fields in getView, a change
 * shows only once the list asks for its rows again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Laview.R;
import com.videogo.restful.bean.resp.TimePlanInfo;

import java.util.List;

/**
 * The time spans of one day of an alarm plan ("08:00-18:00"); in edit mode a row shows a check mark
 * when it is selected for deletion.
 */
public final class TimePlanAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * While null the list reports zero rows, so getItem and getView, which read it without a
     * check, are not asked for any position.
     */
    public List<TimePlanInfo> timePlans;
    public boolean editMode;

    public TimePlanAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return timePlans == null ? 0 : timePlans.size();
    }

    @Override
    public Object getItem(int position) {
        return timePlans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_alarm_time_list, parent, false);
        }
        TimePlanInfo plan = timePlans.get(position);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(plan.getBeginTime() + "-" + plan.getEndTime());
        convertView.findViewById(R.id.tv_count).setVisibility(View.GONE);
        ImageView checkedIcon = (ImageView) convertView.findViewById(R.id.iv_checked);
        // INVISIBLE rather than GONE keeps the icon's space, so the time text does not shift when
        // edit mode toggles.
        checkedIcon.setVisibility(editMode && plan.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // The last row has no divider: with 3 plans, position 2 hides it and positions 0 and 1
        // show it.
        convertView.findViewById(R.id.view_divider).setVisibility(position == timePlans.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
