/*
 * Shows voice leave messages in a pinned-section pull-to-refresh list, in one of three modes
 * chosen from the launch intent: the shared message store, one device's messages, or messages
 * opened from a push notification. onCreate wires the views, the adapter, the click handlers and a
 * broadcast receiver. In the store-backed mode, resumes and pull gestures run LoadTask, which
 * fetches a page from the server, puts it into the shared store and rebinds the adapter.
 * DeleteTask and MarkReadTask first change messages on the server, then update the store, the
 * unread counters and the adapter on the main thread. A Handler-driven runnable polls the
 * VoicePlayer once a second to draw playback progress. When hosted in MessageTabActivity, check
 * mode, tab editability and the empty state are coordinated with that parent.
 */
package com.hikvision.hikconnect.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.widget.PullToRefreshHeader;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.main.RootActivity;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.msgmgr.MarkAllLeaveReadReq;
import com.videogo.restful.model.msgmgr.MarkAllLeaveReadResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshPinnedSectionListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.CameraManager;
import unnamed.DeviceConfigBiz;
import unnamed.LeaveMessageAdapter;
import unnamed.LeaveMessageUtils;
import unnamed.LoadingDialog;
import unnamed.LoadingLayout;
import unnamed.MessageCountManager;
import unnamed.Selectable;
import unnamed.VoiceMessageManager;
import unnamed.VoicePlayer;

public class LeaveMessageListActivity extends RootActivity implements Selectable {
    /**
     * List the adapter shows. In mode 1 it comes from the shared message store. In the device and
     * notification modes it is built from fetched push messages.
     */
    List<LeaveMessageItem> messageItems;
    /**
     * Footer saying no older messages remain. It is created only in mode 1. LoadTask adds it when
     * a load-more returns nothing and removes it on a completed refresh.
     */
    View noMoreFooter;
    /**
     * 1 when opened without the checked extras, 2 with a deviceSerial extra, 3 with a
     * NOTIFICATION_EXT extra. Only mode 1 gets pull-to-refresh, the refresh after deleting the
     * last message and the staleness check in onResume.
     */
    int listMode = 1;
    /**
     * True while the batch-edit bars are shown; only setEditChecked changes it.
     */
    private boolean checkMode;
    CheckBox checkAll;
    private Button deleteButton;
    private Button readButton;
    /**
     * Adapter position of the row whose context menu is open; onContextItemSelected relies on it
     * already holding that row.
     */
    int selectedPosition;
    private TitleBar titleBar;
    private ViewGroup noMessageLayout;
    private ViewGroup refreshLayout;
    private ViewGroup refreshButton;
    private TextView refreshTip;
    private String deviceSerial;
    private int channelNo;
    PullToRefreshPinnedSectionListView pullToRefreshListView;
    /**
     * Set to 1 by the display broadcast. onResume then rebinds the adapter to messageItems and
     * resets it to 0.
     */
    private int pendingRefresh;
    private ViewGroup checkModeTop;
    private View checkModeTopDivider;
    private ViewGroup checkModeBottom;
    private View checkModeBottomDivider;
    private BroadcastReceiver messageReceiver;
    private LeaveMessageUtils messageStore;
    private VoiceMessageManager messageFetcher;
    private MessageCountManager messageController;
    private long lastRefreshTime; // 最近一次请求成功时间

    LeaveMessageAdapter adapter;

    /**
     * Id of the message last handed to voicePlayer; progressUpdater finds that message's row by
     * it.
     */
    String playingMessageId = "";
    VoicePlayer voicePlayer = null;
    /**
     * Built during field initialisation on the main thread, so progressUpdater runs on the UI
     * thread and may touch views.
     */
    Handler handler = new Handler();

