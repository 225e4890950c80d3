/*
 * Shows the leave messages of one device channel in a pull-to-refresh list, plays them, and
 * records and uploads replies. The helper, LeaveMessageUtils, the adapter and the voice manager
 * all receive the same Handler, and handleMessage reacts to each numeric code by changing an
 * item's fields and refreshing the adapter. Items of content type 1 go through the helper's voice
 * calls and all other items through its video calls. The shared field currentItem names the one
 * item being played or targeted by the context menu, and stopPlay clears it. Two Timers run next
 * to the UI: a list refresh every 20 seconds between onResume and onStop or back, and a one-second
 * play-time tick while a video plays.
 */
package com.hikvision.hikconnect.leavemessage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.leavemessage.LeaveMessageHelper;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import unnamed.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.LocalInfoManager;
import unnamed.LoadingDialog;
import unnamed.LeaveMessageAdapter;
import unnamed.VoiceMessageManager;
import unnamed.DeviceManager;
import unnamed.LeaveMessageUtils;

/**
 * Implements Handler.Callback so that every asynchronous result handled below arrives as a Message
 * on the main thread. Implements OnTouchListener for the hold-to-record button.
 */
public class LeaveMessageActivity extends RootActivity implements View.OnClickListener, View.OnCreateContextMenuListener, Handler.Callback, View.OnTouchListener {
    /**
     * Its messageList is also changed directly by addMessages, onDestroy and the delete-success
     * case, not only through adapter methods.
     */
    LeaveMessageAdapter adapter;
    /**
     * Set by play and onCreateContextMenu. stopPlay clears it only when it is passed this same
     * item, so stopping another item leaves it in place.
     */
    LeaveMessageItem currentItem;
    /**
     * Created in onCreate with this activity as callback, then handed to the adapter, the helper
     * and LeaveMessageUtils.
     */
    Handler handler;
    LeaveMessageHelper helper;
    /**
     * Set to true when a pull-down fetch starts. Cleared when a list result ends the refresh (arg2
     * of 0) or when onListFetchError runs.
     */
    boolean loading;

    private String basePath;
    private PullToRefreshListView listView;
    private TitleBar titleBar;
    private Context context;
    private LoadingDialog progressDialog;
    private DeviceInfoEx device;
    private LinearLayout speakLayout;
    private TextView speakText;
    private ImageView speakImage;
    private LinearLayout remainLayout;
    private TextView remainText;
    private TextView waitText;
    private LinearLayout buttonLayout;
    private TextView buttonText;
    /**
     * Y of the touch-down event that started a recording. A value of 0 means no recording gesture
     * is active, which the countdown case and the touch handler both test.
     */
    float touchStartY;
    private RelativeLayout refreshLayout;
    String deviceSerial;
    int channelNo;
    VoiceMessageManager voiceManager;
    /**
     * Set from the password dialog after it is checked. Passed on to every later
     * downloadAndPlayLeaveVideo call.
     */
    private String password;
    private BroadcastReceiver receiver;

    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Total time used when playing from a local file. The value -1 means not yet known;
     * startUpdatePlayTime fills it in.
     */
    protected long fileTime;
    /**
     * Chooses whether fileTime or duration is the total, and which end-of-play test the 1000 tick
     * uses.
     */
    private boolean playingFromFile;
    private Timer playTimer;
    private TimerTask playTimerTask;
    /**
     * True between onStop and onResume. While it is true, a finished voice download does not start
     * playback.
     */
    private boolean stopped;
    /**
     * Taken from the current item in startUpdatePlayTime and reset to 0 by play before each new
     * video.
     */
    protected int duration;

    /**
     * channelNo starts at 1, the same fallback onCreate uses for the intent extra. fileTime starts
     * at -1, the "unknown" value used throughout.
     */
    public LeaveMessageActivity() {
        super();
        this.basePath = "";
        this.titleBar = null;
        this.listView = null;
        this.device = null;
        this.adapter = null;
        this.helper = null;
        this.handler = null;
        this.loading = false;
        this.context = null;
        this.progressDialog = null;
        this.touchStartY = 0;
        this.speakLayout = null;
        this.speakText = null;
        this.speakImage = null;
        this.remainLayout = null;
        this.remainText = null;
        this.waitText = null;
        this.buttonLayout = null;
        this.buttonText = null;
        this.currentItem = null;
        this.refreshLayout = null;
        this.stopped = false;
        this.deviceSerial = null;
        this.channelNo = 1;
        this.voiceManager = null;
        this.receiver = null;
        this.refreshTimer = null;
        this.refreshTask = null;
        this.fileTime = -1;
        this.duration = 0;
        this.playingFromFile = false;
        this.password = null;
        this.playTimer = null;
        this.playTimerTask = null;
    }

