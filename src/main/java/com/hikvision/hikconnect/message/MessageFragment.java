/*
 * Shows the user's alarm messages in a pull-to-refresh pinned-section list and lets them open,
 * mark as read and delete them. It works in one of three modes (dataType 1, 2, 3): the full paged
 * list, the pushed alarms of one device channel, or recent event alarms opened from a
 * notification. initData picks the source list and wires the adapter, pull listeners, click
 * handlers and broadcast receiver. Later loads run through GetAlarmMessageTask for the plain list,
 * or through getFilterMessageList once a device/date filter arrives as a sticky DeviceSwitchEvent.
 * Read and delete go through CheckAlarmInfoTask and DeleteAlarmMessageTask, which call MessageApi
 * and then update the shared AlarmLogManager caches, the unread counters and the adapter.
 * messageList, filterList and the filter fields are state shared by all these paths, and the
 * adapter is re-pointed at whichever list is current after each change.
 */
package com.hikvision.hikconnect.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.app.BaseFragment;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.log.AppPushClickEvent;
import com.videogo.pre.http.api.MessageApi;
import com.videogo.pre.http.bean.message.FilterListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.message.FilterAlarmInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlarmLogManager;
import unnamed.AlarmMessageEvent;
import unnamed.AlarmRepository;
import unnamed.AndroidpnLog;
import unnamed.AppUserActionEvent;
import unnamed.CameraManager;
import unnamed.DeviceManager2;
import unnamed.DeviceSwitchEvent;
import unnamed.EditModeCallback;
import unnamed.LoadingDialog;
import unnamed.LoadingLayout;
import unnamed.LocalInfoManager;
import unnamed.MessageController;
import unnamed.MessageListAdapter;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements EditModeCallback so setCheckMode can be driven from outside. Parent interactions such
 * as select-all, the check-mode button and the filter button go through casts of
 * getParentFragment() to MessageTabFragment.
 */
public class MessageFragment extends BaseFragment implements EditModeCallback {

