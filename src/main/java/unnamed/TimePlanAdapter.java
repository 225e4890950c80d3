package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.videogo.restful.bean.resp.TimePlanInfo;

import java.util.List;

/**
 * The time periods of one day of an alarm plan (CameraAlarmTimeOpen): one row per period,
 * "begin - end". In edit mode each row shows a check mark for the periods picked for deletion.
 */
public final class TimePlanAdapter extends BaseAdapter {
    public boolean editMode = false;
    public List<TimePlanInfo> timePlans;
    private final LayoutInflater inflater;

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
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            row.setTag(row.getCheckMarkDrawable());
        }
        TimePlanInfo plan = timePlans.get(position);
        row.setText(plan.getBeginTime() + " - " + plan.getEndTime());
        row.setCheckMarkDrawable(editMode ? (Drawable) row.getTag() : null);
        row.setChecked(editMode && plan.isSelected());
        return row;
    }
}
