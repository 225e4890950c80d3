/*
 * Lists WeakCameraUser entries, each with its registration time formatted to the second. A row
 * whose user id equals the stored current user id gets the "my terminal" icon and label. Every
 * other row shows the user's sign name. users is public, so a caller can replace it but must then
 * notify the adapter.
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
import com.videogo.pre.model.weakUser.WeakCameraUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class TerminalListAdapter extends BaseAdapter {
    public List<WeakCameraUser> users;
    private Context context;
    
    public TerminalListAdapter(Context context, List<WeakCameraUser> users) {
        this.context = context;
        this.users = users;
    }
    
    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    
    static final class TerminalHolder {
        TextView addDate;
        TextView name;
        ImageView icon;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        TerminalHolder holder;
        if(convertView == null){
            holder = new TerminalHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_tourist_terminal, viewGroup, false);
            holder.addDate = (TextView) view.findViewById(R.id.tv_add_date);
            holder.name = (TextView) view.findViewById(R.id.tv_terminal_name);
            holder.icon = (ImageView) view.findViewById(R.id.iv_terminal_phone);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (TerminalHolder) view.getTag();
        }
        
        WeakCameraUser weakCameraUser = users.get(i);
        // A new formatter is made per bind, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The registration date is converted to a long, and Date reads it as milliseconds since
        // the epoch.
        long regTime = new Long(weakCameraUser.getRegDate());
        holder.addDate.setText(format.format(new Date(regTime)));

        AndroidpnLog.logDebug( "TerminalGuestAdapter", "getView:  自己的Id " + AppPreferences.userId.get());
        // TextUtils.equals returns true when both ids are null, which would also pick the
        // own-terminal row.
        if (TextUtils.equals(AppPreferences.userId.get(),weakCameraUser.getUserId())) {
            holder.icon.setImageResource(R.drawable.mobile_my);
            holder.name.setText(R.string.hc_tv_my_terminal);
        } else {
            holder.icon.setImageResource(R.drawable.mobile_else);
            holder.name.setText(weakCameraUser.getSignName());
        }
        return view;
    }
}
