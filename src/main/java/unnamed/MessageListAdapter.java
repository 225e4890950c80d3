/*
 * Backs a pinned-section list of alarm, Pyronix and calling messages. setData takes a flat list
 * and inserts a Calendar header row whenever the day changes, so the stored list mixes header rows
 * (view type 0) with message rows (view type 1). getView builds each row from that mixed list and
 * loads alarm and call pictures through the shared ImageLoader, decrypting them when asked.
 * Selection mode shows checkboxes whose states live in checkedStates keyed by message id, so
 * checks survive setData reloads and view recycling. Row clicks, checkbox changes and context
 * menus go back to an OnItemActionListener using the position stored on each row's views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvoro.Laview.R;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.message.CallingInfo;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.download.DecryptFileInfo;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.videogo.widget.PinnedSectionListView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The adapter implements the click, context-menu and checked-change listeners itself, so one
 * instance handles events for every row.
 */
public final class MessageListAdapter extends BaseAdapter implements View.OnClickListener, View.OnCreateContextMenuListener,
        CompoundButton.OnCheckedChangeListener, PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Every index passed here is a position in the mixed list, headers included, so the receiver
     * must resolve it with getItem; header rows never trigger these callbacks because only message
     * rows get the listeners.
     */
    public static interface OnItemActionListener {
        public void onItemClick(BaseAdapter adapter, int index);

        public void onDeleteItem(int index);

        public void onSelectionChanged();
    }

    /**
     * While true, onCreateContextMenu builds no menu; unblock resets it.
     */
    public boolean blocked;

    /**
     * Parses message timestamps in setData; a time string that does not match this pattern stops
     * the day grouping at that item.
     */
    private final DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Weekday names indexed directly by Calendar.DAY_OF_WEEK, which runs 1 to 7; DateFormatSymbols
     * leaves index 0 empty.
     */
    private final String[] weekdays = DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays();

    private Context context;
    /**
     * Mixed list of Calendar headers and message objects; it stays null until setData receives a
     * non-null list, and getCount and getItem treat null as empty.
     */
    private List<Object> messages;

    /**
     * Text colours for call rows: secondary when the calling status is 2 or a handler is set,
     * primary otherwise.
     */
    private int primaryColor;
    private int secondaryColor;

    private boolean selectionMode;
    /**
     * Checkbox state per message id; entries can hold false, so readers test the value rather than
     * key presence.
     */
    private Map<String, Boolean> checkedStates = new HashMap<String, Boolean>();

    private ImageLoader imageLoader;

    public OnItemActionListener listener;
    /**
     * Goes through setData, so the list is grouped into day headers at once; a null list leaves
     * the adapter empty.
     */
    public MessageListAdapter(Context context, List<? extends Object> messages) {
        this(context);
        setData(messages);
    }

    private MessageListAdapter(Context context) {
        super();
        this.context = context;
        this.primaryColor = this.context.getResources().getColor(R.color.c3);
        this.secondaryColor = this.context.getResources().getColor(R.color.c4);
        imageLoader = ImageLoader.getInstance();
    }

    public final void clear() {
        messages.clear();
    }

    /**
     * Builds the grouped list locally and copies it into the existing messages instance at the
     * end, so the list object the adapter holds never changes; it does not notify observers
     * itself. Grouping follows input order: items on days A, A, B, A give [A, m1, m2, B, m3, A,
     * m4].
     */
    public final void setData(List<? extends Object> data) {
        if (data == null) {
            return;
        }
        if (messages == null) {
            messages = new ArrayList<Object>();
        }
        final List<Object> messages = new ArrayList<Object>();

        // Only ids that appear in the new data and were checked before carry over; checks for
        // messages no longer present are dropped.
        Map<String, Boolean> oldCheckedStates = checkedStates;
        checkedStates = new HashMap<String, Boolean>();

        Calendar current = null;
        // One Calendar is reused to parse every item, which is why a new header stores a clone of
        // it.
        Calendar day = Calendar.getInstance();
        try {
            Iterator<? extends Object> it = data.iterator();
            Object msg;
            String id;
            String time;
            while (it.hasNext()) {
                msg = it.next();
                // Reset per item so an object of another type does not reuse the previous item's
                // id or time.
                id = "";
                time = "";
                if (msg instanceof PyroMsgInfo) {
                    id = ((PyroMsgInfo) msg).messageId;
                    time = ((PyroMsgInfo) msg).eventTime;
                } else if (msg instanceof AlarmLogInfoEx) {
                    id = ((AlarmLogInfoEx) msg).logId;
                    time = ((AlarmLogInfoEx) msg).alarmTime;
                } else if (msg instanceof CallingInfo) {
                    id = ((CallingInfo) msg).getCallingId();
                    time = ((CallingInfo) msg).getCallingTime();
                }
                // A time that fails to parse throws ParseException, which ends the whole loop;
                // items grouped so far are kept, later items and their checks are dropped.
                day.setTime(timeFormat.parse(time));
                // A header goes before the first item and before each item whose day differs from
                // the last header's.
                if (current == null || !isSameDay(current, day)) {
                    current = (Calendar) day.clone();
                    messages.add(current);
                }
                messages.add(msg);

                Boolean checked = oldCheckedStates.get(id);
                if (checked != null && checked) {
                    checkedStates.put(id, true);
                }
            }
        } catch (ParseException e) {
        }
        this.messages.clear();
        this.messages.addAll(messages);
    }

    /**
     * Same day means equal year and day of year; the time of day is ignored.
     */
    private static boolean isSameDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR) && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    public final void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public final void unblock() {
        blocked = false;
    }



    /**
     * Entering selection mode only sets the flag; leaving it also clears every check and refreshes
     * through clearChecked. Passing the current mode does nothing.
     */
    public final void setSelectionMode(boolean selectionMode) {
        if (this.selectionMode == selectionMode) {
            return;
        }
        this.selectionMode = selectionMode;
        if (!this.selectionMode) {
            clearChecked();
        }
    }

    /**
     * Header rows yield no id and are skipped; returns false at the first message not marked true,
     * and true when there are no message rows.
     */
    public final boolean isAllChecked() {
        String id = null;
        Boolean value;
        for (Object msg : messages) {
            id = null;
            if (msg instanceof AlarmLogInfoEx) {
                id = ((AlarmLogInfoEx) msg).logId;
            } else if (msg instanceof PyroMsgInfo) {
                id = ((PyroMsgInfo) msg).messageId;
            } else if (msg instanceof CallingInfo) {
                id = ((CallingInfo) msg).getCallingId();
            }
            if (id != null) {
                value = checkedStates.get(id);
                if (value == null || !value) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Marks every message row checked, skipping headers, then refreshes so visible checkboxes
     * redraw.
     */
    public final void checkAll() {
        if (messages == null) {
            return;
        }
        String id = null;
        for (Object msg : messages) {
            id = null;
            if (msg instanceof AlarmLogInfoEx) {
                id = ((AlarmLogInfoEx) msg).logId;
            } else if (msg instanceof PyroMsgInfo) {
                id = ((PyroMsgInfo) msg).messageId;
            } else if (msg instanceof CallingInfo) {
                id = ((CallingInfo) msg).getCallingId();
            }
            if (id != null) {
                checkedStates.put(id, true);
            }
        }
        notifyDataSetChanged();
    }

    public final void clearChecked() {
        checkedStates.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns ids whose state is true, in HashMap iteration order, which is unrelated to list
     * order.
     */
    public final List<String> getCheckedIds() {
        List<String> ids = new ArrayList<String>();
        Set<Map.Entry<String, Boolean>> entrySet = checkedStates.entrySet();
        for (Map.Entry<String, Boolean> entry : entrySet) {
            if (entry.getValue() != null && entry.getValue()) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    @Override
    public final int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public final Object getItem(int position) {
        if (messages == null || messages.size() == 0) {
            return null;
        }
        return messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setData inserts or removes rows.
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Two layouts, section header (0) and message (1), matching getItemViewType, so ListView
        // only hands getView a convertView of the row's own type.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        Object msg = messages.get(position);
        if (msg instanceof Calendar) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        MessageViewHolder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new MessageViewHolder();
            if (type == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.message_list_section, parent, false);
                holder.timeText = (TextView) view.findViewById(R.id.message_time);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.message_list_item, parent, false);
                holder.checkBox = (CheckBox) view.findViewById(R.id.message_check);
                holder.timeText = (TextView) view.findViewById(R.id.message_time);
                holder.layout = (ViewGroup) view.findViewById(R.id.message_layout);
                holder.image = (ImageView) view.findViewById(R.id.message_image);
                holder.fromTipText = (TextView) view.findViewById(R.id.message_from_tip);
                holder.fromText = (TextView) view.findViewById(R.id.message_from);
                holder.typeText = (TextView) view.findViewById(R.id.message_type);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.message_image_progress);
                holder.unreadIcon = (ImageView) view.findViewById(R.id.message_unread);
                // ImageView不使用绘图缓存
                holder.image.setDrawingCacheEnabled(false);
                holder.image.setWillNotCacheDrawing(true);
                // Handlers find the row through the position tag written at bind time, since one
                // listener serves all rows.
                holder.layout.setOnCreateContextMenuListener(this);
                holder.layout.setOnClickListener(this);
                holder.checkBox.setOnClickListener(this);
                holder.checkBox.setOnCheckedChangeListener(this);
            }
            // Caching the holder on the row lets reuse skip the findViewById lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MessageViewHolder) view.getTag();
        }

        if (type == 0) {
            Calendar time = (Calendar) getItem(position);
            String message = null;
            // The current day reads as the localised today string; others show year-month-day and
            // weekday, e.g. MONTH 0 and DAY_OF_MONTH 5 in year Y give "Y-1-5 (weekday)", since
            // Calendar months count from zero.
            if (isSameDay(time, Calendar.getInstance())) {
                message = context.getString(R.string.today);
            } else {
                message = "" + time.get(Calendar.YEAR) + "-" + (time.get(Calendar.MONTH) + 1) + "-" + time.get(Calendar.DAY_OF_MONTH) + " (" + weekdays[time.get(Calendar.DAY_OF_WEEK)] + ")";
            }
            holder.timeText.setText(message);
        } else {
            // Tags are rewritten on every bind because recycled views move between positions.
            holder.layout.setTag(R.id.tag_key_position, position);
            holder.checkBox.setTag(R.id.tag_key_position, position);
            // Outside selection mode the checkbox is only hidden; its checked value is reapplied
            // only while selection mode is on.
            holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            Object msg = getItem(position);
            if (msg instanceof AlarmLogInfoEx) {
                AlarmLogInfoEx alarmInfoEx = (AlarmLogInfoEx) msg;
                if (selectionMode) {
                    // setChecked fires onCheckedChanged when the box still shows another row's
                    // state, which then stores this row's value, false when absent, under its id.
                    Boolean checked = checkedStates.get(alarmInfoEx.logId);
                    holder.checkBox.setChecked(checked == null ? false : checked);
                }
                // Doorbell alarms show their custom type name; other types use their string
                // resource, and any exception while resolving it, such as from a null alarmType,
                // falls back to the unknown-type text.
                AlarmType alarmType = alarmInfoEx.getAlarmType();
                try {
                    holder.typeText.setText(alarmType == AlarmType.DOORBELL_ALARM ? alarmInfoEx.customTypeName : context.getString(alarmType.getTextResId()));
                } catch (Exception e) {
                    holder.typeText.setText(context.getString(R.string.alarm_type_unknown));
                }

                // Source name first, else the device name that DeviceManager2 finds by serial,
                // else the raw serial.
                if (TextUtils.isEmpty(alarmInfoEx.getSourceName())) {
                    DeviceInfoEx deviceExt = DeviceManager2.getInstance().getDeviceBySerial(alarmInfoEx.deviceSerial);
                    holder.fromText.setText(deviceExt == null ? alarmInfoEx.deviceSerial : deviceExt.getDeviceName());
                } else {
                    holder.fromText.setText(alarmInfoEx.getSourceName());
                }

                if (alarmInfoEx.displayTime != null) {
                    // Keeps the token after the first space, so a date-and-time stamp shows only
                    // its time part.
                    holder.timeText.setText(alarmInfoEx.displayTime.split(" ")[1]);
                } else {
                    holder.timeText.setText(null);
                }

                // readStatus 0 shows the unread dot; INVISIBLE rather than GONE keeps the icon's
                // space so the row does not shift.
                holder.unreadIcon.setVisibility(alarmInfoEx.readStatus == 0 ? View.VISIBLE : View.INVISIBLE);

                // Progress is reset and shown before the image source is chosen; the loader
                // callbacks or the default-image branch hide it again.
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.VISIBLE);

                AlarmLogInfo alarmLogInfo = alarmInfoEx.linkedAlarm;

                // Only a linked alarm of type DETECTOR_IPC_LINK supplies the picture, with its own
                // encryption flag, serial and checksum; other linked alarms fall through to the
                // alarm's own picUrl.
                if (alarmLogInfo != null && alarmLogInfo.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                    // 1.查询是否有联动报警
                    loadImage(holder, alarmLogInfo.encrypted, alarmLogInfo.deviceSerial, alarmLogInfo.checksum, alarmLogInfo.picUrl);
                } else if (!TextUtils.isEmpty(alarmInfoEx.picUrl)) {
                    // 2.没有联动信息时，判断是否含有图片
                    loadImage(holder, alarmInfoEx.encrypted, alarmInfoEx.deviceSerial, alarmInfoEx.checksum, alarmInfoEx.picUrl);
                } else {
                    // 3.没有图片和联动信息, 加载默认图片
                    imageLoader.cancelDisplayTask(holder.image);
                    // The pending load on this ImageView was cancelled just above so a request
                    // started for the row's previous item cannot later replace this default icon.
                    holder.image.setBackgroundResource(R.drawable.message_a1_bg);
                    holder.image.setImageResource(alarmType.getDrawableResId());
                    holder.progressBar.setVisibility(View.GONE);
                }
            } else if (msg instanceof PyroMsgInfo) {
                PyroMsgInfo info = (PyroMsgInfo) msg;
                if (selectionMode) {
                    Boolean checked = checkedStates.get(info.messageId);
                    holder.checkBox.setChecked(checked == null ? false : checked);
                }
                try {
                    holder.typeText.setText(info.eventDetail);
                } catch (Exception e) {
                    holder.typeText.setText(context.getString(R.string.alarm_type_unknown));
                }
                // Pyro rows have no source name, so only the device-name or serial fallback
                // applies.
                DeviceInfoEx deviceExt = DeviceManager2.getInstance().getDeviceBySerial(info.deviceSerial);
                if (deviceExt != null) {
                    holder.fromText.setText(deviceExt.getDeviceName());
                } else {
                    holder.fromText.setText(info.deviceSerial);
                }

                if (info.eventTime != null) {
                    holder.timeText.setText(info.eventTime.split(" ")[1]);
                } else {
                    holder.timeText.setText(null);
                }

                // Pyro rows never load a remote picture: any pending load is cancelled and
                // progress hidden before a fixed icon is set.
                imageLoader.cancelDisplayTask(holder.image);
                holder.progressBar.setVisibility(View.GONE);
                // alarmType 1 picks the alarm icon, any other value the event icon.
                if (info.alarmType == 1) {
                    holder.image.setImageResource(R.drawable.pyro_alarm_small);
                } else {
                    holder.image.setImageResource(R.drawable.pyro_event_small);
                }
                holder.unreadIcon.setVisibility(info.readStatus == 0 ? View.VISIBLE : View.INVISIBLE);
            } else if (msg instanceof CallingInfo) {
                CallingInfo info = (CallingInfo) msg;
                if (selectionMode) {
                    Boolean checked = checkedStates.get(info.getCallingId());
                    holder.checkBox.setChecked(checked == null ? false : checked);
                }
                holder.typeText.setText(context.getString(R.string.someone_is_visiting));
                // Secondary colour when callingStatus is 2 or a handler is recorded, primary
                // otherwise.
                holder.typeText.setTextColor(info.getCallingStatus() == 2 || !TextUtils.isEmpty(info.getHanlder()) ? secondaryColor : primaryColor);

                DeviceInfoEx deviceExt = DeviceManager2.getInstance().getDeviceBySerial(info.getDeviceSerial());
                holder.fromText.setText(deviceExt == null ? info.getDeviceSerial() : deviceExt.getDeviceName());
                // Shows the part after the first space, as for the other message types.
                holder.timeText.setText(info.getCallingTime().split(" ")[1]);

                // msgStatus 0 marks the call unread.
                holder.unreadIcon.setVisibility(info.getMsgStatus() == 0 ? View.VISIBLE : View.INVISIBLE);

                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(info.getPicUrl())) {
                    // 没有图片, 加载默认图片
                    imageLoader.cancelDisplayTask(holder.image);
                    holder.image.setBackgroundResource(R.drawable.message_a1_bg);
                    holder.image.setImageResource(R.drawable.message_callhelp);
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    // Any non-zero crypt value requests decryption.
                    loadImage(holder, info.getCrypt() != 0, info.getDeviceSerial(), info.getChecksum(), info.getPicUrl());
                }
            }
        }
        return view;
    }

    /**
     * Shows a placeholder, then has the shared ImageLoader fetch the picture with memory and disk
     * caching. With isEncrypt set the download is decrypted using the DecryptFileInfo built from
     * serial and verifyCode, and a decrypt failure shows its own image; empty URIs and failed
     * loads show event_list_fail_pic.
     */
    private void loadImage(final MessageViewHolder holder, boolean isEncrypt, String deviceSerial, String verifyCode, String encryptedPicUrl) {
        // Clears the background a default-image bind may have left on a recycled row.
        holder.image.setBackgroundDrawable(null);
        holder.image.setImageResource(R.drawable.notify_bg);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .needDecrypt(isEncrypt).showImageForEmptyUri(R.drawable.event_list_fail_pic).showImageOnFail(R.drawable.event_list_fail_pic)
                .showImageOnDecryptFail(R.drawable.alarm_encrypt_image_mid).extraForDownloader(new DecryptFileInfo(deviceSerial, verifyCode)).build();
        imageLoader.displayImage(encryptedPicUrl, holder.image, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
                // Failed, completed and cancelled loads all hide the bar, so it stays visible only
                // while loading.
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
                holder.progressBar.setVisibility(View.GONE);
            }
        }, new ImageLoadingProgressListener() {

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                AndroidpnLog.logDebug("download pic", "current=" + current + ",total=" + total);
                // Guards against division by zero when the total is unknown; otherwise integer
                // percent, e.g. 512 of 2048 gives 25.
                if (total == 0) {
                    holder.progressBar.setProgress(0);
                } else {
                    holder.progressBar.setProgress(current * 100 / total);
                }
            }
        });
    }

    /**
     * Header rows fill only timeText; message rows fill every field.
     */
    final class MessageViewHolder {
        TextView timeText;
        ViewGroup layout;
        ImageView image;
        TextView fromTipText;
        TextView fromText;
        TextView typeText;
        ProgressBar progressBar;
        ImageView unreadIcon;
        CheckBox checkBox;
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();

        switch (id) {
            case R.id.message_check:
                ((Integer) v.getTag(R.id.tag_key_position)).intValue();
                ((CheckBox) v).isChecked();
                if (listener != null) {
                    listener.onSelectionChanged();
                }
                break;

            case R.id.message_layout:
                // The position counts header rows too, so the listener must resolve it with
                // getItem.
                int position = (Integer) v.getTag(R.id.tag_key_position);
                if (selectionMode) {
                    // Searches the clicked layout's descendants for the checkbox.
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.message_check);
                    checkBox.toggle();

                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                } else {
                    if (listener != null) {
                        listener.onItemClick(this, position);
                    }
                }
                break;

            default:
                break;
        }
    }



    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (selectionMode || blocked) {
            return;
        }
        menu.add(0, 2, Menu.NONE, context.getString(R.string.delete));
        final int index = (Integer) v.getTag(R.id.tag_key_position);
        menu.add(0, 3, Menu.NONE, context.getString(R.string.tab_more));
        if (listener != null) {
            listener.onDeleteItem(index);
        }
    }


    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Header rows are ignored; a message row stores its new state, true or false, under its id
        // for later rebinding and getCheckedIds.
        final int position = (Integer) buttonView.getTag(R.id.tag_key_position);
        Object item = getItem(position);
        if (item instanceof AlarmLogInfoEx) {
            checkedStates.put(((AlarmLogInfoEx) item).logId, isChecked);
        } else if (item instanceof PyroMsgInfo) {
            checkedStates.put(((PyroMsgInfo) item).messageId, isChecked);
        } else if (item instanceof CallingInfo) {
            checkedStates.put(((CallingInfo) item).getCallingId(), isChecked);
        }
    }


    // 日期分组标题（类型0）固定在列表顶部
    @Override
    public final boolean isItemViewTypePinned(int viewType) {
        return viewType == 0;
    }
}
