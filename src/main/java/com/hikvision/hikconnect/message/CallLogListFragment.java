/*
 * Shows the signed-in user's call records as a paged, pull-to-refresh list and lets the user mark
 * records read or delete them, one at a time or all together. A pull from the top, or any call to
 * refreshList, runs a load with fromStart true, which replaces the list. A pull from the bottom
 * runs with fromStart false and appends the next page, using the calling time of the last shown
 * record as the time bound. Date and device filters arrive as sticky DeviceSwitchEvents and are
 * stored in filterDate and filterDeviceSerial; onStart then reloads, and the device serial decides
 * whether loadDeviceCallLog or loadCallLogList runs. The parent MessageTabFragment switches check
 * mode through EditModeCallback, and the bottom buttons then send updateMessages or
 * updateAllMessages. After the server succeeds, both edit callingList in place, the list shared
 * with the adapter and the detail screen, and then recount unread messages.
 */
package com.hikvision.hikconnect.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.videogo.app.BaseFragment;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.message.CallingListResp;
import com.videogo.pre.model.message.CallingInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ThreadManager;
import com.videogo.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AndroidpnLog;
import unnamed.AppUserActionEvent;
import unnamed.CallingRemoteDataSource;
import unnamed.DeviceManager2;
import unnamed.DeviceSwitchEvent;
import unnamed.EditModeCallback;
import unnamed.LoadingDialog;
import unnamed.LoadingLayout;
import unnamed.MessageReadEvent;
import unnamed.MessageController;
import unnamed.MessageListAdapter;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also handles clicks for the delete, read, select-all and refresh buttons, and implements the
 * EditModeCallback that the parent tab uses to turn selection mode on and off.
 */
public class CallLogListFragment extends BaseFragment implements View.OnClickListener, EditModeCallback {
    /**
     * Sentinel for "no filter", used for both the date and the serial. A DeviceSwitchEvent that
     * carries it in both fields clears the filters, and both loaders compare against it before
     * they build request parameters.
     */
    private final String noFilterValue = "-1";
    /**
     * Number of records asked for in each page request, from the top or from the bottom.
     */
    private final int pageSize = 15;
    /**
     * Becomes true once any list response arrives, even one with no data. After that,
     * setUserVisibleHint only re-syncs the empty-state views instead of starting a refresh.
     * onStart sets it back to false when it clears the list for a new filter.
     */
    private boolean dataLoaded = false;
    /**
     * Set to true by any DeviceSwitchEvent that carries a filter, and not set to false anywhere in
     * this class. When it is false, every refresh goes through loadCallLogList, whatever the
     * serial.
     */
    boolean filterApplied = false;
    /**
     * Date part of the filter without the year. The loaders prefix it with the current year to
     * build a day-end time bound, and they also use it as a substring that each record's calling
     * time must contain.
     */
    private String filterDate = noFilterValue;
    /**
     * A value that is neither the sentinel nor empty sends refreshes to loadDeviceCallLog, which
     * asks only for this serial's records.
     */
    String filterDeviceSerial = noFilterValue;
    private PullToRefreshPinnedSectionListView listView;
    private TextView noCallLogView;
    private ViewGroup refreshLayout;
    private TextView refreshTip;
    private ViewGroup refreshButton;
    private TextView selectAllButton;
    private ViewGroup checkModeBottom;
    private TextView deleteButton;
    private TextView readButton;
    private MessageListAdapter adapter;
    /**
     * The "no more" footer. onViewCreated adds it and removes it around setAdapter and sets its
     * text.
     */
    private View footerView;
    /**
     * 筛选条件是否已改变，当用户检查筛选结果后返回该页面，需要重新加载数据
     */
    private boolean filterChanged = false;

    /**
     * The backing list of shown records. It is null until the first successful response creates
     * it. The adapter gets it through setData, item clicks copy it into the detail intent, and the
     * update methods change or remove its entries in place.
     */
    List<CallingInfo> callingList;
    /**
     * Used only to recount unread messages, on a background thread, after records change.
     */
    MessageController logManager;

    /**
     * Adapter position saved by onDeleteItem. onContextItemSelected reads it to find the record
     * the context menu acts on.
     */
    int selectedPosition;
    /**
     * Whether selection mode is on. It changes only in setCheckMode, which keeps the buttons and
     * the adapter in step with it.
     */
    private boolean checkMode;

    /**
     * The action codes go to the data source unchanged. ACTION_DELETE's value 2 is also the
     * context-menu item id checked in onContextItemSelected.
     */
    private final int ACTION_MAKE_READ = 1;
    private final int ACTION_DELETE = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_calllog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AndroidpnLog.info("CallLogListFragment", this+"onViewCreated: ");

        // Checked first because EventBus throws if an object that is already registered registers
        // again. Because the DeviceSwitchEvent subscription is sticky, the latest filter event is
        // delivered as soon as registration happens.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The select-all button belongs to the parent tab's layout, not to this fragment's view,
        // so it is taken from the parent.
        if (getParentFragment() instanceof MessageTabFragment)
            selectAllButton = ((MessageTabFragment) getParentFragment()).getSelectAll();

        listView = (PullToRefreshPinnedSectionListView) getView().findViewById(com.elvoro.Laview.R.id.calling_log_list);
        noCallLogView = (TextView) getView().findViewById(com.elvoro.Laview.R.id.no_calllog_view);