    /**
     * Views, handler and receiver are set up before the adapter, because the adapter needs the
     * handler. The adapter must exist before the intent is read, because addMessages writes into
     * it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.g(3300);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.leavemessage_page);
        this.titleBar = this.findViewById(com.elvoro.iVMS.R.id.title_bar);
        this.titleBar.a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.listView = this.findViewById(R.id.leavemessage_listview);
        // Both the header and the footer loading views are PullToRefreshHeader instances.
        this.listView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                return new PullToRefreshHeader(context);
            }
        });
        // A pull-down fetch only starts when ConnectionDetector.b allows it.
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean headerOrFooter) {
                // When b returns false, the pull takes the same path as a failed fetch with code
                // 400012. onListFetchError shows the offline text for that code and ends the
                // refresh.
                if(!ConnectionDetector.b(LeaveMessageActivity.this)) {
                    onListFetchError(400012);
                    return;
                }

                loading = true;
                // pull-down loads the older messages
                LeaveMessageUtils.getInstance().fetchMessages(deviceSerial, channelNo, false, handler);
            }
        });
        this.listView.getRefreshableView().setSelected(true);
        this.listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Only the top edge of the list can be pulled.
        this.listView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        this.refreshLayout = this.findViewById(R.id.message_refresh_rl);
        ((Button)this.findViewById(R.id.message_refresh_btn)).setOnClickListener(this);
        this.progressDialog = new LoadingDialog(this);
        // The dialog cannot be cancelled by the user. Only handler cases 212, 213, 220 and 226
        // dismiss it.
        this.progressDialog.setCancelable(false);
        this.speakLayout = this.findViewById(R.id.leavemessage_speak_ly);
        this.speakText = this.findViewById(R.id.leavemessage_speak_tv);
        this.speakImage = this.findViewById(R.id.leavemessage_speak_iv);
        this.remainLayout = this.findViewById(R.id.leavemessage_remain_ly);
        this.remainText = this.findViewById(R.id.leavemessage_remain_tv);
        this.waitText = this.findViewById(R.id.leavemessage_wait_tv);
        this.buttonLayout = this.findViewById(R.id.leavemessage_button_ly);
        this.buttonLayout.setOnTouchListener(this);
        this.buttonText = this.findViewById(R.id.leavemessage_button_tv);
        this.context = this;
        // Root for the LeaveMessage and LeaveVoice folders used by play and cleared in onDestroy.
        this.basePath = LocalInfoManager.getInstance().storagePath;
        this.helper = LeaveMessageHelper.getInstance(this.getApplication());
        this.voiceManager = VoiceMessageManager.getInstance();
        this.handler = new Handler(this);
        // Only the screen-off broadcast acts here. It stops whatever currentItem is playing;
        // stopPlay ignores null.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    stopPlay(currentItem);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        // The display action is registered with the filter, but onReceive does nothing for it.
        filter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION");
        filter.addAction("android.intent.action.SCREEN_OFF");
        // Unregistered in onDestroy. The two calls must stay paired or the receiver outlives the
        // activity.
        this.registerReceiver(this.receiver, filter);
        this.adapter = new LeaveMessageAdapter(this, this.handler, LocalInfoManager.getInstance().leaveMessageConfig);
        this.listView.setAdapter(this.adapter);
        Intent intent = this.getIntent();
        this.deviceSerial = intent.getStringExtra("deviceSerial");
        // Falls back to channel 1 when the extra is missing.
        this.channelNo = intent.getIntExtra("channelNo", 1);
        ArrayList list = intent.getParcelableArrayListExtra("messageList");
        String messageId = intent.getStringExtra("messageId");
        // With a messageId, the list is filled at once from one of three sources in this order:
        // push notifications, then the intent's list, then the cache.
        if(!TextUtils.isEmpty(messageId)) {
            if(intent.getBooleanExtra("fromPush", false)) {
                String pushTitle = this.context.getString(R.string.push_event_message);
                // Push entries go through addMessage without forced front insertion. The two other
                // sources are each inserted at index 0, one by one.
                this.addMessages(LeaveMessageUtils.toMessageList(pushTitle, this.voiceManager.getNotifications(this, this.deviceSerial, this.channelNo, 2)), false, false);
            } else if(list != null) {
                this.addMessages(list, true, false);
            } else {
                this.addMessages(LeaveMessageUtils.getInstance().getCachedMessages(this.deviceSerial, this.channelNo), true, false);
            }

            // Here the device is looked up from the first item's serial, not from the deviceSerial
            // extra.
            LeaveMessageItem item1 = this.adapter.getMessageItem(0);
            if(item1 != null) {
                this.device = DeviceManager.getInstance().getDevice(item1.getDeviceSerial());
            }

            // Code 0 shows the list, or hides both the list and the error panel when nothing was
            // added.
            this.onRefreshDone(0);
            // Scrolls to the requested message and starts it. If no item is found at that
            // position, play returns without doing anything.
            int position = this.adapter.indexOfMessage(messageId);
            this.listView.getRefreshableView().setSelection(position);
            this.play(this.adapter.getMessageItem(position));
        } else {
            this.voiceManager.getNotifications(this, this.deviceSerial, this.channelNo, 2);
            // Offline start: the list stays empty, and onRefreshDone with 400012 shows the refresh
            // panel instead.
            if(!ConnectionDetector.b(this)) {
                this.c_(R.string.offline_warn_text);
                this.onRefreshDone(400012);
            } else {
                this.showRefreshing();
            }

            this.device = DeviceManager.getInstance().getDevice(this.deviceSerial);
        }

        // Without a known device, a generic title is used and the record button is hidden (8 is
        // View.GONE). This prevents recording from starting without a device.
        if(this.device != null) {
            this.titleBar.a(this.device.p());
        } else {
            this.titleBar.a(this.getString(R.string.comments_message));
            this.buttonLayout.setVisibility(8);
        }

    }

    /**
     * Marks the activity as stopped so case 205 skips auto-play. Also stops list polling and any
     * playback; onResume restarts the polling.
     */
    public void onStop() {
        super.onStop();
        this.stopped = true;
        this.cancelRefreshTimer();
        this.stopPlay(this.currentItem);
    }

