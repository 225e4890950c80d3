/*
 * Adapts the caller's list of alarm host zone or detector types to ListView rows, each showing the
 * type's name and a tick when it is selected. For zone lists, introduceOf looks the displayed name
 * up among the ZoneType values to find an introduction string, and getView shows the info icon
 * only when one is found. The listener is a public field set after construction; a tap on the icon
 * hands it the name and the introduction's text.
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
import com.videogo.pre.http.bean.isapi.constant.ZoneType;
import com.videogo.pre.model.device.alarmhost.DefendTypeInfo;

import java.util.List;

/**
 * The alarm host's zone (defendType 0) or detector types, the selected one ticked. A zone type
 * that has an introduction (the ZoneType of the same name) shows an info icon that hands name and
 * introduction to the listener.
 */
public final class DefendTypeSelectAdapter extends BaseAdapter {

    private final Context context;
    private final List<DefendTypeInfo> types;
    private final int defendType;
    public OnDefendTypeClickListener listener;

    public DefendTypeSelectAdapter(Context context, List<DefendTypeInfo> types, int defendType) {
        this.context = context;
        this.types = types;
        this.defendType = defendType;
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

    /** The introduction of the zone type shown under this name, or 0. */
    private int introduceOf(String name) {
        // Detector lists and rows without a name have no introduction; 0 means none, as an Android
        // resource id is never 0.
        if (defendType != 0 || name == null) {
            return 0;
        }
        // Matching is by each type's localized text, and the first equal one wins, so a name that
        // differs from the app's string for its type shows no icon. The scan runs on every bind.
        for (ZoneType zoneType : ZoneType.values()) {
            if (name.equals(context.getString(zoneType.getResId()))) {
                return zoneType.getIntroduce();
            }
        }
        return 0;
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
        holder.name.setText(info.getName());
        holder.checked.setVisibility(info.isSelect() ? View.VISIBLE : View.INVISIBLE);
        // Worked out per bind and captured by this row's new click listener, so a reused row never
        // keeps the previous type's introduction.
        final int introduce = introduceOf(info.getName());
        holder.intro.setVisibility(introduce != 0 ? View.VISIBLE : View.GONE);
        holder.intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && introduce != 0) {
                    listener.onDefendTypeClick(info.getName(), context.getString(introduce));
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

    public interface OnDefendTypeClickListener {
        void onDefendTypeClick(String title, String content);
    }
}
