/*
 * Lists the inputs of one Pyronix area, limited to three rows in display mode 0. getView fills in
 * each input's state label, bypass state and toggle, and an armed or disarmed icon. Whether an
 * input counts as alarmed comes from looking up each area the input references in the PyronixInfo.
 * Taps on the settings and bypass controls are forwarded to the public DefendClickListener.
 * setData must run before any row is shown, because getView reads area and info.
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
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 布撤防列表
 */
public final class EvbezaDefendAdapter extends BaseAdapter {

    /**
     * Rows come only from this copy, so later changes to area.inputList do not show until setData
     * is called again.
     */
    private List<PyroInputBean> inputs = new ArrayList<PyroInputBean>();
    private Context context;
    private PyroAreaBean area;
    /**
     * Used to resolve the area ids of each input in isAnyAreaAlarmed.
     */
    private PyronixInfo info;
    private int displayMode;

    public EvbezaDefendAdapter(Context context, int displayMode) {
        this.context = context;
        this.displayMode = displayMode;
    }

    public void setData(PyronixInfo info, PyroAreaBean area) {
        inputs.clear();
        inputs.addAll(area.inputList);
        this.area = area;
        this.info = info;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // display mode 0 shows at most three inputs
        if (displayMode == 0) {
            // For example, five inputs give 3 rows in mode 0, while two inputs give 2. Any other
            // mode shows all inputs.
            return inputs.size() > 3 ? 3 : inputs.size();
        } else {
            return inputs.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return inputs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PyroInputBean input = inputs.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.defend_system_list_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.defend_name);
            holder.stateOne = (TextView) convertView.findViewById(R.id.state_one_tv);
            holder.stateTwo = (TextView) convertView.findViewById(R.id.state_two_tv);
            holder.setting = (ImageView) convertView.findViewById(R.id.defend_setting);
            holder.bypass = (ImageView) convertView.findViewById(R.id.bypass_iv);
            holder.singleState = (ImageView) convertView.findViewById(R.id.single_defend_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The colour is reset on every bind because a recycled row may still carry the c1 colour
        // of an alarm row.
        holder.stateOne.setTextColor(context.getResources().getColor(R.color.c5));
        // Status 0, 1 and 2 each set their own label and icon. Status 1 shows the host_alarm text
        // in c1 when this adapter's area has status 1 or 2, and the open text otherwise.
        if (input.status == 0) {
            holder.stateOne.setText(context.getResources().getString(R.string.pynronix_status_close));
            holder.stateOne.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
                    R.drawable.defend_state_normal), null, null, null);
        } else if (input.status == 1) {
            if (area != null && (area.status == 1 || area.status == 2)) {
                holder.stateOne.setText(R.string.host_alarm);
                holder.stateOne.setTextColor(context.getResources().getColor(R.color.c1));
            } else {
                holder.stateOne.setText(R.string.pynronix_status_open);
            }
            holder.stateOne.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
                    R.drawable.state_offline), null, null, null);
        } else if (input.status == 2) {
            holder.stateOne.setText(context.getResources().getString(R.string.host_break_down));
            holder.stateOne.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
                    R.drawable.defend_state_fault), null, null, null);
        }

        updateBypass(holder, input);

        // When any area the input belongs to has status 1, 2 or 6, the bypass toggle is hidden
        // after updateBypass has made it visible. Otherwise the toggle keeps the state
        // updateBypass gave it.
        if (isAnyAreaAlarmed(input)) {
            holder.bypass.setVisibility(View.GONE);
        } else {
            updateBypass(holder, input);
        }

        holder.name.setText(input.name);
        // New listeners are attached on every bind so that they capture the input of the current
        // position, not that of the row a recycled view last showed. The listener field is read at
        // tap time, so it can be assigned after binding.
        holder.setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDefendClick(input);
                }
            }
        });

        holder.bypass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBypassClick(input);
                }
            }
        });
        // Uses the same area check as the bypass toggle: pyro_arming when any referenced area
        // matches, pyro_disarm otherwise.
        holder.singleState.setBackgroundResource(isAnyAreaAlarmed(input) ? R.drawable.pyro_arming : R.drawable.pyro_disarm);
        return convertView;
    }

    /**
     * Stops at the first referenced area whose status is 1, 2 or 6. An input with no area ids
     * counts as not alarmed.
     */
    private boolean isAnyAreaAlarmed(PyroInputBean input) {
        List<Integer> areaIndexs = input.areaReference.areaIds;
        for (int i = 0; i < areaIndexs.size(); i++) {
            Integer index = areaIndexs.get(i);
            PyroAreaBean inputArea = info.getArea(index);
            if (inputArea.status == 1
                    || inputArea.status == 2
                    || inputArea.status == 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * When bypass is not supported, both the bypass label and the toggle are hidden. When it is
     * supported, the toggle is shown and bypassState 1 picks the bypassed label and the
     * autologin_off drawable; any other value hides the label and uses autologin_on.
     */
    private void updateBypass(ViewHolder holder, PyroInputBean input) {
        if (input.bypassSupport == 0) {
            holder.stateTwo.setVisibility(View.GONE);
            holder.bypass.setVisibility(View.GONE);
        } else {
            holder.bypass.setVisibility(View.VISIBLE);
            if (input.bypassState == 1) {
                holder.stateTwo.setVisibility(View.VISIBLE);
                holder.stateTwo.setText(context.getResources().getString(R.string.host_bypass));
                holder.bypass.setBackgroundResource(R.drawable.autologin_off);
                holder.stateTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.defend_state_disarming, 0, 0, 0);
            } else {
                holder.stateTwo.setVisibility(View.GONE);
                holder.bypass.setBackgroundResource(R.drawable.autologin_on);
            }
        }
    }

    final class ViewHolder {
        TextView name;
        TextView stateOne;
        TextView stateTwo;
        ImageView setting;
        ImageView bypass;
        ImageView singleState;
    }

    /**
     * While this is null, taps on settings and bypass do nothing.
     */
    public DefendClickListener listener;

    public interface DefendClickListener {
        void onBypassClick(PyroInputBean input);

        void onDefendClick(PyroInputBean input);
    }
}
