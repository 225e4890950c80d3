/*
 * Runs the main screen for one alarm hub, whose serial comes from AlarmHostCache. The screen has a
 * title bar, a top panel and a slide-up bottom panel. The top panel holds a subsystem pager with
 * battery and wired-network icons, and the bottom panel holds zone and wireless-device list
 * fragments. The activity is the view for AxiomHubMainPresenter: clicks go to presenter.onClick by
 * view id, and the presenter calls back into showSubSystems, showSubSystem, showBattery,
 * showCommuniStatus, showError and the open methods. EventBus events delivered on the main thread
 * drive refresh spinners, title changes and panel switching. tabIndex, currentIndex,
 * subSystemCount and the visibility of mFlBottom are state that many of these callbacks read.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.content.Intent;
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshCompleteEvent;
import com.videogo.eventbus.ShowRefreshEvent;
import com.videogo.pre.http.bean.isapi.CommuniStatusResp;
import com.videogo.pre.http.bean.isapi.SubSysStatusResp;
import com.videogo.pre.http.bean.isapi.constant.InternetStatus;
import com.videogo.util.Utils;
import com.videogo.widget.CustomViewPager;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlarmHostCache;
import unnamed.DeviceManager2;
import unnamed.DeviceNameChangedEvent;
import unnamed.DeviceRefreshEvent;
import unnamed.SwitchDefendEvent;

/**
 * 新主控Activity
 */
@Route(path = "/device/alarm/axiomHubMainActivity")
public class AxiomHubMainActivity extends BaseActivity implements View.OnClickListener, AxiomHubMainContract.AxiomHubMainView {
    /**
     * 标题栏
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * 顶部电源栏
     */
    @BindView(R.id.rly_top)
    RelativeLayout mRlyTop;
    /**
     * 网络状态图
     */
    @BindView(R.id.iv_ethernet)
    ImageView mIvEthernet;
    /**
     * Shown together with mIvEthernet only when showCommuniStatus reports an IP conflict on the
     * wired link.
     */
    @BindView(R.id.iv_ethernet_fault)
    ImageView mIvEthernetFault;
    /**
     * Made visible by showBattery; mIvBattery inside it is redrawn at a width scaled to the
     * battery level.
     */
    @BindView(R.id.fl_battery)
    FrameLayout mFlBattery;
    @BindView(R.id.iv_charge_bg)
    ImageView mIvBatteryBg;
    @BindView(R.id.iv_battery)
    ImageView mIvBattery;
    /**
     * Compact subsystem label shown while the bottom panel is open; tapping it asks the presenter
     * for the settings of the subsystem at currentIndex.
     */
    @BindView(R.id.tv_small_system_name)
    TextView mTvSmallName;
    /**
     * 内容展示栏
     */
    @BindView(R.id.rly_content)
    RelativeLayout mRlyContent;
    /**
     * Swiping is allowed only while the top panel is expanded and more than one subsystem exists;
     * see updateTitleVisibility.
     */
    @BindView(R.id.view_pager_subsystem)
    CustomViewPager mViewPager;
    @BindView(R.id.tv_subsystem_name)
    TextView mTvSubSystemName;
    @BindView(R.id.ly_indicator)
    LinearLayout mLyIndicator;
    /**
     * One spinner for every load. showLoading and ShowRefreshEvent start it; hideLoading and
     * RefreshCompleteEvent stop it.
     */
    @BindView(R.id.sr_layout)
    SwipeRefreshLayout mSrlayout;
    /**
     * Full-page error that showError uses only for a server exception raised before any subsystem
     * has loaded.
     */
    @BindView(R.id.tv_net_error)
    TextView mTvError;

    /**
     * 底边选项卡
     */
    @BindView(R.id.tv_zone)
    TextView mTvZone;
    @BindView(R.id.tv_wireless_device)
    TextView mTvWirelessDevice;
    @BindView(R.id.iv_add_device)
    ImageView mIvAdd;
    @BindView(R.id.zone_bar)
    View mZoneBar;
    @BindView(R.id.wireless_bar)
    View mWirelessBar;

