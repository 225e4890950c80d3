/*
 * Shows pyro alarm messages in a list, in one of three modes held in flag: every stored message
 * (1), messages taken for one device and channel (2), or recent alarm logs opened from a
 * notification (3). onViewCreated picks the mode from the arguments, fills the shared messages
 * list, builds a MessageListAdapter over it and wires up clicks, item actions and a broadcast
 * receiver. onDestroyView undoes the receiver and EventBus registrations. Reads and deletions go
 * to PyroMessageStore first; refreshMessages then reloads messages from the store and updates the
 * list, the empty view and the refresh header. An edit mode, switched through setCheckMode, shows
 * select-all, delete and mark-read controls.
 */
package com.hikvision.hikconnect.message;

import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.app.BaseFragment;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.UnreadTabMessageEvent;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlarmLogManager;
import unnamed.AndroidpnLog;
import unnamed.AppUserActionEvent;
import unnamed.DeviceManager2;
import unnamed.EditModeCallback;
import unnamed.LoadingLayout;
import unnamed.MessageController;
import unnamed.MessageListAdapter;
import rx.Observable;
import unnamed.PyroEvent;
import unnamed.PyroMessageFilter;
import unnamed.PyroMessageMapper;
import unnamed.PyroMessageStore;
import org.greenrobot.eventbus.Subscribe;
import rx.Subscriber;

public class PyroMessageListFragment extends BaseFragment implements EditModeCallback{

    /**
     * Display mode: stays 1 unless onViewCreated finds the "deviceSerial" argument (2) or the
     * "NOTIFICATION_PYRO" argument (3). It decides the title bar, pull-to-refresh, adapter
     * blocking and what onResume reloads.
     */
    int flag = 1;

    private TitleBar titleBar;
    private PullToRefreshPinnedSectionListView listView;
    private ViewGroup noMessageLayout, refreshLayout, refreshButton;
    private TextView refreshTip;
    private View footerView;
    private ViewGroup checkModeTop;
    private View checkModeTopDivider;
    CheckBox checkAllBox;
    private ViewGroup checkModeBottom;
    private View checkModeBottomDivider;
    private Button deleteButton, readButton;
    MessageListAdapter adapter;
    private AlarmLogManager alarmLogManager;
    PyroMessageStore messageStore;
    MessageController messageController;
    /**
     * Shared by the adapter, the click handlers and refreshMessages, which clears and refills this
     * same list instead of replacing it.
     */
    ArrayList<PyroMsgInfo> messages;
    /**
     * Starts at 0, so the first onResume in mode 1 always passes the five-minute check and
     * refreshes.
     */
    private long lastRefreshTime;
    private String deviceSerial;
    private int channelNo;
    /**
     * Set by the adapter's onDeleteItem and read by onContextItemSelected to find the message the
     * context menu is for.
     */
    int selectedPosition;
    private BroadcastReceiver receiver;
    private boolean editMode;
    /**
     * Checked and reset by onResume in mode 1 to force a refresh within the five-minute window.
     */
    boolean needRefresh = false;
    /**
     * Stays false until onViewCreated has built the adapter, so setUserVisibleHint does not touch
     * views or the adapter before they exist.
     */
    private boolean initialedData = false;