    // 每秒刷新正在播放的语音留言的进度
    Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            // Linear scan over the adapter rows, skipping any row that is not a LeaveMessageItem,
            // to find where the playing message sits.
            int position = 0;
            for (int index = 0; index < adapter.items.size(); index++) {
                if (adapter.items.get(index) instanceof LeaveMessageItem
                        && TextUtils.equals(playingMessageId, ((LeaveMessageItem) adapter.items.get(index)).getMessageId())) {
                    position = index;
                    break;
                }
            }
            LeaveMessageItem leaveMessageItem = (LeaveMessageItem) adapter.getItem(position);
            // Progress is a percentage of the clip: at 3000 ms into a 12000 ms clip it is 3000 /
            // 12000 * 100 = 25. The float division keeps the fraction until the cast truncates it.
            leaveMessageItem.playProgress = voicePlayer.mediaPlayer.isPlaying()
                    ? (int) ((float) voicePlayer.mediaPlayer.getCurrentPosition() / voicePlayer.mediaPlayer.getDuration() * 100.0F)
                    : 0;
            // Once playback stops, the loop ends: the callback is removed, the item goes back to
            // progress 0 and play state 1, and the whole list is redrawn.
            if (!voicePlayer.mediaPlayer.isPlaying()) {
                handler.removeCallbacks(progressUpdater);
                leaveMessageItem.playProgress = 0;
                leaveMessageItem.playState = 1;
                adapter.notifyDataSetChanged();
                return;
            }
            PinnedSectionListView listView = (PinnedSectionListView) pullToRefreshListView.getRefreshableView();
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // Only a visible row has a child view to update; for an off-screen row only the item's
            // fields change.
            if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                // The child index is relative to the first visible row, so position 12 with first
                // visible position 9 maps to child 3.
                View childView = listView.getChildAt(position - firstVisiblePosition);
                leaveMessageItem.playState = 2;
                if (childView != null) {
                    LeaveMessageAdapter.ViewHolder holder = (LeaveMessageAdapter.ViewHolder) childView.getTag();
                    holder.progressBar = (ProgressBar) childView.findViewById(R.id.message_image_progress);
                    holder.messageImage = (ImageView) childView.findViewById(R.id.message_image);
                    LeaveMessageItem shownItem = (LeaveMessageItem) adapter.getItem(position);
                    holder.progressBar.setProgress(shownItem.playProgress);
                    // playState was just set to 2 above, so a row being played shows the pause
                    // icon.
                    holder.messageImage.setImageResource(shownItem.playState == 1
                            ? R.drawable.ic_voice_message : R.drawable.ic_voice_pause);
                }
            }
            // Re-posts itself one second later. The loop keeps going until the player reports that
            // it is not playing.
            handler.postDelayed(progressUpdater, 1000L);
        }
    };

    /**
     * Only unread messages (status 0) start a single-item MarkReadTask, so replaying a read
     * message sends no request and changes no counter.
     */
    private void markReadIfUnread(LeaveMessageItem leaveMessageItem) {
        if (leaveMessageItem.getStatus() == 0) {
            new MarkReadTask(false).execute(new LeaveMessageItem[]{leaveMessageItem});
        }
    }

    /**
     * Removes only the first item whose id matches, and redraws the adapter even when nothing
     * matched. TextUtils.equals treats two nulls as equal, so a null id matches an item whose id
     * is null.
     */
    private void removeMessage(String messageId) {
        for (int i = 0; i < messageItems.size(); i++) {
            if (TextUtils.equals(messageId, messageItems.get(i).getMessageId())) {
                messageItems.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Local change only: status 1 is set on the first matching item, with no server request and no
     * counter update.
     */
    private void markMessageRead(String messageId) {
        for (int i = 0; i < messageItems.size(); i++) {
            LeaveMessageItem leaveMessageItem = messageItems.get(i);
            if (TextUtils.equals(messageId, leaveMessageItem.getMessageId())) {
                leaveMessageItem.setStatus(1);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_message_page);

        titleBar = (TitleBar) findViewById(com.elvoro.iVMS.R.id.title_bar);
        pullToRefreshListView = (PullToRefreshPinnedSectionListView) findViewById(R.id.message_list);
        noMessageLayout = (ViewGroup) findViewById(R.id.no_message_layout);
        refreshLayout = (ViewGroup) findViewById(R.id.refresh_layout);
        refreshButton = (ViewGroup) findViewById(R.id.refresh_button);
        refreshTip = (TextView) findViewById(R.id.refresh_tip);
        checkModeTop = (ViewGroup) findViewById(R.id.check_mode_top);
        checkModeTopDivider = findViewById(R.id.check_mode_top_divider);
        checkAll = (CheckBox) findViewById(R.id.check_all);
        checkModeBottom = (ViewGroup) findViewById(R.id.check_mode_bottom);
        checkModeBottomDivider = findViewById(R.id.check_mode_bottom_divider);
        deleteButton = (Button) findViewById(R.id.del_button);
        readButton = (Button) findViewById(R.id.read_button);

        messageStore = LeaveMessageUtils.getInstance();
        messageFetcher = VoiceMessageManager.getInstance();
        messageController = MessageCountManager.getInstance();

        // Extras are checked in this order, so a deviceSerial extra wins over NOTIFICATION_EXT. A
        // missing channelno defaults to 1.
        if (getIntent().hasExtra("deviceSerial")) {
            deviceSerial = getIntent().getStringExtra("deviceSerial");
            channelNo = getIntent().getIntExtra("channelno", 1);
            listMode = 2;
            messageItems = LeaveMessageUtils.toLeaveMessageItems(getString(R.string.push_event_message),
                    messageFetcher.getDeviceMessages(this, deviceSerial, channelNo, 2));
        } else if (getIntent().hasExtra("NOTIFICATION_EXT")) {
            String ext = getIntent().getStringExtra("NOTIFICATION_EXT");
            listMode = 3;
            // ext: 第3项为设备序列号，第4项为通道号
            String[] extStrings = ext.split(",");
            // At least four comma-separated parts are needed. For "x,y,SERIAL,5" the serial
            // becomes SERIAL and the channel 5. With fewer parts the serial stays null. With fewer
            // parts or a non-numeric channel, the channel keeps the field default 0.
            if (extStrings.length > 3) {
                deviceSerial = extStrings[2];
                if (extStrings[3] != null && !extStrings[3].isEmpty()) {
                    try {
                        channelNo = Integer.parseInt(extStrings[3]);
                    } catch (NumberFormatException e) {

                    }
                }
            }
            messageItems = LeaveMessageUtils.toLeaveMessageItems(getString(R.string.push_event_message),
                    messageFetcher.getMessages(2));
            messageFetcher.clearPushMessages();
        } else {
            messageItems = messageStore.getMessages();
        }

        adapter = new LeaveMessageAdapter(this, messageItems);
        // deviceMode is true for the device and notification modes and false for the store-backed
        // list.
        adapter.deviceMode = listMode != 1;

        if (listMode == 1) {
            titleBar.setVisibility(View.GONE);
        } else {
            String title = "";
            if (listMode == 3) {
                titleBar.setTitle(R.string.push_out_event_alarm_title);
            } else {
                CameraInfoEx camera = CameraManager.getInstance().findCamera(deviceSerial, channelNo);
                // Device mode titles the screen with the camera name plus a suffix. If no camera
                // matches the serial and channel, the bare serial is shown.
                title = camera == null ? deviceSerial : camera.getName() + getString(R.string.device_new_leave_message);
                titleBar.setTitle(title);
            }
            titleBar.setVisibility(View.VISIBLE);
            titleBar.addBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (listMode == 1) {
            noMoreFooter = getLayoutInflater().inflate(R.layout.no_more_footer, null);
            ((TextView) noMoreFooter.findViewById(R.id.no_more_hint)).setText(R.string.no_more_leave_tip);
            pullToRefreshListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
                @Override
                public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                    return new PullToRefreshHeader(context);
                }
            });
            // Both ends can be pulled. The listener passes headerOrFooter on as loadMessages's
            // refresh flag, with showProgress true, so each pull starts a LoadTask.
            pullToRefreshListView.setMode(IPullToRefresh.Mode.BOTH);
            pullToRefreshListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<PinnedSectionListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean headerOrFooter) {
                    loadMessages(true, headerOrFooter);
                }
            });
            ((PinnedSectionListView) pullToRefreshListView.getRefreshableView()).addFooterView(noMoreFooter);
            // The footer is added just before setAdapter and removed right after. This makes
            // ListView wrap the adapter for header and footer views, so LoadTask can add
            // noMoreFooter later.
            pullToRefreshListView.setAdapter(adapter);
            ((PinnedSectionListView) pullToRefreshListView.getRefreshableView()).removeFooterView(noMoreFooter);
        } else {
            pullToRefreshListView.setAdapter(adapter);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all six views and tells them apart by identity.
                if (v == refreshButton) {
                    refreshMessages();
                } else if (v == noMessageLayout) {
                    // Tapping the empty-state view hides it, re-enables editing on tab index 1 of
                    // the parent and starts a full refresh.
                    noMessageLayout.setVisibility(View.GONE);
                    if (getParent() instanceof MessageTabActivity) {
                        ((MessageTabActivity) getParent()).setTabEditable(1, true);
                    }
                    loadMessages(true, true);
                } else if (v == checkModeTop) {
                    // 不处理
                } else if (v == checkAll) {
                    adapter.setAllChecked(checkAll.isChecked());
                    adapter.notifyDataSetChanged();
                    // With false, the select-all box and delete count show what the adapter now
                    // reports as checked.
                    updateCheckState(false);
                } else if (v == deleteButton) {
                    HikStat.onEvent(LeaveMessageListActivity.this, HikAction.ACTION_MESSAGE_BATCH_delete);
                    showDeleteConfirm(adapter.getCheckedMessageIds());
                } else if (v == readButton) {
                    HikStat.onEvent(LeaveMessageListActivity.this, HikAction.ACTION_MESSAGE_read_LEAVE);
                    // An empty array is passed because mark-all needs no item; markAsRead reads
                    // allItems[0] only when marking a single message.
                    new MarkReadTask(true).execute(new LeaveMessageItem[0]);
                }
            }
        };
        refreshButton.setOnClickListener(onClickListener);
        noMessageLayout.setOnClickListener(onClickListener);
        checkModeTop.setOnClickListener(onClickListener);
        checkAll.setOnClickListener(onClickListener);
        deleteButton.setOnClickListener(onClickListener);
        readButton.setOnClickListener(onClickListener);

        adapter.voicePlayListener = new LeaveMessageAdapter.VoicePlayListener() {
            @Override
            public void onVoicePlay(final LeaveMessageItem leaveMessageItem) {
                markReadIfUnread(leaveMessageItem);
                if (voicePlayer == null) {
                    voicePlayer = new VoicePlayer();
                }
                playingMessageId = leaveMessageItem.getMessageId();
                voicePlayer.play(leaveMessageItem);
                handler.post(progressUpdater);
            }
        };

        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                String action = intent.getAction();

                // The display action only flags a rebind for the next onResume, while delete and
                // read change the list at once. The receiver stays registered from here until
                // onDestroy.
                if ("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION".equals(action)) {
                    pendingRefresh = 1;
                } else if ("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION".equals(action)) {
                    removeMessage(intent.getStringExtra("messageId"));
                } else if ("com.vedeogo.action.LEAVE_MESSAGE_READ_ACTION".equals(action)) {
                    markMessageRead(intent.getStringExtra("messageId"));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION");
        filter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION");
        filter.addAction("com.vedeogo.action.LEAVE_MESSAGE_READ_ACTION");
        registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When there are items, the empty and retry views are hidden and editing on tab index 1 is
        // re-enabled.
        if (adapter.getCount() > 0) {
            showNoMessageLayout(false);
            if (getParent() instanceof MessageTabActivity) {
                ((MessageTabActivity) getParent()).setTabEditable(1, true);
            }
            refreshLayout.setVisibility(View.GONE);
        }
        if (listMode == 2) {
            appendDeviceMessages();
        }
        // Mode 1 refreshes once 300000 ms (five minutes) have passed since the last load that
        // returned a list. On the first resume lastRefreshTime is still 0, so the difference is
        // large and a refresh starts.
        if (listMode == 1 && System.currentTimeMillis() - lastRefreshTime >= 300000L) {
            refreshMessages();
        }
        if (pendingRefresh == 1) {
            adapter.setData(messageItems);
            updateCheckState(false);
        }
        // notifyDataSetChanged runs on every resume, whether or not a rebind happened, and
        // pendingRefresh is reset only after it.
        adapter.notifyDataSetChanged();
        pendingRefresh = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
    }

    private void showDeleteConfirm(final Object target) {
        // The dialog is built on the parent activity when this one is embedded in a tab host, and
        // on itself otherwise.
        Activity parent = (getParent() == null) ? this : getParent();
        // Cancel sits on the positive button and delete on the negative one. Only the negative
        // button starts DeleteTask, with target being either one LeaveMessageItem or a List of
        // message ids.
        new AlertDialog.Builder(parent).setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HikStat.onEvent(LeaveMessageListActivity.this, HikAction.ACTION_MESSAGE_BATCH_delete_cancel);
                    }
                }).setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HikStat.onEvent(LeaveMessageListActivity.this, HikAction.ACTION_MESSAGE_BATCH_delete_confirm);
                new DeleteTask().execute(target);
            }
        }).show();
    }

    /**
     * Hides the empty and retry views, then goes through the pull view instead of starting
     * LoadTask directly.
     */
    final void refreshMessages() {
        showNoMessageLayout(false);
        refreshLayout.setVisibility(View.GONE);
        loadMessages(false, true);
    }

    /**
     * With showProgress true a LoadTask starts at once. For a load-more (refresh false) the cursor
     * is the create time of the last listed message; a refresh, or an empty list, sends an empty
     * string. With showProgress false, only setRefreshing runs; from there the only path to a
     * LoadTask is the refresh listener set in onCreate.
     */
    final void loadMessages(boolean showProgress, boolean refresh) {
        if (showProgress) {
            String lastTime = "";
            if (!refresh && messageItems != null && messageItems.size() > 0) {
                lastTime = messageItems.get(messageItems.size() - 1).getCreateTime();
            }
            new LoadTask(refresh).execute(lastTime);
        } else {
            pullToRefreshListView.setRefreshing(true);
        }
    }

    final void appendDeviceMessages() {
        // Device messages are inserted at the top, ahead of those already listed. Messages already
        // in the list are skipped, so a repeated resume adds no duplicates.
        List<LeaveMessageItem> deviceItems = LeaveMessageUtils.toLeaveMessageItems(getString(R.string.push_event_message),
                messageFetcher.getDeviceMessages(this, deviceSerial, channelNo, 2));
        // Example: a listed A,B plus device messages C,A gives newItems C, so the list becomes
        // C,A,B. The nested scan compares every fetched message with every listed one.
        List<LeaveMessageItem> newItems = new ArrayList<LeaveMessageItem>();
        for (LeaveMessageItem item : deviceItems) {
            boolean listed = false;
            for (LeaveMessageItem shown : messageItems) {
                if (TextUtils.equals(item.getMessageId(), shown.getMessageId())) {
                    listed = true;
                    break;
                }
            }
            if (!listed) {
                newItems.add(item);
            }
        }
        messageItems.addAll(0, newItems);
        adapter.setData(messageItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void setEditChecked(boolean editChecked) {
        // Acts only on a real change, so calls repeating the current value leave the selection
        // bars alone.
        if (checkMode != editChecked) {
            checkMode = editChecked;
            checkModeTop.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            checkModeTopDivider.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            checkModeBottom.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            checkModeBottomDivider.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            if (checkMode) {
                // Entering check mode shows the bars with nothing counted. Passing true makes
                // updateCheckState ignore the adapter's checked ids and clear the select-all box.
                updateCheckState(true);
            }
            adapter.setCheckMode(checkMode);
        }
    }

    /**
     * Showing the empty layout also disables editing on tab index 1 of the parent. Hiding it
     * leaves that tab state alone, so callers re-enable it themselves.
     */
    private void showNoMessageLayout(boolean noMessageAvailable) {
        if (noMessageAvailable && getParent() instanceof MessageTabActivity) {
            ((MessageTabActivity) getParent()).setTabEditable(1, false);
        }
        noMessageLayout.setVisibility(noMessageAvailable ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing outside check mode. With three ids checked, the delete label gets a （3） suffix,
     * delete is enabled and mark-all-read disabled. With none checked, delete is disabled and
     * mark-all-read enabled, so the two actions are never offered together.
     */
    final void updateCheckState(boolean cancelAll) {
        if (checkMode) {
            List<String> checkedItems = new ArrayList<String>();
            boolean isAllChecked = false;
            if (!cancelAll) {
                checkedItems.addAll(adapter.getCheckedMessageIds());
                isAllChecked = adapter.isAllChecked();
            }
            checkAll.setChecked(isAllChecked);
            if (checkedItems.size() == 0) {
                deleteButton.setText(R.string.delete);
                deleteButton.setEnabled(false);
                readButton.setEnabled(true);
            } else {
                deleteButton.setText(getString(R.string.delete) + "（" + checkedItems.size() + "）");
                deleteButton.setEnabled(true);
                readButton.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu item 2 asks to delete the single message. Item 3 switches the parent tab host into
        // check mode. Other ids fall through to the default handling.
        LeaveMessageItem leaveMessageItem = (LeaveMessageItem) adapter.getItem(selectedPosition);
        switch (item.getItemId()) {
            case 2:
                showDeleteConfirm(leaveMessageItem);
                break;
            case 3:
                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent()).setEditChecked(true);
                }
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In notification mode, home is opened before the normal back handling finishes this
        // screen.
        if (listMode == 3) {
            ActivityUtils.openHome(LeaveMessageListActivity.this);
        }
        super.onBackPressed();
    }

    /**
     * Deletes one message or a batch on the server, then mirrors the change in the store and the
     * counters. errorCode 100000 marks no error; any other value is reported in onPostExecute.
     */
    final class DeleteTask extends HikAsyncTask<Object, Void, Object> {
        private int errorCode = 100000;
        private Dialog progressDialog;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(LeaveMessageListActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object... params) {
            // Without a network no request is made: local code 99991 and a null result.
            if (!ConnectionDetector.isNetworkAvailable(LeaveMessageListActivity.this)) {
                errorCode = 99991;
                return null;
            }

            try {
                // params[0] is returned unchanged on success so onPostExecute can tell a single
                // item from a list of ids. An empty list sends no request but is still returned
                // and reported as deleted. A null list gives a null result, so nothing is updated
                // or shown.
                if (params[0] instanceof LeaveMessageItem) {
                    LeaveMessageItem leaveMessageItem = (LeaveMessageItem) params[0];
                    List<String> messageIds = new ArrayList<String>();
                    messageIds.add(leaveMessageItem.getMessageId());
                    messageController.deleteMessages(messageIds);
                } else if (params[0] instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<String> messageIds = (List<String>) params[0];
                    if (messageIds != null && messageIds.size() > 0) {
                        messageController.deleteMessages(messageIds);
                    }
                }
                return params[0];
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return null;
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (result != null) {
                if (result instanceof LeaveMessageItem) {
                    LeaveMessageItem leaveMessageItem = (LeaveMessageItem) result;
                    messageStore.removeMessage(leaveMessageItem.getMessageId());
                    // Deleting an unread message (status 0) also lowers the leave counter by one.
                    if (leaveMessageItem.getStatus() == 0) {
                        messageController.decreaseLeaveCount(LeaveMessageListActivity.this);
                    }
                } else if (result instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<String> list = (List<String>) result;
                    // Each removed unread message lowers the counter once: deleting three ids of
                    // which two were unread calls decreaseLeaveCount twice.
                    for (String messageId : list) {
                        LeaveMessageItem leaveMessageItem = messageStore.removeMessage(messageId);
                        if (leaveMessageItem.getStatus() == 0) {
                            messageController.decreaseLeaveCount(LeaveMessageListActivity.this);
                        }
                    }
                }
                // When the last message is gone in mode 1, the empty layout is shown and a refresh
                // is queued to check the server for more.
                if (listMode == 1 && messageItems.size() == 0) {
                    showNoMessageLayout(true);
                    refreshMessages();
                }

                adapter.setData(messageItems);
                updateCheckState(false);
                adapter.notifyDataSetChanged();
                showToast(getText(R.string.alarm_message_del_success_txt));

                // The parent leaves check mode only after a delete succeeded; on failure the
                // selection stays for another try.
                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent()).setEditChecked(false);
                }
            }

            // 99991 and 99999 get fixed texts, 99997 goes to navigateToLoginIfSessionInvalid,
            // 106002 starts hardware signature verification, and other codes are appended to the
            // generic failure text.
            if (errorCode != 100000) {
                switch (errorCode) {
                    case 99991:
                        showToast(getText(R.string.alarm_message_del_fail_network_exception));
                        break;
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(LeaveMessageListActivity.this);
                        break;
                    case 99999:
                        showToast(getText(R.string.alarm_message_del_fail_txt));
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify((Context) LeaveMessageListActivity.this);
                        break;
                    default:
                        showToast(getText(R.string.alarm_message_del_fail_txt) + " (" + errorCode + ")");
                        break;
                }
            }
        }
    }

    /**
     * Loads one page of leave messages off the UI thread. The refreshing flag selects between a
     * fresh first page and a load-more after the cursor in params[0].
     */
    final class LoadTask extends HikAsyncTask {
        private int errorCode = 100000;
        private boolean refreshing;

        public LoadTask(boolean refresh) {
            this.refreshing = refresh;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // This local list hides the activity's messageItems field only inside doInBackground;
            // onPostExecute reads the field.
            List<LeaveMessageItem> messageItems = null;

            if (refreshing) {
                HikStat.onEvent(LeaveMessageListActivity.this, HikAction.EM_pullRefresh);
            }

            if (!ConnectionDetector.isNetworkAvailable(LeaveMessageListActivity.this)) {
                errorCode = 99991;
                return messageItems;
            }
            try {
                // messageApi is created on first use from DeviceConfigBiz. MarkReadTask checks the
                // same shared field before calling the server.
                if (messageController.messageApi == null) {
                    messageController.messageApi = DeviceConfigBiz.getInstance();
                }
                // The cursor from loadMessages goes first, followed by the constants 15 and 1.
                messageItems = messageController.messageApi.getLeaveMessages((String) params[0], 15, 1);
                // A failure while refreshing the unread count is swallowed, so it cannot turn a
                // loaded page into an error.
                try {
                    messageController.refreshUnreadCount(LeaveMessageListActivity.this);
                } catch (VideoGoNetSDKException e) {

                }
                // An empty page is flagged with code 99998 but still returns the empty list, so it
                // is treated as no more data rather than as a failure.
                if (messageItems.size() == 0) {
                    errorCode = 99998;
                }
                return messageItems;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();

                // A server error carrying 99998 becomes the same empty list. Any other error
                // returns null, so nothing reaches the store.
                if (errorCode == 99998) {
                    messageItems = new ArrayList<LeaveMessageItem>();
                }
                return messageItems;
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);

            @SuppressWarnings("unchecked") List<LeaveMessageItem> lItemList = (List<LeaveMessageItem>) result;
            // 下拉refreshView停止刷新
            pullToRefreshListView.onRefreshComplete();
            // An empty refresh (99998) counts as a completed refresh too, so the store is cleared
            // and stays empty when the server has nothing.
            if (refreshing && errorCode == 100000 || refreshing && errorCode == 99998) {
                // 更新刷新的时间
                CharSequence dateFormat = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                for (LoadingLayout loadingLayout : pullToRefreshListView.getLoadingLayoutProxy().loadingLayouts) {
                    ((PullToRefreshHeader) loadingLayout).setLastRefreshTime(":"
                            + dateFormat);
                }

                // 重新startWith到了listView顶部，启用底部的loadmore
                pullToRefreshListView.setFooterRefreshEnabled(true);
                ((PinnedSectionListView) pullToRefreshListView.getRefreshableView()).removeFooterView(noMoreFooter);

                // 清空，只保留较新数据
                messageStore.clear();
            }

            // A null list, from a network or server error, leaves the store and adapter as they
            // were. lastRefreshTime advances only here, so after a failed load the next onResume
            // tries again.
            if (lItemList != null) {
                messageStore.addMessages(lItemList);

                adapter.setData(messageItems);
                updateCheckState(false);
                adapter.notifyDataSetChanged();

                lastRefreshTime = System.currentTimeMillis();
            }
            // Reads the activity's list after the rebind; a non-empty list always hides the empty
            // layout.
            if (messageItems.size() > 0) {
                showNoMessageLayout(false);
                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent()).setTabEditable(1, true);
                }
            }

            if (errorCode != 100000) {
                switch (errorCode) {
                    case 99991:
                        showRefreshTip(getText(
                                R.string.leavemessage_refresh_fail_network_exception));
                        break;
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(LeaveMessageListActivity.this);
                        break;
                    // For an empty page, the branch depends on whether anything is still listed.
                    // With nothing listed the empty state shows; with rows listed, further
                    // load-more is turned off.
                    case 99998:
                        if (messageItems.size() == 0) {
                            // 刷新到的没有消息，并且当前是空页面，则显示空页面
                            showNoMessageLayout(true);
                            refreshLayout.setVisibility(View.GONE);
                            ((PinnedSectionListView) pullToRefreshListView.getRefreshableView()).removeFooterView(noMoreFooter);
                        } else {
                            // 刷新到的没有消息，并且当前非空页面，则显示消息以及空状态
                            refreshLayout.setVisibility(View.GONE);
                            // 已经到底了，不再接受loadmore
                            pullToRefreshListView.setFooterRefreshEnabled(false);
                            ((PinnedSectionListView) pullToRefreshListView.getRefreshableView()).addFooterView(noMoreFooter);
                        }
                        break;
                    case 99999:
                        showRefreshTip(getText(R.string.leavemessage_refresh_fail_server_exception));
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify((Context) LeaveMessageListActivity.this);
                        break;
                    default:
                        showRefreshTip(getText(R.string.get_leavemessage_fail_service_exception) + " (" + errorCode + ")");
                        break;
                }
            }
        }

        /**
         * An error is shown inline on the retry layout only for a refresh with nothing listed.
         * Otherwise a toast is used, so a failed load-more keeps the list on screen.
         */
        private void showRefreshTip(CharSequence message) {
            if (refreshing && messageItems.size() == 0) {
                refreshTip.setText(message);
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                showToast(message);
            }
        }
    }

    /**
     * Marks one message read (markAll false, with the item as the only param) or all leave
     * messages read (markAll true, with an empty array). Only mark-all shows a blocking dialog.
     */
    final class MarkReadTask extends HikAsyncTask {
        private int errorCode = 100000;
        private Dialog progressDialog;
        private boolean markAll;

        public MarkReadTask(boolean markAll) {
            this.markAll = markAll;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            if (markAll) {
                progressDialog = new LoadingDialog(LeaveMessageListActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        private Boolean markAsRead(LeaveMessageItem[] allItems) {
            if (!ConnectionDetector.isNetworkAvailable(LeaveMessageListActivity.this)) {
                errorCode = 99991;
                return false;
            }
            try {
                if (markAll) {
                    if (messageController.messageApi != null) {
                        // Mark-all sends a MarkAllLeaveReadReq to the readAll path through
                        // messageApi's REST client.
                        messageController.messageApi.restClient.request(new MarkAllLeaveReadReq().buidParams(new BaseInfo()),
                                "/api/message/leaves/readAll", new MarkAllLeaveReadResp());
                    }
                } else {
                    LeaveMessageItem leaveMessageItem = allItems[0];
                    String messageId = leaveMessageItem.getMessageId();
                    if (messageController.messageApi != null) {
                        messageController.messageApi.markLeaveRead(messageId);
                    }
                    // The status changes only after markLeaveRead returned without an exception.
                    leaveMessageItem.setStatus(1);
                }

                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return markAsRead((LeaveMessageItem[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (markAll) {
                progressDialog.dismiss();
            }

            Boolean success = (Boolean) result;
            if (success) {
                if (markAll) {
                    // Each message in the shared store is set to status 1 locally to match the
                    // server-side read-all.
                    for (int i = 0; i < messageStore.messages.size(); i++) {
                        messageStore.messages.get(i).setStatus(1);
                    }
                    Utils.clearNotifications(LeaveMessageListActivity.this);
                    messageFetcher.clearMessages(2);
                    CameraManager.getInstance().resetCameraCounts();
                    if (messageController.unreadInfo != null) {
                        // Leave messages are subtracted from the total before the leave count is
                        // zeroed: a total of 10 with 4 leave messages becomes total 6, leave 0.
                        // Being sticky, the event also reaches subscribers that register later.
                        messageController.unreadInfo.setTotalCount(messageController.unreadInfo.getTotalCount()
                                - messageController.unreadInfo.getLeaveCount());
                        messageController.unreadInfo.setLeaveCount(0);
                        EventBus.getDefault().postSticky(new UnreadMessageEvent(messageController.unreadInfo.getTotalCount(),
                                messageController.unreadInfo.getAlarmCount(), messageController.unreadInfo.getLeaveCount()));
                    }
                    showToast(getText(R.string.alarm_message_check_success));
                    if (getParent() instanceof MessageTabActivity) {
                        ((MessageTabActivity) getParent()).setEditChecked(false);
                    }
                } else {
                    // Single mode lowers the leave counter by one; the item's status was already
                    // set in markAsRead.
                    messageController.decreaseLeaveCount(LeaveMessageListActivity.this);
                }
                adapter.notifyDataSetChanged();
            }

            // Uses the same error mapping as DeleteTask, with mark-read texts.
            if (errorCode != 100000) {
                switch (errorCode) {
                    case 99991:
                        showToast(getText(R.string.alarm_message_check_fail_network_exception));
                        break;
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(LeaveMessageListActivity.this);
                        break;
                    case 99999:
                        showToast(getText(R.string.alarm_message_check_fail));
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify((Context) LeaveMessageListActivity.this);
                        break;
                    default:
                        showToast(getText(R.string.alarm_message_check_fail) + " (" + errorCode + ")");
                        break;
                }
            }

        }
    }

}
