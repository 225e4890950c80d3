/*
 * Shows one row per camera with its name and a toggle button whose background follows the camera's
 * defence flag. The adapter is the click listener for every row button and tags each button with
 * its row position. A tap therefore reaches the DefenceSwitchListener with a button from which the
 * listener can read the position back through getTag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elvoro.Laview.R;
import com.videogo.camera.CameraInfoEx;

import java.util.List;

public final class DefenceAlarmAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<CameraInfoEx> items;
    private DefenceSwitchListener listener;

    public DefenceAlarmAdapter(Context context, List<CameraInfoEx> items, DefenceSwitchListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so no rows appear until a list is supplied.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        if (items == null) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void onClick(View switchButton) {
        if (listener != null) {
            listener.switchDefenceAlarm(switchButton);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        DefenceAlarmViewHolder holder = null;
        // Only a new row inflates the layout and stores its holder in the tag. A recycled row
        // reuses that holder, so every field below is rebound for the new position.
        if (convertView == null) {
            holder = new DefenceAlarmViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.defence_alarm_item, parent, false);
            holder.nameView = (TextView) view.findViewById(R.id.device_name_tv);
            holder.switchButton = (Button) view.findViewById(R.id.detection_alert_button);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DefenceAlarmViewHolder) view.getTag();
        }

        CameraInfoEx camera = items.get(position);
        holder.nameView.setText(camera.getCameraName());
        // Only a defence value of exactly 1 shows the on drawable. Any other value shows the off
        // drawable.
        if (camera.getDefence() == 1) {
            holder.switchButton.setBackgroundResource(R.drawable.autologin_on);
        } else {
            holder.switchButton.setBackgroundResource(R.drawable.autologin_off);
        }

        holder.switchButton.setOnClickListener(this);
        // Rewritten on each bind because recycled buttons move between positions.
        holder.switchButton.setTag(position);

        return view;
    }

    public interface DefenceSwitchListener {
        void switchDefenceAlarm(View view);
    }

    static final class DefenceAlarmViewHolder {
        TextView nameView;
        Button switchButton;
    }
}
