package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.videogo.restful.bean.resp.TimePlanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm time plans of a day, one row each ("begin - end"). In edit mode each row shows whether
 * it is selected for deletion.
 */
public class TimePlanAdapter extends BaseAdapter {

    private final Context context;
    public List<TimePlanInfo> timePlans = new ArrayList<TimePlanInfo>();
    public boolean editMode;

    public TimePlanAdapter(Context context) {
        this.context = context;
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
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : new CheckedTextView(context);
        TimePlanInfo plan = timePlans.get(position);
        row.setText(plan.getBeginTime() + " - " + plan.getEndTime());
        row.setCheckMarkDrawable(editMode ? (plan.isSelected() ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background) : 0);
        row.setChecked(editMode && plan.isSelected());
        return row;
    }
}
