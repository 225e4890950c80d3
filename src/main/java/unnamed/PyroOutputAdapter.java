/*
 * Turns a list of panel output beans into grid cells. setOutputs stores the list and asks for a
 * redraw, getCount caps the cell count by display mode, and getView fills each cell through a
 * ViewHolder kept in the view's tag. Status, type, countdown and number are read from the beans at
 * bind time, so changes made to the beans show on the next notifyDataSetChanged.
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
import com.videogo.pyronix.bean.PyroOutputInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a panel's outputs, each with its on/off state and, while a pulsed output runs, the
 * seconds left. Mode 0 (the main screen's header) shows at most four cells and, with more than four
 * outputs, makes the fourth the way to the full list; mode 1 shows every output.
 */
public final class PyroOutputAdapter extends BaseAdapter {

    /**
     * Serves as both the cell cap in mode 0 and the position of the read-more cell, which is
     * HEADER_CELLS - 1, so 3.
     */
    private static final int HEADER_CELLS = 4;

    private final Context context;
    private final int displayMode;
    /**
     * Starts empty, so getCount returns 0 before any list is set.
     */
    private List<PyroOutputInfo> outputs = new ArrayList<PyroOutputInfo>();

    public PyroOutputAdapter(Context context, int displayMode) {
        this.context = context;
        this.displayMode = displayMode;
    }

    /**
     * Keeps the list by reference: the client updates the beans' status and countdown in place.
     */
    public void setOutputs(List<PyroOutputInfo> outputs) {
        // A null argument becomes a fresh empty list, so size and get calls never see null.
        this.outputs = outputs != null ? outputs : new ArrayList<PyroOutputInfo>();
        notifyDataSetChanged();
    }

    /**
     * Delegates to setOutputs, so both names behave the same.
     */
    public void setData(List<PyroOutputInfo> outputs) {
        setOutputs(outputs);
    }

    private boolean showsMoreCell() {
        // With exactly 4 outputs this is false and all four show as outputs; with 5 it is true.
        return displayMode == 0 && outputs.size() > HEADER_CELLS;
    }

    @Override
    public int getCount() {
        if (displayMode == 0) {
            // For example, 7 outputs in mode 0 give 4 cells and 2 outputs give 2; any mode other
            // than 0 shows every output.
            return Math.min(outputs.size(), HEADER_CELLS);
        }
        return outputs.size();
    }

    @Override
    public Object getItem(int position) {
        return outputs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_output_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.alarm_output_textview);
            holder.state = (ImageView) convertView.findViewById(R.id.alarm_output_switch);
            holder.divider = convertView.findViewById(R.id.alarm_output_list_group_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, including recycled cells.
        holder.divider.setVisibility(View.GONE);
        // With 6 outputs in mode 0, positions 0 to 2 show outputs 0 to 2 and position 3 shows the
        // read-more text in place of output 3. INVISIBLE keeps the switch's space, so this cell
        // lines up with the others.
        if (position == HEADER_CELLS - 1 && showsMoreCell()) {
            holder.name.setText(R.string.read_more);
            holder.state.setVisibility(View.INVISIBLE);
            return convertView;
        }
        PyroOutputInfo output = outputs.get(position);
        // Only the exact text "On" counts as on; any other value, including null, shows the off
        // switch.
        boolean on = TextUtils.equals(output.status, "On");
        String text = context.getString(R.string.kAlarmOutput) + " " + output.outputNumber;
        // For example, an output numbered 3 that is on, pulsed and has 12 left shows the label,
        // then "3 (12s)".
        if (on && TextUtils.equals(output.type, "Pulsed") && output.countdown > 0) {
            text = text + " (" + output.countdown + "s)";
        }
        holder.name.setText(text);
        // Made visible again because a recycled cell may have been the read-more cell with its
        // switch hidden.
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setImageResource(on ? R.drawable.alarm_device_item_switch_on : R.drawable.alarm_device_item_switch_off);
        return convertView;
    }

    static final class ViewHolder {
        TextView name;
        ImageView state;
        View divider;
    }
}