    /**
     * True while a device/date filter is active. It is set by DeviceSwitchEvent handling and
     * decides whether loads, refreshes and deletes work on filterList or on messageList.
     */
    boolean filterMode;
    private View rootView;
    private TitleBar titleBar;
    private PullToRefreshPinnedSectionListView pullToRefreshListView;
    TextView checkModeSelectAllText;
    MessageListAdapter messageAdapter;
    /**
     * Adapter position stored by onDeleteItem and read by onContextItemSelected to find the row a
     * context-menu action applies to.
     */
    int selectedPosition;
    /**
     * Source list for the current mode: AlarmLogManager's alarmLogs in list mode, the logs taken
     * for one device channel in mode 2, or the recent logs in mode 3. The adapter is handed this
     * list whenever no filter is active.
     */
    List<AlarmLogInfoEx> messageList;
    /**
     * Accumulates filtered results across pages. It is cleared when the filter changes, then
     * replaced, merged at the head or appended to by getFilterMessageList.
     */
    List<AlarmLogInfoEx> filterList = new ArrayList<>();
    private TextView noMessageLayout;
    private ViewGroup refreshLayout;
    private ViewGroup refreshButton;
    private TextView refreshTip;
    /**
     * Set when a DeviceSwitchEvent brings a new filter. checkMode reads it on the next onStart to
     * clear the stale filtered rows and scroll to the top, then resets it.
     */
    private boolean filterChanged;
    private ViewGroup checkModeBottom;
    private View checkModeBottomDivider;
    private TextView deleteButton;
    private TextView readButton;
    /**
     * Current check (multi-select) state. setCheckMode only acts when the requested value differs
     * from it.
     */
    private boolean isCheckMode;
    /**
     * Becomes true at the end of initData. setUserVisibleHint can fire before the views exist and
     * ignores visibility changes until then.
     */
    private boolean viewsReady;
    private BroadcastReceiver alarmReceiver;
    private IntentFilter intentFilter;
    private AlarmLogManager alarmLogManager;
    private MessageController messageManager;
    private MessageApi messageApi;
    /**
     * Time of the last successful plain-list load in milliseconds. It is zero after initData, so
     * the first onResume in list mode always reloads.
     */
    private long lastRefreshTime;
    private String mDeviceSerial;
    private int cameraNo;
    private View.OnClickListener clickListener;
    // 1: message list, 2: pushed alarms of one device, 3: event alarms opened from a notification
    int dataType = 1;
    /**
     * Whether the filter query reported a further page. While false, the footer (pull-up) load is
     * disabled after each filter result.
     */
    private boolean hasNextPage;
    /**
     * Filter values from the last DeviceSwitchEvent. A date is prefixed with the current year and
     * a dash to form the query day, and "-1" on either field means no filter on it.
     */
    private String filterDate = "";
    private String filterSerial = "";
    /**
     * Marker for "no filter on this field". When both serial and date carry it, filtering is
     * switched off.
     */
    private final String noFilterValue = "-1";
    /**
     * Zero-based page of the filter query. Each footer load increments it and requests offset
     * filterPage * 15.
     */
    private int filterPage = 0;
    /**
     * Static, so it is shared by every instance of this fragment. It forces one refreshData on the
     * next onResume, which then clears it.
     */
    public static boolean needRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes. Fields such as messageList and the
        // filter state survive while the view is rebuilt, and onViewCreated runs again on the same
        // object.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AndroidpnLog.info("MessageFragment", "onCreateView: " + this);
        rootView = inflater.inflate(R.layout.message_page, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard matters because a retained instance can reach onViewCreated again, and
        // EventBus rejects registering the same subscriber twice. The matching unregister is in
        // onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AndroidpnLog.info("MessageFragment", "onViewCreated: " + this);
        // Views must be looked up before initData, which configures the title bar, list and
        // buttons found there.
        initViews();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        AndroidpnLog.info("MessageFragment", "onStart: ");
        // onStart runs before onResume. A changed filter therefore clears its old rows here,
        // before onResume reloads through getFilterMessageList.
        checkMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        AndroidpnLog.info("MessageFragment", "onResume()" + this);
        // Registered here and unregistered in onPause, so list and push updates arrive only while
        // the page is in the foreground.
        getContext().registerReceiver(alarmReceiver, intentFilter);
        // needRefresh is consumed once: it is reset right after the reload is started.
        if (needRefresh) {
            refreshData();
            needRefresh = false;
        }
        // In list mode the page reloads if the last load is at least 300000 ms (5 * 60 * 1000) old
        // or the empty layout is showing. Otherwise an active filter reloads its head page, and
        // device mode pulls newly pushed logs for its channel. Notification mode (3) starts no
        // load here.
        if (dataType == 1 && (System.currentTimeMillis() - lastRefreshTime >= 5 * 60 * 1000L || noMessageLayout.getVisibility() == View.VISIBLE))
            refreshData();
        else if (dataType == 1 && filterMode)
            getFilterMessageList(GET_ALARM_LIST_BY_TOP);
        else if (dataType == 2)
            getPushAlarmMessageList();
        // Redraws in every mode, so read states changed on other screens show up.
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws, so the two calls must stay in step.
        getContext().unregisterReceiver(alarmReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AndroidpnLog.debug("MessageFragment", "onDestroyView: " + this);
        // Pairs with the conditional registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AndroidpnLog.debug("MessageFragment", "setUserVisibleHint: " + isVisibleToUser);
        // When the page becomes visible after initData, the empty layout and the parent's
        // check-mode button follow the adapter count. With rows present, the retry banner is
        // hidden as well.
        if (isVisibleToUser && viewsReady) {
            if (messageAdapter == null || messageAdapter.getCount() <= 0) {
                setNoMessageLayoutVisibility(true);
            } else {
                setNoMessageLayoutVisibility(false);
                refreshLayout.setVisibility(View.GONE);
            }
        } else if (viewsReady && !isVisibleToUser && isCheckMode) {
            // Leaving the page while selecting ends check mode, which hides the bottom bar and
            // select-all again.
            setCheckMode(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AndroidpnLog.debug("MessageFragment", "onHiddenChanged() called with: " + "hidden = [" + hidden + "]");
    }

    private void initViews() {
        titleBar = (TitleBar) rootView.findViewById(com.elvoro.Laview.R.id.title_bar);
        // The select-all control lives in the parent MessageTabFragment, not in this layout. It
        // stays null under any other parent, which is why each use checks for null.
        if (getParentFragment() instanceof MessageTabFragment) {
            checkModeSelectAllText = ((MessageTabFragment) getParentFragment()).getSelectAll();
        }
        pullToRefreshListView = (PullToRefreshPinnedSectionListView) rootView.findViewById(com.elvoro.Laview.R.id.message_list);
        noMessageLayout = (TextView) rootView.findViewById(com.elvoro.Laview.R.id.no_message_layout);
        refreshLayout = (ViewGroup) rootView.findViewById(com.elvoro.Laview.R.id.refresh_layout);
        refreshButton = (ViewGroup) rootView.findViewById(com.elvoro.Laview.R.id.refresh_button);
        refreshTip = (TextView) rootView.findViewById(com.elvoro.Laview.R.id.refresh_tip);
        checkModeBottom = (ViewGroup) rootView.findViewById(com.elvoro.Laview.R.id.check_mode_bottom);
        checkModeBottomDivider = rootView.findViewById(com.elvoro.Laview.R.id.check_mode_bottom_divider);
        deleteButton = (TextView) rootView.findViewById(com.elvoro.Laview.R.id.del_text_button);
        readButton = (TextView) rootView.findViewById(com.elvoro.Laview.R.id.read_text_button);
    }

    /**
     * Runs right after initViews. It sets dataType from the arguments and builds the adapter
     * before any listener that uses the adapter is attached.
     */
    private void initData() {
        AndroidpnLog.debug("MessageFragment", this + "initData: ");
        alarmLogManager = AlarmLogManager.getInstance();
        messageManager = MessageController.getInstance();
        // MessageApi is used by CheckAlarmInfoTask and DeleteAlarmMessageTask for the server side
        // of read and delete.
        messageApi = RetrofitFactory.getDomainRetrofit().create(MessageApi.class);
        // Zero makes the five-minute staleness test in onResume pass at once.
        lastRefreshTime = 0;

        // choose the data source depending on how the page was opened
        if (getArguments() != null && getArguments().containsKey("deviceSerial")) {
            // A deviceSerial argument selects device mode (2). The logs for that serial and
            // channel (channel defaults to 1) are taken from AlarmLogManager, and the notification
            // click is logged.
            mDeviceSerial = getArguments().getString("deviceSerial");
            cameraNo = getArguments().getInt("channelno", 1);
            dataType = 2;
            AndroidpnLog.debug("MessageFragment", "initData: deviceSerial:" + filterSerial + " ,channeno :" + cameraNo);
            messageList = alarmLogManager.takeMessageLogs(getContext(), mDeviceSerial, cameraNo, 1);
            OblatixLog.log(new AppPushClickEvent(getArguments().getString("NOTIFICATION_ID")));
            // When exactly one alarm was taken, it is marked read at once. If it has a picture,
            // the image screen opens directly with request code 1000, and onActivityResult then
            // finishes the host activity.
            if (null != messageList && messageList.size() == 1) {
                markAsRead(messageList.get(0));
                if (!TextUtils.isEmpty((messageList.get(0)).alarmPicUrl)) {
                    Intent intent = new Intent(getContext(), MessageImageActivity.class);
                    intent.putExtra("com.videogo.EXTRA_ALARM_INFO", messageList.get(0));
                    ArrayList<AlarmLogInfoEx> list = new ArrayList<>();
                    list.addAll(messageList);
                    intent.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", list);
                    intent.putExtra("com.videogo.EXTRA_FLAG", dataType);
                    startActivityForResult(intent, 1000);
                }
            }
        } else if (getArguments() != null && getArguments().containsKey("NOTIFICATION_EXT")) {
            // NOTIFICATION_EXT selects notification mode (3). The extra is split on commas and
            // needs at least four parts: index 2 is the device serial and index 3 the channel, so
            // "a,b,X,2" gives serial X and channel 2. A non-numeric channel is ignored, which
            // leaves cameraNo as it was.
            String extral = getArguments().getString("NOTIFICATION_EXT");
            dataType = 3;
            String[] strArray = extral.split(",");
            if (strArray.length > 3) {
                mDeviceSerial = strArray[2];
                if (strArray[3] != null && !strArray[3].isEmpty()) {
                    try {
                        cameraNo = Integer.parseInt(strArray[3]);
                    } catch (NumberFormatException e) {
                    }
                }
            }
            messageList = alarmLogManager.getRecentLogsByType(1);
            alarmLogManager.clearRecentLogs();
            OblatixLog.log(new AppPushClickEvent(getArguments().getString("NOTIFICATION_ID")));
        } else {
            // Without these arguments the page is the full list (mode 1) and shows the manager's
            // alarmLogs directly.
            messageList = alarmLogManager.alarmLogs;
        }
        messageAdapter = new MessageListAdapter(getContext(), messageList);
        // blocked is true for modes 2 and 3 and false for the list mode.
        messageAdapter.blocked = (dataType != 1);
        // Only modes 2 and 3 show their own title bar, with a back button that finishes the
        // activity; the list mode hides it.
        if (dataType == 1) {
            titleBar.setVisibility(View.GONE);
        } else {
            if (dataType == 3) {
                titleBar.setTitle(R.string.push_out_event_alarm_title);
            } else {
                // Device mode titles the page with the device name, or with the raw serial when
                // DeviceManager2 knows no such device.
                DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(mDeviceSerial);
                titleBar.setTitle(null == deviceInfo ? mDeviceSerial : deviceInfo.getName());
            }
            titleBar.setVisibility(View.VISIBLE);
            titleBar.addBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        // Only the list mode gets pull-down and pull-up loading. Modes 2 and 3 attach the adapter
        // to a fixed list without refresh listeners.
        if (dataType == 1) {
            AndroidpnLog.debug("MessageFragment", this + "initViews: mDataType == DATA_LIST");
            // Header and footer get different loading views: pulling down shows
            // PullToRefreshHeader, pulling up a normal-style PullToRefreshFooter.
            pullToRefreshListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
                @Override
                public LoadingLayout createLoadingLayout(Context context, boolean isHeader) {
                    if (isHeader)
                        return new PullToRefreshHeader(context);
                    else
                        return new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
                }
            });
            // BOTH enables the header pull and the footer pull. Footer loading is later switched
            // on and off with setFooterRefreshEnabled as pages run out.
            pullToRefreshListView.setMode(IPullToRefresh.Mode.BOTH);
            pullToRefreshListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<PinnedSectionListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isHeader) {
                    if (isHeader) {
                        onPullDownToRefresh(refreshView);
                    } else {
                        onPullUpToRefresh(refreshView);
                    }
                }

                public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                    boolean network = ConnectionDetector.isNetworkAvailable(getContext());
                    // Without a network the pull is ended at once with onRefreshComplete and an
                    // error message is shown, so no load is attempted.
                    if (!network) {
                        showMessageRes(R.string.xml_network_exception);
                        pullToRefreshListView.onRefreshComplete();
                        return;
                    }
                    // Pull-down reloads the head: the filter head page in filter mode, otherwise
                    // the first page of the plain list (empty cursor).
                    if (filterMode) {
                        getFilterMessageList(GET_ALARM_LIST_BY_TOP);
                    } else {
                        getAlarmMessageList(true, true);
                    }
                }

                public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                    boolean network = ConnectionDetector.isNetworkAvailable(getContext());
                    if (!network) {
                        showMessageRes(R.string.xml_network_exception);
                        pullToRefreshListView.onRefreshComplete();
                        return;
                    }
                    // Pull-up loads the next page: the next filter page, or the plain-list page
                    // after the last loaded logId.
                    if (filterMode) {
                        getFilterMessageList(GET_ALARM_LIST_BY_BUTTOM);
                    } else {
                        getAlarmMessageList(true, false);
                    }
                }
            });

            pullToRefreshListView.setAdapter(messageAdapter);
        } else {
            AndroidpnLog.debug("MessageFragment", this + "initViews: mDataType != DATA_LIST");
            pullToRefreshListView.setAdapter(messageAdapter);
        }

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves the refresh button, the empty layout, delete, read and
                // select-all. The empty layout is registered but does nothing on click.
                switch (v.getId()) {
                    case com.elvoro.Laview.R.id.refresh_button:
                        refreshData();
                        break;
                    case com.elvoro.Laview.R.id.no_message_layout:
                        break;
                    case com.elvoro.Laview.R.id.del_text_button: {
                        List<String> checkedIds = messageAdapter.getCheckedIds();
                        // With nothing checked, delete means clear all after a confirm dialog.
                        // DeleteAlarmMessageTask with no arguments calls deleteAllAlarm and
                        // returns null, and its onPostExecute treats that null as a full clear.
                        if (checkedIds.size() == 0) {
                            OblatixLog.log(new AppUserActionEvent(160008));
                            new AlertDialog.Builder(getContext())
                                    .setMessage(R.string.clear_all_confirm)
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            OblatixLog.log(new AppUserActionEvent(160009));
                                            new DeleteAlarmMessageTask().execute();
                                        }
                                    }).show();
                        } else {
                            // With items checked, only those ids are deleted after
                            // showDeleteConfirm. The logged action code differs by whether every
                            // item is checked.
                            OblatixLog.log(new AppUserActionEvent(messageAdapter.isAllChecked() ? 160013 : 160011));
                            showDeleteConfirm(checkedIds);
                        }
                        break;
                    }
                    case com.elvoro.Laview.R.id.read_text_button: {
                        List<String> checkedIds = messageAdapter.getCheckedIds();
                        // Read follows the same split: no selection marks everything read (task
                        // without arguments), a selection marks only the checked ids.
                        if (checkedIds.size() == 0) {
                            OblatixLog.log(new AppUserActionEvent(160007));
                            new CheckAlarmInfoTask(true).execute();
                        } else {
                            OblatixLog.log(new AppUserActionEvent(messageAdapter.isAllChecked() ? 160012 : 160010));
                            new CheckAlarmInfoTask(true).execute(checkedIds);
                        }
                        break;
                    }
                    case R.id.select_all: {
                        OblatixLog.log(new AppUserActionEvent(160006));
                        // The select-all view's tag holds the current all-checked state, written
                        // by setupCheckModeLayout, so the click toggles between checking all and
                        // clearing.
                        if (!((Boolean) checkModeSelectAllText.getTag())) {
                            messageAdapter.checkAll();
                        } else {
                            messageAdapter.clearChecked();
                        }
                        // Rewrites the select-all label and the delete/read button texts for the
                        // new selection.
                        setupCheckModeLayout(false);
                        break;
                    }
                }
            }
        };
        refreshButton.setOnClickListener(clickListener);
        noMessageLayout.setOnClickListener(clickListener);
        if (null != checkModeSelectAllText) {
            checkModeSelectAllText.setOnClickListener(clickListener);
        }
        deleteButton.setOnClickListener(clickListener);
        readButton.setOnClickListener(clickListener);
        // Item actions from the adapter. A tap opens the image screen, onDeleteItem only records
        // the position for the context menu, and selection changes refresh the check-mode labels.
        messageAdapter.listener = new MessageListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, int pos) {
                AlarmLogInfoEx alarmInfo = (AlarmLogInfoEx) adapter.getItem(pos);
                // Marks the alarm read before opening it; markAsRead does nothing if the alarm is
                // already read.
                markAsRead(alarmInfo);
                OblatixLog.log(new AppUserActionEvent(160001, "hc"));
                Intent intent = new Intent(getContext(), MessageImageActivity.class);
                intent.putExtra("com.videogo.EXTRA_ALARM_INFO", alarmInfo);
                intent.putExtra("com.videogo.EXTRA_FLAG", dataType);
                // Modes 2 and 3 pass the whole current list so the image screen can page through
                // it. Intent list extras need an ArrayList, hence the copy.
                if (dataType != 1) {
                    AndroidpnLog.debug("MessageFragment", this + "onItemClick: mDataType = " + dataType);
                    ArrayList<AlarmLogInfoEx> list = new ArrayList<>();
                    list.addAll(messageList);
                    intent.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", list);
                } else {
                    //如果是筛选过后的消息列表
                    if (filterMode) {
                        AndroidpnLog.debug("MessageFragment", "onItemClick: mFilterMode :" + filterMode);
                        intent.putExtra("com.videogo.IS_FILTERING", filterMode);
                        ArrayList<AlarmLogInfoEx> list = new ArrayList<>();
                        list.addAll(filterList);
                        intent.putParcelableArrayListExtra("com.videogo.FILTER_LIST", list);
                    }

                }
                startActivity(intent);
            }

            @Override
            public void onDeleteItem(int pos) {
                selectedPosition = pos;
            }

            @Override
            public void onSelectionChanged() {
                setupCheckModeLayout(false);
            }
        };
        // Three actions are handled. The refresh action reloads only in list mode; the two display
        // actions pull newly pushed logs in device mode and redraw in every mode.
        alarmReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.vedeogo.action.MESSAGE_REFRESH_ACTION")) {
                    if (dataType == 1) {
                        refreshData();
                    }
                } else {
                    if (dataType == 2) {
                        getPushAlarmMessageList();
                    }
                    messageAdapter.notifyDataSetChanged();
                }
            }
        };
        // The actions here match the ones checked in onReceive. The filter is used when the
        // receiver is registered in onResume.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_ACTION");
        intentFilter.addAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_PASSWORD_UPDATE");
        intentFilter.addAction("com.vedeogo.action.MESSAGE_REFRESH_ACTION");
        // Set last so setUserVisibleHint does not touch views or the adapter before they exist.
        viewsReady = true;
    }


    /**
     * Hides the empty layout and retry banner first, so the next result decides which one shows.
     * In filter mode it reloads the filter head page. Otherwise getAlarmMessageList(false, true)
     * only puts the list into its refreshing state and starts no task itself.
     */
    void refreshData() {
        AndroidpnLog.debug("MessageFragment", this + "refreshData()");
        noMessageLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        if (filterMode) {
            getFilterMessageList(GET_ALARM_LIST_BY_TOP);
        } else {
            getAlarmMessageList(false, true);
        }
    }

    /**
     * Only unread alarms (checkState 0) go to the server, through a CheckAlarmInfoTask without a
     * progress dialog. The task sets checkState to 1 when the call succeeds.
     */
    public void markAsRead(AlarmLogInfoEx alarmInfo) {
        AndroidpnLog.logDebug("MessageFragment", this + "alarmInfo" + alarmInfo);
        if (alarmInfo.checkState == 0) {
            new CheckAlarmInfoTask(false).execute(alarmInfo);
        }
    }

    /**
     * With getMore true, a GetAlarmMessageTask starts with a cursor. The cursor is an empty string
     * for the head page (pull-down or empty list), otherwise the logId of the last loaded alarm;
     * with 20 rows, a pull-up passes row 19's logId. With getMore false, the list is only set to
     * its refreshing state.
     */
    private void getAlarmMessageList(boolean getMore, boolean isPulldownToRefresh) {
        if (getMore) {
            String listId;
            if (isPulldownToRefresh || messageList == null || messageList.size() <= 0)
                listId = "";
            else
                listId = messageList.get(messageList.size() - 1).logId;
            new GetAlarmMessageTask(isPulldownToRefresh).execute(listId);
        } else {
            pullToRefreshListView.setRefreshing(true);
        }
    }


    /**
     * Load kinds for getFilterMessageList. TOP reloads the head without resetting the page count,
     * FILTER restarts from page zero and clears hasNextPage, and BUTTOM loads the next page. Every
     * request asks for 15 alarms.
     */
    private final int GET_ALARM_LIST_BY_TOP = 3;
    private final int GET_ALARM_LIST_BY_FILTER = 1;
    private final int GET_ALARM_LIST_BY_BUTTOM = 2;

    /**
     * Loads one page of alarms for filterSerial and filterDate through AlarmRepository and merges
     * it into filterList, which then backs the adapter. The loading dialog is shown only while the
     * page is visible and is dismissed in both callbacks.
     */
    private void getFilterMessageList(final int type) {
        if (type == GET_ALARM_LIST_BY_BUTTOM) {
            filterPage++;
        } else if (type == GET_ALARM_LIST_BY_FILTER) {
            filterPage = 0;
            hasNextPage = false;
        }
        // The offset is filterPage * 15 for BUTTOM loads, else 0. After a filter reset, the first
        // pull-up raises filterPage to 1 and asks for offset 15, and the next asks for 30.
        final int start = type == GET_ALARM_LIST_BY_BUTTOM ? filterPage * 15 : 0;
        final Dialog loadingDialog = new LoadingDialog(getContext());
        if (getUserVisibleHint()) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
        // A "-1" serial means no device filter and becomes an empty string in the query.
        String deviceSerial = !noFilterValue.equals(filterSerial) ? filterSerial : "";
        String alarmDate;
        // The query day is the current year, a dash and filterDate, and the query spans 00:00:00
        // to 23:59:59 of that day. Without a date filter, both times are empty strings.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        if (!filterDate.equals(noFilterValue))
            alarmDate = currentYear + "-" + filterDate;
        else
            alarmDate = "";
        AndroidpnLog.debug("MessageFragment", this + "deviceSerial = " + deviceSerial + "  ,alarmDayTime = " + alarmDate);

        String startTime = !filterDate.equals(noFilterValue) ? (alarmDate + " 00:00:00") : "";
        String endTime = !filterDate.equals(noFilterValue) ? (alarmDate + " 23:59:59") : "";
        AndroidpnLog.debug("MessageFragment", "getFilterMessageList: serial = " + deviceSerial +
                ",startTime=" + startTime + ",endTime=" + endTime);
        AlarmRepository.getAlarmBySerialAndDate(15, deviceSerial, startTime, endTime, start)
                .asyncGet(new AsyncListener() {
                    @Override
                    public void onError(Throwable e) {
                        // The error code decides the reaction. 99997 goes to the session check,
                        // 106002 to hardware signature verification, 99998 shows the empty state
                        // or stops footer loading, and the rest show a message.
                        super.onError(e);
                        AndroidpnLog.error("MessageFragment", "getAlarmBySerialAndDate.onError() called with: " + "e = [" + e + "]" + ((VideoGoNetSDKException) e).getErrorCode());
                        pullToRefreshListView.onRefreshComplete();
                        loadingDialog.dismiss();
                        int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                        switch (errorCode) {
                            case 99997:
                                ActivityUtils.navigateToLoginIfSessionInvalid(getActivity());
                                break;
                            case 106002:
                                ActivityUtils.startHardwareSignatureVerify(getContext());
                                break;
                            case 99998:
                                // 99998 on the filter path: the empty layout shows when
                                // messageList is empty; otherwise footer loading stops and the
                                // current rows stay.
                                if (messageList.size() == 0) {
                                    setNoMessageLayoutVisibility(true);
                                    refreshLayout.setVisibility(View.GONE);
                                } else {
                                    refreshLayout.setVisibility(View.GONE);
                                    pullToRefreshListView.setFooterRefreshEnabled(false);
                                }
                                break;
                            case 99991: {
                                CharSequence errorTxt = getTextSafe(R.string.message_refresh_fail_network_exception);
                                // The retry banner replaces the list only for a head load into an
                                // empty adapter. A pull-up, or an adapter that still has rows,
                                // gets a short message instead, so those rows remain visible.
                                if ((type == GET_ALARM_LIST_BY_BUTTOM) || (messageAdapter == null) || (messageAdapter.getCount() > 0)) {
                                    showLoadingMessage(errorTxt.toString());
                                } else {
                                    refreshTip.setText(errorTxt);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    noMessageLayout.setVisibility(View.GONE);
                                    if (null!=pullToRefreshListView){
                                        pullToRefreshListView.setFooterRefreshEnabled(false);
                                    }
                                }
                            }
                            break;
                            case 99999:
                            case 100500: {
                                CharSequence errorTxt = getTextSafe(R.string.message_refresh_fail_server_exception);
                                if ((type == GET_ALARM_LIST_BY_BUTTOM) || (messageAdapter == null) || (messageAdapter.getCount() > 0)) {
                                    showLoadingMessage(errorTxt.toString());
                                } else {
                                    refreshTip.setText(errorTxt);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    noMessageLayout.setVisibility(View.GONE);

                                    if (null != pullToRefreshListView) {
                                        pullToRefreshListView.setFooterRefreshEnabled(false);
                                    }
                                }
                            }
                            break;
                            default: {
                                // Codes without their own case append the numeric code in
                                // parentheses to the generic service-error text.
                                StringBuilder errorTxt = new StringBuilder();
                                errorTxt.append(getTextSafe(R.string.get_message_fail_service_exception));
                                errorTxt.append(" (" + ((VideoGoNetSDKException) e).getErrorCode() + ")");
                                if ((type == GET_ALARM_LIST_BY_BUTTOM) || (messageAdapter == null) || (messageAdapter.getCount() > 0)) {
                                    showLoadingMessage(errorTxt.toString());
                                } else {
                                    refreshTip.setText(errorTxt);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    noMessageLayout.setVisibility(View.GONE);

                                    if (null != pullToRefreshListView) {
                                        pullToRefreshListView.setFooterRefreshEnabled(false);
                                    }
                                }
                            }
                            break;
                        }
                    }

                    @Override
                    public void onResult(Object data, From from) {
                        // A null response or a null alarm list is treated as an empty page.
                        FilterListResp filterResp = (FilterListResp) data;
                        List<FilterAlarmInfo> alarms = (null == filterResp || filterResp.alarms == null) ? new ArrayList<FilterAlarmInfo>() : filterResp.alarms;
                        pullToRefreshListView.onRefreshComplete();
                        loadingDialog.dismiss();
                        // When nothing came back and nothing is shown, the page shows the empty
                        // state with empty adapter data and no footer loading.
                        if (((null == filterResp || filterResp.alarms == null || filterResp.alarms.size() == 0)) && messageAdapter.getCount() == 0) {
                            setNoMessageLayoutVisibility(true);
                            messageAdapter.setData(new ArrayList<AlarmLogInfoEx>());
                            messageAdapter.notifyDataSetChanged();
                            pullToRefreshListView.setFooterRefreshEnabled(false);
                        } else {
                            //当拉到第一页后，需要再顶部加载新数据时，对hasNext属性不进行处理
                            if (!((type == GET_ALARM_LIST_BY_TOP) && (filterPage != 0))) {
                                // hasNextPage is only ever raised here. It returns to false only
                                // when a new filter arrives or a FILTER load runs.
                                if (filterResp != null && filterResp.page != null && filterResp.page.hasNext) {
                                    hasNextPage = true;
                                }
                            }

                            List<AlarmLogInfoEx> list;
                            // FILTER replaces the whole filterList with the converted page.
                            if (type == GET_ALARM_LIST_BY_FILTER) {
                                list = new ArrayList<AlarmLogInfoEx>();
                                for (FilterAlarmInfo info : alarms) {
                                    list.add(MessageUtils.toAlarmLogInfo(info));
                                }
                                filterList.clear();
                                filterList.addAll(list);
                            } else if (type == GET_ALARM_LIST_BY_TOP) {
                                // TOP merges the head page into filterList, matching rows with the
                                // element type's equals. If the page is larger than filterList,
                                // old copies of its rows are removed from filterList; otherwise
                                // rows already present are removed from the page. The remainder
                                // goes to the front: 20 rows held and 15 fetched with 3 new gives
                                // 23 rows with the 3 new first, and an empty filterList simply
                                // receives all 15.
                                list = new ArrayList<AlarmLogInfoEx>();
                                for (FilterAlarmInfo info : alarms) {
                                    list.add(MessageUtils.toAlarmLogInfo(info));
                                }
                                if (list.size() > filterList.size()) {
                                    filterList.removeAll(list);
                                } else {
                                    list.removeAll(filterList);
                                }
                                filterList.addAll(0, list);
                            } else {
                                // BUTTOM appends only rows not already in filterList, so
                                // overlapping pages do not create duplicates.
                                list = new ArrayList<AlarmLogInfoEx>();
                                for (FilterAlarmInfo info : alarms) {
                                    list.add(MessageUtils.toAlarmLogInfo(info));
                                }
                                list.removeAll(filterList);
                                filterList.addAll(list);
                            }

                            if (filterList.size() == 0) {
                                setNoMessageLayoutVisibility(true);
                                pullToRefreshListView.setFooterRefreshEnabled(false);
                            } else {
                                setNoMessageLayoutVisibility(false);
                                pullToRefreshListView.setFooterRefreshEnabled(true);
                            }
                            // Footer loading needs both a non-empty filterList and hasNextPage;
                            // either failing disables it.
                            if (!hasNextPage) {
                                pullToRefreshListView.setFooterRefreshEnabled(false);
                            }
                            // The adapter is pointed at filterList itself, so later edits to
                            // filterList appear after notifyDataSetChanged.
                            messageAdapter.setData(filterList);
                            setupCheckModeLayout(false);
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Refresh for device mode (2). It takes new logs for mDeviceSerial and cameraNo, drops those
     * already in messageList and puts the rest in front. With 5 rows held and 3 taken, of which 1
     * is already known, the list ends with 7 rows and the 2 new ones first.
     */
    void getPushAlarmMessageList() {
        List<AlarmLogInfoEx> listFromNotifier = alarmLogManager.takeMessageLogs(getContext(), mDeviceSerial, cameraNo, 1);
        AndroidpnLog.debug("MessageFragment", "getPushAlarmMessageList: getpushlistfromNotifer size = " + listFromNotifier.size());
        listFromNotifier.removeAll(messageList);
        messageList.addAll(0, listFromNotifier);
        messageAdapter.setData(messageList);
        messageAdapter.notifyDataSetChanged();
        AndroidpnLog.debug("MessageFragment", "getPushAlarmMessageList: mMessageList size" + messageList.size());
    }


    /**
     * Background load of one page of the plain list. The single parameter is the cursor from
     * getAlarmMessageList, and refresh marks a head load, which wipes the cached list before the
     * result is inserted.
     */
    final class GetAlarmMessageTask extends HikAsyncTask<String, Integer, List<AlarmLogInfoEx>> {

        // 100000 means no error
        private int errorCode = 100000;
        /**
         * True for a head (pull-down) load and false for a next-page load.
         */
        private boolean refresh;

        public GetAlarmMessageTask(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onPostExecute(List<AlarmLogInfoEx> result) {
            super.onPostExecute(result);
            // The pull indicator ends before the result is applied, on success and on error.
            pullToRefreshListView.onRefreshComplete();

            // A successful head load, or one that found no data (99998), stamps the header's
            // last-refresh time, re-enables the footer and clears the cached alarm logs. The
            // result then replaces the old list instead of being added to it.
            if (refresh && (errorCode == 100000 || errorCode == 99998)) {
                CharSequence today = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                for (LoadingLayout layout : pullToRefreshListView.getLoadingLayoutProxy().loadingLayouts) {
                    ((PullToRefreshHeader) layout).setLastRefreshTime(":" + today);
                }
                pullToRefreshListView.setFooterRefreshEnabled(true);
                alarmLogManager.clearAlarmLogs();
            }
            // A null result means an error. A list, possibly empty, is inserted into
            // AlarmLogManager, and the adapter is given messageList, which in list mode is the
            // reference read from the manager's alarmLogs in initData.
            if (result != null) {
                alarmLogManager.insertAlarmLogs(result);
                messageAdapter.setData(messageList);
                setupCheckModeLayout(false);
                messageAdapter.notifyDataSetChanged();
                lastRefreshTime = System.currentTimeMillis();
            }
            // On full success, the parent's check-mode button follows whether rows exist, and the
            // filter button is enabled when they do. The empty layout shows only when the list is
            // empty and the retry banner is hidden.
            if (errorCode == 100000) {
                boolean visible = (messageList.size() == 0);
                if (getParentFragment() instanceof MessageTabFragment) {
                    ((MessageTabFragment) getParentFragment()).setCheckModeButtonVisibility(!visible);
                    AndroidpnLog.debug("MessageFragment", "getParentFragment()).setCheckModeButtonVisibility(!visible): " + !visible);
                    if (visible == false) {
                        ((MessageTabFragment) getParentFragment()).enableFilterButton();
                    }
                }
                noMessageLayout.setVisibility(visible && refreshLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                return;
            }
            AndroidpnLog.error("MessageFragment", "GetAlarmMessageTask.onError() called with: " + "errorCode = [" + errorCode + "]");
            switch (errorCode) {
                case 99997:
                    ActivityUtils.navigateToLoginIfSessionInvalid(getActivity());
                    break;
                case 106002:
                    ActivityUtils.startHardwareSignatureVerify(getContext());
                    break;
                case 99998:
                    // 99998 here means the load came back empty. The empty state shows when
                    // nothing is loaded, and footer loading stops either way.
                    if (messageList.size() == 0) {
                        setNoMessageLayoutVisibility(true);
                        pullToRefreshListView.setFooterRefreshEnabled(false);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setVisibility(View.GONE);
                        pullToRefreshListView.setFooterRefreshEnabled(false);
                    }
                    break;
                case 99991:
                    showError(getTextSafe(R.string.message_refresh_fail_network_exception));
                    break;
                case 99999:
                    showError(getTextSafe(R.string.message_refresh_fail_server_exception));
                    break;
                default:
                    showError(getTextSafe(R.string.get_message_fail_service_exception) + " (" + errorCode + ")");
                    break;
            }
        }

        /**
         * A failed head load into an empty list shows the retry banner with the text, and hides
         * the parent's check-mode button while the page is visible. Any other failure gets a short
         * message, and the current rows stay.
         */
        private void showError(CharSequence errorTxt) {
            if (refresh && messageAdapter != null && messageAdapter.getCount() == 0) {
                refreshTip.setText(errorTxt);
                refreshLayout.setVisibility(View.VISIBLE);
                noMessageLayout.setVisibility(View.GONE);

                if (getParentFragment() instanceof MessageTabFragment  && getUserVisibleHint()) {
                    ((MessageTabFragment) getParentFragment()).setCheckModeButtonVisibility(false);
                }
            } else {
                showLoadingMessage(errorTxt.toString());
            }
        }

        @Override
        public List<AlarmLogInfoEx> doInBackground(String... params) {
            return queryAlarmList(params);
        }

        /**
         * Runs on the worker thread. No network sets 99991 and returns null without calling the
         * server. An empty result sets 99998 but is still returned, and an exception carrying
         * 99998 returns an empty list, so both reach onPostExecute as "no data" with a non-null
         * list. Failures of the unread-count refresh are only printed and do not change the
         * result.
         */
        private List<AlarmLogInfoEx> queryAlarmList(String... params) {
            boolean network = ConnectionDetector.isNetworkAvailable(getContext());
            if (!network) {
                this.errorCode = 99991;
                return null;
            }
            try {
                List<AlarmLogInfoEx> list = messageManager.loadAlarmLogs(params[0]);
                try {
                    messageManager.refreshUnreadCount(LocalInfoManager.getInstance().context);
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
                if (list.size() == 0) {
                    errorCode = 99998;
                }
                return list;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                if (errorCode == 99998) {
                    try {
                        messageManager.refreshUnreadCount(LocalInfoManager.getInstance().context);
                    } catch (VideoGoNetSDKException e1) {
                        e1.printStackTrace();
                    }
                    return new ArrayList<AlarmLogInfoEx>();
                }
            }
            return null;
        }
    }

    /**
     * Marks alarms read on the server. The argument chooses the scope: none marks all, one
     * AlarmLogInfoEx marks that alarm, and a List of ids marks those ids. onPostExecute tells the
     * cases apart by the returned object.
     */
    public final class CheckAlarmInfoTask extends HikAsyncTask<Object, Void, Object> {
        private Dialog progressDialog;
        // 100000 means no error
        private int errorCode = 100000;
        /**
         * When true, a non-cancelable loading dialog is shown from onPreExecute until
         * onPostExecute. The silent single-item path from markAsRead passes false.
         */
        private boolean showProgress;

        public CheckAlarmInfoTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                progressDialog = new LoadingDialog(getContext());
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {

                if (params == null || params.length == 0) {
                    // Mark-all falls through to the final return null. With errorCode still
                    // 100000, that null selects the mark-all branch in onPostExecute.
                    messageApi.setAllAlarmRead().execute();
                } else if (params[0] instanceof AlarmLogInfoEx) {
                    AlarmLogInfo alarmInfo = (AlarmLogInfoEx) params[0];
                    // Alarms without an alarmId are identified by serial, channel, alarm type and
                    // logId instead.
                    if (TextUtils.isEmpty(alarmInfo.alarmId))
                        messageApi.setAlarmRead(alarmInfo.deviceSerial, alarmInfo.channelNo, alarmInfo.alarmType, alarmInfo.logId).execute();
                    else
                        messageApi.setAlarmRead(alarmInfo.alarmId).execute();
                    // The read flag is set on the worker thread right after the server call, on
                    // the same object the caller passed, so its row shows as read on the next
                    // redraw.
                    alarmInfo.checkState = 1;
                    return params[0];
                } else if (params[0] instanceof List) {
                    List<String> checkedIds = (List<String>) params[0];
                    // An empty id list sends no request but is still returned, and it counts as a
                    // successful group read.
                    if (checkedIds.size() > 0)
                        messageApi.setAlarmRead(TextUtils.join(",", checkedIds)).execute();
                    return params[0];
                }
            } catch (VideoGoNetSDKException e) {
                // Any SDK error leaves null as the result and puts the code in errorCode for
                // onPostExecute.
                errorCode = e.getErrorCode();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (showProgress) {
                progressDialog.dismiss();
            }
            if (errorCode == 100000) {
                if (result instanceof AlarmLogInfoEx) {
                    AlarmLogInfoEx alarmInfo = (AlarmLogInfoEx) result;
                    // A single read alarm leaves the manager's messageLogs and lowers the unread
                    // count by one.
                    alarmLogManager.messageLogs.remove(alarmInfo);
                    messageManager.decreaseAlarmCount(getContext());
                } else if (result instanceof List) {
                    // mark a group of alarms as read
                    List alarmIds = (List) result;
                    // For each id, the first messageList match is marked read, and every matching
                    // filterList entry is marked too. The unread count drops only for ids found in
                    // messageList.
                    for (Object id : alarmIds) {
                        AlarmLogInfo alarmItem = null;
                        for (int i = 0; i < messageList.size(); i++) {
                            if (messageList.get(i).alarmId.equals(id)) {
                                alarmItem = messageList.get(i);
                                alarmItem.checkState = 1;
                                break;
                            }
                        }
                        //同时改变filterList中已读信息
                        if (null != filterList && filterList.size() > 0) {
                            for (AlarmLogInfo alarmLogInfo : filterList) {
                                if (alarmLogInfo.alarmId.equals(id)) {
                                    alarmLogInfo.checkState = 1;
                                }
                            }
                        }
                        if (alarmItem != null) {
                            alarmLogManager.messageLogs.remove(alarmItem);
                            messageManager.decreaseAlarmCount(getContext());
                        }
                    }
                    showLoadingMessage(getStringSafe(R.string.message_make_read_success));
                    if(getParentFragment() instanceof MessageTabFragment){
                        ((MessageTabFragment) getParentFragment()).setCheckModeChecked(false);
                    }
                } else {
                    // mark all alarm as read
                    alarmLogManager.resetAllLogs();
                    // Mark-all resets every cached log, then clears the system notifications, the
                    // stored message logs, the per-camera counts and the unread total.
                    Utils.clearNotifications(getContext());
                    alarmLogManager.removeAlarmMessageLogs();
                    CameraManager.getInstance().resetCameraCounts();
                    messageManager.checkAllUnreadMessages(getContext());
                    showLoadingMessage(getStringSafe(R.string.alarm_message_check_success));
                    if(getParentFragment() instanceof MessageTabFragment){
                        ((MessageTabFragment) getParentFragment()).setCheckModeChecked(false);
                    }
                }
                // Redraw happens only on success; the read flags were already changed on the item
                // objects themselves.
                messageAdapter.notifyDataSetChanged();
            } else {
                int errorCode = this.errorCode;
                AndroidpnLog.error("MessageFragment", "CheckAlarmInfoTask.onError() called with: " + "errorCode = [" + errorCode + "]");
                // Same error mapping as the other tasks, with read-specific messages; unknown
                // codes are appended in parentheses.
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(getActivity());
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify(getContext());
                        break;
                    case 99991:
                        showLoadingMessage(getStringSafe(R.string.alarm_message_check_fail_network_exception));
                        break;
                    case 99999:
                        showLoadingMessage(getStringSafe(R.string.alarm_message_check_fail));
                        break;
                    default:
                        showLoadingMessage(getTextSafe(R.string.alarm_message_check_fail) + " (" + errorCode + ")");
                        break;
                }
            }
        }
    }

    @Override
    public void setCheckMode(boolean checked) {
        if (isCheckMode != checked) {
            isCheckMode = checked;
            if (checkModeSelectAllText != null) {
                checkModeSelectAllText.setVisibility(isCheckMode ? View.VISIBLE : View.GONE);
                if (isCheckMode) checkModeSelectAllText.setOnClickListener(clickListener);
            }
            if (checkModeBottom != null) {
                checkModeBottom.setVisibility(isCheckMode ? View.VISIBLE : View.GONE);
            }
            if (checkModeBottomDivider != null) {
                checkModeBottomDivider.setVisibility(isCheckMode ? View.VISIBLE : View.GONE);
            }
            if (isCheckMode) setupCheckModeLayout(true);
            messageAdapter.setSelectionMode(isCheckMode);
        }
    }

    /**
     * Deletes alarms on the server with the same argument rules as CheckAlarmInfoTask: no argument
     * deletes all and returns null, one AlarmLogInfoEx deletes that alarm, and a List deletes
     * those ids. It always shows a non-cancelable loading dialog.
     */
    final class DeleteAlarmMessageTask extends HikAsyncTask<Object, Void, Object> {
        private Dialog progressDialog;
        // 100000 means no error
        private int errorCode = 100000;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                if (params == null || params.length == 0) {
                    messageApi.deleteAllAlarm().execute();
                } else if (params[0] instanceof AlarmLogInfoEx) {
                    AlarmLogInfo alarmLogInfo = (AlarmLogInfoEx) params[0];
                    if (TextUtils.isEmpty(alarmLogInfo.alarmId))
                        messageApi.deleteAlarm(alarmLogInfo.deviceSerial, alarmLogInfo.channelNo, alarmLogInfo.alarmType, alarmLogInfo.logId).execute();
                    else
                        messageApi.deleteAlarm(alarmLogInfo.alarmId).execute();
                    return params[0];
                } else if (params[0] instanceof List) {
                    List<String> checkedIds = (List<String>) params[0];
                    // An empty id list sends no request but still returns the list, which
                    // onPostExecute handles as a group delete of nothing.
                    if (checkedIds.size() > 0)
                        messageApi.deleteAlarm(TextUtils.join(",", checkedIds)).execute();
                    return params[0];
                }
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            int errorCode = this.errorCode;
            if (errorCode == 100000) {
                if (result instanceof AlarmLogInfoEx) {
                    AlarmLogInfo alarmLogInfo = (AlarmLogInfoEx) result;
                    // A single delete removes the log from the manager by logId. Device mode also
                    // removes it from its own messageList, and an unread alarm lowers the unread
                    // count.
                    alarmLogManager.removeAlarmLogById(alarmLogInfo.logId);
                    if (dataType == 2)
                        messageList.remove(alarmLogInfo);
                    if (alarmLogInfo.checkState == 0) {
                        messageManager.decreaseAlarmCount(getContext());
                    }
                } else if (result instanceof List) {
                    // mark a group of alarms as deleted
                    List<String> alarmIds = (List<String>) result;
                    for (String id : alarmIds) {
                        // Each id is removed from the manager, and only ids that were found and
                        // still unread lower the count.
                        AlarmLogInfo alarmLogInfo = alarmLogManager.removeAlarmLogById(id);
                        if ((alarmLogInfo != null) && (alarmLogInfo.checkState == 0)) {
                            messageManager.decreaseAlarmCount(getContext());
                        }
                    }
                } else {
                    // mark all alarm as deleted
                    messageList.clear();
                    alarmLogManager.clearAlarmLogs();
                    alarmLogManager.clearMessageLogs();
                    alarmLogManager.clearRecentLogs();
                    alarmLogManager.clearPendingLogs();
                    messageManager.clearUnreadMessages(getContext());
                }
                // In filter mode the same removal is applied to filterList: a matching alarmId for
                // a single item, any listed id for a group, or every entry when the result was
                // null. The adapter then shows filterList.
                if (filterMode) {
                    if (null != filterList && filterList.size() > 0) {
                        Iterator<AlarmLogInfoEx> iterator = filterList.iterator();
                        while (iterator.hasNext()) {
                            if (result instanceof AlarmLogInfoEx) {
                                AlarmLogInfo alarmLogInfo = (AlarmLogInfoEx) result;
                                AlarmLogInfoEx next = iterator.next();
                                if (next.alarmId.equals(alarmLogInfo.alarmId)) iterator.remove();
                            } else if (result instanceof List) {
                                List<String> alarmIds = (List<String>) result;
                                AlarmLogInfoEx next = iterator.next();
                                for (String id : alarmIds) {
                                    if (next.alarmId.equals(id)) iterator.remove();
                                }
                            } else {
                                // all alarms were deleted
                                iterator.next();
                                iterator.remove();
                            }
                        }
                    }
                    messageAdapter.setData(filterList);
                } else {
                    messageAdapter.setData(messageList);
                }
                setupCheckModeLayout(false);
                messageAdapter.notifyDataSetChanged();
                showMessageRes(R.string.alarm_message_del_success_txt);

                if(getParentFragment() instanceof MessageTabFragment){
                    ((MessageTabFragment) getParentFragment()).setCheckModeChecked(false);
                }
                // List mode only. An emptied filter list reloads the filter head page. An emptied
                // plain list shows the empty state and reloads, except after a full delete (null
                // result), which stays empty.
                if (dataType == 1) {
                    if (filterMode) {
                        if (filterList.size() == 0 && result != null) {
                            refreshData();
                        }
                    } else {
                        if (messageList != null && messageList.size() == 0) {
                            setNoMessageLayoutVisibility(true);
                            if (result != null)
                                refreshData();
                        }
                    }
                }
            } else {
                AndroidpnLog.error("MessageFragment", "DeleteAlarmMessageTask.onError() called with: " + "errorCode = [" + errorCode + "]");
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(getActivity());
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify(getContext());
                        break;
                    case 99991:
                        showLoadingMessage(getStringSafe(R.string.alarm_message_del_fail_network_exception));
                        break;
                    case 99999:
                        showLoadingMessage(getStringSafe(R.string.alarm_message_del_fail_txt));
                        break;
                    default:
                        showLoadingMessage(getTextSafe(R.string.alarm_message_del_fail_txt) + " (" + errorCode + ")");
                        break;
                }
            }
            // Runs after success and after failure; with no rows, there is nothing to page from.
            if (messageAdapter.getCount() == 0) {
                pullToRefreshListView.setFooterRefreshEnabled(false);
            }
        }
    }

    private void setNoMessageLayoutVisibility(boolean visible) {
        AndroidpnLog.debug("MessageFragment", "setNoMessageLayoutVisibility() called with: " + "visible = [" + visible + "] userVisible=" + getUserVisibleHint());
        // The parent's check-mode button is toggled only while this page is visible to the user.
        if (getParentFragment() instanceof MessageTabFragment && getUserVisibleHint()) {
            ((MessageTabFragment) getParentFragment()).setCheckModeButtonVisibility(!visible);
            AndroidpnLog.debug("MessageFragment", "getParentFragment()).setCheckModeButtonVisibility(!visible): " + !visible);
        }
        // A shown list enables the parent's filter button. An empty plain list asks the parent to
        // hide it, while an empty filtered list leaves it as it is.
        if (visible == false) {
            ((MessageTabFragment) getParentFragment()).enableFilterButton();
        } else if (!filterMode) {
            ((MessageTabFragment) getParentFragment()).hideFilterButtonIfEmpty(false);
        }
        // The empty layout appears only while the retry banner is hidden, so the two never show
        // together.
        noMessageLayout.setVisibility(visible && refreshLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * Labels the check-mode controls from the adapter's selection, and only while in check mode.
     * The select-all tag stores the all-checked flag that the select-all click reads back. No
     * selection shows clear-all and mark-all-read, or blank texts in filter mode. A selection of 3
     * shows the delete text followed by "(3)" and the single mark-read text.
     */
    private void setupCheckModeLayout(boolean init) {
        AndroidpnLog.debug("MessageFragment", "setupCheckModeLayout() called with: " + "init = [" + init + "]");
        if (isCheckMode) {
            List<String> checkedIds = new ArrayList<String>();
            boolean isAllChecked = false;
            if (!init) {
                checkedIds.addAll(messageAdapter.getCheckedIds());
                isAllChecked = messageAdapter.isAllChecked();
            }
            if (checkModeSelectAllText != null) {
                checkModeSelectAllText.setTag(isAllChecked);
                checkModeSelectAllText.setText(isAllChecked ? R.string.cancel_all : R.string.select_all);
            }
            if (deleteButton != null && readButton != null) {
                if (checkedIds.size() == 0) {
                    if (!filterMode) {
                        deleteButton.setText(R.string.clear_all);
                        readButton.setText(R.string.make_all_read);
                    } else {
                        deleteButton.setText("");
                        readButton.setText("");
                    }
                } else {
                    deleteButton.setText(getString(R.string.delete) + "(" + checkedIds.size() + ")");
                    readButton.setText(R.string.make_read);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the visible page handles context items; otherwise the default handling is returned.
        // Once visible, it returns true even when there are no rows or no item.
        if (!getUserVisibleHint()) return super.onContextItemSelected(item);

        if (messageAdapter == null || messageAdapter.getCount() == 0) return true;

        final AlarmLogInfoEx alarmLogInfo = (AlarmLogInfoEx) messageAdapter.getItem(selectedPosition);
        if (alarmLogInfo == null) return true;

        // Acts on the item at selectedPosition: item 2 asks to delete that alarm, and item 3 turns
        // on check mode through the parent.
        switch (item.getItemId()) {
            case 2:
                showDeleteConfirm(alarmLogInfo);
                break;
            case 3:
                if (getParentFragment() instanceof MessageTabFragment) {
                    ((MessageTabFragment) getParentFragment()).setCheckModeChecked(true);
                }
                break;
        }
        return true;
    }

    /**
     * Called from onStart. If the filter changed while filtering, the old filtered rows are
     * cleared from the adapter and the list scrolls to the top. The flag is then reset, so this
     * happens once per change.
     */
    private void checkMode() {
        if (filterChanged && filterMode) {
            if (null != filterList) {
                AndroidpnLog.debug("MessageFragment", "onStart: mFilterMessageList.clear()");
                filterList.clear();
                messageAdapter.setData(filterList);
                messageAdapter.notifyDataSetChanged();
            }
            pullToRefreshListView.getRefreshableView().smoothScrollToPosition(0);
            filterChanged = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlarmMessageEvent event) {
        if (!TextUtils.isEmpty(event.logId)) {
            String alarmId = event.logId;
            AlarmLogInfoEx item = null;
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i).logId.equals(alarmId)) {
                    item = messageList.get(i);
                    break;
                }
            }
            if (item != null) {
                markAsRead(item);
            }
        } else {
            showDeleteConfirm(event.deleteItem);
        }
    }

    /**
     * Any object accepted by DeleteAlarmMessageTask can be passed, either one AlarmLogInfoEx or a
     * list of ids. Deletion starts only on the positive button.
     */
    private void showDeleteConfirm(final Object item) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.delete_confirm)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteAlarmMessageTask().execute(item);
                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(DeviceSwitchEvent event) {
        AndroidpnLog.warn("MessageFragment", "onEventMainThread() called with: " + "event = [" + event.toString() + "]");

        if (event.date.equals("-1") && event.serial.equals("-1")) {
            AndroidpnLog.debug("MessageFragment", "onEventMainThread: 筛选条件改变");
            filterChanged = true;
            filterMode = false;
            this.filterDate = "-1";
            this.filterSerial = "-1";
            this.filterPage = 0;
            this.hasNextPage = false;
            return;
        }
        // filterMode is set before the sameness check, so a repeated identical event still leaves
        // filtering on.
        this.filterMode = true;
        if (filterSerial.equals(event.serial) && filterDate.equals(event.date)) {
            AndroidpnLog.debug("MessageFragment", "onEventMainThread: 筛选条件未改变");
            filterChanged = false;
            return;
        }
        AndroidpnLog.debug("MessageFragment", "onEventMainThread: 筛选条件改变");
        filterChanged = true;
        if (null != filterList) {
            filterList.clear();
            if (null != messageAdapter) {
                messageAdapter.setData(filterList);
                messageAdapter.notifyDataSetChanged();
            }
        }
        this.filterSerial = event.serial;
        this.filterDate = event.date;
        this.filterPage = 0;
        this.hasNextPage = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code used in initData when a single pushed alarm opens its image
        // directly. Returning from that screen finishes the host activity, whatever the result
        // code.
        if (requestCode == 1000) {
            getActivity().finish();
        }
    }
}
