/*
 * Lists every ringtone the RingtoneManager cursor reports, keeping titles and their URI strings in
 * two lists that share indexes, and marks one row as selected. The constructor loads the lists and
 * then preselects the first title equal to the given one; tapping a row moves the selection,
 * redraws the list and plays that row's URI.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.androidpn.NoticeVoiceUtil;
import com.elvoro.Laview.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RingtoneAdapter extends BaseAdapter {
    public List<String> titles, uris;
    public Map<Integer, Boolean> selectionMap = new HashMap<>();
    /**
     * -1 means no row is selected, so no row shows the check icon.
     */
    public int selectedPosition = -1;
    Context context;
    public Cursor cursor;
    public RingtoneManager ringtoneManager;
    public ViewHolder holder;

    public RingtoneAdapter(Context context, String title) {
        this.context = context;
        loadRingtones();
        selectByTitle(title);
    }

    private void selectByTitle(String title) {
        if (titles == null) return;
        // An empty or null title, or one with no exact match, leaves the selection at -1; with
        // duplicate titles the first one wins.
        if (TextUtils.isEmpty(title)) return;
        for (int i = 0, size = titles.size(); i < size; ++i)
            if (titles.get(i).equals(title)) {
                selectedPosition = i;
                return;
            }
    }

    private void loadRingtones() {
        titles = new ArrayList<>();
        uris = new ArrayList<>();
        ringtoneManager = new RingtoneManager(context);
        ringtoneManager.setType(RingtoneManager.TYPE_ALL);
        cursor = ringtoneManager.getCursor();
        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                titles.add(title);
                StringBuffer sb = new StringBuffer();
                // getRingtoneUri takes the cursor's current row position, so each URI lines up
                // with the title just added; appending to the buffer turns a null URI into the
                // text null.
                sb.append(ringtoneManager.getRingtoneUri(cursor.getPosition()));
                uris.add(sb.toString());
            } while (cursor.moveToNext());
        }
    }

    @Override
    public final Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public final int getCount() {
        return titles.size();
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Views are recycled: a new row is inflated and its ViewHolder stored in the tag, and a
        // reused row takes its holder back from the tag; the holder field keeps only the last one
        // bound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_ring_tone_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        if (selectedPosition == position) holder.selectIcon.setVisibility(View.VISIBLE);
        else holder.selectIcon.setVisibility(View.GONE);
        holder.nameView.setText(titles.get(position));
        // A fresh listener is set on every bind so the captured position matches the row now
        // shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                NoticeVoiceUtil.playNoticeFromUri(context,uris.get(position));
            }
        });
        return convertView;
    }

    public static void stopPlaying() {
        NoticeVoiceUtil.stopNotice();
    }
    
    public static final class ViewHolder {
        TextView nameView;
        ImageView selectIcon;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.ring_name);
            selectIcon = (ImageView) view.findViewById(R.id.ring_select_img);
        }
    }
}