        checkModeBottom = (ViewGroup) getView().findViewById(com.elvoro.Laview.R.id.check_mode_bottom);
        deleteButton = (TextView) getView().findViewById(com.elvoro.Laview.R.id.del_text_button);
        readButton = (TextView) getView().findViewById(com.elvoro.Laview.R.id.read_text_button);
        refreshLayout = (ViewGroup) getView().findViewById(com.elvoro.Laview.R.id.refresh_layout);
        refreshButton = (ViewGroup) getView().findViewById(com.elvoro.Laview.R.id.refresh_button);
        refreshTip = (TextView) getView().findViewById(com.elvoro.Laview.R.id.refresh_tip);

        logManager=MessageController.getInstance();
        // The adapter starts with an empty list. The loaders hand it callingList once a response
        // arrives.
        adapter=new MessageListAdapter(getContext(),new ArrayList<CallingInfo>());

        // Selection changes recount the check-mode button labels. A delete request from a row only
        // remembers its position for the context menu. A tap opens the detail screen.
        adapter.listener = new MessageListAdapter.OnItemActionListener() {
            @Override
            public void onSelectionChanged() {
                updateCheckModeButtons(false);
            }

            @Override
            public void onDeleteItem(int pos) {
                selectedPosition = pos;
            }

            @Override
            public void onItemClick(BaseAdapter adapter, int position) {
                final CallingInfo info=(CallingInfo)adapter.getItem(position);
                // A status of 0 is treated as unread. The request runs without a toast or a
                // dialog, because it carries one id. The detail screen opens without waiting for
                // the reply, and the local record's status becomes 1 only if the server answers
                // with 200.
                if(info.getMsgStatus() == 0) {//未读的消息，先转为已读
                    updateMessages(ACTION_MAKE_READ, Arrays.asList(info.getCallingId()),false);
                }

                OblatixLog.log(new AppUserActionEvent(160001,"hc"));
                Intent intent =new Intent(getContext(),CallingLogDetailActivity.class);
                intent.putExtra("CALLING_MESSAGE",true);
                intent.putExtra("com.videogo.EXTRA_ALARM_INFO",info);
                // The list is copied into a new ArrayList because putParcelableArrayListExtra
                // needs one. The detail screen gets both the tapped record and every shown record.
                ArrayList<CallingInfo> arrayList = new ArrayList<CallingInfo>();
                arrayList.addAll(callingList);
                intent.putParcelableArrayListExtra("com.videogo.EXTRA_CALLING_LIST", arrayList);

                startActivity(intent);
            }
        };

        deleteButton.setOnClickListener(this);
        readButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        // Inflated with no parent, because it is attached to the list view and not to a layout
        // here.
        footerView = getLayoutInflater().inflate(R.layout.no_more_footer, null);
        ((TextView) footerView.findViewById(R.id.no_more_hint)).setText(R.string.no_more_alarm_tip);
        // 设置上拉下拉功能

