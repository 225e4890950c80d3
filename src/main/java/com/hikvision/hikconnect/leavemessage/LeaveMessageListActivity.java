/*
 * Shows a list of left messages with pull-to-refresh paging, a context menu to delete, play or
 * stop an item, and live updates from broadcasts. onCreate picks one of three entry types from the
 * launch intent. Device and notification entries show messages from VoiceMessageManager with
 * pulling disabled, while the default entry shows cached messages and fetches pages of 10 through
 * LeaveMessageHelper. Results from LeaveMessageHelper arrive on the single Handler, which updates
 * lastMessageId, the adapter list and the visibility of the list, empty, waiting and refresh
 * layouts. The context menu records selectedMessage, which the menu actions, playback and onPause
 * then act on.
 */
package com.hikvision.hikconnect.leavemessage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.widget.PullToRefreshHeader;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.leavemessage.LeaveMessageHelper;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.Date;
import java.util.List;

import unnamed.LocalInfoManager;
import unnamed.LeaveMessageAdapter;
import unnamed.LoadingDialog;
import unnamed.LoadingLayout;
import unnamed.VoiceMessageManager;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.LeaveMessageUtils;

/**
 * Every list view and empty-state view is driven from this one activity; the adapter is created in
 * onCreate and stays null only if onCreate has not reached that point.
 */
public class LeaveMessageListActivity extends RootActivity implements View.OnClickListener {
    private LinearLayout titleBar = null;
    private TextView titleView = null;

    /**
     * 留言列表
     */
    PullToRefreshListView listView = null;
    /**
     * SD卡存储跟目录
     */
    private String storagePath = "";

    /**
     * 留言列表适配器
     */
    LeaveMessageAdapter adapter = null;
    /**
     * 接口类
     */
    LeaveMessageHelper leaveMessageHelper = null;
    /**
     * 消息handle
     */
    Handler handler = null;
    /**
     * 留言封装工具类
     */
    private LeaveMessageUtils leaveMessageUtils = null;
    /**
     * 最后一条
     */
    String lastMessageId = "";
    /**
     * Cleared whenever a list request ends, whether it succeeded or failed.
     */
    boolean loading = false;
    /**
     * Shown while a first-page or manual reload is in flight, and hidden by both the success
     * handler and onGetListFail.
     */
    LinearLayout waitingLayout = null;
    /**
     * 上下文对象
     */
    Context context = null;
    /**
     * 进度条提示框
     */
    LoadingDialog loadingDialog = null;

    /**
     * Set by the context menu listener to the row the menu was opened on, and replaced by the
     * handler with the item returned from voice-file download results; onPause stops its playback.
     */
    LeaveMessageItem selectedMessage = null;

    /**
     * 无留言view
     */
    RelativeLayout noMessageLayout = null;
    /**
     * 刷新view
     */
    RelativeLayout refreshLayout = null;

    /**
     * True between onPause and onResume; delete-failure toasts are skipped while it is set.
     */
    boolean paused = false;
    /** 屏幕宽度 */
    private int screenWidth = 0;

    /** 入口类型，0,默认;1,设备留言;2,推送留言 */
    int entryType = 0;
    /**
     * Read from the "deviceSerial" extra; a non-null value selects entry type 1.
     */
    String deviceSerial = null;
    /**
     * Falls back to 1 when the launch intent has no "channelNo" extra.
     */
    int channelNo = 1;
    /** 通知消息管理 */
    VoiceMessageManager voiceMessageManager = null;