    /**
     * Its visibility serves as the open or closed state of the bottom panel; several methods
     * branch on it instead of on a separate flag.
     */
    @BindView(R.id.fly_bottom)
    FrameLayout mFlBottom;
    @BindView(R.id.rly_tab)
    RelativeLayout mRlyTab;
    /**
     * Retry text for other errors raised before subsystems load; its click is routed through
     * presenter.onClick.
     */
    @BindView(R.id.tv_load_fail)
    TextView mTvLoadFail;

    /**
     * 无线设备fragment
     */
    private ZoneWirelessDeviceFragment wirelessFragment;
    /**
     * 主机防区设备列表fragment
     */
    private ZoneWirelessDeviceFragment zoneFragment;
    /**
     * 子系统adapter
     */
    private SubSystemAdapter subSystemAdapter;
    /**
     * 当前tab,0代表zone tab 1代表设备 tab
     */
    private int tabIndex;
    /**
     * 底边布防栏打开动画
     */
    private Animation slideInAnimation;
    /**
     * 底边布防栏关闭动画
     */
    private Animation slideOutAnimation;
    /**
     * 当前设备
     */
    String deviceSerial;

    /**
     * False when the device is unknown; the share button is still skipped in that case because
     * deviceInfo is null.
     */
    private boolean isShared;
    /**
     * Null if DeviceManager2 has no entry for the serial; initView then falls back to a generic
     * title and omits the share button.
     */
    DeviceInfoEx deviceInfo;
    /**
     * 页面presenter
     */
    AxiomHubMainPresenter presenter;
    /**
     * 子系统数量
     */
    private int subSystemCount;
    /**
     * 当前选中的子系统
     */
    int currentIndex;
    /**
     * 保存索引标识
     */
    private List<ImageView> indicatorViews = new ArrayList<>();


