/*
 * Feeds a list view with the hub's cards, reusing the alarm output row layout. Each row shows the
 * card's name, or its seq when the name is empty, and an on or off switch image for enabled. Rows
 * are recycled through a ViewHolder kept in the view's tag.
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
import com.videogo.pre.http.bean.isapi.CardInfo;

import java.util.List;

/**
 * The hub's cards: name (or number when unnamed) and whether the card is enabled. The list is the
 * presenter's own, changed in place.
 */
public final class CardListAdapter extends BaseAdapter {

    /**
     * Read on every getCount and getView call, so changes the presenter makes show once the
     * adapter is told its data changed.
     */
    private final List<CardInfo> cards;
    private final Context context;

    public CardListAdapter(List<CardInfo> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id moves with its row when cards are inserted or removed.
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
            // The shared row layout has a group divider that card rows hide; this runs only when a
            // row is inflated, and reused rows keep it hidden.
            convertView.findViewById(R.id.alarm_output_list_group_divider).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CardInfo card = cards.get(position);
        // A null or empty name falls back to seq.
        holder.name.setText(TextUtils.isEmpty(card.name) ? card.seq : card.name);
        holder.state.setImageResource(card.enabled ? R.drawable.alarm_device_item_switch_on : R.drawable.alarm_device_item_switch_off);
        return convertView;
    }

    static final class ViewHolder {
        TextView name;
        ImageView state;
    }
}