        // 设置自定义的加载进度条 的创建器
        listView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isHeader) {
                // Header layouts show the last refresh time. The footer style shows a "no more"
                // state when paging runs out.
                if (isHeader) {
                    return new PullToRefreshHeader(context);
                } else {
                    return new PullToRefreshFooter(context, PullToRefreshFooter.Style.EMPTY_NO_MORE);
                }
            }
        });
        // BOTH turns on pull-down refresh and pull-up paging. The loaders later switch the footer
        // part on or off with setFooterRefreshEnabled, depending on whether any rows remain.
        listView.setMode(IPullToRefresh.Mode.BOTH);

        listView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView,
                                                          boolean fromStart) {
                // The same routing as refreshList, except that fromStart comes from the gesture:
                // true replaces the list and false appends to it. For example, a date-only filter
                // leaves the serial at the sentinel and goes to loadCallLogList.
                if (filterApplied) {
                    if (filterDeviceSerial.equals(noFilterValue) || TextUtils.isEmpty(filterDeviceSerial)) {//只选了时间筛选
                        loadCallLogList(fromStart);
                    } else {//选了设备筛选
                        loadDeviceCallLog(fromStart);
                    }
                } else {
                    loadCallLogList(fromStart);
                }
            }
        });
        // Adding a footer before setAdapter makes ListView wrap the adapter for header and footer
        // support, and older platform versions do not allow footers to be added after setAdapter.
        // Removing it right away keeps the wrapper while hiding the footer.
        listView.getRefreshableView().addFooterView(footerView);//在setAdpater之前加上footerView
        listView.setAdapter(adapter);
        listView.getRefreshableView().removeFooterView(footerView);

    }

    @Override
    public void onStart(){
        super.onStart();

        AndroidpnLog.info("CallLogListFragment", "onStart: ");
        // A filter event seen while the fragment was away sets filterChanged. Old rows are then
        // cleared and the list scrolls to the top before the reload. A cleared filter sets
        // filterChanged but not filterApplied, so it takes the else branch, and filterChanged
        // stays set.
        if (filterChanged && filterApplied) {//时间或设备筛选条件变化的情况下清空列表数据
            if (callingList != null) {
                callingList.clear();
                // Reset so that a later visibility change starts a load instead of reusing the
                // state of the cleared list.
                dataLoaded = false;
                if (adapter != null) {
                    adapter.setData(callingList);
                    adapter.notifyDataSetChanged();
                }
                listView.getRefreshableView().smoothScrollToPosition(0);
            }
            // filterChanged is cleared right after the request is issued, before its response
            // comes back.
            refreshList();//修改过筛选条件的话立刻刷新
            filterChanged = false;
        } else {
            // The only call made here when no filter change is pending. No loader is called
            // directly from onStart.
            listView.setRefreshing(true);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AndroidpnLog.info("CallLogListFragment", this+"onResume: ");
    }
    @Override
    public void onPause() {
        super.onPause();
        AndroidpnLog.info("CallLogListFragment", this+"onPause: ");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded registration in onViewCreated, so each view lifetime registers
        // once and unregisters once.
        EventBus.getDefault().unregister(this);
        AndroidpnLog.info("CallLogListFragment", "onDestroyView: ");
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        AndroidpnLog.info("CallLogListFragment", this+"setUserVisibleHint() called with: " + "isVisibleToUser = [" + isVisibleToUser + "]");

        //切走页面，撤销checkMode
        if(isVisibleToUser) {
            // Once loaded, a visible tab only re-syncs the empty view and the parent's buttons.
            // The parent's check-mode button is updated only while getUserVisibleHint is true,
            // which it now is.
            if (dataLoaded) {//已经加载过消息
                setNoMessageLayoutVisibility(adapter==null||adapter.getCount()==0);
                return;
            }
            // listView is null when this is called before onViewCreated, so nothing starts until a
            // view exists.
            if (listView != null)
                listView.setRefreshing(true);
        } else if (dataLoaded && checkMode) {
            // Leaving the tab ends selection mode, but only once data has loaded.
            setCheckMode(false);
        }
    }
    /**
     * Sticky, so an event posted before this fragment registered is still delivered when it
     * registers. For example, if the serial and date are already the event's values, filterChanged
     * becomes false, and onStart does not clear the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(DeviceSwitchEvent event){
        AndroidpnLog.debug("CallLogListFragment", "onEventMainThread() called with: " + "event = [" + event.toString() + "]");
        // Both sentinels clear the stored filters but leave filterApplied as it was.
        if (event.date.equals(noFilterValue) && event.serial.equals(noFilterValue)) {
            //都为-1，没有筛选
            filterDate = noFilterValue;
            filterDeviceSerial = noFilterValue;
            filterChanged = true;
        } else { //有筛选条件
            filterApplied = true;
            // A change to either field counts as a new filter. An identical event leaves the list
            // alone.
            if (!filterDeviceSerial.equals(event.serial) || !filterDate.equals(event.date)) {
                filterDate = event.date;
                filterDeviceSerial = event.serial;
                filterChanged = true;
                AndroidpnLog.debug("CallLogListFragment", "onEventMainThread: 筛选条件改变");
            } else {
                filterChanged = false;
                AndroidpnLog.debug("CallLogListFragment", "onEventMainThread: 筛选条件未改变");
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageReadEvent event){
        AndroidpnLog.debug("CallLogListFragment", "onEventMainThread() called with: " + "event = [" + event.toString() + "]");
        // Carries a single id, so updateMessages shows neither a dialog nor a toast for it.
        updateMessages(ACTION_MAKE_READ,Arrays.asList(event.callingId),false);
    }

    /**
     * Keeps the parent tab's buttons and the empty view in line with whether rows exist. The
     * parameter is true when there is nothing to show.
     */
    private void setNoMessageLayoutVisibility(boolean noMessage) {
        AndroidpnLog.debug("CallLogListFragment", "setNoMessageLayoutVisibility() called with: " + "visible = [" + noMessage + "]");

        if (getParentFragment() instanceof MessageTabFragment) {
            if (getUserVisibleHint()) {//tab可视时,才可以设置check模式
                ((MessageTabFragment) getParentFragment()).setCheckModeButtonVisibility(!noMessage);
            }
        }
        // With rows, the filter button is enabled. With none, it is hidden only if no filter is
        // applied, so a filter that matched nothing can still be changed.
        if (!noMessage) {
            ((MessageTabFragment) getParentFragment()).enableFilterButton();
        } else {
            if (!filterApplied) {
                ((MessageTabFragment) getParentFragment()).hideFilterButtonIfEmpty(true);
            }
        }

        // The empty view's visibility is decided from the error layout's visibility before that
        // layout is hidden. If the error layout was showing, both end up hidden after this call.
        noCallLogView.setVisibility(noMessage && refreshLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }
    /**
     * Hides the error layout and the empty view, then reloads from the start. It picks the loader
     * in the same way as the pull listener.
     */
    private void refreshList() {
        refreshLayout.setVisibility(View.GONE);//隐藏
        noCallLogView.setVisibility(View.GONE);//隐藏

        if (filterApplied) {
            if (filterDeviceSerial.equals(noFilterValue) || TextUtils.isEmpty(filterDeviceSerial)) {//只选了时间筛选
                loadCallLogList(true);
            } else {//选了设备筛选
                loadDeviceCallLog(true);
            }
        } else {
            loadCallLogList(true);
        }
    }
    @Override
    public final void setCheckMode(boolean checkMode) {

        AndroidpnLog.debug("CallLogListFragment", "setCheckMode() called with: " + "checkMode = [" + checkMode + "]");

        // Does nothing if the mode is unchanged. Entering the mode re-attaches the select-all
        // listener and shows the bottom bar. Leaving it hides both and takes the adapter out of
        // selection mode.
        if (this.checkMode != checkMode) {
            this.checkMode = checkMode;
            if (selectAllButton != null) {
                selectAllButton.setVisibility(this.checkMode ? View.VISIBLE : View.GONE);
                if (this.checkMode)
                    selectAllButton.setOnClickListener(this);
            }

            if (checkModeBottom != null)
                checkModeBottom.setVisibility(this.checkMode ? View.VISIBLE : View.GONE);

            // this.checkMode is true here, so the labels are reset: "select all", "clear all" and
            // "make all read", whatever the adapter still has checked.
            if (this.checkMode)
                updateCheckModeButtons(this.checkMode);

            if (adapter != null)
                adapter.setSelectionMode(this.checkMode);
        }
    }


    /**
     * 指定某个通道时 和选定的日期，筛选时用
     */
    private void loadDeviceCallLog(final boolean fromStart) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String filterDateTime = "";

        String leastCallLogTime="";
        //处理筛选的时间问题，当天时间较大，一天内时间依次递减，以当天最后一条消息的时间为起点进行

        if (!filterDate.equals(noFilterValue)) {//时间筛选
            // The year always comes from the current calendar, so a filter date is always read as
            // falling in the current year.
            filterDateTime = year + "-" + filterDate;

        }

        // From the start with a date filter, the bound is the end of that day, so the first page
        // begins at the day's latest record. With no date filter, the bound is an empty string.
        if (fromStart) {//传指定日期 最后时间是 这天的23:59:59
            if (!filterDate.equals(noFilterValue))
                leastCallLogTime=filterDateTime + " 23:59:59";
            else leastCallLogTime = "";
        } else {
            // When appending, the bound is the calling time of the last adapter row. With 15 rows,
            // that is item 14. With no rows, item 0 is asked for, and a null result falls back to
            // the day-end bound, or stays empty if there is no date filter.
            CallingInfo info =(com.videogo.pre.model.message.CallingInfo) adapter.getItem(adapter.getCount()>0 ? adapter.getCount() - 1 : 0);
            if (info != null)
                leastCallLogTime = info.getCallingTime();
            else if (!filterDate.equals(noFilterValue))
                leastCallLogTime=filterDateTime + " 23:59:59";
        }

        // An empty deviceId chooses getCallingList with no serial in the request below. Otherwise
        // getCallingListBySerial asks for this serial's records.
        String deviceId= "";
        if (!filterDeviceSerial.equals(noFilterValue)) {
            deviceId = filterDeviceSerial;
        }

        AndroidpnLog.debug("CallLogListFragment", "getDeviceCallLog()  deviceSerial = " + deviceId + "  ,leastTime = " + leastCallLogTime);

        (TextUtils.isEmpty(deviceId) ? CallingRemoteDataSource.getCallingList(leastCallLogTime,pageSize)
                : CallingRemoteDataSource.getCallingListBySerial(deviceId,leastCallLogTime,pageSize)).asyncGet(new AsyncListener<CallingListResp, VideoGoNetSDKException>() {
            @Override
            public void onError(VideoGoNetSDKException e) {
                super.onError(e);
                // Stopped first, so the spinner ends for every error code, including those that
                // leave this screen.
                listView.onRefreshComplete();//结束刷新动画

                int errCode = e.getErrorCode();
                AndroidpnLog.error("CallLogListFragment", "handleNetworkExceptions: " + String.valueOf(errCode));
                switch (errCode) {
                    case 99997://session失效
                        ActivityUtils.navigateToLoginIfSessionInvalid(getActivity());
                        break;
                    case 106002://手机或者手机信息被篡改
                        ActivityUtils.startHardwareSignatureVerify(getContext());
                        break;
                    case 99991://网络异常，请检查网络连接设置
                        showRefreshTip(fromStart,
                                getTextSafe(R.string.message_refresh_fail_network_exception).toString());
                        break;
                    case 99999://服务器异常，请稍后再试
                        showRefreshTip(fromStart,
                                getTextSafe(R.string.message_refresh_fail_server_exception).toString());
                        break;
                    // Unlisted codes show the generic text with the code added, for example
                    // "<text> (1234)".
                    default:
                        showRefreshTip(fromStart,
                                getTextSafe(R.string.get_message_fail_service_exception) + " (" + errCode + ")");
                        break;
                }
            }

            @Override
            public void onResult(CallingListResp callingInfoBaseResp, From from) {
                // The refresh animation is stopped before the result is checked, so it ends even
                // for a null response.
                listView.onRefreshComplete();//关闭刷新动画

                // Every loading layout is stamped with the current time, prefixed by a colon.
                final CharSequence dateNow = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                for (LoadingLayout loadingLayout : listView.getLoadingLayoutProxy().loadingLayouts) {
                    ((PullToRefreshHeader)loadingLayout).setLastRefreshTime(":" + dateNow);
                }

                // Set even when the response has no data, so visibility changes stop starting new
                // loads.
                dataLoaded = true;
                if (callingInfoBaseResp!=null&& callingInfoBaseResp.data != null) {//success

                    // Created on the first successful response. Rows from a filter that has since
                    // changed are dropped, so an append does not mix the old results with the new
                    // ones.
                    if (callingList == null)
                        callingList = new ArrayList<>();
                    else if (filterChanged){
                        callingList.clear();//清除初始数据
                    }
                    // Removes records in place from the response whose calling time does not
                    // contain filterDate. A page of 15 can therefore add fewer than 15 rows.
                    if(!"-1".equals(filterDate)){//同样在add之前过滤数据
                        Iterator<CallingInfo> iterator=callingInfoBaseResp.data.iterator();
                        while (iterator.hasNext()){
                            CallingInfo info =iterator.next();
                            if(!info.getCallingTime().contains(filterDate)){
                                iterator.remove();
                            }
                        }
                    }

                    if (fromStart) {//下拉刷新

                        // The response is copied and callingList is refilled rather than replaced,
                        // so the adapter and other holders of the reference keep the same list
                        // object.
                        List<CallingInfo> logInfoList = new ArrayList<>(callingInfoBaseResp.data);
                        callingList.clear();
                        callingList.addAll(logInfoList);
                    } else {//拉至最底部

                        callingList.addAll(callingInfoBaseResp.data);
                    }

                    // When nothing is left, the device list is searched for the filtered serial
                    // with one of the three DeviceModel values listed. If there is no match, the
                    // parent's updateTabLayout runs. The sentinel serial is not empty, so it is
                    // searched too and matches no device.
                    if (callingList.size() == 0) {
                        boolean hasChannel = false;
                        if (!TextUtils.isEmpty(filterDeviceSerial)) {
                            List<DeviceInfoEx> deviceList = DeviceManager2.getInstance().getDeviceList();
                            for (DeviceInfoEx deviceInfoEx : deviceList) {
                                if (deviceInfoEx.getDeviceSerial().equals(filterDeviceSerial)) {
                                    if (deviceInfoEx.getDeviceModel() == DeviceModel.DOORBELL
                                            ||deviceInfoEx.getDeviceModel() == DeviceModel.VIS
                                            || deviceInfoEx.getDeviceModel() == DeviceModel.EZVIZDOORBELL) {
                                        hasChannel = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!hasChannel && getParentFragment() instanceof MessageTabFragment) {
                            ((MessageTabFragment) getParentFragment()).updateTabLayout();
                        }
                        setNoMessageLayoutVisibility( true);

						// Pull-up paging is turned off because no last record exists to use as the
						// time bound.
						listView.setFooterRefreshEnabled(false);
                    } else {
						setNoMessageLayoutVisibility(false);

                        listView.setFooterRefreshEnabled(true);
                    }
                    // Selection is recounted against the new data before notifying, so labels such
                    // as "Delete(n)" match what is checked.
                    adapter.setData(callingList);
                    updateCheckModeButtons(false);
                    adapter.notifyDataSetChanged();


                } else {
                    // A null response or null data shows the empty state and gives the adapter a
                    // new empty list. callingList itself is not changed.
                    setNoMessageLayoutVisibility( true);

                    adapter.setData(new ArrayList<CallingInfo>());
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }


    /**
     * 按选定的日期获取通话记录
     */
    final void loadCallLogList(final boolean fromStart){
        // deviceId only goes into the log below. This loader always calls getCallingList without a
        // serial.
        String deviceId= "";
        if(!filterDeviceSerial.equals(noFilterValue)) {
            deviceId = filterDeviceSerial;
        }

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String leastCallLogTime="";

        String filterDateTime="";
        if(!filterDate.equals(noFilterValue)) {
            filterDateTime =year + "-" + filterDate;
        }
        // The same time-bound rules as in loadDeviceCallLog: day end or empty from the start, and
        // the last row's calling time when appending.
        if(fromStart){
            if(!filterDate.equals(noFilterValue)) leastCallLogTime=filterDateTime+" 23:59:59";
            else leastCallLogTime="";
        }else{
            CallingInfo info =(com.videogo.pre.model.message.CallingInfo) adapter.getItem(adapter.getCount()>0 ? adapter.getCount() - 1 : 0);
            if(info!=null) leastCallLogTime = info.getCallingTime();
            else if(!filterDate.equals(noFilterValue)) leastCallLogTime=filterDateTime+" 23:59:59";
        }
        AndroidpnLog.debug("CallLogListFragment", "getCallLogList()  deviceSerial = " + deviceId + "  ,alarmDayTime = " + leastCallLogTime);

        CallingRemoteDataSource.getCallingList(leastCallLogTime,pageSize).asyncGet(new AsyncListener<CallingListResp, VideoGoNetSDKException>() {
            @Override
            public void onError(VideoGoNetSDKException e) {
                super.onError(e);
                listView.onRefreshComplete();//结束刷新动画
                int errCode = e.getErrorCode();
                AndroidpnLog.error("CallLogListFragment", "handleNetworkExceptions: " + String.valueOf(errCode));

                switch (errCode) {
                    case 99997://session失效
                        ActivityUtils.navigateToLoginIfSessionInvalid(getActivity());
                        break;
                    case 106002://手机或者手机信息被篡改
                        ActivityUtils.startHardwareSignatureVerify(getContext());
                        break;
                    case 99991://网络异常，请检查网络连接设置
                        showRefreshTip(fromStart,
                                getTextSafe(R.string.message_refresh_fail_network_exception).toString());
                        break;
                    case 99999://服务器异常，请稍后再试
                        showRefreshTip(fromStart,
                                getTextSafe(R.string.message_refresh_fail_server_exception).toString());
                        break;
                    default:
                        showRefreshTip(fromStart,
                                getTextSafe(R.string.get_message_fail_service_exception) + " (" + errCode + ")");
                        break;
                }
            }

            @Override
            public void onResult(CallingListResp callingInfoBaseResp, From from) {
                listView.onRefreshComplete();//关闭刷新动画

                final CharSequence dateNow = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                for (LoadingLayout loadingLayout : listView.getLoadingLayoutProxy().loadingLayouts) {
                    ((PullToRefreshHeader)loadingLayout).setLastRefreshTime(":" + dateNow);
                }

                dataLoaded = true;
                if (callingInfoBaseResp!=null&& callingInfoBaseResp.data != null) {

                    if (callingList == null)
                        callingList = new ArrayList<>();

                    // The same in-place date substring filter as in the device loader, applied
                    // before the rows are added.
                    if(!"-1".equals(filterDate)){//同样在add之前过滤数据
                        Iterator<CallingInfo> iterator=callingInfoBaseResp.data.iterator();
                        while (iterator.hasNext()){
                            CallingInfo info =iterator.next();
                            if(!info.getCallingTime().contains(filterDate)){
                                iterator.remove();
                            }
                        }
                    }

                    // Unlike the device loader, callingList is not cleared on filterChanged. Only
                    // a load from the start replaces its contents, and only that path recounts
                    // unread messages.
                    if (fromStart) {//下拉刷新

                        ArrayList<CallingInfo> logInfoList = (ArrayList<CallingInfo>) callingInfoBaseResp.data;
                        callingList.clear();
                        callingList.addAll(logInfoList);
                        updateUnreadCount();
                        AndroidpnLog.info("CallLogListFragment", "onResult: add 头部刷新数据："+logInfoList.size());
                    } else {//拉至最底部
                        callingList.addAll(callingInfoBaseResp.data);
                        AndroidpnLog.info("CallLogListFragment", "onResult: add 底部刷新数据:"+callingInfoBaseResp.data.size());
                    }
                    // An empty result turns off pull-up paging and shows the empty state. Any rows
                    // turn paging back on.
                    if (callingList.size() == 0) {
                        setNoMessageLayoutVisibility(true);
                        listView.setFooterRefreshEnabled(false);
                    } else {
                        setNoMessageLayoutVisibility(false);
                        listView.setFooterRefreshEnabled(true);
                    }
                    adapter.setData(callingList);
                    updateCheckModeButtons(false);
                    adapter.notifyDataSetChanged();

                } else {
                    setNoMessageLayoutVisibility(true);

                    adapter.setData(new ArrayList<CallingInfo>());
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }


    /**
     * The error layout with its refresh button appears only when a load from the start fails and
     * no rows are shown. It hides the parent's check-mode button and turns off paging. For
     * example, a failed pull from the bottom with 15 rows shown keeps the rows and only shows a
     * message.
     */
    private void showRefreshTip(boolean fromStart, CharSequence displayText) {
        if (fromStart && adapter != null && adapter.getCount() == 0) {//刷新
            refreshTip.setText(displayText);
            refreshLayout.setVisibility(View.VISIBLE);
            noCallLogView.setVisibility(View.GONE);
            if (getParentFragment() instanceof MessageTabFragment) {
                if (getUserVisibleHint()) {
                    ((MessageTabFragment) getParentFragment()).setCheckModeButtonVisibility(false);
                }
            }
            if (listView != null)
                listView.setFooterRefreshEnabled(false);
        } else {//continue showMsg
            showMessage(displayText.toString());
        }
    }


    /** -------------------   消息删除 ----------------------*/
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context-menu selections are offered to each fragment in turn until one returns true. An
        // invisible tab passes the selection on, so the visible tab handles it.
        if (!getUserVisibleHint())
            return super.onContextItemSelected(item);

        if (adapter == null || adapter.getCount() == 0)
            return true;

        // The position comes from the adapter's onDeleteItem callback. A null record ends the
        // handling, but the event is still consumed.
        final CallingInfo callingInfo = (CallingInfo)adapter.getItem(selectedPosition);
        if (callingInfo == null) {
            return true;
        }
        switch (item.getItemId()) {
            case ACTION_DELETE:
                new AlertDialog.Builder(getContext()).setMessage(R.string.delete_confirm)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes one record after confirmation, with the loading dialog and the
                        // success toast.
                        updateMessages(ACTION_DELETE, Arrays.asList(callingInfo.getCallingId()),true);
                    }
                }).show();

                break;
            // Item 3 asks the parent tab to enter check mode instead of acting on the record.
            case 3:
                if (getParentFragment() instanceof MessageTabFragment)
                    ((MessageTabFragment) getParentFragment()).setCheckModeChecked(true);
                break;
            default:
                break;
        }
        return true;
    }




    //将指定消息设为已读或删除
    private void updateMessages(final int action, final List<String> ids, final boolean showToast){
        // The dialog is always created, but it is shown only on a visible tab, and only for
        // deletes or reads of more than one id. It is dismissed in both callbacks either way. A
        // single read, from a tap or a MessageReadEvent, is silent.
        final Dialog dialog = new LoadingDialog(getContext());
        if (getUserVisibleHint()) {//没有处于可视状态时不弹出加载框
            switch (action) {
                case ACTION_MAKE_READ:
                    if (ids.size() > 1) {//非单选在设为已读时弹出刷新框
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    break;
                case ACTION_DELETE:
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
            }
        }
        // The ids are sent as one comma-joined string, for example ["a","b"] becomes "a,b".
        String callId = TextUtils.join(",", ids);
        CallingRemoteDataSource.operateCallings(action,callId).asyncGet(new AsyncListener<BaseRespV3, VideoGoNetSDKException>() {
            @Override
            public void onResult(BaseRespV3 baseRespV3, From from) {
                // Runs before the status check, so check mode ends whatever the server answers.
                if (getParentFragment() instanceof MessageTabFragment) {
                    ((MessageTabFragment) getParentFragment()).setCheckModeChecked(false);
                }
                AndroidpnLog.debug("CallLogListFragment", "onResult: " + baseRespV3.httpCode);
                // Any status other than 200 shows the raw code and leaves the local list
                // unchanged.
                if (baseRespV3.httpCode != 200) {
                    showMessage("statue code = "+baseRespV3.httpCode);
                    AndroidpnLog.error("CallLogListFragment", "onResult: error code = " + baseRespV3.httpCode);
                } else {

                    // Each id is compared with every row: 3 ids over 15 rows make 45 comparisons.
                    // Deletes go through the iterator so rows can be removed while iterating.
                    for (String id : ids) {
                        Iterator<CallingInfo> iterator=callingList.iterator();
                        while (iterator.hasNext()) {
                            CallingInfo info = iterator.next();

                            if (info != null && id.equals(info.getCallingId())) {
                                AndroidpnLog.debug("CallLogListFragment", "equals: " + id);
                                switch (action) {
                                    case ACTION_MAKE_READ:
                                            info.setMsgStatus(1);
                                            break;
                                    case ACTION_DELETE:
                                            iterator.remove();
                                        break;
                                }

                                continue;
                            }
                        }
                    }
                    adapter.setData(callingList);
                    adapter.notifyDataSetChanged();

                    switch (action) {
                        case ACTION_MAKE_READ:
                            if (showToast) {
                                showMessage(getStringSafe(R.string.message_make_read_success));
                            }
                            break;
                        case ACTION_DELETE:
                            if (showToast) {
                                showMessage(getStringSafe(R.string.alarm_message_del_success_txt));
                            }
                            break;
                    }
                    if (getParentFragment() instanceof MessageTabFragment) {
                        ((MessageTabFragment) getParentFragment()).setCheckModeChecked(false);
                    }
                    // When deleting empties the list, it reloads from the start, so the empty or
                    // error state comes from a fresh request.
                    if (adapter.getCount() == 0) {
                        refreshList();
                    }
                    // Runs only after a 200 reply, once local statuses or rows have changed.
                    updateUnreadCount();
                }

                if(dialog!=null)
                    dialog.dismiss();
            }
            @Override
            public void onError(VideoGoNetSDKException e) {
                super.onError(e);
                if (dialog != null)
                    dialog.dismiss();
                // Error codes are shown as messages, not as the error layout, and the empty view
                // is then re-synced with the adapter count.
                listView.onRefreshComplete();//结束刷新动画

                int errCode = e.getErrorCode();
                AndroidpnLog.error("CallLogListFragment", "handleNetworkExceptions: " + String.valueOf(errCode));
                switch (errCode) {
                    case 99997://session失效
                        ActivityUtils.navigateToLoginIfSessionInvalid(getActivity());
                        break;
                    case 106002://手机或者手机信息被篡改
                        ActivityUtils.startHardwareSignatureVerify(getContext());
                        break;
                    case 99991://网络异常，请检查网络连接设置
                        showMessage(getTextSafe(R.string.alarm_message_check_fail_network_exception).toString());
                        break;
                    case 99999://服务器异常，请稍后再试
                        showMessage(getTextSafe(R.string.alarm_message_check_fail).toString());
                        break;
                    default:
                        showMessage(getTextSafe(R.string.alarm_message_check_fail) + " (" + errCode + ")");
                        break;
                }
                setNoMessageLayoutVisibility(adapter.getCount() == 0);
            }
        });

    }

    /**  一键设为已读或者清空所有   */
    private void updateAllMessages(final int action){
        // Always blocks with a non-cancelable dialog, because the request covers every record and
        // not just the shown ones.
        final Dialog dialog = new LoadingDialog(getContext());
        dialog.setCancelable(false);
        dialog.show();
        OblatixLog.log(new AppUserActionEvent(160009));

        CallingRemoteDataSource.operateAllCallings(action).asyncGet(new AsyncListener<BaseRespV3, VideoGoNetSDKException>() {
            @Override
            public void onResult(BaseRespV3 alarmBaseResp, From from) {
                if (dialog != null)
                    dialog.dismiss();

                // On 200, every local row is marked read or removed to match the request, and the
                // result toast is always shown.
                if (alarmBaseResp.httpCode == 200) {
                    Iterator<CallingInfo> iterator=callingList.iterator();
                    while (iterator.hasNext()) {
                        CallingInfo info = iterator.next();
                        if (info != null) {
                            if (action == ACTION_MAKE_READ) {
                                info.setMsgStatus(1);
                            } else if (action == ACTION_DELETE) {
                                iterator.remove();
                            }
                        }
                    }

                    switch (action) {
                        case ACTION_MAKE_READ:
                            showMessage(getStringSafe(R.string.alarm_message_check_success));
                            break;
                        case ACTION_DELETE:
                            showMessage(getStringSafe(R.string.alarm_message_del_success_txt));
                            break;
                    }
                    if (getParentFragment() instanceof MessageTabFragment) {
                        ((MessageTabFragment) getParentFragment()).setCheckModeChecked(false);
                    }

                    // An empty list shows the empty state. Otherwise the adapter is reset and
                    // notified with the edited list.
                    if (callingList.size() == 0) {
                        setNoMessageLayoutVisibility( true);
                    } else {
                        adapter.setData(callingList);
                        adapter.notifyDataSetChanged();
                    }
                    updateUnreadCount();
                }else{
                    AndroidpnLog.error("CallLogListFragment", "onResult: error code = " + alarmBaseResp.httpCode);
                    // Any status other than 200 is passed to showMessageRes, and the local list is
                    // left unchanged.
                    showMessageRes(alarmBaseResp.httpCode);
                }

            }

            @Override
            public void onError(VideoGoNetSDKException e) {
                super.onError(e);
                if (dialog != null)
                    dialog.dismiss();

                listView.onRefreshComplete();//结束刷新动画

                int errCode = e.getErrorCode();
                AndroidpnLog.error("CallLogListFragment", "handleNetworkExceptions: " + String.valueOf(errCode));
                switch (errCode) {
                    case 99997://session失效
                        ActivityUtils.navigateToLoginIfSessionInvalid(getActivity());
                        break;
                    case 106002://手机或者手机信息被篡改
                        ActivityUtils.startHardwareSignatureVerify(getContext());
                        break;
                    case 99991://网络异常，请检查网络连接设置
                        showMessage(getTextSafe(R.string.alarm_message_check_fail_network_exception).toString());
                        break;
                    case 99999://服务器异常，请稍后再试
                        showMessage(getTextSafe(R.string.alarm_message_check_fail).toString());
                        break;
                    default:
                        showMessage(getTextSafe(R.string.alarm_message_check_fail) + " (" + errCode + ")");
                        break;
                }
                setNoMessageLayoutVisibility(adapter.getCount() == 0);
            }
        });


    }

    private void updateUnreadCount() {
        // Runs the recount on the shared background pool, off the calling thread.
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public void run() {
                logManager.updateUnreadCount();
            }
        });
    }

    private void updateCheckModeButtons(boolean reset) {
        // Does nothing outside check mode. reset true ignores what the adapter has checked, which
        // gives a count of 0 and "not all selected".
        if (this.checkMode) {
            List<String> checked = new ArrayList<>();
            boolean isAllSelected = false;
            if (!reset) {
                checked.addAll(adapter.getCheckedIds());
                isAllSelected = adapter.isAllChecked();
            }
            if (selectAllButton != null) {
                // The tag is the state that the select-all click reads back to decide between
                // checking all and clearing all.
                selectAllButton.setTag(isAllSelected);
                selectAllButton.setText(isAllSelected ? R.string.cancel_all : R.string.select_all);
            }

            if (deleteButton != null && readButton != null) {
                // With nothing checked, the buttons act on every record. With 3 checked, the
                // delete label reads as the delete text followed by "(3)", and the read label acts
                // only on the selection.
                if (checked.size() == 0) {
                    deleteButton.setText(R.string.clear_all);
                    readButton.setText(R.string.make_all_read);
                } else {
                    deleteButton.setText(getString(R.string.delete) + "(" + checked.size() + ")");
                    readButton.setText(R.string.make_read);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.elvoro.Laview.R.id.del_text_button:
                // Captured when clicked, so the confirm button deletes the selection as it was
                // when the dialog opened.
                final List<String> ids = adapter.getCheckedIds();
                // With no selection, delete means clearing everything, after its own confirmation,
                // through updateAllMessages.
                if (ids.size() == 0) {
                    OblatixLog.log(new AppUserActionEvent(160008));
                    new AlertDialog.Builder(getContext()).setMessage(R.string.clear_all_confirm)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateAllMessages(ACTION_DELETE);
                        }
                    }).show();
                } else {
                    // The logged event id depends on whether every row is checked.
                    OblatixLog.log(new AppUserActionEvent(adapter.isAllChecked() ? 160013 : 160011));
                    new AlertDialog.Builder(getContext()).setMessage(R.string.delete_confirm)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateMessages(ACTION_DELETE, ids,true);
                        }
                    }).show();
                }
                break;
            case com.elvoro.Laview.R.id.read_text_button:
                List<String> checkedIds = adapter.getCheckedIds();
                // With no selection, everything is marked read at once, without a confirmation
                // dialog.
                if (checkedIds.size() == 0) {
                    OblatixLog.log(new AppUserActionEvent(160007));
                    updateAllMessages(ACTION_MAKE_READ);
                } else {
                    OblatixLog.log(new AppUserActionEvent(adapter.isAllChecked() ? 160012 : 160010));
                    updateMessages(ACTION_MAKE_READ, checkedIds,true);
                }
                break;
            case R.id.select_all:
                OblatixLog.log(new AppUserActionEvent(160006));
                // Reads the Boolean that updateCheckModeButtons stored, then toggles between
                // checking all rows and clearing them, and recounts the labels.
                boolean isAllSelected = (boolean) selectAllButton.getTag();
                if (!isAllSelected) {
                    adapter.checkAll();
                } else {
                    adapter.clearChecked();
                }
                updateCheckModeButtons(false);
                break;
            // The refresh button sits on the error layout shown by showRefreshTip.
            case com.elvoro.Laview.R.id.refresh_button:
                refreshList();
                break;
        }
    }

}