    /**
     * Portrait is requested before super.onCreate. Views must be bound before initView runs, and
     * the EventBus registration made here is matched in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //锁定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_axiom_hub_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        deviceSerial = AlarmHostCache.getInstance().currentSerial;
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
        isShared = deviceInfo != null ? deviceInfo.isShared() : false;
        AlarmHostCache.getInstance().initialized = isShared;

        // The presenter receives this activity both as its context and as its view.
        presenter = new AxiomHubMainPresenter(this, this, deviceSerial);

        initView();

    }

    private void initView() {
        //设置标题
        mTitleBar.addBackButton();
        mTitleBar.setTitle(deviceInfo == null ? getString(R.string.setting) : deviceInfo.getName());
        mTitleBar.addRightButton(R.drawable.title_setup_selector, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AxiomHubMainActivity.this, AxiomDeviceSettingActivity.class);
                        intent.putExtra(IntentConsts.EXTRA_DEVICE_ID, deviceSerial);
                        AxiomHubMainActivity.this.startActivity(intent);
                    }
                }
        );
        // The share button is added only for a device that was found and is not shared; shared or
        // unknown devices get only the settings button.
        if (!isShared) {
            if (deviceInfo != null) {
                mTitleBar.addRightButton(R.drawable.common_title_share_selector, 0, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AxiomHubMainActivity.this, ShareDeviceSettingActivity.class);
                                intent.putExtra(IntentConsts.EXTRA_DEVICE_ID, deviceSerial);
                                // Both extras carry the same serial.
                                intent.putExtra(IntentConsts.EXTRA_CAMERA_DATA, deviceSerial);
                                AxiomHubMainActivity.this.startActivity(intent);
                            }
                        }
                );
            }
        }

        mRlyTop.setOnClickListener(this);
        //设置列表下拉刷新
        mSrlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads status and subsystems, and onLoadFailed also calls refresh(false)
                // on both list fragments.
                presenter.refresh();
                presenter.loadSubSystems();
                onLoadFailed();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentIndex must be set before selectSubSystem, because showSubSystem
                // highlights the indicator and refreshes the adapter page at currentIndex.
                currentIndex = position;
                presenter.selectSubSystem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //初始化fragment，并初始化tab
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both fragments go into the same container and are then hidden, so switching tabs only
        // toggles show and hide; the first argument is 1 for the wireless list and 0 for the zone
        // list.
        wirelessFragment = ZoneWirelessDeviceFragment.newInstance(1, deviceSerial);
        transaction.add(R.id.frame_content, wirelessFragment);
        zoneFragment = ZoneWirelessDeviceFragment.newInstance(0, deviceSerial);
        transaction.add(R.id.frame_content, zoneFragment);
        hideFragments(transaction);
        transaction.show(zoneFragment);
        transaction.commit();
        // Selecting tab 0 keeps tabIndex in step with the zone fragment shown just above.
        selectTab(0);

        mTvZone.setOnClickListener(this);
        mTvWirelessDevice.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);

        mTvLoadFail.setOnClickListener(this);

        mTvSmallName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.setting(currentIndex);
            }
        });

        // The spinner starts before the first loads and keeps turning until hideLoading or a
        // RefreshCompleteEvent.
        mSrlayout.setRefreshing(true);
        presenter.refresh();
        //加载子系统
        presenter.loadSubSystems();

        //加载能力集
        presenter.loadCapability();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the registration made in onCreate so events no longer reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchArmStatus(SwitchDefendEvent onClickSwitchDefendEvent) {
        // The event's show flag means the top panel is expanded, which decides whether the large
        // or the small subsystem name appears.
        updateTitleVisibility(onClickSwitchDefendEvent.show);
    }

    /**
     * 根据开关状态更新界面
     *
     * @param show
     */
    private void updateTitleVisibility(boolean show) {
        // Example: with subSystemCount 3 and show true, the full name and the indicators appear
        // and swiping is allowed; with a count of 1 they stay hidden. When show is false only the
        // small name is shown and the pager is locked.
        if (show) {
            mTvSubSystemName.setVisibility(subSystemCount > 1 ? View.VISIBLE : View.GONE);
            mTvSmallName.setVisibility(View.GONE);
            mLyIndicator.setVisibility(subSystemCount > 1 ? View.VISIBLE : View.GONE);
            mViewPager.setScrollable(subSystemCount > 1);
        } else {
            mTvSubSystemName.setVisibility(View.GONE);
            mTvSmallName.setVisibility(View.VISIBLE);
            mLyIndicator.setVisibility(View.GONE);
            mViewPager.setScrollable(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSubsys(DeviceRefreshEvent refreshEvent) {
        // Type 1 reloads subsystems and both lists; types 2 and 3 open the bottom panel on the
        // zone or wireless tab and reload that list with the spinner; other types are ignored.
        if (refreshEvent.type == 1) {
            presenter.loadSubSystems();
            zoneFragment.refresh(false);
            wirelessFragment.refresh(false);
        }
        //打开防区页面
        else if (refreshEvent.type == 2) {
            // The zone tab is selected before the panel opens; the fragment swap happens later in
            // onResumeFragments.
            selectTab(0);
            if (mFlBottom.getVisibility() == View.GONE) {
                toggleBottomBar();
            }
            showLoading();

            zoneFragment.refresh(true);
        }
        //打开设备页面
        else if (refreshEvent.type == 3) {
            // selectTab changes only tabIndex and the tab styling; onResumeFragments shows the
            // wireless fragment if it is still hidden.
            selectTab(1);
            if (mFlBottom.getVisibility() == View.GONE) {
                toggleBottomBar();
            }
            showLoading();

            wirelessFragment.refresh(true);
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Only while the bottom panel is open, the fragment that matches tabIndex is shown if it
        // is hidden, so the visible list agrees with the selected tab.
        if (mFlBottom.getVisibility() == View.VISIBLE) {
            if (tabIndex == 0 && zoneFragment != null && !zoneFragment.isVisible()) {
                openZoneList();
            } else if (tabIndex == 1 && wirelessFragment != null && !wirelessFragment.isVisible()) {
                openWirelessDevices();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshComplete(RefreshCompleteEvent event) {
        mSrlayout.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTitle(DeviceNameChangedEvent event) {
        mTitleBar.setTitle(event.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshStart(ShowRefreshEvent event) {
        mSrlayout.setRefreshing(true);
    }

    /**
     * Values other than 0 and 1 still set tabIndex but change no views. No fragment is shown or
     * hidden here.
     */
    private void selectTab(int tabIndex) {
        this.tabIndex = tabIndex;
        if (tabIndex == 1) {
            mTvWirelessDevice.setSelected(true);
            mTvZone.setSelected(false);
            mWirelessBar.setVisibility(View.VISIBLE);
            mZoneBar.setVisibility(View.GONE);
        } else if (tabIndex == 0) {
            mTvZone.setSelected(true);
            mTvWirelessDevice.setSelected(false);
            mZoneBar.setVisibility(View.VISIBLE);
            mWirelessBar.setVisibility(View.GONE);
        }
    }

    /**
     * Callers show exactly one fragment in the same transaction, so a single list is visible after
     * the commit.
     */
    private void hideFragments(FragmentTransaction transaction) {
        transaction.hide(zoneFragment);
        transaction.hide(wirelessFragment);
    }


    /**
     * The first call creates the adapter, resets currentIndex to 0 and selects that page through
     * the presenter. Later calls keep the adapter and only ask it to refresh the current page, so
     * currentIndex survives a reload.
     */
    @Override
    public final void showSubSystems(List<SubSysStatusResp> statusResps) {
        mRlyTab.setVisibility(View.VISIBLE);
        mTvError.setVisibility(View.GONE);
        mTvLoadFail.setVisibility(View.GONE);
        subSystemCount = statusResps.size();
        if (subSystemAdapter == null) {
            subSystemAdapter = new SubSystemAdapter(getSupportFragmentManager(), deviceSerial, statusResps);
            mViewPager.setAdapter(subSystemAdapter);
            currentIndex = 0;
            mViewPager.setCurrentItem(currentIndex);
            presenter.selectSubSystem(currentIndex);
        } else {
            subSystemAdapter.notifyRefresh(currentIndex, true);
        }
        // The range check keeps the old names when the list is empty or shorter than currentIndex;
        // for example, currentIndex 2 with a 2-item list leaves the text unchanged.
        if (!statusResps.isEmpty() && (currentIndex < statusResps.size())) {
            mTvSubSystemName.setText(getString(R.string.subsystem_name_format, statusResps.get(currentIndex).id));
            mTvSmallName.setText(getString(R.string.subsystem_name_format, statusResps.get(currentIndex).id));
        }

        // The indicator row is cleared and rebuilt on each call; the dot is 5dp square with a 5dp
        // left margin.
        if (statusResps.size() > 1) {
            indicatorViews.clear();
            mLyIndicator.setVisibility(View.VISIBLE);
            mLyIndicator.removeAllViews();

            ImageView imageView = new ImageView(this);
            int size = Utils.dip2px(this, 5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size;
            imageView.setLayoutParams(params);
            mLyIndicator.addView(imageView);
            indicatorViews.add(imageView);

            // With the bottom panel open, the compact label replaces the full name and the
            // indicators, matching updateTitleVisibility(false).
            if (mFlBottom.getVisibility() == View.VISIBLE) {
                mLyIndicator.setVisibility(View.GONE);
                mTvSmallName.setVisibility(View.VISIBLE);
                mTvSubSystemName.setVisibility(View.GONE);
            } else {
                mLyIndicator.setVisibility(View.VISIBLE);
                mTvSmallName.setVisibility(View.GONE);
                mTvSubSystemName.setVisibility(View.VISIBLE);
            }
        } else {
            mLyIndicator.setVisibility(View.GONE);
            mTvSubSystemName.setVisibility(View.GONE);
            // With one subsystem or none, the small name copies the bottom panel's visibility:
            // VISIBLE when the panel is open and GONE when it is closed.
            mTvSmallName.setVisibility(mFlBottom.getVisibility());
        }
    }

    /**
     * Assumes showSubSystems has already created subSystemAdapter. The indicator at currentIndex
     * grows to 8dp with the selected shape and the others return to 5dp; then both name labels and
     * the adapter page at currentIndex receive the new status.
     */
    @Override
    public final void showSubSystem(SubSysStatusResp statusResp) {

        //切换到激活态
        if (!indicatorViews.isEmpty()) {
            for (int i = 0; i < indicatorViews.size(); i++) {
                ImageView indicator = indicatorViews.get(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                if (i != currentIndex) {
                    params.height = Utils.dip2px(this, 5f);
                    params.width = params.height;
                    indicator.setLayoutParams(params);
                    indicator.setImageResource(R.drawable.shape_indicator_normal);
                } else {
                    params.height = Utils.dip2px(this, 8f);
                    params.width = params.height;
                    indicator.setLayoutParams(params);
                    indicator.setImageResource(R.drawable.shape_indicator_select);
                }
            }
        }

        int subsysId = statusResp.id;
        mTvSubSystemName.setText(getString(R.string.subsystem_name_format, subsysId));
        mTvSmallName.setText(getString(R.string.subsystem_name_format, subsysId));
        subSystemAdapter.notifyRefresh(currentIndex, statusResp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1021 with RESULT_OK reloads the wireless list and 1022 reloads the zone
        // list, each with the spinner; other codes and cancelled results are ignored here.
        if (requestCode == 1021) {
            if (resultCode == RESULT_OK) {
                showLoading();
                wirelessFragment.refresh(true);
            }
        } else if (requestCode == 1022) {
            if (resultCode == RESULT_OK) {
                showLoading();
                zoneFragment.refresh(true);
            }
        }
    }

    @Override
    public final void showBattery(int batteryLevel) {
        mFlBattery.setVisibility(View.VISIBLE);
        // Picks the image for the level's band; the target width below is taken from the
        // full-charge image.
        Bitmap originalBitmap = getBatteryBitmap(batteryLevel);

        // 按电量比例横向缩放电池图片，最小缩放到0.1
        int width = (int) (getBatteryBitmap(100).getWidth() * batteryLevel / 100f);
        Matrix matrix = new Matrix();
        float scaleMatrix = (float) width / originalBitmap.getWidth();
        if (scaleMatrix < 0.1) {
            scaleMatrix = 0.1f;
        }
        matrix.postScale(scaleMatrix, 1f);

        // Only the width is scaled and the height stays unchanged; each call replaces the shown
        // bitmap.
        Bitmap createBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, false);
        mIvBattery.setImageBitmap(createBitmap);
    }

    /**
     * The bands are above 30, 21 to 30, and 20 or below. Example: 30 gives battery_20_30, while 20
     * and any negative level give battery_0_20.
     */
    private Bitmap getBatteryBitmap(int battery) {

        //根据电池电量设置显示不同的图片
        if (battery > 30) {
            return BitmapFactory.decodeResource(getResources(), R.drawable.battery_30_100);
        } else if (battery > 20) {
            return BitmapFactory.decodeResource(getResources(), R.drawable.battery_20_30);
        } else {
            return BitmapFactory.decodeResource(getResources(), R.drawable.battery_0_20);
        }
    }

    @Override
    public final void showCommuniStatus(CommuniStatusResp communiStatusResp) {
        // Only IPCONFLICT shows the ethernet and fault icons. NORMAL, BREAK and an unrecognised
        // status (null) hide both, and any other enum value leaves them as they were.
        InternetStatus intentStatus = InternetStatus.getIntentStatus(communiStatusResp.wired);
        if (intentStatus != null) {
            switch (intentStatus) {
                case IPCONFLICT:
                    mIvEthernet.setVisibility(View.VISIBLE);
                    mIvEthernetFault.setVisibility(View.VISIBLE);
                    break;
                case NORMAL:
                case BREAK:
                    mIvEthernet.setVisibility(View.GONE);
                    mIvEthernetFault.setVisibility(View.GONE);
                    break;
            }
        } else {
            mIvEthernet.setVisibility(View.GONE);
            mIvEthernetFault.setVisibility(View.GONE);
        }
    }

    @Override
    public final void hideLoading() {
        mSrlayout.setRefreshing(false);
    }

    @Override
    public final void showLoading() {
        mTvError.setVisibility(View.GONE);
        mTvLoadFail.setVisibility(View.GONE);
        mSrlayout.setRefreshing(true);
    }

    @Override
    public final void showError(int errorCode) {
        // With no adapter yet, the error replaces the page: a server exception shows mTvError and
        // any other code shows the retry text. Once subsystems are shown, ErrorHandler's
        // description is shown as a message and the content stays in place.
        if (subSystemAdapter == null) {
            if (errorCode == ErrorHandler.SERVER_EXCEPTION.getErrorCode()) {
                mTvError.setVisibility(View.VISIBLE);
                mTvLoadFail.setVisibility(View.GONE);
            } else {
                mTvError.setVisibility(View.GONE);
                mTvLoadFail.setVisibility(View.VISIBLE);
            }
        } else {
            showLoadingMessage(ErrorHandler.getErrorDesc(this, errorCode));
        }
    }

    /**
     * Selects the zone tab, opens the bottom panel if it is closed, then swaps fragments in one
     * transaction; openWirelessDevices does the same for tab 1.
     */
    @Override
    public final void openZoneList() {
        selectTab(0);
        if (mFlBottom.getVisibility() != View.VISIBLE) {
            toggleBottomBar();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        transaction.show(zoneFragment);
        transaction.commit();
    }

    @Override
    public final void openWirelessDevices() {
        selectTab(1);
        if (mFlBottom.getVisibility() != View.VISIBLE) {
            toggleBottomBar();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        transaction.show(wirelessFragment);
        transaction.commit();
    }

    /**
     * Visibility is set before the animation starts, so later checks of mFlBottom see the new
     * state at once. Opening hides the top content and switches to the compact title; closing
     * restores both.
     */
    private void toggleBottomBar() {
        if (mFlBottom.getVisibility() == View.VISIBLE) {
            mFlBottom.setVisibility(View.GONE);
            mFlBottom.startAnimation(slideOutAnimation);
            mRlyContent.setVisibility(View.VISIBLE);

            updateTitleVisibility(true);
        } else {
            mFlBottom.setVisibility(View.VISIBLE);
            mFlBottom.startAnimation(slideInAnimation);
            mRlyContent.setVisibility(View.GONE);
            updateTitleVisibility(false);

            // On opening, a list that is still loading is marked for refresh and the spinner is
            // turned on.
            if (tabIndex == 0 && zoneFragment.canLoadMore()) {
                showLoading();
                zoneFragment.markRefreshing();
            } else if (tabIndex == 1 && wirelessFragment.canLoadMore()) {
                showLoading();
                wirelessFragment.markRefreshing();
            }
        }
    }

    @Override
    public final void onLoadFailed() {
        zoneFragment.refresh(false);
        wirelessFragment.refresh(false);
    }

    @Override
    public final void openTopPanel() {
        if (mFlBottom.getVisibility() == View.VISIBLE) {
            mFlBottom.setVisibility(View.GONE);
            mFlBottom.startAnimation(slideOutAnimation);
            mRlyContent.setVisibility(View.VISIBLE);

            updateTitleVisibility(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the top panel, both tabs, the add button and the retry text; the presenter
        // chooses the action by view id.
        presenter.onClick(v.getId());
    }
}
