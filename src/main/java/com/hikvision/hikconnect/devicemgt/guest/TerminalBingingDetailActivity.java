/*
 * Lists the users bound to a device and lets the user bind another terminal or open a help page.
 * onCreate shows the loading panel and sets the bind button from the device's online state.
 * loadTerminals then waits one second, checks the network and fetches the list through
 * WeakUserBiz, switching the screen between the loading panel, the failure panel and the content.
 * The refresh text on the failure panel returns to loading and calls loadTerminals again. The
 * serial and password come from intent extras, and binding writes the same quick-add preferences
 * before opening the login flow.
 */
package com.hikvision.hikconnect.devicemgt.guest;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.discovery.CommonWebActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.weakUser.impl.WeakUserBiz;
import com.videogo.pre.model.weakUser.WeakCameraUser;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;
import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;
import rx.Observable;
import rx.Subscriber;
import unnamed.TerminalListAdapter;
import unnamed.TypedPreference;

public class TerminalBingingDetailActivity extends RootActivity {
    /**
     * 修改密码指引页URL
     */
    public static final String changePassGuideUrl;

    static {
        LocalInfoManager.getInstance();
        changePassGuideUrl = LocalInfoManager.getServerAddress(false, true) + "/ysMobile/view/changePassGuide.html";
    }

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar titleBar;
    @BindView(com.hikvision.hikconnect.R.id.lv_terminal)
    ListView lvTerminal;
    @BindView(com.hikvision.hikconnect.R.id.tv_add_terminal_help)
    TextView tvAddTerminalHelp;
    @BindView(com.hikvision.hikconnect.R.id.btn_binding_terminal)
    Button btnBindingTerminal;
    @BindView(com.hikvision.hikconnect.R.id.iv_binding_help)
    ImageView ivBindingHelp;
    @BindView(com.elvoro.Laview.R.id.loading_layout)
    LinearLayout loadingLayout;
    @BindView(com.hikvision.hikconnect.R.id.loading_fail)
    LinearLayout loadingFail;
    @BindView(com.elvoro.Laview.R.id.refresh_loading_tv)
    TextView refreshLoadingTv;
    @BindView(com.hikvision.hikconnect.R.id.ll_content)
    LinearLayout llContent;
    @BindView(com.hikvision.hikconnect.R.id.sl_content)
    ScrollView slContent;
    @BindView(com.hikvision.hikconnect.R.id.tv_binding_help)
    TextView tvBindingHelp;
    /**
     * Serial from the EXTRA_DEVICE_ID extra, used both for the user-list request and as the
     * quick-add serial.
     */
    private String deviceId;
    /**
     * Starts empty and is given to the adapter before any data arrives.
     */
    private List<WeakCameraUser> weakUsers = new ArrayList();
    private String logTag = "tdbActivty";
    /**
     * Shows the fetched users; its users list is replaced on each successful load.
     */
    TerminalListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourist_terminal);
        ButterKnife.bind(this);
        initTitleBar();
        loadingLayout.setVisibility(View.VISIBLE);
        DeviceManager2 deviceManager2 = DeviceManager2.getInstance();
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // The device is looked up only to decide the bind button: visible when the device is
        // online, gone when it is not.
        DeviceInfoEx deviceInfo = deviceManager2.getDeviceBySerial(deviceId);
        btnBindingTerminal.setVisibility(deviceInfo.isOnline() ? View.VISIBLE : View.GONE);
        adapter = new TerminalListAdapter(this, weakUsers);
        loadTerminals();
    }

    private void initTitleBar() {
        titleBar.setOnTitleBarClickListener(new TitleBar.SimpleOnTitleBarClickListener() {
            @Override
            public void onLeftButtonClick(View backBtn) {
                finish();
            }
        });
    }

    /**
     * Posts the work on loadingLayout with a 1000 ms delay, so it runs on the main thread about
     * one second after the call while the loading panel shows. With no network, it shows a toast
     * and the failure panel. Otherwise the list is shown with the adapter attached before the
     * request, so any earlier rows stay visible until new results arrive.
     */
    private void loadTerminals() {
        loadingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ConnectionDetector.isNetworkAvailable(TerminalBingingDetailActivity.this)) {
                    showToastResource(R.string.local_network_exception);
                    loadingLayout.setVisibility(View.GONE);
                    loadingFail.setVisibility(View.VISIBLE);
                    slContent.setVisibility(View.GONE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    lvTerminal.setVisibility(View.VISIBLE);
                    lvTerminal.setAdapter(adapter);

                    WeakUserBiz weakUserBiz = new WeakUserBiz();
                    // The request runs on the io scheduler and its callbacks arrive on the Android
                    // main thread, which the view changes in onError and onNext require.
                    Observable observable = weakUserBiz.weakUserList(deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

                    observable.subscribe(new Subscriber<List<WeakCameraUser>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            loadingLayout.setVisibility(View.GONE);
                            loadingFail.setVisibility(View.VISIBLE);
                            slContent.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(List<WeakCameraUser> cameraUsers) {
                            loadingLayout.setVisibility(View.GONE);
                            llContent.setVisibility(View.VISIBLE);
                            slContent.setVisibility(View.VISIBLE);
                            lvTerminal.setVisibility(View.VISIBLE);
                            adapter.users.clear();
                            adapter.users.addAll(cameraUsers);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }, 1000);
    }

    @OnClick({com.hikvision.hikconnect.R.id.btn_binding_terminal, com.hikvision.hikconnect.R.id.iv_binding_help, com.elvoro.Laview.R.id.refresh_loading_tv, com.hikvision.hikconnect.R.id.tv_binding_help})
    public void onClick(View v) {
        switch (v.getId()) {
            // Stores this serial and the password from the "password" extra as quick-add
            // preferences with binding enabled, then opens the login flow.
            case R.id.btn_binding_terminal:
                TypedPreference.QUICK_ADD_ENABLED.setValue(Boolean.TRUE);
                TypedPreference.QUICK_ADD_DEVICE_SERIAL.setValue(deviceId);
                TypedPreference.QUICK_ADD_DEVICE_PASSWORD.setValue(getIntent().getStringExtra("password"));
                TypedPreference.QUICK_ADD_BIND_TERMINAL.setValue(Boolean.TRUE);
                ActivityUtils.startLoginWithQuickAddFlag(this, false);
                break;
            // Both help views open the guide URL in CommonWebActivity.
            case R.id.iv_binding_help:
            case R.id.tv_binding_help:
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("com.videogo.EXTRA_URL", changePassGuideUrl);
                startActivity(intent);
                break;
            // Returns to the loading state before reloading; loadTerminals hides the loading panel
            // again when its delayed check runs.
            case com.elvoro.Laview.R.id.refresh_loading_tv:
                loadingLayout.setVisibility(View.VISIBLE);
                loadingFail.setVisibility(View.GONE);
                slContent.setVisibility(View.GONE);
                loadTerminals();
                break;


            default:
                break;
        }
    }
}