    /**
     * Only inflates the layout; all view lookup and wiring happens in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AndroidpnLog.info("PyroMessageListFragment", "onCreateView() called with: " +
                " savedInstanceState = [" + savedInstanceState + "]");
        return inflater.inflate(R.layout.leave_message_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Matched by unregister in onDestroyView; onEventMainThread receives PyroEvent only while
        // this registration lasts.
        EventBus.getDefault().register(this);

        titleBar = (TitleBar) getView().findViewById(com.elvoro.Laview.R.id.title_bar);
        listView = (PullToRefreshPinnedSectionListView) getView().findViewById(com.elvoro.Laview.R.id.message_list);

        noMessageLayout = (ViewGroup) getView().findViewById(com.elvoro.Laview.R.id.no_message_layout);

        refreshLayout = (ViewGroup) getView().findViewById(com.elvoro.Laview.R.id.refresh_layout);
        refreshButton = (ViewGroup) getView().findViewById(com.elvoro.Laview.R.id.refresh_button);
        refreshTip = (TextView) getView().findViewById(com.elvoro.Laview.R.id.refresh_tip);

        checkModeTop = (ViewGroup) getView().findViewById(R.id.check_mode_top);
        checkModeTopDivider = getView().findViewById(R.id.check_mode_top_divider);
        checkAllBox = (CheckBox) getView().findViewById(R.id.check_all);

        checkModeBottom = (ViewGroup) getView().findViewById(com.elvoro.Laview.R.id.check_mode_bottom);
        checkModeBottomDivider = getView().findViewById(com.elvoro.Laview.R.id.check_mode_bottom_divider);
        deleteButton = (Button) getView().findViewById(R.id.del_button);
        readButton = (Button) getView().findViewById(R.id.read_button);

        // The select-all header stays hidden until setCheckMode(true) shows it.
        checkModeTop.setVisibility(View.GONE);
        checkModeTopDivider.setVisibility(View.GONE);

        alarmLogManager = AlarmLogManager.getInstance();
        messageStore = PyroMessageStore.getInstance(getContext());
        messageController = MessageController.getInstance();

        // Mode 2: the device's pending logs are taken once here and converted, one PyroMsgInfo per
        // AlarmLogInfoEx, in the same order.
        if (getArguments() != null && getArguments().containsKey("deviceSerial")) {
            deviceSerial = getArguments().getString("deviceSerial");
            channelNo = getArguments().getInt("channelno", 0);

            flag = 2;
            List<AlarmLogInfoEx> newLogs = alarmLogManager.takeMessageLogs(getContext(), deviceSerial, channelNo, 2);
            newLogs.size();
            messages = new ArrayList<>();
            for (int i = 0; i < newLogs.size(); i++) {
                AlarmLogInfoEx info = newLogs.get(i);
                PyroMsgInfo temp = new PyroMsgInfo();
                temp.fromAlarmLog(info);
                messages.add(temp);
            }
        } else if (getArguments() != null && getArguments().containsKey("NOTIFICATION_PYRO")) {

            // Mode 3: the notification payload is a comma-separated string. With "a,b,S,4",
            // deviceSerial becomes "S" and channelNo becomes 4. With fewer than four parts, or a
            // channel that does not parse, channelNo keeps its previous value.
            String deviceId = getArguments().getString("NOTIFICATION_PYRO");
            flag = 3;
            String[] strings = deviceId.split(",");
            if (strings.length > 3) {
                deviceSerial = strings[2];
                if (strings[3] != null && !strings[3].isEmpty()) {
                    try {
                        channelNo = Integer.parseInt(strings[3]);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            List<AlarmLogInfoEx> newLogs = alarmLogManager.getRecentLogsByType(5);
            messages = new ArrayList<>();
            for (int i = 0; i < newLogs.size(); i++) {
                AlarmLogInfoEx info = newLogs.get(i);
                PyroMsgInfo temp = new PyroMsgInfo();
                temp.fromAlarmLog(info);
                messages.add(temp);
            }
            alarmLogManager.clearRecentLogs();
        } else {
            // Mode 1 starts with an empty list and fills it when the store query emits, with a
            // loading indicator shown meanwhile.
            messages = new ArrayList<>();

            showLoading();
            Observable<List<PyroMsgInfo>> getMessage = messageStore.getMessages()
                    .compose(Utils.applySchedulers());
            Subscriber<List<PyroMsgInfo>> subscriber = new Subscriber<List<PyroMsgInfo>>() {
                @Override
                public void onNext(List<PyroMsgInfo> pyroMsgInfoList) {
                    messages.clear();
                    messages.addAll(pyroMsgInfoList);
                    // The emission can arrive after the adapter below has been built over this
                    // same messages list; in that case only a redraw is needed.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new MessageListAdapter(getContext(), messages);
                        adapter.blocked = flag != 1;
                    }
                    hideLoading();
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    hideLoading();
                }
            };
            getMessage.subscribe(subscriber);
        }

        // Built for every mode. blocked is true for modes 2 and 3, false for mode 1.
        adapter = new MessageListAdapter(getContext(), messages);
        adapter.blocked = flag != 1;

        initialedData = true;

        // In mode 1 the title bar is hidden. Mode 3 uses a fixed alarm title. Mode 2 shows the
        // device name, or the raw serial when DeviceManager2 has no entry for it.
        if (flag == 1) {
            titleBar.setVisibility(View.GONE);

        } else {
            if (flag == 3) {
                titleBar.setTitle(R.string.push_out_event_alarm_title);
            } else {
                DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
                titleBar.setTitle(deviceInfo == null ? deviceSerial : deviceInfo.getDeviceName());
            }
            titleBar.setVisibility(View.VISIBLE);

            titleBar.addBackButton(new PyroMessageListFragment$3(this));

        }

        // Only mode 1 gets pull-to-refresh: a header at the top and a footer in the "no more"
        // style at the bottom.
        if (flag == 1) {
            footerView = getLayoutInflater().inflate(R.layout.no_more_footer, null);
            ((TextView) footerView.findViewById(R.id.no_more_hint)).setText(R.string.no_more_leave_tip);
            listView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
                @Override
                public LoadingLayout createLoadingLayout(Context context, boolean header) {
                    if (header) {
                        return new PullToRefreshHeader(context);
                    } else {
                        return new PullToRefreshFooter(context, PullToRefreshFooter.Style.EMPTY_NO_MORE);
                    }
                }
            });
            listView.setMode(
                    IPullToRefresh.Mode.BOTH
            );

            listView.setOnRefreshListener(new PyroMessageListFragment$5(this));
            // The footer is added before setAdapter and removed right after. This makes the
            // ListView wrap the adapter so that footers can be added later, which older Android
            // versions do not allow once an adapter is set.
            listView.getRefreshableView().addFooterView(footerView);
            listView.setAdapter(adapter);
            listView.getRefreshableView().removeFooterView(footerView);
        } else {
            listView.setAdapter(adapter);
        }


        // One listener serves six views. Cases that return skip the select-all sync at the end of
        // the switch, while check_all and check_mode_top fall through to it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case com.elvoro.Laview.R.id.no_message_layout:
                    case com.elvoro.Laview.R.id.refresh_button:
                        resetListState();
                        return;
                    case R.id.check_all:
                        break;
                    case R.id.check_mode_top:
                        // Tapping the header row toggles the box first, so the sync below reads
                        // the new state.
                        checkAllBox.toggle();
                        break;

                    case R.id.del_button:
                        deleteMessages(adapter.getCheckedIds());
                        return;

                    // Marks messages read in the store. Each emission refreshes the list and the
                    // main tab, shows a success message, clears the parent's check-mode toggle and
                    // broadcasts the unread-count change; the loading indicator is hidden on
                    // completion or error.
                    case R.id.read_button:

                        showLoading();

                        Observable<PyroMsgInfo> markAsRead = messageStore.getMessages()//获取所有的
                                .doOnNext(new PyroMessageFilter(messageStore))                        //过滤未读消息
                                .map(new PyroMessageMapper(messageStore))                        //设置为已读
                                .compose(Utils.applySchedulers());

                        Subscriber<PyroMsgInfo> subscriber = new Subscriber<PyroMsgInfo>() {
                            @Override
                            public void onNext(PyroMsgInfo pyroMsgInfo) {
                                refreshMessages();
                                messageController.updateMainTab(getContext());
                                showLoadingMessage(getString(R.string.alarm_message_check_success));
                                if (getParentFragment() instanceof MessageTabFragment) {
                                    ((MessageTabFragment) getParentFragment()).setCheckModeChecked(false);
                                }
                                getContext().sendBroadcast(new Intent(
                                        "com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION"));
                            }

                            @Override
                            public void onCompleted() {
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                            }
                        };

                        markAsRead.subscribe(subscriber);
                        return;
                    default:
                        return;
                }
                // Makes the adapter selection match the box, then recounts checked items for the
                // delete and read buttons.
                if (checkAllBox.isChecked()) {
                    adapter.checkAll();
                } else {
                    adapter.clearChecked();
                }
                updateEditButtons(false);
            }
        };
        refreshButton.setOnClickListener(onClickListener);
        noMessageLayout.setOnClickListener(onClickListener);
        checkModeTop.setOnClickListener(onClickListener);
        checkAllBox.setOnClickListener(onClickListener);
        deleteButton.setOnClickListener(onClickListener);
        readButton.setOnClickListener(onClickListener);

        adapter.listener = new MessageListAdapter.OnItemActionListener() {
            @Override
            public void onSelectionChanged() {
                updateEditButtons(false);
            }

            // The message is marked read both in the store and in the in-memory list, so the list
            // shows it as read without a reload.
            @Override
            public void onItemClick(BaseAdapter adapter, int position) {
                OblatixLog.log(new AppUserActionEvent(160001, "evbeza"));
                PyroMsgInfo item = (PyroMsgInfo) adapter.getItem(position);
                messageStore.markAsRead(item);
                markMessageRead(item.messageId);
                messageController.updateMainTab(getContext());
                AlarmLogInfoEx data = item.toAlarmLog();
                Intent intent = new Intent(getContext(), MessageImageActivity.class);
                intent.putExtra("com.videogo.EXTRA_ALARM_INFO", data);
                intent.putExtra("com.videogo.EXTRA_FLAG", flag);
                intent.putExtra("com.videogo.pyro_message", true);
                // The viewer gets the clicked alarm plus every message in the current list
                // converted to AlarmLogInfoEx, in list order.
                ArrayList<AlarmLogInfoEx> infoList = new ArrayList<AlarmLogInfoEx>();
                for (int i = 0; i < messages.size(); i++) {
                    infoList.add(messages.get(i).toAlarmLog());
                }
                ArrayList<AlarmLogInfoEx> list = new ArrayList<AlarmLogInfoEx>();
                list.addAll(infoList);
                intent.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", list);
                startActivity(intent);

            }

            @Override
            public void onDeleteItem(int position) {
                selectedPosition = position;
            }
        };

        // Receives the four leave-message and pyro-message actions until onDestroyView unregisters
        // it.
        receiver = new PyroMessageListFragment$8(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION");
        filter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION");
        filter.addAction("com.vedeogo.action.LEAVE_MESSAGE_READ_ACTION");
        filter.addAction("com.vedeogo.action.PYRO_MESSAGE_DISPLAY_ACTION");
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mode 2 picks up logs that arrived while paused. Each one is inserted at index 0, so new
        // logs [A, B] end up as [B, A, old...].
        if (flag == 2) {
            List<AlarmLogInfoEx> newLogs = alarmLogManager.takeMessageLogs(getContext(), deviceSerial, channelNo, 2);
            if (messages == null) {
                messages = new ArrayList<PyroMsgInfo>();
            }
            for (int i = 0; i < newLogs.size(); ++i) {
                AlarmLogInfoEx info = newLogs.get(i);
                PyroMsgInfo temp = new PyroMsgInfo();
                temp.fromAlarmLog(info);
                messages.add(0, temp);
            }
            adapter.setData(messages);
            adapter.notifyDataSetChanged();
        }

        if (flag == 1) {
            // 300000 ms is five minutes. A refresh runs when that much time has passed since the
            // last successful reload, or when needRefresh was set.
            if (System.currentTimeMillis() - lastRefreshTime >= 300000L
                    || needRefresh) {
                needRefresh = false;
                resetListState();
            }

        }

        adapter.notifyDataSetChanged();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AndroidpnLog.debug("PyroMessageListFragment", "setUserVisibleHint() called with: " +
                "isVisibleToUser = [" + isVisibleToUser + "]");
        // Once visible, the empty view follows the adapter count, and the refresh prompt is hidden
        // when there are items.
        if (isVisibleToUser && initialedData) {
            AndroidpnLog.debug("PyroMessageListFragment", "setUserVisibleHint() called with: " +
                    "isVisibleToUser = [" + isVisibleToUser + "]" + "initialedData = " + initialedData);

            if (adapter.getCount() > 0) {
                setEmptyVisible(false);
                refreshLayout.setVisibility(View.GONE);
                return;
            } else {

                setEmptyVisible(true);
            }
        } else if (initialedData && !isVisibleToUser) {

            // Leaving the page also leaves edit mode, so check-mode controls are not left showing
            // on a hidden page.
            if (editMode) {
                setCheckMode(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver and EventBus register calls in onViewCreated.
        getContext().unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sets readStatus to 1 on the first message whose messageId matches; later duplicates are left
     * as they are. The list is redrawn even when nothing matched.
     */
    private void markMessageRead(String sessionId) {
        for (int i = 0; i < messages.size(); i++) {
            PyroMsgInfo pyroMsgInfo = messages.get(i);
            if (TextUtils.equals(sessionId, pyroMsgInfo.messageId)) {
                pyroMsgInfo.readStatus = 1;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The rows are deleted only from the dialog's delete button: one SQL delete per id on a
     * writable connection opened here and closed afterwards.
     */
    private void deleteMessages(final List<String> ids) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PyroMessageStore store = messageStore;
                        List<String> idList = ids;
                        store.database = store.dbHelper.getWritableDatabase();
                        for (int i = 0; i < idList.size(); i++) {
                            String messageId = idList.get(i);
                            store.database.execSQL("delete from pyromsg where messageId = ?",
                                    new String[]{messageId});
                        }
                        store.database.close();
                        updateEditButtons(false);
                        // This emptiness check sees the in-memory list as it stood before
                        // refreshMessages below reloads it from the store.
                        if (flag == 1 && messages.size() == 0) {
                            setEmptyVisible(true);
                            resetListState();
                        }
                        if (getParentFragment() instanceof MessageTabFragment) {
                            ((MessageTabFragment) getParentFragment()).setCheckModeChecked(false);
                        }
                        getContext().sendBroadcast(new Intent("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION"));
                        refreshMessages();
                        showLoadingMessage(getString(R.string.alarm_message_del_success_txt));
                    }
                })
                .show();
    }


    /**
     * Hides the empty and refresh views, then puts the list into its refreshing state.
     */
    final void resetListState() {
        setEmptyVisible(false);
        refreshLayout.setVisibility(View.GONE);
        loadOrRefresh(false);
    }


    /**
     * true queries the store directly through refreshMessages; false only starts the list's
     * refreshing state.
     */
    private void loadOrRefresh(boolean load) {
        if (load) {
            refreshMessages();
        } else {
            listView.setRefreshing(true);
        }
    }


    /**
     * Acts only when the mode actually changes. On entry, updateEditButtons(true) clears
     * select-all and disables delete before the adapter switches to selection mode.
     */
    @Override
    public final void setCheckMode(boolean enabled) {
        if (editMode != enabled) {
            editMode = enabled;
            checkModeTop.setVisibility(editMode ? View.VISIBLE : View.GONE);
            checkModeTopDivider.setVisibility(editMode ? View.VISIBLE : View.GONE);
            checkModeBottom.setVisibility(editMode ? View.VISIBLE : View.GONE);
            checkModeBottomDivider.setVisibility(editMode ? View.VISIBLE : View.GONE);
            if (editMode) {
                updateEditButtons(true);
            }
            adapter.setSelectionMode(editMode);
        }
    }


    /**
     * The parent tab's check-mode button is shown only while the list is not empty.
     */
    private void setEmptyVisible(boolean visible) {
        if (getParentFragment() instanceof MessageTabFragment) {
            ((MessageTabFragment) getParentFragment()).setCheckModeButtonVisibility(!visible);
        }
        noMessageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing outside edit mode. With firstTime the adapter's current checks are ignored, so
     * the count is treated as 0.
     */
    final void updateEditButtons(boolean firstTime) {
        if (editMode) {
            List<String> ids = new ArrayList<String>();
            boolean allChecked;
            if (!firstTime) {
                ids.addAll(adapter.getCheckedIds());
                allChecked = adapter.isAllChecked();
            } else {
                allChecked = false;
            }

            checkAllBox.setChecked(allChecked);

            // With nothing checked, delete is disabled and read is enabled. With 3 checked the
            // button reads the delete label followed by "（3）", delete is enabled and read is
            // disabled.
            if (ids.size() == 0) {
                deleteButton.setText(R.string.delete);
                deleteButton.setEnabled(false);
                readButton.setEnabled(true);
            } else {
                deleteButton.setText(getString(R.string.delete) + "（" + ids.size() + "）");
                deleteButton.setEnabled(true);
                readButton.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context item callbacks go to every attached fragment, so an invisible page passes the
        // item on instead of acting on its own selectedPosition.
        if (!getUserVisibleHint()) {
            return super.onContextItemSelected(item);
        }

        PyroMsgInfo info = (PyroMsgInfo) adapter.getItem(selectedPosition);

        List<String> ids = new ArrayList<String>();
        ids.add(info.messageId);

        // Item 2 asks to delete the long-pressed message. Item 3 switches the parent tab into
        // check mode.
        switch (item.getItemId()) {
            case 2:
                deleteMessages(ids);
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
     * Reloads every stored message into the shared list, then updates the empty view or posts
     * UnreadTabMessageEvent, ends the pull-to-refresh, and stamps the refresh time. Errors are
     * ignored.
     */
    public final void refreshMessages() {
        Observable<List<PyroMsgInfo>> getMsg = messageStore.getMessages()
                .compose(Utils.applySchedulers());
        Subscriber<List<PyroMsgInfo>> subscriber = new Subscriber<List<PyroMsgInfo>>() {
            @Override
            public void onNext(List<PyroMsgInfo> pyroMsgInfoList) {
                messages.clear();
                messages.addAll(pyroMsgInfoList);
                adapter.setData(messages);
                adapter.notifyDataSetChanged();

                if (messages.size() == 0) {
                    setEmptyVisible(true);
                } else {
                    EventBus.getDefault().post(new UnreadTabMessageEvent());
                }

                listView.onRefreshComplete();
                CharSequence dateTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                // Every loading layout is cast to PullToRefreshHeader and gets the same
                // ":yyyy-MM-dd kk:mm:ss" time.
                for (LoadingLayout pullToRefreshLoadingLayout : listView.getAllLoadingLayoutsProxy().loadingLayouts) {
                    PullToRefreshHeader header = (PullToRefreshHeader) pullToRefreshLoadingLayout;
                    header.setLastRefreshTime(":" + dateTime);
                }

                // onResume compares this value against the five-minute window.
                lastRefreshTime = System.currentTimeMillis();

                // Pull-up refresh is turned off and the "no more" footer is removed after each
                // reload.
                listView.setFooterRefreshEnabled(false);
                listView.getRefreshableView().removeFooterView(footerView);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        getMsg.subscribe(subscriber);
    }

    /**
     * Called on the main thread for each PyroEvent. The alarm log is converted so its messageId
     * can mark the message read in the store and in the list, and the main tab is updated
     * afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroEvent event) {
        PyroMsgInfo pyroMsgInfo = new PyroMsgInfo();
        pyroMsgInfo.fromAlarmLog(event.alarmLog);
        messageStore.markAsRead(pyroMsgInfo);
        markMessageRead(pyroMsgInfo.messageId);
        messageController.updateMainTab(getContext());
    }
}
