/*
 * Home page that shows the user's devices in one of two fragments, chosen by the stored
 * CAMERA_LIST_MODE, with banners above them for network errors, push registration and new shares.
 * A broadcast receiver listening for two actions re-checks connectivity and updates the error
 * banner. EventBus handlers on the main thread react to push-registration results, share counts
 * and requests to show the rating dialog. Clicks toggle the list mode and open channel playback,
 * the network error page, the share list or add-device. Clicks can also retry push registration.
 * The receiver and the EventBus subscription are set up in onCreate and both released in
 * onDestroy.
 */
package com.hikvision.hikconnect.cameralist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.google.android.gcm.GCMRegistrar;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment.CardChannelFragment;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragment;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentPresent;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;
import com.elvoro.Laview.add.AddDeviceByTypeActivity;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.control.devices.ScanMethod;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.androidpn.ServerRegisterUtil;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.eventbus.SwitchRatingEvent;
import com.videogo.exception.BaseException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IUserRatingBiz;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.MessageCountManager;
import unnamed.AppSettingKeys;
import unnamed.LocalInfoManager;
import org.greenrobot.eventbus.Subscribe;
import rx.Observable;
import unnamed.NetRequest;
import unnamed.NetRequestListener;
import unnamed.StatisticsManager;
import unnamed.LocalDeviceManager;
import unnamed.DeviceManager;
import unnamed.RegisterResultEvent;
import unnamed.ShareCountEvent;
import unnamed.AppUserActionEvent;

/**
 * Main list page
 */
