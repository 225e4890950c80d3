/*
 * Adapter for a Pyronix panel's area list. setInfo and every notifyDataSetChanged copy the panel's
 * current areas into the local list, so getView reads the newest beans. Each row shows the area's
 * name and status, plus a fault icon when the area holds faults. It builds its input views by
 * calling a fresh EvbezaDefendAdapter's getView for each position. Taps on the status, the fault
 * icon, the inputs and "more" go to listener, which may be null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.Laview.R;
import com.videogo.pyronix.bean.AreaFaultInfo;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Main list of a Pyronix panel: one row per area with its status, its faults and its first three
 * inputs (drawn by EvbezaDefendAdapter in its short mode); "more" opens the area's whole input list.
 */
public final class EvbezaInfoAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Copy of info.areas, refreshed on each notify; getCount and getView read only this list.
     */
    private final List<PyroAreaBean> areas = new ArrayList<PyroAreaBean>();
    private PyronixInfo info;
    public Listener listener;

    public EvbezaInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the panel's own area list by reference, so status changes written into the beans show
     * on the next notifyDataSetChanged.
     */
    public void setInfo(PyronixInfo info) {
        this.info = info;
        areas.clear();
        if (info != null && info.areas != null) {
            areas.addAll(info.areas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Without info the previous list is kept, so a notify before setInfo leaves the list
        // empty.
        if (info != null && info.areas != null) {
            // the client replaces area beans in place on every update
            areas.clear();
            areas.addAll(info.areas);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids do not follow an area if the panel reorders its areas.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // area is final so the click listeners made below capture this row's bean; they are set
        // again on each bind, so a reused view never acts on its earlier area.
        final PyroAreaBean area = areas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.evbeza_area_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.area_name_tv);
            holder.status = (TextView) convertView.findViewById(R.id.area_status_tv);
            holder.fault = (ImageView) convertView.findViewById(R.id.area_fault_iv);
            holder.inputs = (LinearLayout) convertView.findViewById(R.id.area_inputs_layout);
            holder.more = (TextView) convertView.findViewById(R.id.area_more_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(area.name);
        holder.status.setText(area.statusText);
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.handleAreaStatus(area);
                }
            }
        });
        // Needs a positive count and a non-null list; the value is captured, so a click on a
        // hidden icon does nothing.
        final boolean hasFaults = area.faultInfo != null && area.faultInfo.count > 0 && area.faultInfo.faults != null;
        holder.fault.setVisibility(hasFaults ? View.VISIBLE : View.GONE);
        holder.fault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && hasFaults) {
                    listener.showAreaFaults(area.faultInfo.faults);
                }
            }
        });

        // The row's input views are removed and built again on every bind, since a reused layout
        // may still hold another area's inputs.
        holder.inputs.removeAllViews();
        List<PyroInputBean> inputList = area.inputList;
        if (inputList != null && info != null) {
            // A new adapter on each bind, created with mode 0; its getView gets no convertView, so
            // every input view is inflated fresh.
            EvbezaDefendAdapter inputAdapter = new EvbezaDefendAdapter(context, 0);
            inputAdapter.setData(info, area);
            inputAdapter.listener = new EvbezaDefendAdapter.DefendClickListener() {
                @Override
                public void onBypassClick(PyroInputBean input) {
                    if (listener != null) {
                        listener.toggleInputBypass(input);
                    }
                }

                @Override
                public void onDefendClick(PyroInputBean input) {
                    if (listener != null) {
                        listener.openInputSetting(input);
                    }
                }
            };
            for (int i = 0; i < inputAdapter.getCount(); i++) {
                holder.inputs.addView(inputAdapter.getView(i, null, holder.inputs));
            }
        }
        // "More" shows only when the area has over three inputs: four inputs show it, three do
        // not.
        holder.more.setVisibility(inputList != null && inputList.size() > 3 ? View.VISIBLE : View.GONE);
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openInputList(area);
                }
            }
        });
        // A null or empty statusText leaves the status view with an empty string.
        if (TextUtils.isEmpty(area.statusText)) {
            holder.status.setText("");
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView name;
        TextView status;
        ImageView fault;
        LinearLayout inputs;
        TextView more;
    }

    /**
     * What the rows ask of the screen.
     */
    public interface Listener {
        void openInputList(PyroAreaBean area);

        void handleAreaStatus(PyroAreaBean area);

        void openInputSetting(PyroInputBean input);

        void toggleInputBypass(PyroInputBean input);

        void showAreaFaults(List<AreaFaultInfo> faults);
    }
}
