/*
 * Adapts the caller's list of hub zone types to ListView rows, each showing the type's name
 * resource and a tick when its selected flag is set. getView reuses rows through the ViewHolder
 * kept in the view's tag and sets every field again. That includes a new info icon listener bound
 * to this row's type, so a reused row shows nothing of the type it held before. A tap on the info
 * icon hands that DefendTypeInfo to the listener; with a null listener the tap does nothing.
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
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.DefendTypeInfo;

import java.util.List;

/**
 * The zone types a hub zone may take, the selected one ticked; each row's info icon asks for the
 * type's introduction.
 */
public final class DefendTypeListAdapter extends BaseAdapter {

    /**
     * Held as given, so each call reads the list's current contents.
     */
    private final List<DefendTypeInfo> types;
    private final Context context;
    private final OnDefendTypeIntroClickListener listener;

    public DefendTypeListAdapter(List<DefendTypeInfo> types, Context context, OnDefendTypeIntroClickListener listener) {
        this.types = types;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.defend_type_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.type_name_tv);
            holder.intro = (ImageView) convertView.findViewById(R.id.type_intro_iv);
            holder.checked = (ImageView) convertView.findViewById(R.id.type_checked_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DefendTypeInfo info = types.get(position);
        holder.name.setText(info.zoneType.getResId());
        // INVISIBLE keeps the tick's space in unticked rows too.
        holder.checked.setVisibility(info.selected ? View.VISIBLE : View.INVISIBLE);
        holder.intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIntroClick(info);
                }
            }
        });
        return convertView;
    }

    static final class ViewHolder {
        TextView name;
        ImageView intro;
        ImageView checked;
    }

    public interface OnDefendTypeIntroClickListener {
        void onIntroClick(DefendTypeInfo typeInfo);
    }
}