public class CameraListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept in a field so the cancel and complete handlers can dismiss it. Each rating event
     * replaces it with a newly built dialog.
     */
    Dialog ratingDialog;
    private BroadcastReceiver receiver = null;
    @BindView(R.id.camera_mode_iv)
    ImageView mCameraModeIv;
    @BindView(R.id.playback_iv)
    ImageView mPlaybackIv;
    @BindView(R.id.camera_list_title)
    TextView mTvTitle;
    @BindView(R.id.extraHead)
    LinearLayout mExtraHead;
    @BindView(R.id.extraHead2)
    RelativeLayout mExtraHead2;
    @BindView(R.id.tv_hintMessage)
    TextView systemMsgContent;

    @BindView(R.id.rlyt_close_systemmsg)
    View systemMsgClose;
    @BindView(R.id.img_connect_error)
    View imgNetErrorGo;

    /** 分享提醒 */
    @BindView(R.id.extraHeadShare)
    RelativeLayout mExtraHeadShare;
    @BindView(R.id.tv_sharehint)
    TextView mShareCountTv;
    @BindView(R.id.myAddCamera)
    View myAddCamera;
    private List<ScanMethod> scanMethods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cameralist_home_page);
        ButterKnife.bind(this);

        // Paired with the unregister in onDestroy; EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this);
        myAddCamera.setOnClickListener(this);
        mExtraHead2.setOnClickListener(this);
        replaceListFragment();
        // One receiver serves both actions, and either action only re-checks the network banner.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNetworkErrorHead();
            }
        };
        // The same receiver is registered under two filters, and the single unregisterReceiver
        // call in onDestroy removes both.
        registerReceiver(receiver, new IntentFilter("com.vedeogo.action.SEND_BROARDCAST_CAMERALIST_ACTION"));
        registerReceiver(receiver, new IntentFilter("com.vedeogo.action.SEND_BROARDCAST_CAMERALIST_INITFRAGMENT_ACTION"));
    }

    /** Shows the network error banner when there is no connection, hides both banners otherwise. */
    private void updateNetworkErrorHead() {
        // When online, the push-registration banner is hidden too. When offline, it is hidden so
        // that only the error banner, with its go-arrow and no close control, shows.
        if (ConnectionDetector.isNetworkAvailable(this)) {
            mExtraHead.setVisibility(View.GONE);
            mExtraHead2.setVisibility(View.GONE);
        } else {
            systemMsgContent.setText(R.string.cameralist_network_error_tv2);
            imgNetErrorGo.setVisibility(View.VISIBLE);
            systemMsgClose.setVisibility(View.GONE);
            mExtraHead.setVisibility(View.VISIBLE);
            mExtraHead2.setVisibility(View.GONE);
        }
    }

    public final void replaceListFragment() {
        // Reads the persisted mode every time, so setListMode must store the new value before
        // calling this.
        int mode = AppSettingKeys.CAMERA_LIST_MODE.get();
        // 1: channel list mode, otherwise card mode
        if (mode == 1) {
            // While the channel list is displayed, the toggle shows the card-mode drawable, and
            // the reverse in card mode.
            mCameraModeIv.setBackgroundResource(R.drawable.list_mode_card_selector);
            ChannelListFragment channelListFragment = new ChannelListFragment();
            Bundle arguments = new Bundle();
            // Only the select type is passed, so the fragment runs in home-page mode with no
            // preselected channels or favorite data.
            arguments.putSerializable("com.videogoEXTRA_CHANNEL_SELECT_TYPE", ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM);
            channelListFragment.setArguments(arguments);
            // commitAllowingStateLoss lets the swap go ahead even after the activity state has
            // been saved, at the cost of that transaction not being restored.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, 0, 0)
                    .replace(R.id.devicelist_layout, channelListFragment).commitAllowingStateLoss();
        } else {
            mCameraModeIv.setBackgroundResource(R.drawable.list_mode_channel_selector);
            CardChannelFragment cardChannelFragment = new CardChannelFragment();
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, 0, 0)
                    .replace(R.id.devicelist_layout, cardChannelFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getParent is non-null only when this activity is embedded in another. The unread badge
        // belongs to that parent's layout.
        Activity parentActivity = getParent();
        if (parentActivity != null) {
            TextView message_tab_tv = (TextView) parentActivity.findViewById(R.id.message_no_tv);
            int unReadCount = MessageCountManager.getInstance().getUnreadCount(this);
            // For example, 150 unread shows "99+", 42 shows "42", and 0 hides the badge with
            // INVISIBLE, which keeps its layout space.
            if (unReadCount > 0) {
                message_tab_tv.setVisibility(View.VISIBLE);
                if (unReadCount > 99) {
                    message_tab_tv.setText("99+");
                } else {
                    message_tab_tv.setText(String.valueOf(unReadCount));
                }
            } else {
                message_tab_tv.setVisibility(View.INVISIBLE);
            }


        }
        // A positive stored count means shares not yet announced. It is checked again on every
        // resume until showShareCountDialog clears it.
        if (AppSettingKeys.NEW_SHARE_COUNT.get() > 0) {
            showShareCountDialog(AppSettingKeys.NEW_SHARE_COUNT.get());
        }

    }

    private void showShareCountDialog(int mNewShareNum) {
        // On another main tab, the count is stored again unchanged, so a later resume retries. On
        // the home tab with the share banner hidden, the dialog is shown. If the banner is already
        // visible, nothing happens and the count stays.
        if (!AppSettingKeys.CURRENT_MAIN_MENU.get().equals(MainTabActivity.MainMenu.HOME.toString())) {
            AppSettingKeys.NEW_SHARE_COUNT.set(mNewShareNum);
        } else if (mExtraHeadShare.getVisibility() != View.VISIBLE) {
            // The positive "look after" button only closes the dialog; the negative one opens the
            // received-shares list.
            new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.share_head_hint, mNewShareNum)).setPositiveButton(
                    R.string.look_after, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).setNegativeButton(R.string.share_go_share_page, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent intent = new Intent(CameraListActivity.this, ShareReceiveListActivity.class);
                    intent.putExtra("deviceSharePushInnerFlag", true);
                    startActivity(intent);
                }
            }).show();
            // Setting -1 makes the check in onResume fail, so the dialog is not repeated.
            AppSettingKeys.NEW_SHARE_COUNT.set(-1);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.extraHead2:
                // Taps on the push banner are ignored unless message push is enabled.
                if (LocalInfoManager.getInstance().messagePush) {
                    // This waiting dialog is dismissed when a RegisterResultEvent arrives.
                    showWaitingDialog();
                    final String regId = GCMRegistrar.getRegistrationId(this);
                    // With no GCM registration id, it falls back to Androidpn, which is prepared
                    // before registering. Otherwise the existing token is sent on a new thread,
                    // off the main thread.
                    if (TextUtils.isEmpty(regId)) {
                        AndroidpnUtils.prepare(this);
                        AndroidpnUtils.register(this);
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ServerRegisterUtil.registerPushToken(regId, false, false);
                            }
                        }).start();
                    }
                }
                break;

            case R.id.myAddCamera:
                // The user-action code is logged before add-device is launched.
                OblatixLog.log(new AppUserActionEvent(100008));
                startActivity(new Intent(CameraListActivity.this, AddDeviceByTypeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both unsubscriptions are needed so that broadcasts and events stop reaching this
        // destroyed activity.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A toast appears only if the banner was visible when the result arrived. Success hides the
     * banner and failure shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterResultEvent revent) {
        dismissWaitingDialog();
        if (revent.success) {
            if (mExtraHead2.getVisibility() == View.VISIBLE) {
                showToast(R.string.register_successfull);
            }
            mExtraHead2.setVisibility(View.GONE);
        } else {
            if (mExtraHead2.getVisibility() == View.VISIBLE) {
                showToast(R.string.register_fail);
            }
            mExtraHead2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the count is positive and there is at least one device, the banner shows the count; for
     * example, 3 with two devices gives a banner for 3. If the count is positive and there are no
     * devices, the banner is hidden and the dialog may be offered. A count of zero or less hides
     * the banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareCountEvent event) {
        if (0 < event.count) {
            if (DeviceManager.getInstance().getDeviceList().size() + LocalDeviceManager.getInstance().getLocalDeviceList().size() > 0) {
                mExtraHeadShare.setVisibility(View.VISIBLE);
                mShareCountTv.setText(getResources().getString(R.string.share_head_hint, event.count));
            } else {
                mExtraHeadShare.setVisibility(View.GONE);
                // Because the banner was just set to GONE, showShareCountDialog can reach its
                // dialog branch if the home tab is current.
                if (event.showDialog)
                    showShareCountDialog(event.count);
            }
        } else {
            mExtraHeadShare.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R.id.camera_mode_iv, R.id.extraHeadShare, R.id.playback_iv, R.id.extraHead})
    public void onViewClicked(View view) {
        List<LocalDevice> locDeviceList = LocalDeviceManager.getInstance().getLocalDeviceList();
        List<DeviceInfoEx> oblatixDeviceList = DeviceManager.getInstance().getDeviceList();
        // Records a click for each of the four bound views before branching.
        StatisticsManager.getInstance().recordClick();
        Bundle arguments = null;
        switch (view.getId()) {
            case R.id.camera_mode_iv:
                // Any stored mode other than 2, including 1 or an unset value, switches to card
                // mode 2; each direction logs its own action code.
                int mode = AppSettingKeys.CAMERA_LIST_MODE.get();
                // 2: card mode -> switch to channel list mode (1)
                if (mode == 2) {
                    OblatixLog.log(new AppUserActionEvent(100014));
                    setListMode(1);
                } else {
                    OblatixLog.log(new AppUserActionEvent(100013));
                    setListMode(2);
                }
                break;

            case R.id.playback_iv:// 打开回放(通道)

                OblatixLog.log(new AppUserActionEvent(100007));

                List<IDeviceInfo> devInfoList = new ArrayList<>();
                devInfoList.addAll(locDeviceList);
                devInfoList.addAll(oblatixDeviceList);
                boolean hasDeviceCanPlayback = false;
                // Stops at the first device that reports at least one channel. If none does, a
                // toast is shown and the method returns before launching the picker.
                for (IDeviceInfo iDeviceInfo : devInfoList) {
                    if (iDeviceInfo.getChannelCount() > 0) {
                        hasDeviceCanPlayback = true;
                        break;
                    }
                }
                if (!hasDeviceCanPlayback) {
                    showToast(R.string.no_camera_channel);
                    return;
                }
                arguments = new Bundle();
                // Same select-type key that CameraFragmentActivity reads, with FIRST_PLAYBACK_ENUM
                // selecting its playback callback.
                arguments.putSerializable("com.videogoEXTRA_CHANNEL_SELECT_TYPE", ChannelListFragmentPresent.ChannelListEnum.FIRST_PLAYBACK_ENUM);
                launchActivityWithExtras(CameraFragmentActivity.class, arguments, false);
                break;
            case R.id.extraHead://故障横幅
                launchActivity(NetWorkErrorActivity.class);
                break;
            // 分享
            case R.id.extraHeadShare:
                // Sends the same flag as the share dialog's button, so both paths open the share
                // list the same way.
                Intent intent = new Intent(this, ShareReceiveListActivity.class);
                intent.putExtra("deviceSharePushInnerFlag", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void setListMode(int cameraListMode) {
        // Stores the mode first, because replaceListFragment reads it back to choose the fragment.
        AppSettingKeys.CAMERA_LIST_MODE.set(cameraListMode);
        replaceListFragment();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchRatingEvent event) {
        // Builds a new dialog on every event with showRating set; other events are ignored.
        if (!event.showRating) {
            return;
        }
        View ratingView = LayoutInflater.from(this).inflate(R.layout.user_rating_dialog_layout, null);
        final CustomRatingBar experienceRatingBar = (CustomRatingBar) ratingView.findViewById(R.id.maintab_ratingBar_experience);
        final CustomRatingBar performanceRatingBar = (CustomRatingBar) ratingView.findViewById(R.id.maintab_ratingBar_performance);
        final TextView completeRatingTv = (TextView) ratingView.findViewById(R.id.user_rating_complete_tv);
        ImageView cancelIv = (ImageView) ratingView.findViewById(R.id.cancel_iv);
        // Both bars have the same listener. Complete is enabled, in colour c4, as soon as either
        // score is above zero, and is greyed to c5 when both are zero.
        experienceRatingBar.setOnScoreChanged(new CustomRatingBar.OnScoreChangedListener() {
            @Override
            public void onScoreChanged() {
                if (experienceRatingBar.getScore() > 0 || performanceRatingBar.getScore() > 0) {
                    completeRatingTv.setTextColor(getResources().getColor(R.color.c4));
                    completeRatingTv.setEnabled(true);
                } else {
                    completeRatingTv.setTextColor(getResources().getColor(R.color.c5));
                    completeRatingTv.setEnabled(false);
                }
            }
        });
        performanceRatingBar.setOnScoreChanged(new CustomRatingBar.OnScoreChangedListener() {
            @Override
            public void onScoreChanged() {
                if (experienceRatingBar.getScore() > 0 || performanceRatingBar.getScore() > 0) {
                    completeRatingTv.setTextColor(getResources().getColor(R.color.c4));
                    completeRatingTv.setEnabled(true);
                } else {
                    completeRatingTv.setTextColor(getResources().getColor(R.color.c5));
                    completeRatingTv.setEnabled(false);
                }
            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard makes a cancel tap harmless if the dialog is already gone.
                if (ratingDialog != null && ratingDialog.isShowing()) {
                    ratingDialog.dismiss();
                }
            }
        });
        completeRatingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debug("CameraListActivity", "completed");
                // The dialog closes before the request is sent. The scores are cast to int, so any
                // fractional part would be dropped.
                ratingDialog.dismiss();
                Observable request = BizFactory.create(IUserRatingBiz.class).commitUserRating((int)
                        experienceRatingBar.getScore(), (int) performanceRatingBar.getScore()).compose(Utils.defaultTransformer());
                // Both outcomes are ignored, so the user sees nothing whether the rating upload
                // succeeds or fails.
                NetRequest.subscribe(new NetRequestListener<Void>() {

                    @Override
                    public void onSuccess(Void result) {

                    }

                    @Override
                    public void onFailure(BaseException t) {

                    }
                }, request);
            }
        });
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(ratingView);
        ratingDialog = builder.create();
        // Only the cancel icon or the complete action can close the dialog; a touch outside does
        // not.
        ratingDialog.setCanceledOnTouchOutside(false);
        // The ratingDialogShown flag limits showing to once while it stays true. Later events
        // still build a dialog but never show it.
        if (!ratingDialog.isShowing() && !LocalInfoManager.getInstance().ratingDialogShown) {
            ratingDialog.show();
            LocalInfoManager.getInstance().ratingDialogShown = true;
        }
    }
}