    /**
     * Back does the same cleanup as onStop before finishing, then consumes the key. Every other
     * key goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.cancelRefreshTimer();
            this.stopPlay(this.currentItem);
            this.finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * The refresh button repeats the check from onCreate. Offline, it shows the warning and the
     * error state; online, it shows the spinner. The results then arrive through the timer
     * fetches.
     */
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back_btn:
                this.finish();
                return;
            case R.id.message_refresh_btn:
                if(!ConnectionDetector.b(this)) {
                    this.c_(R.string.offline_warn_text);
                    this.onRefreshDone(400012);
                } else {
                    this.showRefreshing();
                }

            default:
        }
    }

    /**
     * Each row's tag holds its position as an Integer. Opening the menu on a different row stops
     * the item playing before it becomes currentItem.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int position = ((Integer)v.getTag()).intValue();
        LeaveMessageItem item = this.adapter.getMessageItem(position);
        if(item != this.currentItem) {
            this.stopPlay(this.currentItem);
        }

        this.currentItem = item;
        // Menu ids 2, 3 and 4 are the ids that onContextItemSelected switches on. Stop is offered
        // when d is 1 or 2, play otherwise.
        menu.add(0, 2, 0, this.context.getString(R.string.delete));
        if(this.currentItem.d != 1 && this.currentItem.d != 2) {
            menu.add(0, 3, 0, this.context.getString(R.string.play_tv));
        } else {
            menu.add(0, 4, 0, this.context.getString(R.string.stop_tv));
        }

    }

    /**
     * Acts on currentItem as set when the menu was built. With no current item, the call only goes
     * to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret = false;
        if(this.currentItem == null) {
            ret = super.onContextItemSelected(item);
        } else {
            switch(item.getItemId()) {
                case 2:
                    HikStat.a(this, HikAction.LMD_voicemail_delete);
                    // The loading dialog stays up until case 212 or 213 reports how the delete
                    // ended.
                    this.progressDialog.show();
                    this.helper.deleteLeaveMessage(this.currentItem, this.handler);
                case 4:
                    this.stopPlay(this.currentItem);
                    break;
                case 3:
                    HikStat.a(this, HikAction.LM_voicemail_play);
                    this.play(this.currentItem);
            }

            ret = super.onContextItemSelected(item);
        }

        return ret;
    }

    /**
     * Starts or resumes an item and makes it current. A null item is ignored.
     */
    private void play(LeaveMessageItem item) {
        if(item != null) {
            this.currentItem = item;
            // Voice items branch on b. With 2, 3, 7 or 10 the file is played. With 4 or 6, b is
            // moved to 5 and the message is fetched. With 5 or 8 nothing happens, so a second tap
            // during that state does nothing.
            if(item.getContentType() == 1) {
                if(item != null) {
                    switch(item.b) {
                        case 2:
                        case 3:
                        case 7:
                        case 10:
                            this.helper.startPlayLeaveVoice(item, this.handler);
                            break;
                        case 4:
                        case 6:
                            item.b = 5;
                            this.adapter.notifyDataSetChanged();
                            // If hasEnoughFreeSpaceOnSd reports room under basePath/LeaveMessage,
                            // downloadLeaveMessage is used; otherwise downloadAndPlayLeaveVoice is
                            // used.
                            if(this.helper.hasEnoughFreeSpaceOnSd(this.basePath + "/" + "LeaveMessage")) {
                                this.helper.downloadLeaveMessage(item, this.handler);
                            } else {
                                this.helper.downloadAndPlayLeaveVoice(item, this.handler);
                            }
                        case 5:
                        case 8:
                        default:
                            break;
                    }
                }
            } else if(item != null) {
                // A video with status 0 is marked as read on the first play attempt.
                if(item.getStatus() == 0) {
                    this.helper.setLeaveMessageAlreadyRead(item, this.handler);
                }

                int playState = item.d;
                LogUtil.f("LeaveMessageActivity", "onPlayBtnClick: playState " + playState);
                // d of 1 or 2 makes play a no-op, and 3 resumes the paused stream. Any other value
                // starts playback from the beginning.
                if(playState != 1 && playState != 2) {
                    if(playState == 3) {
                        this.helper.resumeLeaveVideo(item.getMessageId());
                    } else if(item != null) {
                        // item.a is used as a local file path when one is present.
                        String image = item.a;
                        File imageFile = null;
                        if(image != null) {
                            imageFile = new File(image);
                        }

                        // Resets the totals so values left from an earlier item cannot end this
                        // one. Cases 205 and 1000 read these fields.
                        this.duration = 0;
                        this.fileTime = -1;
                        // The local file is used only when external storage is mounted, b is 7 and
                        // the file at that path exists. Otherwise the video is downloaded and
                        // played using the stored password.
                        if(Environment.getExternalStorageState().equals("mounted") && item.b == 7 && imageFile != null && imageFile.exists()) {
                            this.helper.startPlayLeaveVideo(item, this.handler);
                            this.playingFromFile = true;
                        } else {
                            this.helper.downloadAndPlayLeaveVideo(item, this.password, this.handler);
                            this.playingFromFile = false;
                        }

                        this.adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    /**
     * Stops the helper's playback for any non-null item. It always sets d back to 0 and refreshes
     * the adapter.
     */
    private void stopPlay(LeaveMessageItem item) {
        if(item != null) {
            if(item.getContentType() == 1) {
                if(this.currentItem == item) {
                    this.currentItem = null;
                }

                this.helper.stopPlayLeave(item.getMessageId());
            } else {
                // For video, the tick timer is stopped only when the item is the current one, so
                // stopping another item does not kill the live tick.
                if(this.currentItem == item) {
                    this.stopUpdatePlayTime();
                    this.currentItem = null;
                }

                this.helper.stopPlayLeave(item.getMessageId());
            }

            item.d = 0;
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Makes the list visible so its header spinner can show, and hides the error panel. The record
     * button stays disabled until onRefreshDone.
     */
    private void showRefreshing() {
        if(this.listView.getVisibility() != 0) {
            this.listView.setVisibility(0);
        }

        this.listView.setRefreshing(true);
        this.refreshLayout.setVisibility(8);
        this.buttonLayout.setEnabled(false);
    }

    /**
     * Ends the spinner and re-enables the record button. For example, an empty adapter with code
     * 400012 shows only the refresh panel. An empty adapter with code 0 shows neither view. Any
     * item shows the list.
     */
    private void onRefreshDone(int errCode) {
        this.listView.d();
        this.buttonLayout.setEnabled(true);
        if(this.adapter.getCount() == 0) {
            this.listView.setVisibility(8);
            if(errCode > 0) {
                this.refreshLayout.setVisibility(0);
            } else {
                this.refreshLayout.setVisibility(8);
            }
        } else {
            this.listView.setVisibility(0);
            this.refreshLayout.setVisibility(8);
        }

    }

    /**
     * Every branch returns false. Each branch checks that obj is of the expected type before
     * casting, so a message without an item only does the parts that need no item.
     */
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            // If another item is playing, it is stopped before the requested one starts, so at
            // most one item is driven from here.
            case 100:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    if(this.currentItem != null && this.currentItem != item) {
                        this.stopPlay(this.currentItem);
                    }

                    this.play(item);
                }

                return false;
            // Asks before retrying. Send calls uploadLeaveMessage again with the same item and
            // handler.
            case 101:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    final LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage(R.string.voice_mail_send_retry);
                    dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            helper.uploadLeaveMessage(item, handler);
                        }
                    });
                    dialog.show();
                }

                return false;
            case 102:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    final LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    this.helper.setLeaveMessageAlreadyRead(item, this.handler);
                }

                return false;
            // Sets b to 9 and refreshes before the save call, so the row changes at once.
            case 103:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    final LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    item.b = 9;
                    this.adapter.notifyDataSetChanged();
                    this.helper.saveLeaveMessage(item, this.handler);
                }

                return false;
            // Voice items stop outright. A video with d of 1 is stopped. A video with d of 2 is
            // paused: currentItem keeps the item so that case 229 can restart the tick later.
            case 104:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    final LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    if(item.getContentType() == 1) {
                        this.stopPlay(item);
                    } else if(item != null) {
                        int playState = item.d;
                        if(playState == 1) {
                            this.stopPlay(item);
                        } else if(playState == 2) {
                            if(this.currentItem == item) {
                                this.stopUpdatePlayTime();
                            }

                            this.helper.pauseLeaveVideo(item.getMessageId());
                        }
                    }
                }

                return false;
            // Send failure: shows the error with its code, sets b to 2, and reports operation 14
            // with that code.
            case 200:
                this.d(R.string.voice_mail_send_fail, msg.arg1);
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    item.b = 2;
                    this.adapter.notifyDataSetChanged();
                }

                LeaveMessageHelper.reportDeviceOperationInfo(this.device, 14, msg.arg1);
                return false;
            case 201:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    item.b = 1;
                    this.adapter.notifyDataSetChanged();
                }

                return false;
            // Send success: sets b to 3 and stamps the local time. In the "kk" pattern hours run
            // from 1 to 24, so 00:05 is written as 24:05. Operation 14 is reported with 0.
            case 202:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    item.b = 3;
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(System.currentTimeMillis());
                    item.setUpdateTime(DateFormat.format("yyyy-MM-dd kk:mm:ss", c).toString());
                    this.adapter.notifyDataSetChanged();
                }

                LeaveMessageHelper.reportDeviceOperationInfo(this.device, 14, 0);
                return false;
            // Download failure: b becomes 6 before stopPlay resets d. A later play therefore takes
            // the download branch again.
            case 203:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    if(item.getContentType() == 1) {
                        this.d(R.string.leave_audio_download_fail, msg.arg1);
                    } else {
                        this.d(R.string.leave_video_download_fail, msg.arg1);
                    }

                    item.b = 6;
                    this.stopPlay(item);
                }

                return false;
            // Sets b to 5 for both kinds, but only voice rows are redrawn here.
            case 204:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    item.b = 5;
                    if(item.getContentType() == 1) {
                        this.adapter.notifyDataSetChanged();
                    }
                }

                return false;
            // After a voice download, b is set to 7. If the activity is still visible, play runs
            // again after 500 ms and takes the file branch for 7.
            case 205:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    if(item.getContentType() == 1) {
                        item.b = 7;
                        if(!this.stopped && item.getContentType() == 1) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            this.play(item);
                        } else {
                            this.adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A video uses the same total as the 1000 tick. With the values play
                        // leaves (0 and -1), the check fails and the video stops, unless
                        // startUpdatePlayTime has set them since.
                        item.b = 7;
                        int playTime = this.playingFromFile?(int)this.fileTime:this.duration;
                        if(playTime <= 0) {
                            this.c_(R.string.leave_video_open_file_fail);
                            this.stopPlay(item);
                        }
                    }
                }

                return false;
            // Only a failure reported with arg2 of 0 is shown and ends the refresh.
            case 206:
                if(msg.arg2 == 0) {
                    this.onListFetchError(msg.arg1);
                }

                return false;
            // count is read before adding, so the jump to the end happens only on the first fill
            // of an empty list.
            case 207:
            case 232: {
                int count = this.adapter.getCount();
                if(msg.obj != null && msg.obj instanceof List) {
                    List messages = (List)msg.obj;
                    if(messages.size() > 0) {
                        // arg2 of 1 appends through addMessages' time and duplicate filter. Other
                        // values insert every item at the front without filtering.
                        if(msg.arg2 == 1) {
                            this.addMessages(messages, false, true);
                        } else {
                            this.addMessages(messages, true, false);
                        }
                    }
                }

                if(msg.arg2 == 0) {
                    this.loading = false;
                    if(count == 0) {
                        this.listView.getRefreshableView().setSelection(this.adapter.getCount() - 1);
                    }

                    this.onRefreshDone(0);
                    // Code 232 also turns off pulling from the header, so no further pull-down
                    // fetch can start.
                    if(msg.what == 232) {
                        this.listView.setHeaderRefreshEnabled(false);
                    }
                }

                return false;
            }
            // In this branch and the other arg1 switches: 99997 leads to the login check and
            // 106002 to signature verification. Any other code is shown with the given text.
            case 208:
                switch(msg.arg1) {
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(this);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify((Context)this);
                        break;
                    default:
                        this.d(R.string.leave_video_set_read_fail, msg.arg1);
                }

                return false;
            // Marks the item as read by setting its status to 1.
            case 209:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    item.setStatus(1);
                    this.adapter.notifyDataSetChanged();
                }

                return false;
            case 210:
                switch(msg.arg1) {
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(this);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify((Context)this);
                        break;
                    default:
                        this.d(R.string.voice_mail_save_fail, msg.arg1);
                }

                // After a failed save, b is set to 10. play treats 10 like 7 and plays the voice
                // file.
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    item.b = 10;
                    this.adapter.notifyDataSetChanged();
                }

                return false;
            case 211:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    item.b = 3;
                    this.adapter.notifyDataSetChanged();
                }

                return false;
            // Delete failure: the dialog opened by the context menu is dismissed in a try block,
            // so a dismiss error cannot stop the error text from showing.
            case 212:
                try {
                    if(this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                switch(msg.arg1) {
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(this);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify((Context)this);
                        break;
                    default:
                        this.d(R.string.leave_message_delete_fail, msg.arg1);
                }

                return false;
            case 213:
                try {
                    if(this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // Delete success removes the item with List.remove, which matches by equals.
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    if(this.adapter != null) {
                        this.adapter.messageList.remove(item);
                        this.adapter.notifyDataSetChanged();
                    }
                }

                return false;
            case 214:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    if(item.getContentType() == 1) {
                        this.c_(R.string.voice_mail_file_not_exist);
                    } else {
                        this.c_(R.string.leave_video_open_file_fail);
                    }

                    this.stopPlay(item);
                }

                return false;
            case 215:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    if(item.getContentType() == 1) {
                        this.c_(R.string.voice_mail_file_open_fail);
                    } else {
                        this.d(R.string.leave_video_open_file_fail, msg.arg1);
                    }

                    this.stopPlay(item);
                }

                return false;
            case 216:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    if(item.getContentType() == 1) {
                        this.c_(R.string.voice_mail_file_read_fail);
                    }

                    this.stopPlay(item);
                }

                return false;
            // Voice only resets d. A video goes through the full stopPlay, which also stops the
            // tick.
            case 217:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    if(item.getContentType() == 1) {
                        item.d = 0;
                        this.adapter.notifyDataSetChanged();
                    } else {
                        this.stopPlay(item);
                    }
                }

                return false;
            // Playback started: d becomes 2 for both kinds. Voice resets e, and video starts the
            // one-second tick.
            case 218:
            case 223:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    if(item.getContentType() == 1) {
                        item.e = 0;
                    } else {
                        this.startUpdatePlayTime();
                    }

                    item.d = 2;
                    this.adapter.notifyDataSetChanged();
                }

                return false;
            case 219:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    if(item.getContentType() == 1) {
                        this.c_(R.string.images_manager_no_SDCard);
                    } else {
                        this.c_(R.string.images_playback_sdcard_unusable);
                    }

                    item.b = 6;
                    this.stopPlay(item);
                }

                return false;
            case 220:
                try {
                    if(this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

                this.c_(R.string.offline_warn_text);
                // Offline: a voice item goes to b 2 when arg1 is 1, otherwise to 6. A video always
                // goes to 6, so play fetches it again next time.
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    if(item.getContentType() == 1) {
                        if(msg.arg1 == 1) {
                            item.b = 2;
                        } else {
                            item.b = 6;
                        }
                    } else {
                        item.b = 6;
                    }

                    this.stopPlay(item);
                }

                return false;
            case 221:
                this.d(R.string.leave_video_open_player_fail, msg.arg1);
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    this.stopPlay((LeaveMessageItem)msg.obj);
                }

                return false;
            case 222:
                this.d(R.string.leave_video_open_file_fail, msg.arg1);
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    this.stopPlay((LeaveMessageItem)msg.obj);
                }

                return false;
            // Voice rows go to b 4. A video is moved from 5 back to 4 so the next play downloads
            // again, then it is stopped.
            case 224:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    if(item.getContentType() == 1) {
                        item.b = 4;
                        this.adapter.notifyDataSetChanged();
                    } else {
                        if(item.b == 5) {
                            item.b = 4;
                        }

                        this.stopPlay(item);
                    }
                }

                return false;
            case 225:
                switch(msg.arg1) {
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(this);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify((Context)this);
                        break;
                    default:
                        this.d(R.string.leave_video_get_info_fail, msg.arg1);
                }

                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    this.stopPlay(item);
                }

                return false;
            case 226:
                try {
                    if(this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }

                this.c_(R.string.leave_video_executing);
                return false;
            // Paused: d becomes 3, and play resumes an item in that state.
            case 227:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    item.d = 3;
                    this.adapter.notifyDataSetChanged();
                }

                return false;
            case 228:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    this.c_(R.string.leave_video_pause_fail);
                    this.stopPlay(item);
                }

                return false;
            // Resumed: the tick restarts before d returns to 2.
            case 229:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    this.startUpdatePlayTime();
                    item.d = 2;
                    this.adapter.notifyDataSetChanged();
                }

                return false;
            case 230:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    this.d(R.string.leave_video_resume_fail, 0);
                    this.stopPlay(item);
                }

                return false;
            // The item is stopped first, which sets d to 0. After the password dialog, play
            // therefore takes the download-and-play path with the new password.
            case 234:
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    this.stopPlay(item);
                    this.showPasswordDialog(item);
                }

                return false;
            case 235:
                this.c_(R.string.voice_mail_record_too_short);
                this.resetSpeakUi();
                return false;
            case 236:
                this.c_(R.string.voice_mail_create_file_fail);
                this.resetSpeakUi();
                return false;
            case 237:
                this.c_(R.string.voice_mail_write_file_fail);
                this.resetSpeakUi();
                return false;
            // Recording finished: the new item is added at the end, shown and uploaded. Upload
            // results come back as 200 to 202.
            case 238:
                this.resetSpeakUi();
                if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem)msg.obj;
                    this.adapter.addMessage(item);
                    this.adapter.notifyDataSetChanged();
                    this.listView.getRefreshableView().setSelection(this.adapter.getCount() - 1);
                    this.listView.invalidate();
                    this.helper.uploadLeaveMessage(item, this.handler);
                }

                // Runs for any 238 message, so an empty list becomes visible once a reply exists.
                this.onRefreshDone(0);
                return false;
            case 239:
                this.c_(R.string.voice_mail_record_start_fail);
                this.resetSpeakUi();
                return false;
            // Countdown from the helper. It is shown only while the finger is still down
            // (touchStartY above 0), replacing the speak hint with the remaining count.
            case 241:
                if(this.touchStartY > 0) {
                    this.speakLayout.setVisibility(8);
                    this.remainLayout.setVisibility(0);
                    this.remainText.setText(String.valueOf(msg.arg1));
                    this.waitText.setText(this.getString(R.string.countdown, new Object[]{Integer.valueOf(msg.arg1)}));
                }

                return false;
            // Play-time tick from the timer thread, with the time in arg1. It acts only while the
            // current item's b is 7. From a file, playback stops when the tick reaches the total:
            // with a total of 15, a tick of 15 stops it. When streaming, playback stops once the
            // helper reports no buffered data left.
            case 1000:
                int playTime1 = msg.arg1;
                if(this.currentItem != null) {
                    int totalTime = this.playingFromFile?(int)this.fileTime:this.duration;
                    if(this.currentItem.b == 7) {
                        if(this.playingFromFile) {
                            if(playTime1 >= totalTime) {
                                this.stopPlay(this.currentItem);
                            }
                        } else {
                            int sourceBufferRemain = this.helper.getSourceBufferRemain(this.currentItem.getMessageId());
                            LogUtil.f("LeaveMessageActivity", "handleUpdatePlayTime: time = " + playTime1 + ", sourceBufferRemain = " + sourceBufferRemain);
                            if(sourceBufferRemain <= 0) {
                                this.stopPlay(this.currentItem);
                            }
                        }
                    }
                }

                return false;
            default:
                return false;
        }
    }

    /**
     * Resetting touchStartY to 0 also makes later countdown messages and move events ignore this
     * gesture.
     */
    final void resetSpeakUi() {
        this.speakLayout.setVisibility(8);
        this.remainLayout.setVisibility(8);
        this.touchStartY = 0;
    }

    /**
     * Shows the matching message for the code, then always clears loading and ends the refresh.
     * errCode decides whether an empty list shows the refresh panel.
     */
    private void onListFetchError(int errCode) {
        switch(errCode) {
            case 99997:
                ActivityUtils.navigateToLoginIfSessionInvalid(this);
                break;
            case 106002:
                ActivityUtils.startHardwareSignatureVerify((Context)this);
                break;
            case 400012:
                this.c_(R.string.offline_warn_text);
                break;
            default:
                this.d(R.string.leave_message_get_list_fail, errCode);
        }

        this.loading = false;
        this.onRefreshDone(errCode);
    }

    /**
     * Resets d on every item, stops all playback, disables messages in the helper, and empties the
     * two folders under basePath plus LeaveVoice under the app files directory. It then releases
     * the voice manager and unregisters the receiver from onCreate.
     */
    protected void onDestroy() {
        super.onDestroy();
        if(this.adapter != null) {
            LeaveMessageAdapter adapter = this.adapter;
            if(adapter.messageList != null) {
                int size = adapter.messageList.size();
                for(int i = 0; i < size; ++i) {
                    adapter.messageList.get(i).d = 0;
                }
            }
        }

        if(this.helper != null) {
            this.helper.stopAllPlayLeave(0);
            this.helper.disableAllLeaveMessage();
            String path = this.basePath + "/" + "LeaveMessage";
            this.helper.clearFolder(path);
            path = this.basePath + "/" + "LeaveVoice";
            this.helper.clearFolder(path);
            path = this.getFilesDir().getAbsolutePath() + "/" + "LeaveVoice";
            this.helper.clearFolder(path);
        }

        if(this.voiceManager != null) {
            this.voiceManager.clearNotifications();
            this.voiceManager.cancelNotifications();
            this.voiceManager.release();
        }

        if(this.receiver != null) {
            this.unregisterReceiver(this.receiver);
        }

    }

    /**
     * Any earlier timer is cancelled first, so only one poll runs. The task first fires at once
     * and then every 20000 ms. It runs on the Timer's thread; results arrive through the handler.
     */
    protected void onResume() {
        super.onResume();
        this.stopped = false;
        this.adapter.notifyDataSetChanged();
        this.cancelRefreshTimer();
        this.refreshTimer = new Timer();
        this.refreshTask = new TimerTask() {
            @Override
            public void run() {
                // periodically asks for messages newer than the list
                LeaveMessageUtils.getInstance().fetchMessages(deviceSerial, channelNo, true, handler);
            }
        };
        this.refreshTimer.schedule(this.refreshTask, 0L, 20000L);
    }

    /**
     * Null input is a no-op. The adapter is told about the change once, after the loop.
     */
    private void addMessages(List<LeaveMessageItem> messages, boolean forceAdd, boolean hasLimit) {
        if(messages != null) {
            long limit = 0;
            // With hasLimit, the bound is the last row's create time converted by DateTimeUtil.b.
            // Items whose converted time is smaller, or whose id is already listed, are skipped.
            // On an empty list the bound stays 0.
            if(hasLimit && this.adapter.getCount() > 0) {
                LeaveMessageItem lastItem = this.adapter.getMessageItem(this.adapter.getCount() - 1);
                LogUtil.f("LeaveMessageActivity", "addLeaveMessageList lastCreateTime:" + lastItem.getCreateTime());
                limit = DateTimeUtil.b(lastItem.getCreateTime());
            }

            int size = messages.size();

            for(int i = 0; i < size; ++i) {
                LeaveMessageItem item = messages.get(i);
                if(hasLimit) {
                    LogUtil.f("LeaveMessageActivity", "addLeaveMessageList createTime:" + item.getCreateTime());
                    if(limit > DateTimeUtil.b(item.getCreateTime())) {
                        continue;
                    }

                    if(this.isDuplicate(item)) {
                        continue;
                    }
                }

                LeaveMessageUtils.prepareItem(item);
                // Front insertion reverses the batch: adding A, B, C this way leaves C, B, A ahead
                // of the existing rows.
                if(forceAdd) {
                    this.adapter.messageList.add(0, item);
                } else {
                    this.adapter.addMessage(item);
                }
            }

            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Linear scan comparing message ids without regard to case. The cost grows with the list size
     * for every item checked.
     */
    private boolean isDuplicate(LeaveMessageItem msgItem) {
        boolean ret = false;
        int count = this.adapter.getCount();
        int i = 0;

        while(i < count) {
            LeaveMessageItem item = this.adapter.getMessageItem(i);
            if(!msgItem.getMessageId().equalsIgnoreCase(item.getMessageId())) {
                ++i;
                continue;
            }

            ret = true;
            break;
        }

        return ret;
    }

    /**
     * Cancels both the Timer and its task and drops the references, so calling it twice is
     * harmless.
     */
    private void cancelRefreshTimer() {
        if(this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

        if(this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }

    }

    /**
     * Asks for the device password when playback reports that one is needed, with input limited to
     * 16 characters. The positive button carries the cancel label and does nothing. The negative
     * button carries the confirm label and runs the check.
     */
    private void showPasswordDialog(final LeaveMessageItem item) {
        View passwordErrorLayout = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
        final EditText newPassword = (EditText)passwordErrorLayout.findViewById(R.id.new_password);
        newPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView message1Tv = (TextView)passwordErrorLayout.findViewById(R.id.message1);
        TextView message2Tv = (TextView)passwordErrorLayout.findViewById(R.id.message2);
        message1Tv.setText(R.string.realplay_encrypt_password_error_message);
        message2Tv.setVisibility(8);
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        dialog.setTitle(R.string.realplay_encrypt_password_error_title);
        dialog.setView(passwordErrorLayout);
        dialog.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {}
        });
        dialog.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                if(item != null) {
                    String pwd = newPassword.getText().toString();
                    String strRev = item.getStrRev();
                    // The entered text is hashed twice with MD5Util.b and compared to the item's
                    // getStrRev. On a mismatch, the error text is shown and the dialog opens
                    // again.
                    String md5Pwd = MD5Util.b(MD5Util.b(pwd));

                    if(md5Pwd == null || !strRev.equals(md5Pwd)) {
                        LeaveMessageActivity.this.c_(R.string.common_passwd_error);
                        LeaveMessageActivity.this.showPasswordDialog(item);
                        return;
                    }

                    // Only when device.ak() equals the same double hash do the device.a and
                    // DevPwdUtil.a calls run. aH is then set whenever a device is known.
                    if(LeaveMessageActivity.this.device != null) {
                        if(LeaveMessageActivity.this.device.ak() != null) {
                            String devicePwd = LeaveMessageActivity.this.device.ak();
                            if(devicePwd.equals(MD5Util.b(MD5Util.b(pwd)))) {
                                LeaveMessageActivity.this.device.a(pwd, false);
                                DevPwdUtil.a(LeaveMessageActivity.this, LeaveMessageActivity.this.device.B(), pwd, LocalInfoManager.getInstance().getUserName(), LeaveMessageActivity.this.device.v("support_modify_pwd"));
                            }
                        }

                        LeaveMessageActivity.this.device.aH = pwd;
                    }

                    // Stored for later downloads, then play is retried with the accepted password.
                    LeaveMessageActivity.this.password = pwd;
                    LeaveMessageActivity.this.play(item);
                }

            }
        });
        dialog.show();
    }

    /**
     * Stops any earlier tick first, so at most one play timer runs. fileTime falls back to
     * duration when the helper returns -1. For example, a 12-second item with no file time uses
     * 12.
     */
    private void startUpdatePlayTime() {
        LogUtil.f("LeaveMessageActivity", "startUpdatePlayTime");
        this.stopUpdatePlayTime();
        if(this.currentItem != null) {
            this.duration = this.currentItem.getDuration();
            if(this.playingFromFile) {
                this.fileTime = this.helper.getFileTime(this.currentItem.getMessageId());
                if(this.fileTime == -1) {
                    this.fileTime = (long)this.duration;
                }
            }

            this.playTimer = new Timer();
            this.playTimerTask = new TimerTask() {
                // Runs on the Timer's thread. It reads currentItem without locking and posts code
                // 1000 only for a positive play time.
                public final void run() {
                    if(LeaveMessageActivity.this.currentItem != null) {
                        int time = LeaveMessageActivity.this.helper.getPlayTime(LeaveMessageActivity.this.currentItem.getMessageId());
                        LogUtil.f("LeaveMessageActivity", "startUpdatePlayTime:" + time);
                        if(time > 0) {
                            if(LeaveMessageActivity.this.handler != null) {
                                Message msg = LeaveMessageActivity.this.handler.obtainMessage();
                                msg.what = 1000;
                                msg.arg1 = time;
                                LeaveMessageActivity.this.handler.sendMessage(msg);
                            }
                        }
                    }

                }
            };
            this.playTimer.schedule(this.playTimerTask, 0, 1000);
        }

    }

    /**
     * Stops the tick. Called before a new tick starts and when the current video stops or pauses.
     */
    private void stopUpdatePlayTime() {
        LogUtil.f("LeaveMessageActivity", "stopUpdatePlayTime");
        if(this.playTimer != null) {
            this.playTimer.cancel();
            this.playTimer = null;
        }

        if(this.playTimerTask != null) {
            this.playTimerTask.cancel();
            this.playTimerTask = null;
        }

    }

    /**
     * Action 0 is down, 1 is up and 2 is move. Returning true for down keeps the move and up
     * events of the gesture coming here.
     */
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        switch(event.getAction()) {
            case 0:
                HikStat.a(this, HikAction.LMD_voicemail_reply);
                this.stopPlay(this.currentItem);
                // Playback stops before recording. touchStartY is set only if the helper accepts
                // the start, so a refused start leaves the gesture inactive.
                if(this.helper.startRecordLeaveVoice(this.device, false, this.handler)) {
                    this.touchStartY = event.getY();
                    this.speakText.setText(R.string.slide_to_cancel);
                    this.speakLayout.setVisibility(0);
                    final AnimationDrawable anim = (AnimationDrawable)this.speakImage.getBackground();
                    if(anim != null) {
                        this.speakImage.post(new Runnable() {
                            public final void run() {
                                anim.start();
                            }
                        });
                    }

                    this.remainLayout.setVisibility(8);
                    this.buttonText.setText(R.string.unpress_to_send);
                }

                return true;
            case 1:
                // Sliding up more than 50 px cancels the recording; otherwise it is stopped and
                // sent. For example, down at y 400 and up at 330 (70 px) cancels, while up at 380
                // (20 px) sends.
                if(this.touchStartY > 0 && this.touchStartY - event.getY() > 50.0F) {
                    this.helper.cancelRecordLeaveVoice();
                } else {
                    this.helper.stopRecordLeaveVoice();
                }

                this.resetSpeakUi();
                this.buttonText.setText(R.string.press_to_talk);
                this.touchStartY = 0;
                return true;
            case 2:
                // Moves only switch the hint between "release to cancel" and the animated speak
                // icon, using the same 50 px threshold.
                if(this.touchStartY > 0) {
                    if(this.touchStartY - event.getY() > 50.0F) {
                        this.speakText.setText(R.string.release_to_cancel);
                        this.speakImage.setImageResource(R.drawable.message_delete);
                        this.speakImage.setBackgroundDrawable(null);
                    } else {
                        this.speakText.setText(R.string.slide_to_cancel);
                        this.speakImage.setBackgroundResource(R.anim.leavemessage_speak_anim);
                        this.speakImage.setImageDrawable(null);
                        final AnimationDrawable anim = (AnimationDrawable)this.speakImage.getBackground();
                        if(anim != null) {
                            this.speakImage.post(new Runnable() {
                                public final void run() {
                                    anim.start();
                                }
                            });
                        }
                    }
                }
            default:
                return handled;
        }
    }
}
