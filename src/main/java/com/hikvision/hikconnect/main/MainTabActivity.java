/*
 * Builds the main screen in code: a content frame filling the space above a row of tab labels, one
 * label per MainMenu constant. Each tab's page is a fragment tagged with the constant's name.
 * switchMenu adds that fragment the first time, and after that it only shows or hides it, so each
 * page keeps its state between switches. The chosen menu is kept both in the saved instance state
 * and in AppSettingKeys.CURRENT_MAIN_MENU. Main-thread EventBus events switch back to HOME, update
 * the unread count on the message tab and hand playback on to the home list.
 */
package com.hikvision.hikconnect.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.home.HomeChannelListFragment;
import com.hikvision.hikconnect.localmgt.main.LocalMgtFragment;
import com.hikvision.hikconnect.message.MessageTabFragment;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.eventbus.DeviceDoneEvent;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.PlayBackEvent;
import com.videogo.eventbus.RefreshSessionExpireEvent;
import com.videogo.eventbus.UnreadMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AndroidpnLog;
import unnamed.AppSettingKeys;
import unnamed.DeviceUpdateEvent;
import unnamed.TabSwitchEvent;

/**
 * 主界面：底部导航栏切换首页（视频列表）、消息页面与“我的”页面（LocalMgtFragment）。
 * The application holds this activity while it lives, so the loading and login screens can hand
 * on to it or reuse it.
 */
@Route(path = "/main/home/tab")
public class MainTabActivity extends BaseActivity {

    private static final String TAG = "MainTabActivity";

    /**
     * 主界面的页面，名称保存在 AppSettingKeys.CURRENT_MAIN_MENU
     */
    public enum MainMenu {
        /**
         * The constant names serve as fragment tags and as the saved-state value, and the ordinals
         * index tabViews; renaming a constant makes a name saved earlier fail in MainMenu.valueOf.
         */
        HOME,
        MESSAGE,
        MY
    }