    /**
     * 通知到来，刷新UI显示
     */
    private BroadcastReceiver messageReceiver = null;
    /**
     * 上下文菜单监听器
     */
    private final View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener() {
        // Item ids 2, 3 and 4 added here are the ids onContextItemSelected switches on, so the two
        // must change together.
        @Override
        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (adapter != null) {
                // The row view's tag must hold an Integer position; the cast unboxes it to look up
                // the message.
                int position = (Integer) v.getTag();
                selectedMessage = adapter.getMessage(position);
                if (selectedMessage != null) {
                    menu.add(0, 2, 0, context.getString(R.string.delete));
                    // A playState of 1 or 2 counts as playing and offers stop (id 4); any other
                    // value offers play (id 3).
                    if (!(selectedMessage.playState == 1 || selectedMessage.playState == 2)) {
                        menu.add(0, 3, 0, context.getString(R.string.play_tv));
                    } else {
                        menu.add(0, 4, 0, context.getString(R.string.stop_tv));
                    }
                }
            }
        }
    };

    /**
     * The handler and receiver are built before the intent is read because every adapter created
     * below is given the handler, and the initial loads post their results to it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.setPageId(3300);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_message_list_page);

        titleBar = (LinearLayout) findViewById(R.id.titleBar);
        titleView = (TextView) findViewById(com.elvoro.Laview.R.id.title_tv);
        ImageButton back = (ImageButton) findViewById(R.id.back_btn);
        back.setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.leavemessage_listview);
        // Both header and footer are PullToRefreshHeader instances; onGetListFail casts every
        // loading layout to that type, so this creator must keep returning it.
        listView.setLoadingLayoutCreator(new PullToRefreshListView.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter) {
                return new PullToRefreshHeader(context);
            }
        });
        // Pull-down reloads from the first page, and pull-up requests the next page of 10 after
        // the stored cursor.
        listView.setMode(IPullToRefresh.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // An empty lastMessageId asks for the first page.
                lastMessageId = "";
                leaveMessageHelper.getLeaveMessageList(lastMessageId, 10, handler);
            }

            // 加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // lastMessageId still holds the cursor taken from the last full page, so this
                // continues where that page ended.
                leaveMessageHelper.getLeaveMessageList(lastMessageId, 10, handler);
            }
        });
        noMessageLayout = (RelativeLayout) findViewById(R.id.no_message_rlt);
        noMessageLayout.setOnClickListener(this);
        refreshLayout = (RelativeLayout) findViewById(R.id.message_refresh_rl);
        Button refreshBtn = (Button) findViewById(R.id.message_refresh_btn);
        refreshBtn.setOnClickListener(this);
        waitingLayout = (LinearLayout) findViewById(R.id.message_waitting_llt);
        // When this activity runs inside a parent activity the dialog uses the parent as its
        // context; otherwise getParent returns null and this activity is used.
        Activity parentActivitty = getParent();
        if (parentActivitty == null) {
            parentActivitty = this;
        }
        loadingDialog = new LoadingDialog(parentActivitty);
        // Not cancelable, so the dialog stays up until the delete result message dismisses it.
        loadingDialog.setCancelable(false);

        context = this;
        storagePath = LocalInfoManager.getInstance().storagePath;

        leaveMessageHelper = LeaveMessageHelper.getInstance(getApplication());
        leaveMessageUtils = LeaveMessageUtils.getInstance();
        voiceMessageManager = VoiceMessageManager.getInstance();

        // Created on the thread running onCreate, so results are handled there; messages that
        // arrive after finishing are dropped so views of a closing activity are not touched.
        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    // A null list resets the cursor and leaves the adapter unchanged. A page of 10
                    // or more stores the ID of its first item as the next cursor. A shorter page
                    // means no more data: the cursor is reset and pulling is disabled in both
                    // directions. For example, 10 items keep BOTH mode with the cursor at
                    // list.get(0), while 7 items set the cursor to "" and the mode to DISABLED.
                    case LeaveMessageHelper.MSG_GET_LEAVE_MESSAGE_LIST_SUCCESS:
                        if (waitingLayout != null) {
                            waitingLayout.setVisibility(View.GONE);
                        }
                        loading = false;
                        listView.onRefreshComplete();
                        List<LeaveMessageItem> list = (List<LeaveMessageItem>) msg.obj;
                        if (list == null) {
                            lastMessageId = "";
                        } else {
                            int size = list.size();
                            if (size >= 10) {
                                lastMessageId = list.get(0).getMessageId();
                            } else {
                                lastMessageId = "";
                                listView.onRefreshComplete();
                                listView.setMode(IPullToRefresh.Mode.DISABLED);
                            }
                            // Appends the page to the adapter's current items through
                            // showMessages.
                            showMessages(list);
                        }
                        updateEmptyView();
                        break;
                    // arg1 carries the error code that onGetListFail switches on.
                    case LeaveMessageHelper.MSG_GET_LEAVE_MESSAGE_LIST_FAIL:
                        onGetListFail(msg.arg1);
                        break;
                    // List.remove matches by equals, so the item sent back in msg.obj must equal
                    // the entry held by the adapter for the row to disappear.
                    case LeaveMessageHelper.MSG_DELETE_LEAVE_MESSAGE_SUCCESS:
                        loadingDialog.dismiss();
                        LeaveMessageItem leaveMessageItem = (LeaveMessageItem) msg.obj;
                        adapter.getLeaveMessageList().remove(leaveMessageItem);
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                        showToast(R.string.delete_suc_pmt);
                        break;
                    case LeaveMessageHelper.MSG_DELETE_LEAVE_MESSAGE_FAIL:
                        loadingDialog.dismiss();
                        if (!paused) {
                            showDeleteFail(msg.arg1);
                        }
                        break;
                    // The helper's item replaces the selection, and playback starts right away
                    // with this same handler receiving its results.
                    case LeaveMessageHelper.MSG_GET_LEAVE_MESSAGE_VOICE_FILE_SUCCESS:
                        selectedMessage = (LeaveMessageItem) msg.obj;// 更新选中项
                        leaveMessageHelper.startPlayLeaveVoice(selectedMessage, handler);
                        break;
                    // The item's state is set to 8 and the rows are redrawn before the failure
                    // toast appears.
                    case LeaveMessageHelper.MSG_GET_LEAVE_MESSAGE_VOICE_FILE_FAIL:
                        selectedMessage = (LeaveMessageItem) msg.obj;// 更新选中项
                        selectedMessage.state = 8;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        showDownloadFail(msg.arg1);
                        break;
                    case LeaveMessageHelper.MSG_SET_LEAVE_MESSAGE_READ_FAIL:
                        showSetReadFail(msg.arg1);
                        break;
                    case LeaveMessageHelper.MSG_LEAVE_MESSAGE_EXECUTING:
                        showExecutingTip();
                        break;
                    case LeaveMessageHelper.MSG_NETWORK_OFFLINE:
                        showOfflineTip();
                        break;
                    case LeaveMessageHelper.MSG_NO_SDCARD:
                        showNoSdCardTip();
                        break;
                    case LeaveMessageHelper.MSG_VOICE_FILE_NOT_EXIST:
                        showFileNotExistTip();
                        break;
                    case LeaveMessageHelper.MSG_VOICE_FILE_OPEN_FAIL:
                        showFileOpenFailTip();
                        break;
                    case LeaveMessageHelper.MSG_VOICE_FILE_READ_FAIL:
                        showFileReadFailTip();
                        break;
                    // Picture and video results only trigger a redraw of the rows from the items'
                    // current data.
                    case LeaveMessageHelper.MSG_GET_LEAVE_MESSAGE_PICTURE_SUCCESS:
                    case LeaveMessageHelper.MSG_GET_LEAVE_MESSAGE_PICTURE_FAIL:
                    case LeaveMessageHelper.MSG_GET_LEAVE_MESSAGE_VEDIO_FILE_SUCCESS:
                    case LeaveMessageHelper.MSG_GET_LEAVE_MESSAGE_VEDIO_FILE_FAIL:
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        };

        // The display action appends the item carried in the extra, and the delete action removes
        // the matching item. Both do nothing when the extra is missing or the adapter has not been
        // created yet.
        messageReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION")) {
                    LeaveMessageItem item = (LeaveMessageItem) intent.getSerializableExtra(
                            LeaveMessageHelper.INTENT_EXTRA_LEAVE_MESSAGE_ITEM);
                    if (null != item) {
                        if (adapter != null) {
                            adapter.getLeaveMessageList().add(item);
                            adapter.notifyDataSetChanged();
                            updateEmptyView();
                        }
                    }
                } else if (action.equals("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION")) {
                    LeaveMessageItem item = (LeaveMessageItem) intent.getSerializableExtra(
                            LeaveMessageHelper.INTENT_EXTRA_LEAVE_MESSAGE_ITEM);
                    if (null != item) {
                        if (adapter != null) {
                            adapter.getLeaveMessageList().remove(item);
                            adapter.notifyDataSetChanged();
                            updateEmptyView();
                        }
                    }
                }
            }
        };
        // One receiver handles both actions, and each action gets its own filter registration.
        IntentFilter messageFilter = new IntentFilter();
        messageFilter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION");
        registerAppReceiver(messageReceiver, messageFilter);
        IntentFilter deleteFilter = new IntentFilter();
        deleteFilter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION");
        registerAppReceiver(messageReceiver, deleteFilter);

        // The screen width is passed to every adapter created below.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // A serial extra selects type 1 even if the notification extras are also present. Type 2
        // needs both notification extras; otherwise the type stays 0.
        Intent intent = getIntent();
        if (intent != null) {
            deviceSerial = intent.getStringExtra("deviceSerial");
            channelNo = intent.getIntExtra("channelNo", 1);
            String extStr = intent.getStringExtra("NOTIFICATION_EXT");
            String msgStr = intent.getStringExtra("NOTIFICATION_MESSAGE");
            if (deviceSerial != null) {
                entryType = 1;
            } else if (extStr != null && msgStr != null) {
                entryType = 2;
            }
            // Non-default entries build their adapter here; the default branch below builds its
            // own.
            if (entryType != 0) {
                adapter = new LeaveMessageAdapter(this, handler, screenWidth);
                adapter.contextMenuListener = contextMenuListener;
                listView.setAdapter(adapter);

                /**
                 * 显示消息内容
                 */
                if (entryType == 1) {
                    // Loads the stored messages for this serial and channel from
                    // VoiceMessageManager, titled with the push-event string.
                    showMessages(LeaveMessageUtils.withTitle(
                            context.getString(R.string.push_event_message),
                            voiceMessageManager.getMessages(this, deviceSerial, channelNo, 2)));
                } else if (entryType == 2) {
                    List<LeaveMessageItem> items = LeaveMessageUtils.withTitle(
                            context.getString(R.string.push_event_message),
                            voiceMessageManager.getAllMessages(2));
                    // The messages are read before clearCache runs, so the list keeps what the
                    // manager held at entry.
                    voiceMessageManager.clearCache();
                    showMessages(items);
                }

                // The refresh layout stays hidden in both cases because these entries never
                // request a server page.
                if (adapter.getCount() == 0) {
                    noMessageLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    refreshLayout.setVisibility(View.INVISIBLE);
                } else {
                    noMessageLayout.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The default entry hides the title bar and first shows the messages cached by
        // LeaveMessageUtils. It only contacts the server when that cache yields nothing.
        if (entryType == 0) {
            titleBar.setVisibility(View.GONE);
            listView.setMode(IPullToRefresh.Mode.BOTH);

            adapter = new LeaveMessageAdapter(this, handler, screenWidth);
            adapter.contextMenuListener = contextMenuListener;
            listView.setAdapter(adapter);

            List<LeaveMessageItem> list = leaveMessageUtils.getCachedMessages();
            showMessages(list);
            if (adapter.getCount() == 0) {
                // When offline, no request is made; a toast appears and the layouts keep their
                // current visibility.
                if (!ConnectionDetector.isNetworkAvailable(this)) {
                    showToast(R.string.offline_warn_text);
                } else {
                    if (waitingLayout != null) {
                        waitingLayout.setVisibility(View.VISIBLE);
                        noMessageLayout.setVisibility(View.INVISIBLE);
                        listView.setVisibility(View.INVISIBLE);
                        refreshLayout.setVisibility(View.INVISIBLE);
                    }
                    lastMessageId = "";
                    leaveMessageHelper.getLeaveMessageList(lastMessageId, 10, handler);
                }
            } else {
                noMessageLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            // The title is taken from the first adapter item; if it is null, no camera lookup is
            // made and the generic alarm title is used.
            LeaveMessageItem item = adapter.getMessage(0);
            CameraInfoEx cameraInfoEx = null;
            if (item != null) {
                cameraInfoEx = CameraManager.getInstance().findCamera(
                        item.getDeviceSerial(), item.channelNo);
            }

            // The camera name prefix is used only for device entries whose camera is found and has
            // a name; notification entries always get the alarm title.
            if (entryType == 1 && cameraInfoEx != null && cameraInfoEx.getCameraName() != null) {
                titleView.setText(cameraInfoEx.getCameraName() + getString(R.string.device_new_leave_message));
            } else {
                titleView.setText(getString(R.string.push_out_event_alarm_title));
            }

            // These entries show only messages from VoiceMessageManager, so both pull directions
            // are turned off.
            listView.setMode(IPullToRefresh.Mode.DISABLED);
        }
    }

    /**
     * The refresh button and the empty view both reload the first page with the waiting layout
     * shown when online; offline, they only show a toast.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.message_refresh_btn:
                if (ConnectionDetector.isNetworkAvailable(this)) {
                    if (waitingLayout != null) {
                        waitingLayout.setVisibility(View.VISIBLE);
                        noMessageLayout.setVisibility(View.INVISIBLE);
                        listView.setVisibility(View.INVISIBLE);
                        refreshLayout.setVisibility(View.INVISIBLE);
                    }
                    lastMessageId = "";
                    leaveMessageHelper.getLeaveMessageList(lastMessageId, 10, handler);
                } else {
                    showToast(R.string.offline_warn_text);
                }
                break;
            case R.id.no_message_rlt:
                if (ConnectionDetector.isNetworkAvailable(this)) {
                    if (waitingLayout != null) {
                        waitingLayout.setVisibility(View.VISIBLE);
                        noMessageLayout.setVisibility(View.INVISIBLE);
                        listView.setVisibility(View.INVISIBLE);
                        refreshLayout.setVisibility(View.INVISIBLE);
                    }
                    lastMessageId = "";
                    leaveMessageHelper.getLeaveMessageList(lastMessageId, 10, handler);
                } else {
                    showToast(R.string.offline_warn_text);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null selection skips every action and defers to the superclass.
     */
    @Override public boolean onContextItemSelected(MenuItem item) {
        // 外部获取对应的MessageItem
        if (selectedMessage == null) {
            return super.onContextItemSelected(item);
        }
        switch (item.getItemId()) {
            case 2:// 删除
                // The loading dialog blocks the screen until the handler gets the delete success
                // or failure message and dismisses it.
                HikStat.onEvent(this, HikAction.LM_delete);
                loadingDialog.show();
                leaveMessageHelper.deleteLeaveMessage(selectedMessage, handler);
                break;
            case 3:// 播放
                playSelectedMessage();
                break;
            case 4:// 停播
                // Stops playback by message ID, whatever the item's current state.
                leaveMessageHelper.stopPlayLeave(selectedMessage.getMessageId());
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Called only after onContextItemSelected has checked that selectedMessage is not null. States
     * 2, 3, 7 and 10 can be played or viewed directly; states 4 and 6 need a download first for
     * voice items; any other state does nothing.
     */
    final void playSelectedMessage() {
        switch (selectedMessage.state) {
            case 2:
            case 3:
            case 7:
            case 10:
                // Content type 1 is voice and plays in place; other types open LeaveMessageActivity
                // with the message ID and are marked read here.
                if (selectedMessage.getContentType() == 1) {// 消息类型为语音
                    leaveMessageHelper.startPlayLeaveVoice(selectedMessage, handler);
                } else {// 为视频(进入查看界面)
                    Intent intent = new Intent(this, LeaveMessageActivity.class);
                    intent.putExtra("messageId", selectedMessage.getMessageId());
                    intent.putExtra("deviceSerial", selectedMessage.getDeviceSerial());
                    startActivity(intent);
                    // 设置为已读
                    leaveMessageHelper.setLeaveMessageAlreadyRead(selectedMessage, handler);
                }
                break;
            // For non-voice content in these states, the viewer opens and the message is marked
            // read, exactly as in the first group.
            case 4:
            case 6:
                if (selectedMessage.getContentType() == 1) {
                    // Setting state 5 and redrawing before the download begins makes the row
                    // change at once.
                    selectedMessage.state = 5;

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The space check looks at the LeaveMessage subfolder of storagePath, the same
                    // folder onDestroy clears.
                    if (!leaveMessageHelper.hasEnoughFreeSpaceOnSd(storagePath + "/LeaveMessage")) {// 空间不足：下载并播放
                        leaveMessageHelper.downloadAndPlayLeaveVoice(selectedMessage, handler);
                    } else {
                        // 空间充足：只下载
                        leaveMessageHelper.downloadLeaveMessage(selectedMessage, handler);
                    }
                } else {
                    Intent intent = new Intent(this, LeaveMessageActivity.class);
                    intent.putExtra("messageId", selectedMessage.getMessageId());
                    intent.putExtra("deviceSerial", selectedMessage.getDeviceSerial());
                    startActivity(intent);
                    // 设置为已读
                    leaveMessageHelper.setLeaveMessageAlreadyRead(selectedMessage, handler);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops all message playback, deletes the downloaded files under storagePath/LeaveMessage,
     * releases the voice manager and unregisters the receiver. A notification entry then opens the
     * home screen.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        // 停止所有留言播放并删除缓存数据
        if (leaveMessageHelper != null) {
            leaveMessageHelper.disableAllLeaveMessage();
            String messagePath = storagePath + "/LeaveMessage";
            leaveMessageHelper.clearFolder(messagePath);
        }

        if (voiceMessageManager != null) {
            voiceMessageManager.stopAll();
            voiceMessageManager.releaseResources();
            voiceMessageManager.reset();
        }

        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }

        if (entryType == 2) {
            ActivityUtils.openHome(this);
        }
    }

    /**
     * Only the selected message's playback is stopped; the paused flag stops delete-failure toasts
     * from showing until onResume.
     */
    @Override protected void onPause() {
        super.onPause();
        paused = true;
        if (leaveMessageHelper != null && selectedMessage != null) {
            leaveMessageHelper.stopPlayLeave(selectedMessage.getMessageId());
        }
    }

    /**
     * Redraws the rows so that item state changes made while paused become visible.
     */
    @Override protected void onResume() {
        super.onResume();
        paused = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Session, hardware-signature and offline codes each get their own handling; any other code
     * shows the generic list-failure toast with that code. The layouts are then reset based on
     * whether the adapter already holds items.
     */
    private void onGetListFail(int errorCode) {
        if (waitingLayout != null) {
            waitingLayout.setVisibility(View.GONE);
        }
        switch (errorCode) {
            case 99997:
                // Code 99997 goes to the login check in ActivityUtils.
                ActivityUtils.navigateToLoginIfSessionInvalid(this);
                break;
            case 106002:
                // Code 106002 starts hardware signature verification.
                ActivityUtils.startHardwareSignatureVerify(this);
                break;
            case 400012:
                // Code 400012 shows the same offline text as the network check.
                showToast(R.string.offline_warn_text);
                break;
            default:
                showErrorToast(R.string.leave_message_get_list_fail, errorCode);
                break;
        }
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                noMessageLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.INVISIBLE);
            } else {
                noMessageLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.INVISIBLE);
            }
        }
        loading = false;
        listView.onRefreshComplete();
        // An empty cursor means the failed request was for the first page, or paging had stopped.
        // The header time is refreshed, and BOTH mode is restored, which undoes a DISABLED mode
        // set after a short page.
        if (lastMessageId.isEmpty()) {
            // 刷新下拉头的最后刷新时间
            CharSequence refreshTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            for (LoadingLayout layout : listView.getLoadingLayoutProxy().loadingLayouts) {
                ((PullToRefreshHeader) layout).setLastRefreshTime(":" + refreshTime);
            }
            listView.setMode(IPullToRefresh.Mode.BOTH);
        }
    }

    /**
     * From API 33 the receiver is registered as not exported, so other apps cannot deliver these
     * actions; older versions use the two-argument form.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Each failure toast shows its message string together with the error code through
     * showErrorToast.
     */
    private void showDownloadFail(int errorCode) {
        showErrorToast(R.string.leave_audio_download_fail, errorCode);
    }

    private void showSetReadFail(int errorCode) {
        showErrorToast(R.string.leave_video_set_read_fail, errorCode);
    }

    private void showDeleteFail(int errorCode) {
        showErrorToast(R.string.leave_message_delete_fail, errorCode);
    }

    /**
     * An empty adapter shows the empty view and hides the list and refresh layouts; otherwise the
     * list is shown. Nothing changes while the adapter is null.
     */
    private void updateEmptyView() {
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                noMessageLayout.setVisibility(View.VISIBLE);
                // 是否有支持留言的设备
                List<DeviceInfoEx> devices = DeviceManager.getInstance().getDeviceList();
                boolean supportMessage = false;
                // Stops at the first device whose "support_message" capability is 1; an empty
                // device list leaves supportMessage false.
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getCapability("support_message") == 1) {
                        supportMessage = true;
                        break;
                    }
                }
                if (!supportMessage) {
                    findViewById(R.id.no_message_iv).setVisibility(View.GONE);
                    findViewById(R.id.no_device_tip_rlt).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.no_message_iv).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_device_tip_rlt).setVisibility(View.GONE);
                }
                findViewById(R.id.no_message_iv).setVisibility(View.VISIBLE);
                findViewById(R.id.no_device_tip_rlt).setVisibility(View.GONE);
                listView.setVisibility(View.INVISIBLE);
                refreshLayout.setVisibility(View.INVISIBLE);
                return;
            }
            noMessageLayout.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each tip maps one handler message to a fixed toast string with no error code.
     */
    private void showExecutingTip() {
        showToast(R.string.leave_video_executing);
    }

    private void showOfflineTip() {
        showToast(R.string.offline_warn_text);
    }

    private void showNoSdCardTip() {
        showToast(R.string.images_manager_no_SDCard);
    }

    private void showFileNotExistTip() {
        showToast(R.string.voice_mail_file_not_exist);
    }

    private void showFileOpenFailTip() {
        showToast(R.string.voice_mail_file_open_fail);
    }

    private void showFileReadFailTip() {
        showToast(R.string.voice_mail_file_read_fail);
    }

    /**
     * Items are added from last to first, each prepared before it is added. For example, [A, B, C]
     * is added as C, B, A. A null list or a missing adapter leaves the list unchanged, and one
     * redraw follows the whole batch.
     */
    private void showMessages(List<LeaveMessageItem> list) {
        if (adapter != null) {
            if (list == null) {
                return;
            }
            for (int i = list.size() - 1; i >= 0; i--) {
                LeaveMessageItem item = list.get(i);
                LeaveMessageUtils.prepare(item);
                adapter.addItem(item);
            }
            adapter.notifyDataSetChanged();
        }
    }

}
