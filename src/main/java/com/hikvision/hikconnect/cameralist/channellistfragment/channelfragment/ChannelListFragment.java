/*
 * Shows the user's devices and channels as a pull-to-refresh expandable list, and lets the user
 * pick channels for live view or playback. onCreate picks a list mode from the type of the
 * attached data source and builds the presenter, which supplies the list data, the selection and
 * the actions. The fragment acts as the presenter's view: the presenter calls back to switch
 * between the list, empty, not-logged-in and failure layouts, and the adapter reports clicks,
 * checks and deletes back through the fragment. EventBus events, registered in onCreateView and
 * unregistered in onDestroyView, reload the list or update the selection and the floating
 * live-view dialog. The playback date and time picked in the header are held in one Calendar, and
 * that Calendar is handed to the presenter when preview starts.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.adapter.BaseCameraListAdapter;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.mangedevice.FavoriteSettingActivity;
import com.hikvision.hikconnect.liveview.LiveViewManager;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.login.LoginActivity;
import com.hikvision.hikconnect.pre.entraceguard.EntraceGuardMainActivity;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.widget.PullToRefreshHeader;
import com.hikvision.hikconnect.widget.realplay.FloatViewLayout;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.videogo.app.BaseFragment;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.device.RecentDeviceInfo;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.MultiCameraDoneEvent;
import com.videogo.eventbus.MyDeviceDoneEvent;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.eventbus.SetRefreshingChannelListViewEvent;
import com.videogo.eventbus.UpdateCameraActivityLogoutEvent;
import com.videogo.eventbus.UpdateCameraAdapterEvent;
import com.videogo.eventbus.UpdateDeviceDoneEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.NetUtil;
import com.videogo.util.Utils;
import com.videogo.widget.SwipeDragLayout;
import com.videogo.widget.pulltorefresh.ILoadingLayoutCreator;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppSettingKeys;
import unnamed.LocalInfoManager;
import unnamed.ChannelSelectListener;
import unnamed.ChannelInfo;
import unnamed.CameraInfoManager;
import unnamed.DeviceManager;
import unnamed.DatePopup;
import unnamed.LoadingLayout;
import unnamed.TimeSelectDialog;
import unnamed.ModuleManager;
import unnamed.DeviceListModule;
import unnamed.ChannelSource;
import unnamed.MediaPlaySource;
import unnamed.PlaybackSource;
import unnamed.PlaybackListener;
import unnamed.RegModeConfig;
import unnamed.GroupInfo;
import unnamed.ChannelStatusEvent;
import unnamed.AppUserActionEvent;

public class ChannelListFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ChannelListFragmentContact.ChannelListView, BaseCameraListAdapter.OnAdapterListener, DatePopup.OnDatePickedListener, DatePopup.OnDismissListener {
    @BindView
    ImageView mAddDeviceIv;
    @BindView
    RelativeLayout mStartLiveviewLayout;
    @BindView
    PullToRefreshExpandableListView mCameraListElv;
    @BindView
    LinearLayout mGetDeviceFailLayout;
    @BindView
    Button mRetryBtn;
    @BindView
    LinearLayout mNoDeviceNotloginLayout;
    @BindView
    LinearLayout mNoDeviceLoginLayout;
    @BindView
    PullToRefreshListView mCameraListLv;
    @BindView
    RelativeLayout mCamearListLayout;
    @BindView
    LinearLayout mDateSelectLayout;
    @BindView
    TextView mMinSelectTv;
    @BindView
    TextView mDateSelectTv;
    @BindView
    TextView mStartPreviewTv;
    @BindView
    TextView mAddLocalTv;
    @BindView
    TextView mLoginTv;
    @BindView
    ViewStub mPlayDialogStub;
    @BindView
    ImageView mClearSelectIv;
    @BindView
    RelativeLayout mCameraListLayout;
    /**
     * Read only in onCreate to choose the list mode, so it must be assigned before onCreate runs
     * to have any effect; when it is null the fragment runs in home-page mode.
     */
    public ChannelSource dataSource;
    /**
     * Inflated once in onCreateView and reused as a list footer; showCameraList removes it before
     * adding it again, so the list holds at most one copy.
     */
    private View noDeviceView;
    private Unbinder unbinder;
    private DatePopup datePopup;
    /**
     * Cached once from the presenter in onCreate; updateSelectCount appends the count in brackets
     * to it.
     */
    private String startPreviewLabel;
    /**
     * Favorite id taken from the arguments in channel-manager mode and passed to the presenter
     * with the manager mode.
     */
    private long favoriteId;
    private ChannelListFragmentPresent.ChannelListEnum listEnum;
    private ChannelListFragmentPresent.ChannelListManagerEnum managerEnum;
    ChannelListFragmentContact.Presenter presenter;
    private BaseCameraListAdapter adapter;
    private List<Object> itemList;
    /**
     * The Calendar that holds the playback date and time; the date popup and the time dialog
     * change its fields in place, and start_preview_tv hands it to the presenter.
     */
    private Calendar playbackDate;
    /**
     * Starts empty. In playback mode it is filled from the arguments, and in favorite-manager mode
     * it becomes the same list object as FavoriteSettingActivity.selectedCameras. updateAdapter
     * copies it into the adapter on every reload.
     */
    private List<ChannelInfo> selectedDevices = new ArrayList<>();
    /**
     * Set when the user opens the multi-window live view from the play dialog, so the next onStop
     * keeps previews running; onStop then clears it.
     */
    private boolean multiLiveOpened = false;
    LinearLayout playDialogLayout;
    TextView selectCountTv;
    ImageView playDialogCloseIv;
    FrameLayout playFlowLayout;
    TextView hintTv;
    TextView footerView;
    /**
     * The no-device footer view is inflated by hand and not bound by ButterKnife, so its login
     * link needs this listener of its own.
     */
    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            switch (view.getId()) {
                case R.id.login_tv:
                    ChannelListFragment.this.launchActivity(LoginActivity.class);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter refresh its state each time the fragment comes back to the
        // foreground.
        this.presenter.resume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The checks run in this order, so a source that implements several of these interfaces
        // gets the first mode that matches; a source that matches none leaves listEnum null.
        if (this.dataSource != null) {
            if (this.dataSource instanceof PlaybackSource) {
                this.listEnum = ChannelListFragmentPresent.ChannelListEnum.PLAYBACK_ENUM;
                // Playback mode expects the arguments to carry the pre-selected channel list. Each
                // entry is converted to a ChannelInfo so that those channels start out selected.
                List<BaseDmInfo> lists = getArguments().getParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");
                List<ChannelInfo> channelInfos = new ArrayList<>();
                for (BaseDmInfo info : lists) {
                    channelInfos.add(info.convertICameraInfo());
                }
                this.selectedDevices = channelInfos;
            } else if (this.dataSource instanceof MediaPlaySource) {
                this.listEnum = ChannelListFragmentPresent.ChannelListEnum.MEDIAPLAY_ENUM;
            } else if (this.dataSource instanceof ChannelSelectListener) {
                this.listEnum = ChannelListFragmentPresent.ChannelListEnum.CHANNELMANAGER_ENUM;
                // Channel-manager mode also reads a manager sub-mode and a favorite id from the
                // arguments. Only the favorite-manager sub-mode shares the favorite screen's
                // selection list.
                this.managerEnum = (ChannelListFragmentPresent.ChannelListManagerEnum) this.getArguments().getSerializable("com.videogo.EXTRA_FAVORITE_MANAGER_MODE");
                this.favoriteId = this.getArguments().getLong("com.videogo.EXTRA_FAVORITE_ID");
                if (this.managerEnum == ChannelListFragmentPresent.ChannelListManagerEnum.MANAGER_FAVORITE) {
                    this.selectedDevices = FavoriteSettingActivity.selectedCameras;
                }
            } else if (this.dataSource instanceof PlaybackListener) {
                this.listEnum = ChannelListFragmentPresent.ChannelListEnum.FIRST_PLAYBACK_ENUM;
            }
        } else {
            this.listEnum = ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM;
        }
        // The presenter must be built after listEnum is settled, because the mode is fixed at
        // construction. It then receives the manager mode, the selection and, for channel sources,
        // the data source before any view exists.
        this.presenter = new ChannelListFragmentPresent(this, this.getActivity(), this.listEnum);
        this.addPresenter(this.presenter);
        this.presenter.setManagerMode(this.managerEnum, this.favoriteId);
        this.presenter.setSelectedCameras(this.selectedDevices);
        this.startPreviewLabel = this.presenter.getStartPreviewText();
        if (this.dataSource instanceof ChannelSource) {
            this.presenter.setChannelSource(this.dataSource);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_list_fragment, container, false);
        // Views must be bound before anything below touches them. The EventBus registration made
        // here is undone in onDestroyView, so events only arrive while the view exists.
        this.unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        LiveViewManager.INTANCE.setAllowAdd(true);
        // Removes any live-view windows left over from before, allows new ones to be added, and
        // hides the play dialog before the list is shown.
        this.clearLiveView();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.playbackDate = (Calendar) bundle.getSerializable("com.videogo.EXTRA_PLAYBACK_DATE");
        }

        // With no date in the arguments, playback defaults to the current moment.
        if (this.playbackDate == null) {
            this.playbackDate = DateTimeUtil.toCalendar(Calendar.getInstance().getTime());
        }

        // Every loading layout is a PullToRefreshHeader, and onRefreshComplete relies on this when
        // it casts each layout to stamp the refresh time.
        this.mCameraListElv.setLoadingLayoutCreator(new ILoadingLayoutCreator() {
            public final LoadingLayout create(Context context, IPullToRefresh.Mode mode, TypedArray attrs) {
                return new PullToRefreshHeader(ChannelListFragment.this.getActivity());
            }
        });
        this.mCameraListElv.setMode(IPullToRefresh.Mode.BOTH);
        this.mCameraListElv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            public final void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // With no network the pull is ended at once with a toast. Otherwise the presenter
                // refreshes with 0, or with 10 when the network type equals 0.
                int netWorkType = NetUtil.getNetworkType(ChannelListFragment.this.getActivity());
                if (netWorkType == NetUtil.NETWORK_TYPE_NONE) {
                    ChannelListFragment.this.showToast(ChannelListFragment.this.getActivity().getResources().getString(R.string.no_net_toast));
                    refreshView.onRefreshComplete();
                } else {
                    ChannelListFragment.this.presenter.refreshDeviceList(netWorkType != 0 ? 0 : 10);
                }

                // Playback hosts are told about the pull whether or not a refresh was started.
                if (ChannelListFragment.this.dataSource != null) {
                    if (ChannelListFragment.this.dataSource instanceof PlaybackListener) {
                        PlaybackListener playbackListener = (PlaybackListener) ChannelListFragment.this.dataSource;
                        playbackListener.onListRefresh();
                    }

                    if (ChannelListFragment.this.dataSource instanceof PlaybackSource) {
                        PlaybackSource playbackSource = (PlaybackSource) ChannelListFragment.this.dataSource;
                        playbackSource.onListRefresh();
                    }
                }

            }

            // Pulling from the end only turns on the refreshing look; loading happens in the
            // presenter.
            public final void onPullUp(PullToRefreshBase<ExpandableListView> refreshView) {
                ChannelListFragment.this.showRefreshing();
            }
        });
        this.mCameraListElv.setFooterRefreshEnabled(false);
        // A 10 dp transparent TextView is added as a header, which gives the list a top gap and
        // takes one slot in the flat list positions.
        AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(-1, -2);
        listParams.height = Utils.dip2px(this.getActivity(), 10.0f);


        TextView top = new TextView(this.getActivity());
        top.setBackgroundColor(0);
        top.setLayoutParams(listParams);
        (this.mCameraListElv.getRefreshableView()).addHeaderView(top);
        this.noDeviceView = this.getActivity().getLayoutInflater().inflate(R.layout.camera_list_nodevice_notlogin, null);
        View tipsTv = this.noDeviceView.findViewById(R.id.add_local_tips);
        tipsTv.setVisibility(View.GONE);
        this.noDeviceView.setVisibility(View.VISIBLE);
        // Padding is given in raw pixels, 80 above and below.
        this.noDeviceView.setPadding(0, 80, 0, 80);
        TextView loginTv = (TextView) this.noDeviceView.findViewById(R.id.login_tv);
        loginTv.setOnClickListener(this.loginClickListener);
        (this.mCameraListElv.getRefreshableView()).setGroupIndicator(null);
        this.mStartPreviewTv.setTextColor(this.getActivity().getResources().getColor(R.color.gray_text));
        // Shows the label with a zero count in gray until the real count is applied at the end of
        // this method.
        this.mStartPreviewTv.setText(this.startPreviewLabel + "(0)");
        this.mCameraListLv.setVisibility(View.GONE);
        this.presenter.initPlaybackDate(this.playbackDate);
        // The home page has no start-live-view bar.
        if (this.listEnum == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
            this.mStartLiveviewLayout.setVisibility(View.GONE);
        }

        (this.mCameraListElv.getRefreshableView()).setOnGroupClickListener(this);
        (this.mCameraListElv.getRefreshableView()).setOnChildClickListener(this);
        // The fragment is registered both as the selection helper's listener and as the adapter's
        // listener, so checks, clicks and deletes in rows come back through the methods below.
        this.adapter = new BaseCameraListAdapter(this.getActivity(), this.listEnum);
        BaseCameraListAdapter adapter = this.adapter;
        adapter.selectHelper.setListener(this);
        adapter.listener = this;
        this.mCameraListElv.setAdapter(this.adapter);
        // Fills the adapter from the presenter, then sets the button count from the presenter's
        // selection.
        this.reloadData();
        this.updateSelectCount(this.presenter.getSelectedCameras().size());
        return view;
    }

    @Override
    public final void showNoDeviceLogin() {
        // The guard skips the change once the views are unbound.
        if (this.mCamearListLayout != null) {
            mCamearListLayout.setVisibility(View.GONE);
            mNoDeviceNotloginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.GONE);
            mNoDeviceLoginLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void showNoDeviceNotLogin() {
        if (this.mCameraListElv != null) {
            mCamearListLayout.setVisibility(View.GONE);
            mNoDeviceLoginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.GONE);
            mNoDeviceNotloginLayout.setVisibility(View.VISIBLE);
            // Removes the no-device footer so it does not show beneath the not-logged-in layout.
            this.mCameraListElv.getRefreshableView().removeFooterView(this.noDeviceView);
        }

    }

    @Override
    public final void showCameraList() {
        if (this.mCameraListElv != null) {
            mCamearListLayout.setVisibility(View.VISIBLE);
            mNoDeviceLoginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.GONE);
            mNoDeviceNotloginLayout.setVisibility(View.GONE);
            this.noDeviceView.setVisibility(View.VISIBLE);
            this.mCameraListElv.setFooterRefreshEnabled(false);
            // Each footer is removed and then added again, so repeated calls never add a second
            // copy.
            this.mCameraListElv.getRefreshableView().removeFooterView(this.noDeviceView);
            this.mCameraListElv.getRefreshableView().addFooterView(this.noDeviceView);
            if (this.footerView != null) {
                this.mCameraListElv.getRefreshableView().removeFooterView(this.footerView);
                this.mCameraListElv.getRefreshableView().addFooterView(this.footerView);
            }
        }

    }

    @Override
    public final void showRefreshing() {
        if (this.mCameraListElv != null) {
            mCameraListElv.setRefreshing(true);
            // The no-device footer is taken off while a refresh runs and added back by
            // showCameraList.
            this.mCameraListElv.getRefreshableView().removeFooterView(this.noDeviceView);
            mCamearListLayout.setVisibility(View.VISIBLE);
            mNoDeviceNotloginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.GONE);
            mNoDeviceLoginLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onRefreshComplete(boolean isNeedMore) {
        // The data is reloaded before the pull is stopped, so the list is already up to date when
        // the header closes. The count is then updated from the new selection.
        this.reloadData();
        this.stopRefresh();
        this.updateSelectCount(this.presenter.getSelectedCameras().size());
        if (this.mCameraListElv != null) {
            // kk gives the hour from 1 to 24, so a refresh at 14:05:09 is stamped ":yyyy-MM-dd
            // 14:05:09" on each header.
            CharSequence refreshTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            Iterator loadingLayout = this.mCameraListElv.getLoadingLayoutProxy().layouts.iterator();
            while (loadingLayout.hasNext()) {
                PullToRefreshHeader header1 = (PullToRefreshHeader) loadingLayout.next();
                header1.setLastRefreshTime(":" + refreshTime);
            }
        }

        this.presenter.onRefreshFinish();
        if (this.mCameraListElv != null) {
            // Pulling from the footer is enabled only when isNeedMore is false.
            this.mCameraListElv.setFooterRefreshEnabled(!isNeedMore);
        }

    }

    @Override
    public final void expandGroupByName(String name) {
        if (this.mCameraListElv != null && (this.adapter != null)) {
            // Looks up the group by name in the adapter and expands it only when the position is
            // greater than zero.
            int position = this.adapter.getGroupPosition(name);
            if (position > 0) {
                this.mCameraListElv.getRefreshableView().expandGroup(position);
            }
        }
    }

    @Override
    public final void showCameraLayout() {
        mCamearListLayout.setVisibility(View.VISIBLE);
        mNoDeviceLoginLayout.setVisibility(View.GONE);
        mGetDeviceFailLayout.setVisibility(View.GONE);
        mNoDeviceNotloginLayout.setVisibility(View.GONE);
    }

    @Override
    public final boolean isRefreshing() {
        // Returns false once the views are unbound.
        return this.mCameraListElv != null && this.mCameraListElv.isRefreshing();
    }

    @Override
    public final void updateDateSelect(Calendar localCalendar) {
        if (this.mDateSelectLayout != null) {
            this.mDateSelectLayout.setVisibility(View.VISIBLE);
            // Shows the hour and minute and the day of the given Calendar in the two header
            // fields.
            this.mMinSelectTv.setText(DateTimeUtil.formatHourMinute(localCalendar));
            this.mDateSelectTv.setText(DateTimeUtil.formatDay(localCalendar));
        }

    }

    @Override
    public final void hideDateSelect() {
        if (this.mDateSelectLayout != null) {
            this.mDateSelectLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public final boolean isGetDeviceFailVisible() {
        // Returns false when unbound, and true only while the failure layout is visible.
        return this.mGetDeviceFailLayout != null && (this.mGetDeviceFailLayout.getVisibility() == View.VISIBLE);
    }

    @Override
    public final void showPlayDialog() {
        FloatViewLayout layout = LiveViewManager.INTANCE.getLiveViewFrameLayout();
        // A ViewStub has a parent only until it is inflated, so the dialog's views are looked up
        // and wired just on the first call. Later calls reuse the same fields.
        if (this.mPlayDialogStub.getParent() != null) {
            this.playDialogLayout = (LinearLayout) this.mPlayDialogStub.inflate();
            this.hintTv = (TextView) this.playDialogLayout.findViewById(com.elvoro.Laview.R.id.hint_tv);
            this.playDialogCloseIv = (ImageView) this.playDialogLayout.findViewById(R.id.play_dialog_close);
            this.playFlowLayout = (FrameLayout) this.playDialogLayout.findViewById(R.id.play_flow_layout);
            this.selectCountTv = (TextView) this.playDialogLayout.findViewById(R.id.select_count);
            this.playDialogCloseIv.setOnClickListener(this);
            this.playFlowLayout.setOnClickListener(this);
        }

        LiveViewManager.INTANCE.setSelectedCountView(this.selectCountTv);
        // The shared live-view frame can belong to only one parent, so it is added only when it is
        // not attached already.
        if (layout.getParent() == null) {
            this.playFlowLayout.addView(layout);
        }

        this.playDialogLayout.setVisibility(View.VISIBLE);
        (new Handler()).postDelayed(new Runnable() {
            public final void run() {
                LiveViewManager.INTANCE.startAllWindow();
            }
        }, 200L);
        // The hint is only shown the first time the play dialog appears
        if (!AppSettingKeys.PLAY_HINT_SHOWN.get().booleanValue()) {
            // The setting is saved before the hint is shown, and a second post hides the hint
            // after 3 s.
            AppSettingKeys.PLAY_HINT_SHOWN.set(true);
            this.hintTv.setVisibility(View.VISIBLE);
            (new Handler()).postDelayed(new Runnable() {
                public final void run() {
                    ChannelListFragment.this.hintTv.setVisibility(View.GONE);
                }
            }, 3000L);
        }

    }

    @Override
    public final void clearLiveView() {
        // Removes every live-view window and then hides the dialog.
        LiveViewManager.INTANCE.removeAllView(true);
        this.hidePlayDialog();
    }

    @Override
    public final void hidePlayDialog() {
        // playDialogLayout and hintTv are set together when the stub is inflated, so a non-null
        // layout means hintTv is set too.
        if (this.playDialogLayout != null) {
            this.playDialogLayout.setVisibility(View.GONE);
            // The hint is made INVISIBLE here, while showPlayDialog's timer sets it to GONE.
            this.hintTv.setVisibility(View.INVISIBLE);
        }

        // The footer is dropped and its reference cleared, so showCameraList stops adding it
        // again.
        if (this.footerView != null) {
            this.mCameraListElv.getRefreshableView().removeFooterView(this.footerView);
            this.footerView = null;
        }

    }

    @Override
    public final void reloadData() {
        // The list is pulled from the presenter and the selection state is brought up to date
        // before the adapter is refreshed.
        this.itemList = this.presenter.getListData();
        this.presenter.updateSelectState();
        this.updateAdapter();
    }

    private void updateAdapter() {
        if (this.adapter != null) {

            this.adapter.setData(this.itemList);
            BaseCameraListAdapter adapter = this.adapter;
            List<ChannelInfo> mSelectedDevices = this.selectedDevices;
            // The adapter's selection is replaced with a copy of selectedDevices, and the select
            // helper is given the same list.
            if (mSelectedDevices != null) {
                adapter.selectedCameras.clear();
                adapter.selectedCameras.addAll(mSelectedDevices);
                adapter.selectHelper.setSelected(mSelectedDevices);
            }
            this.adapter.notifyDataSetChanged();
            // A device serial left in LocalInfoManager scrolls the list to that device's group
            // once. The serial is then set to null, so later reloads keep the user's scroll
            // position.
            if (LocalInfoManager.getInstance().deviceSerial != null) {
                this.mCameraListElv.getRefreshableView().setSelection(this.adapter.getGroupPosition(LocalInfoManager.getInstance().deviceSerial));
                LocalInfoManager.getInstance().deviceSerial = null;
            }
        }
    }

    @Override
    public final void stopRefresh() {
        if (this.mCameraListElv != null) {
            // Ends the pull and restores two-way pulling, which the device-list event handler
            // narrows to PULL_FROM_END.
            this.mCameraListElv.onRefreshComplete();
            this.mCameraListElv.setMode(IPullToRefresh.Mode.BOTH);
        }

    }

    @Override
    public final void showGetDeviceFail() {
        // Hides the start bar and the empty layouts and shows the failure layout. The list layout
        // keeps whatever visibility it had.
        if (this.mStartLiveviewLayout != null) {
            mStartLiveviewLayout.setVisibility(View.GONE);
            mNoDeviceLoginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.VISIBLE);
            mNoDeviceNotloginLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public final void updateSelectCount(int selectCount) {
        if (this.mStartPreviewTv != null) {
            // With 0 selected the button is gray and disabled. With a label L and 3 selected it
            // reads "L(3)" in black and is enabled. The clear-selection icon follows the same
            // rule.
            this.mStartPreviewTv.setTextColor(selectCount != 0 ?
                    this.getActivity().getResources().getColor(R.color.text_black) :
                    this.getActivity().getResources().getColor(R.color.gray_text));
            this.mStartPreviewTv.setEnabled(selectCount != 0);
            this.mStartPreviewTv.setText(this.startPreviewLabel + "(" + selectCount + ")");
        }

        if (this.mClearSelectIv != null) {
            this.mClearSelectIv.setEnabled(selectCount != 0);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // itemList holds the groups in adapter order, so the group position indexes it directly.
        return this.handleGroupClick(view, this.itemList.get(groupPosition));
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        return this.handleChildClick(childPosition, this.itemList.get(groupPosition));
    }

    @Override
    public final void onDeviceItemClick(IDeviceInfo iCameraInfo) {
        this.presenter.onItemClick((Object) iCameraInfo);
    }

    @Override
    public final void onDeviceSettingClick(IDeviceInfo iCameraInfo) {
        this.presenter.openDeviceSetting(iCameraInfo);
    }

    @Override
    public final void onItemDelete(Object item) {
        // A device row deletes the device and a group row deletes the group; each logs a
        // user-action event first. Any other item is ignored.
        if (item instanceof IDeviceInfo) {
            OblatixLog.log(new AppUserActionEvent(100017));
            IDeviceInfo deviceInfo = (IDeviceInfo) item;
            this.presenter.deleteDevice(deviceInfo);
        } else if (item instanceof GroupInfo) {
            OblatixLog.log(new AppUserActionEvent(100020));
            GroupInfo groupInfo = (GroupInfo) item;
            this.presenter.deleteGroup(groupInfo);
        }

    }

    @Override
    public final void openEntranceGuard(IDeviceInfo deviceInfo) {
        Intent intent = new Intent(this.getActivity(), EntraceGuardMainActivity.class);
        // Passes the device id so the entrance-guard screen opens on that device.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceId());
        this.startActivity(intent);
    }

    @Override
    public final void onGroupExpand(int groupPosition, boolean isExpand) {
        LogUtil.debugLog("ChannelListFragment", "expandLayout position : " + groupPosition + "isExpand : " + isExpand);
        if (this.mCameraListElv != null) {
            // Toggles the group: a group reported as expanded is collapsed, and a collapsed one is
            // expanded with animation.
            if (isExpand) {
                this.mCameraListElv.getRefreshableView().collapseGroup(groupPosition);
            } else {
                this.mCameraListElv.getRefreshableView().expandGroup(groupPosition, true);
            }
        }

    }

    /**
     * Returning true consumes the click and stops the list's own expand or collapse. Returning
     * false lets the list expand or collapse the group.
     */
    @Override
    public final boolean handleGroupClick(View convertView, Object data) {
        boolean handle = true;
        String deviceId;
        if (data instanceof GroupInfo) {
            this.presenter.onItemClick(data);
        } else if (data instanceof RecentDeviceInfo) {
            this.presenter.openRecentDevices();
        } else if (data instanceof IDeviceInfo) {
            IDeviceInfo deviceInfo = (IDeviceInfo) data;
            // Devices of type "evbeza" open by device id through the presenter. A device with no
            // channels only shows a toast.
            if (deviceInfo.getDeviceType() != null && deviceInfo.getDeviceType().equals("evbeza")) {
                deviceId = deviceInfo.getDeviceId();
                this.presenter.openEvbezaDevice(deviceId);
            } else if (deviceInfo.getChannelCount() == 0) {
                this.showToast(this.getActivity().getString(R.string.channel_not_link));
            } else if (convertView.findViewById(R.id.mark_iv).getVisibility() == View.VISIBLE && this.listEnum != ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
                handle = false;
            } else {
                this.presenter.onItemClick(data);
            }
        } else {
            handle = false;
        }

        return handle;
    }

    @Override
    public final boolean handleChildClick(int childPosition, Object data) {
        // Child clicks go to the presenter with the child's index. The method always returns
        // false, so the list still handles the click itself.
        if (data instanceof IDeviceInfo) {
            IDeviceInfo deviceInfo = (IDeviceInfo) data;
            this.presenter.onChildItemClick(deviceInfo, childPosition);
        }

        return false;
    }

    @Override
    public final void onItemChecked(Object data) {
        // The presenter owns the checked state; the count and the list are refreshed through its
        // callbacks or the events below.
        this.presenter.toggleItemChecked(data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why most view callbacks check them for null
        // first.
        this.unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("WrongConstant")
    @OnClick
    public void onViewClicked(View by) {
        switch (by.getId()) {
            case R.id.add_device_iv:
                Intent addIntent = new Intent(this.getActivity(), QrCodeCaptureActivity.class);
                addIntent.putExtra("scan_device_qrcode_type", "scan_device_info");
                this.startActivity(addIntent);
                break;
            case R.id.add_local_tv:
                // Adding a local device starts from a fresh LocalDevice set to IP/domain
                // registration, in the global config and in the device itself, before the add
                // screen opens.
                LocalDevice localDevice = new LocalDevice();
                RegModeConfig.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
                localDevice.regModeType = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
                AddDeiceHomeActivity.setLocalDevice(localDevice);
                Intent addDeviceIntent = new Intent();
                addDeviceIntent.putExtra("device_action_key", 0);
                addDeviceIntent.setClass(getActivity(), AddDeiceHomeActivity.class);
                this.startActivity(addDeviceIntent);
                break;
            case R.id.clear_select_iv:
                // Clears the presenter's selection, then reloads the rows and the button count to
                // match.
                this.presenter.clearSelected();
                this.reloadData();
                this.updateSelectCount(this.presenter.getSelectedCameras().size());
                break;
            case R.id.login_tv:
                this.launchActivity(LoginActivity.class);
                break;
            case R.id.refresh_layout:
                // Refresh and retry both only show the refreshing state.
                this.showRefreshing();
                break;
            case R.id.retry_btn:
                this.showRefreshing();
                break;
            case R.id.select_dateitem_layout:
                OblatixLog.log(new AppUserActionEvent(120003));
                // Playback hosts are told that the popup is about to show.
                if (this.dataSource != null) {
                    if (this.dataSource instanceof PlaybackListener) {
                        PlaybackListener playbackListener = (PlaybackListener) this.dataSource;
                        playbackListener.onDatePopupShow();
                    }

                    if (this.dataSource instanceof PlaybackSource) {
                        PlaybackSource playbackSource = (PlaybackSource) this.dataSource;
                        playbackSource.onDatePopupShow();
                    }
                }

                DisplayMetrics dm = this.getActivity().getResources().getDisplayMetrics();
                // The popup is half the screen height and anchored on the list layout. It opens on
                // the current playback date, or on today if there is none.
                this.datePopup = new DatePopup(this.getActivity(), this.mCamearListLayout, dm.heightPixels / 2, this.playbackDate != null ?
                        this.playbackDate.getTime() : Calendar.getInstance().getTime(), null);
                datePopup.onDatePickedListener = this;
                datePopup.onDismissListener = this;
                break;
            case R.id.select_timeitem_layout:
                OblatixLog.log(new AppUserActionEvent(120004));
                (new TimeSelectDialog.Builder(this.getActivity())).setOnTimeSetListener(new TimeSelectDialog.OnTimeSetListener() {

                    @SuppressLint("WrongConstant")
                    @Override
                    public final void onTimeSet(int[] time) {
                        // Pads each part to two digits, so {9, 5} shows as "09:05". The same
                        // values are written into playbackDate, and its date fields stay as they
                        // were.
                        String hour = "" + time[0];
                        String min = "" + time[1];
                        if (hour.length() == 1) {
                            hour = '0' + hour;
                        }

                        if (min.length() == 1) {
                            min = '0' + min;
                        }
                        mMinSelectTv.setText(hour + ':' + min);
                        playbackDate.set(Calendar.HOUR_OF_DAY, time[0]);
                        playbackDate.set(Calendar.MINUTE, time[1]);
                    }
                }).create(this.playbackDate.get(Calendar.HOUR_OF_DAY), this.playbackDate.get(Calendar.MINUTE), this.getActivity().getString(R.string.select_time)).show();
                break;
            case R.id.start_preview_tv:
                // The chosen date and time are handed to the presenter before preview starts.
                this.presenter.setPlaybackTime(this.playbackDate);
                this.presenter.startPreview();
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCameraAdapterEvent event) {
        DeviceInfoEx deviceInfoExCamera = DeviceManager.getInstance().getDeviceInfoEx(event.deviceSerial);
        if (deviceInfoExCamera != null) {
            // Status 1 or 2 sets the device's status to 1, and any other value sets it to 0. The
            // rows are then redrawn, but only for a known serial.
            if (event.status == 1 || event.status == 2) {
                deviceInfoExCamera.setStatus(1);
            } else {
                deviceInfoExCamera.setStatus(0);
            }

            this.updateAdapter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCameraActivityLogoutEvent event) {
        this.stopRefresh();
        this.reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateDeviceListEvent event) {
        // A running refresh is ended only while two-way pulling is set. The mode then becomes
        // PULL_FROM_END until stopRefresh restores BOTH.
        if (this.mCameraListElv.isRefreshing() && (this.mCameraListElv.getMode() == IPullToRefresh.Mode.BOTH)) {
            this.mCameraListElv.onRefreshComplete();
        }

        this.reloadData();
        this.mCameraListElv.setMode(IPullToRefresh.Mode.PULL_FROM_END);
        this.mCameraListElv.setRefreshing(false);
        LogUtil.debugLog("ChannelListFragment", "UpdateDeviceListEvent");
        // After a reload, the device-list module, if present, is told that the list changed. The
        // handlers below do the same.
        ModuleManager manager = ModuleManager.getModule(DeviceListModule.class);
        if (manager != null) {
            manager.notifyDeviceListChanged(this.getActivity());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateDeviceDoneEvent event) {
        // Runs the same path as a finished refresh, including the footer-refresh rule based on
        // isNeedMore.
        this.onRefreshComplete(event.isNeedMore);
        LogUtil.debugLog("ChannelListFragment", "UpdateDeviceDoneEvent");
        ModuleManager manager = ModuleManager.getModule(DeviceListModule.class);
        if (manager != null) {
            manager.notifyDeviceListChanged(this.getActivity());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MultiCameraDoneEvent event) {
        this.reloadData();
        LogUtil.debugLog("ChannelListFragment", "MultiCameraDoneEvent");
        ModuleManager manager = ModuleManager.getModule(DeviceListModule.class);
        if (manager != null) {
            manager.notifyDeviceListChanged(this.getActivity());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraDoneEvent event) {
        LogUtil.debugLog("ChannelListFragment", "CameraDoneEvent");
        if (this.mCameraListElv != null) {
            // Ends the refresh and updates the count without reloading the rows.
            this.stopRefresh();
            this.updateSelectCount(this.presenter.getSelectedCameras().size());
        }

        ModuleManager manager = ModuleManager.getModule(DeviceListModule.class);
        if (manager != null) {
            manager.notifyDeviceListChanged(this.getActivity());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshChannelListViewEvent event) {
        // Type 2 deselects each listed channel and removes it from the presenter's selection.
        if (event.type == 2) {
            Iterator channelIterator = event.cameras.iterator();
            while (channelIterator.hasNext()) {
                ChannelInfo channelInfo = (ChannelInfo) channelIterator.next();
                channelInfo.setSelected(false);
                this.presenter.getSelectedCameras().remove(channelInfo);
            }
        }

        // Type 3 removes one channel from the selection, clears its checked flag and unchecks it
        // in CameraInfoManager by serial and channel number.
        if (event.type == 3 && event.camera != null) {
            this.presenter.getSelectedCameras().remove(event.camera);
            event.camera.checked = false;
            CameraInfoManager.getInstance().uncheckCamera(event.camera.getDeviceSerial(), event.camera.getChannelNo());
        }

        // Type 4 shows the play dialog again and re-measures the windows, but only if a live
        // window is open. Every type ends by telling the presenter that the list changed.
        if (event.type == 4 && LiveViewManager.INTANCE.getLiveWindowCount() > 0) {
            this.showPlayDialog();
            LiveViewManager.INTANCE.measureWindows();
        }

        this.presenter.onChannelListChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetRefreshingChannelListViewEvent event) {
        if (this.mCameraListElv != null) {
            this.mCameraListElv.setRefreshing(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyDeviceDoneEvent event) {
        this.reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelStatusEvent event) {
        if (this.mCameraListElv != null && event.info != null) {
            // Only states 3, 9, 10 and 12 are considered, and a reload happens only when the
            // device's group row is on screen.
            if (event.info.state == 3 || event.info.state == 9
                    || event.info.state == 10 || event.info.state == 12) {
                int helpTipsPosition = this.adapter.getGroupPosition(event.deviceSerial);
                int firstVisible = this.mCameraListElv.getRefreshableView().getFirstVisiblePosition();
                int lastVisible = this.mCameraListElv.getRefreshableView().getLastVisiblePosition();
                // The group index is turned into a flat list position, which also counts the header
                // spacer and expanded children, before comparing it with the visible range.
                int flatPosition = helpTipsPosition < 0 ? -1 : this.mCameraListElv.getRefreshableView()
                        .getFlatListPosition(ExpandableListView.getPackedPositionForGroup(helpTipsPosition));
                // For example, with group 0 expanded with three children, group 2 sits at flat
                // position 6, after the header and the rows before it. It is redrawn only if 6
                // lies between the first and last visible positions. An unknown serial gives -1,
                // which never falls in that range.
                if (flatPosition >= firstVisible && flatPosition <= lastVisible) {
                    this.reloadData();
                }
            }
        }

    }

    @Override
    @SuppressLint("WrongConstant")
    public final void onDatePicked(PopupWindow popupWindow, Date date) {
        // The pick is applied only while the popup is still showing; it is dismissed first.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            this.mDateSelectTv.setText(DateTimeUtil.formatDate(date));
            // Copies the day, month and year of the picked date into playbackDate, and leaves the
            // hour and minute already chosen there unchanged.
            this.playbackDate.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
            this.playbackDate.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            this.playbackDate.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        }

    }

    @Override
    public final void onPlaybackDismiss() {
        // Tells playback hosts that the date popup has closed.
        if (this.dataSource != null) {
            if (this.dataSource instanceof PlaybackListener) {
                PlaybackListener playbackListener = (PlaybackListener) this.dataSource;
                playbackListener.onDatePopupDismiss();
            }

            if (this.dataSource instanceof PlaybackSource) {
                PlaybackSource playbackSource = (PlaybackSource) this.dataSource;
                playbackSource.onDatePopupDismiss();
            }

        }
    }

    @Override
    public void onStop() {
        // Previews stop when the remaining count is under 256, unless the user has just opened the
        // multi-window live view from here.
        if (LiveViewManager.INTANCE.getRemainCount() < 256 && !this.multiLiveOpened) {
            this.presenter.stopAllPreview();
        }

        AppSettingKeys.CHANNEL_LIST_STOPPED.set(true);
        // Marks the list as stopped, closes any swiped-open row and resets the flag for the next
        // visit.
        SwipeDragLayout.closeOpened();
        this.multiLiveOpened = false;
        super.onStop();
    }

    @Override
    public void onClick(View clicked) {
        switch (clicked.getId()) {
            case R.id.play_dialog_close:
                OblatixLog.log(new AppUserActionEvent(100022));
                // Closing the dialog stops every preview.
                this.presenter.stopAllPreview();
                break;
            case R.id.play_flow_layout:
                LogUtil.infoLog("ChannelListFragment", "start MultiLiveViewActivity");
                OblatixLog.log(new AppUserActionEvent(100021));
                // Sets the flag before the activity starts so that the onStop that follows keeps
                // previews running. It also blocks new windows and hides the dialog, because the
                // live view moves to the new screen.
                this.multiLiveOpened = true;
                LiveViewManager.INTANCE.setAllowAdd(false);
                Intent intent = new Intent(this.getActivity(), MultiLiveViewActivity.class);
                intent.putExtra("float_wondow", true);
                this.getActivity().startActivity(intent);
                this.hidePlayDialog();
        }

    }
}