    private LinearLayout naviBar;
    /**
     * Sized from values() and filled by ordinal in initViews, so each constant owns exactly one
     * label.
     */
    private TextView[] tabViews = new TextView[MainMenu.values().length];
    private int containerId;
    private MainMenu currentMenu;
    /**
     * Shown beside the message tab's name; set from UnreadMessageEvent and reset to 0 on logout.
     */
    private int unreadCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CustomApplication) getApplication()).mainTabActivity = this;
        // The views must exist before switchMenu, which marks the selected label, and before
        // registering, because the sticky UnreadMessageEvent is delivered on register and writes
        // to the labels.
        initViews();
        MainMenu menu = MainMenu.HOME;
        // After a restore the fragment manager has already re-created the tagged pages, so
        // switchMenu finds and shows them instead of adding duplicates; with no saved menu the
        // home page opens.
        if (savedInstanceState != null && savedInstanceState.getString("currentMenu") != null) {
            menu = MainMenu.valueOf(savedInstanceState.getString("currentMenu"));
        }
        switchMenu(menu);
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        // a fixed id lets the fragment manager find the container again after a restore
        containerId = android.R.id.tabcontent;
        container.setId(containerId);
        // Height 0 with weight 1 gives the container all the height the navigation bar leaves.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        naviBar = new LinearLayout(this);
        naviBar.setOrientation(LinearLayout.HORIZONTAL);
        for (final MainMenu menu : MainMenu.values()) {
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            // 12 dp converted to pixels, e.g. 24 px at density 2.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(menu);
                }
            });
            naviBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            tabViews[menu.ordinal()] = tab;
        }
        root.addView(naviBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateTabTexts();
    }

    private void updateTabTexts() {
        tabViews[MainMenu.HOME.ordinal()].setText(R.string.my_device);
        String message = getString(R.string.message);
        // the unread count follows the message tab's name, e.g. "Message (3)"
        tabViews[MainMenu.MESSAGE.ordinal()].setText(unreadCount > 0 ? message + " (" + unreadCount + ")" : message);
        tabViews[MainMenu.MY.ordinal()].setText(R.string.tab_more);
    }

    /**
     * Any constant without its own case falls through to the home list.
     */
    private Fragment createFragment(MainMenu menu) {
        switch (menu) {
            case MESSAGE:
                return new MessageTabFragment();
            case MY:
                return new LocalMgtFragment();
            case HOME:
            default:
                return new HomeChannelListFragment();
        }
    }

    /**
     * Shows the page of the menu, creating it the first time, and hides the others.
     */
    public void switchMenu(MainMenu menu) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each constant is visited once: only the chosen page is added or shown, every other
        // existing page is hidden, and exactly one label ends up selected.
        for (MainMenu item : MainMenu.values()) {
            Fragment fragment = fragmentManager.findFragmentByTag(item.name());
            if (item == menu) {
                if (fragment == null) {
                    transaction.add(containerId, createFragment(item), item.name());
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabViews[item.ordinal()].setSelected(item == menu);
        }
        // Allowing state loss lets event handlers switch pages after onSaveInstanceState without
        // an IllegalStateException; such a switch may be lost if the activity is re-created.
        transaction.commitAllowingStateLoss();
        currentMenu = menu;
        // Stored as the constant's name, the same text MainMenu.valueOf reads back.
        AppSettingKeys.CURRENT_MAIN_MENU.set(menu.toString());
    }

    public MainMenu getCurrentMenu() {
        return currentMenu;
    }

    /**
     * 显示或隐藏底部导航栏（如消息页的编辑模式下隐藏）
     */
    public void setNaviBarVisible(boolean visible) {
        naviBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null only before the first switchMenu; then nothing is saved and onCreate falls back to
        // HOME.
        if (currentMenu != null) {
            outState.putString("currentMenu", currentMenu.name());
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        CustomApplication application = (CustomApplication) getApplication();
        // Cleared only while it still points here, so a newer MainTabActivity that has already
        // registered itself is not dropped.
        if (application.mainTabActivity == this) {
            application.mainTabActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 未读消息数，显示在消息页的标签上
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(UnreadMessageEvent event) {
        // Because the subscription is sticky, the last posted count also arrives at registration,
        // so a count posted before this screen existed still shows.
        unreadCount = event.getTotalCount();
        updateTabTexts();
    }

    /**
     * 登录后回到首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        switchMenu(MainMenu.HOME);
    }

    /**
     * session 刷新失败：回到登录界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshSessionExpireEvent event) {
        ActivityUtils.navigateToLoginIfSessionInvalid(this);
    }

    /**
     * 注销后清除未读数并回到首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        unreadCount = 0;
        updateTabTexts();
        switchMenu(MainMenu.HOME);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabSwitchEvent event) {
        // The event carries a constant's name; a name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        switchMenu(MainMenu.valueOf(event.getMenu()));
    }

    /**
     * 视频回放：回到首页并打开回放通道列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayBackEvent event) {
        switchMenu(MainMenu.HOME);
        // Runs the transaction queued by switchMenu at once, so the home fragment exists and can
        // be found by its tag even when this event is the first to open it.
        getSupportFragmentManager().executePendingTransactions();
        Fragment home = getSupportFragmentManager().findFragmentByTag(MainMenu.HOME.name());
        // The instanceof test also skips the call when no home fragment is found.
        if (home instanceof HomeChannelListFragment) {
            HomeChannelListFragment.Companion.openPlayback((HomeChannelListFragment) home);
        }
    }

    /**
     * 设备添加完成：回到首页显示设备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceDoneEvent event) {
        switchMenu(MainMenu.HOME);
    }

    /**
     * 设备升级进度由首页列表显示，此处只记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceUpdateEvent event) {
        AndroidpnLog.logDebug(TAG, "DeviceUpdateEvent");
    }
}
