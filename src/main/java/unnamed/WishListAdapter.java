/*
 * Shows a list of WishInfo entries, each row giving the user name, formatted creation time and
 * content, with a view holder caching each row's text views. The public wishes list is read
 * directly on every call, so it must be non-null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvoro.Laview.R;
import com.videogo.pre.model.wish.WishInfo;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.Utils;

import java.util.List;

public final class WishListAdapter extends BaseAdapter {

    private Context context;
    public List<WishInfo> wishes;

    public WishListAdapter(Context context, List<WishInfo> wishes) {
        this.context = context;
        this.wishes = wishes;
    }

    @Override
    public final int getCount() {
        return wishes.size();
    }

    @Override
    public final Object getItem(int position) {
        return wishes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WishViewHolder holder;
        if (convertView == null) {
            holder = new WishViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wish_list_item, parent, false);
            holder.userText = (TextView) convertView.findViewById(R.id.wish_user_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.wish_crate_time_tv);
            holder.contentText = (TextView) convertView.findViewById(R.id.wish_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (WishViewHolder) convertView.getTag();
        }

        WishInfo info = wishes.get(position);
        holder.userText.setText(info.getUserName());
        // createTime is treated as seconds: multiplying by 1000L gives milliseconds in long
        // arithmetic, so 1 becomes 1000.
        holder.timeText.setText(DateTimeUtil.formatDateTime(info.getCreateTime() * 1000L));
        holder.contentText.setText(info.getContent());

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static final class WishViewHolder {

        TextView userText;
        TextView timeText;
        TextView contentText;
    }
}
