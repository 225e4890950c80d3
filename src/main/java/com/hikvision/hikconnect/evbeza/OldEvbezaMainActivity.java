/*
 * Shows an alarm panel's areas, lets the user arm or disarm the selected area, and can clear an
 * area's alarm. onCreate reads the device id, user code and password from the intent, then
 * loadEvbezaData hands this activity's handler to PyroManager.connect. The handler turns incoming
 * messages into UI changes: a PyronixInfo replaces areaList and runs refreshAreaView, which in
 * turn drives updateArmState, the system list adapter and the title. areaList and selectedIndex
 * are shared by the handler, the click handlers and onItemClick, so every area action reads
 * areaList.get(selectedIndex). onDestroy disconnects the session for deviceId.
 */
package com.hikvision.hikconnect.evbeza;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.DefendAdapter;
import unnamed.DeviceManager;
import unnamed.PyroClient;
import unnamed.PyroManager;
import unnamed.PyroSession;
import unnamed.StatusAdapter;

/**
 * 防区主页面 这个页面顶部为主机子系统列表 底部为防区列表
 */
@Deprecated
public class OldEvbezaMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, DefendAdapter.OnInputActionListener {
    /**
     * Intent extra that keys every PyroManager call and is forwarded to the history and settings
     * screens.
     */
    private String deviceId;
    private StatusAdapter statusAdapter;
    private DefendAdapter defendAdapter;
    private PyroManager pyroManager;
    private DeviceInfoEx deviceInfo;
    private String pyroPassword;
    private String userCode;

    private final String TAG = OldEvbezaMainActivity.class.getSimpleName();
    /**
     * Tapping this on the failure screen calls loadEvbezaData again.
     */
    @BindView(com.elvoro.Laview.R.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;

    //加载失败后展示失败原因
    @BindView(R.id.fail_reason_tv)
    TextView mFailReasonTv;


    /**
     * Sits inside mDelayLayout, which onCreate hides.
     */
    @BindView(R.id.delay_tv)
    TextView mDelayTv;


    /**
     * updateArmState swaps this background between the disarming and out-armed drawables.
     */
    @BindView(R.id.state_iv)
    ImageView mStateIv;
    /**
     * updateArmState resets this width to half the display width on every call.
     */
    @BindView(R.id.arm_state_layout)
    LinearLayout mArmStateLayout;
    /**
     * Arm button; onCreate relabels it and a click sends pyroManager.arm for the selected area.
     */
    @BindView(R.id.out_state_tv)
    TextView mOutStateTv;
    /**
     * Hidden in onCreate, but updateArmState still restyles it.
     */
    @BindView(R.id.home_state_tv)
    TextView mHomeStateTv;
    @BindView(R.id.disarming_state_tv)
    TextView mDisarmingStateTv;
    @BindView(R.id.back_btn)
    Button mBackBtn;


    @BindView(com.elvoro.Laview.R.id.title_tv)
    TextView mTitleTv;

    /**
     * showLoadState shows this loading/failure container whenever mMainLayout is hidden, and the
     * reverse.
     */
    @BindView(R.id.main_load_layout)
    RelativeLayout mMainLoadLayout;
    @BindView(R.id.main_layout)
    LinearLayout mMainLayout;
    @BindView(R.id.background_view)
    View mBackgroundView;


    //主机选择
    @BindView(R.id.system_list_lv)
    ListView mSystemListLv;

    /**
     * Hidden by loadEvbezaData and shown again only when the handler receives a PyronixInfo.
     */
    @BindView(R.id.defend_settings)
    Button mDefendSettings;



    /**
     * Like mTitleTv, a tap toggles the area list; showLoadState disables it outside the loaded
     * state.
     */
    @BindView(R.id.title_arrow_iv)
    ImageView mTitleArrowIv;

    @BindView(R.id.loading_fail)
    LinearLayout mLoadingFailLayout;
    @BindView(com.elvoro.Laview.R.id.loading_layout)
    LinearLayout mLoadingLayout;

    @BindView(R.id.defend_list_layout)
    LinearLayout mDefendListLayout;

    //查看历史
    @BindView(R.id.add_defend_iv)
    ImageView mAddDefendIv;

    @BindView(R.id.no_defend_iv)
    ImageView mNoDefendIv;
    @BindView(R.id.defend_list)
    ListView mDefendLv;

    //无防区提示
    @BindView(R.id.no_defend_layout)
    LinearLayout mNoDefendLayout;

    //倒计时
    @BindView(R.id.delay_layout)
    LinearLayout mDelayLayout;
    //删除警报
    @BindView(R.id.delete_alarm_iv)
    TextView mDeleteAlarmIv;

    @BindView(R.id.delete_alarm_layout)
    LinearLayout mDeleteAlarmLayout;

    //当前区域是否收起，收起的时候不显示区域列表，且区域标题旁的箭头向下
    private boolean isListCollapsed = true;

    //区域列表
    List<PyroAreaBean> areaList = new ArrayList<>();
    /**
     * Created in onCreate and passed to pyroManager.connect; message codes are listed where it is
     * built.
     */
    private Handler handler;


    /**
     * The three constants are compile-time String constants, so updateArmState can use them as
     * switch labels; they are compared against PyroAreaBean.status.
     */
    private final String disarmedState = "Disarmed";
    private final String armedState = "Armed";
    private final String noneState = "None";


    /**
     * Index into areaList, not an area number; set by onItemClick and reset to 0 when a reload
     * leaves it out of range.
     */
    private int selectedIndex = 0;



    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defend_main);
        // Views must be bound before the handler or any setup below touches the @BindView fields.
        ButterKnife.bind(this);
        pyroManager = PyroManager.getInstance();

        // what codes: 0 carries a PyronixInfo, 1 an error string, 2 and 4 an area number in arg1
        // (armed/disarmed), and 3 and 5 are shown as operation failures.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        //读取防区
                        PyronixInfo entity = (PyronixInfo) msg.obj;
                        dismissWaitDialog();
                        mDefendSettings.setVisibility(View.VISIBLE);
                        // The area list is replaced. selectedIndex is kept while it is still in
                        // range, and an empty areas list is shown as a failed load.
                        areaList.clear();
                        areaList.addAll(entity.areas);
                        if (areaList.isEmpty()) {
                            showLoadState(2);
                            break;
                        }
                        // Example: with three areas and index 2 selected, a reload returning two
                        // areas resets selectedIndex to 0.
                        if (selectedIndex >= areaList.size()) {
                            selectedIndex = 0;
                        }

                        // refreshAreaView runs before showLoadState(1), so the main layout appears
                        // already filled.
                        refreshAreaView();
                        showLoadState(1);

                        break;
                    case 1:
                        //读取防区失败
                        String errorMsg = (String) msg.obj;
                        showLoadState(2);
                        // A "disconnected" error shows the failure layout without a reason line;
                        // any other non-null text makes the reason visible.
                        if (errorMsg != null && !"disconnected".equals(errorMsg)) {
                            mFailReasonTv.setVisibility(View.VISIBLE);
                            // Three known panel error codes map to localized strings; any other
                            // text is shown as received.
                            switch (errorMsg) {
                                case "errorPanelBusy":
                                    mFailReasonTv.setText(R.string.connfail_busy);
                                    break;
                                case "errorAccessDenied":
                                    mFailReasonTv.setText(R.string.connfail_deny);
                                    break;
                                case "errorPanelNotPolling":
                                    mFailReasonTv.setText(R.string.connfail_notpolling);
                                    break;
                                default:
                                    mFailReasonTv.setText(errorMsg);
                                    break;
                            }
                        }
                        break;
                    case 2:
                        //完成布防
                        dismissWaitDialog();
                        // arg1 holds the panel's areaNumber, not a list index, so the match is
                        // made on areaNumber.
                        int idx = msg.arg1;
                        for (PyroAreaBean areaBean1 : areaList) {
                            if (areaBean1.areaNumber == idx) {
                                areaBean1.status = armedState;
                                updateArmState(armedState);
                            }
                        }
                        break;
                    // The wait dialog opened by an arm or disarm click is dismissed only in this
                    // handler.
                    case 3:
                        dismissWaitDialog();
                        showToastRes(R.string.operational_fail);
                        break;
                    case 4:
                        //完成撤防
                        dismissWaitDialog();
                        int idx1 = msg.arg1;
                        for (PyroAreaBean areaBean1 : areaList) {
                            if (areaBean1.areaNumber == idx1) {
                                areaBean1.status = disarmedState;
                                updateArmState(disarmedState);
                            }
                        }
                        break;
                    case 5:
                        dismissWaitDialog();
                        showToastRes(R.string.operational_fail);
                        break;
                }
            }
        };

        // Only two modes are offered: the home-stay tab is hidden and the out tab is relabelled as
        // plain arming.
        mHomeStateTv.setVisibility(View.GONE);
        mOutStateTv.setText(R.string.organizedefence);
        mAddDefendIv.setBackgroundResource(R.drawable.evbeza_history_selector);
        mDelayLayout.setVisibility(View.GONE);

        Intent intent = this.getIntent();
        // The device info is looked up from DeviceManager by the same id.
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager.getInstance().getDeviceInfoEx(deviceId);
        userCode = intent.getStringExtra("com.videogo.EXTRA_USER_CODE");
        pyroPassword = intent.getStringExtra("com.videogo.EXTRA_PYRO_PWD");

        statusAdapter = new StatusAdapter(this);
        mSystemListLv.setAdapter(statusAdapter);
        mSystemListLv.setOnItemClickListener(this);

        // Input click and long-click callbacks reach this activity, whose handlers are empty.
        defendAdapter = new DefendAdapter(this,0);
        defendAdapter.listener = this;
        mDefendLv.setAdapter(defendAdapter);

        // Starts the first connection; results arrive later through the handler.
        loadEvbezaData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载防区
     */
    private void loadEvbezaData() {
        try {
            // Clears the settings button and the previous failure reason before each attempt,
            // including retries.
            mDefendSettings.setVisibility(View.GONE);
            mFailReasonTv.setVisibility(View.GONE);
            showLoadState(0);
            pyroManager.connect(this, deviceId, pyroPassword, userCode, handler);
        } catch (UnsupportedEncodingException | JSONException | URISyntaxException e) {
            e.printStackTrace();
            showLoadState(2);
        }
    }

    /**
     * 与XML交互
     */
    @OnClick
    public void onClick(View v) {
        Bundle mBundle;
        switch (v.getId()) {
            case R.id.add_defend_iv:
                //查看历史
                Intent i2 = new Intent(this, PyroHistoryActivity.class);
                i2.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
                startActivity(i2);
                break;
            case R.id.defend_settings:

                mBundle = new Bundle();
                mBundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceId);

                launchActivity(EvbezaSetting.class, mBundle, false);

                break;
            case R.id.out_state_tv:
                //外出布防
                showWaitDialog();
                // Sends the selected area's areaNumber; completion is reported to the handler as
                // code 2 (armed) or 3 (failure).
                pyroManager.arm(deviceId, areaList.get(selectedIndex).areaNumber);
                break;

            case R.id.disarming_state_tv:
                //撤防
                showWaitDialog();
                // Completion is reported to the handler as code 4 (disarmed) or 5 (failure).
                pyroManager.disarm(deviceId, areaList.get(selectedIndex).areaNumber);
                break;

            case R.id.back_btn:
                finish();
                break;
            // The title text and its arrow share one action.
            case com.elvoro.Laview.R.id.title_tv:
            case R.id.title_arrow_iv:
                toggleAreaList();
                break;
            case com.elvoro.Laview.R.id.refresh_loading_tv:
                loadEvbezaData();
                break;
            //清除当前报警信息
            case R.id.delete_alarm_layout:
                //删除警报
                PyroManager manager = PyroManager.getInstance();
                // The session is looked up under deviceId followed by "false". The payload is one
                // byte holding the area number: area 3 becomes {3}, while numbers above 127 wrap
                // when cast to byte.
                int areaIdx = areaList.get(selectedIndex).areaNumber;
                PyroSession session = manager.sessions.get(deviceId + "false");
                if (session != null) {
                    PyroClient client = session.client;
                    byte[] data = {(byte) areaIdx};
                    client.connection.send(data, true);
                }
                // The toast is shown even when no session was found and nothing was sent.
                showToastRes(R.string.delete_alarm_send);
                break;
            default:
                break;
        }
    }

    /**
     * 展示加载状态
     * 0：读取中
     * 1：读取完成
     * 2：读取失败
     */
    private void showLoadState(int state) {
        // Title taps are enabled only in state 1, so the area list cannot be opened while the main
        // layout is hidden.
        switch (state) {
            case 0:
                mMainLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingFailLayout.setVisibility(View.GONE);
                mTitleTv.setEnabled(false);
                mTitleArrowIv.setEnabled(false);
                break;
            case 1:
                mMainLayout.setVisibility(View.VISIBLE);
                mMainLoadLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.GONE);
                mTitleTv.setEnabled(true);
                mTitleArrowIv.setEnabled(true);
                break;
            case 2:
                mMainLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.VISIBLE);
                mTitleTv.setEnabled(false);
                mTitleArrowIv.setEnabled(false);
                break;
        }
    }

    @TargetApi(16)
    public final void updateArmState(String state) {
        ViewGroup.LayoutParams params = mArmStateLayout.getLayoutParams();

        // Example: on a 1080-pixel-wide display the arm-state strip becomes 540 pixels wide.
        params.width = getWindowManager().getDefaultDisplay().getWidth() / 2;
        mArmStateLayout.setLayoutParams(params);
        switch (state) {
            //暂停模式(撤防)
            case disarmedState:
                // The current mode's tab gets the pressed (_p) drawable and is disabled, so only
                // the other mode can be tapped.
                mOutStateTv.setEnabled(true);
                mDisarmingStateTv.setEnabled(true);

                mOutStateTv.setBackgroundResource(R.drawable.defend_tab_left_n);
                mHomeStateTv.setBackgroundResource(R.drawable.defend_tab_center_n);
                mDisarmingStateTv.setBackgroundResource(R.drawable.defend_tab_right_p);

                mOutStateTv.setEnabled(true);
                mHomeStateTv.setEnabled(true);
                mDisarmingStateTv.setEnabled(false);

                mDisarmingStateTv.setTextColor(getResources().getColor(R.color.c1));
                mHomeStateTv.setTextColor(getResources().getColor(R.color.c4));
                mOutStateTv.setTextColor(getResources().getColor(R.color.c4));

                mStateIv.setBackgroundResource(R.drawable.defend_detail_disarming);

                mDeleteAlarmLayout.setVisibility(View.GONE);
                break;
            //外出布防
            case armedState:
                // Armed: the out tab is highlighted and disabled, while disarm stays enabled.
                mOutStateTv.setEnabled(true);
                mDisarmingStateTv.setEnabled(true);

                mOutStateTv.setBackgroundResource(R.drawable.defend_tab_left_p);
                mHomeStateTv.setBackgroundResource(R.drawable.defend_tab_center_n);
                mDisarmingStateTv.setBackgroundResource(R.drawable.defend_tab_right_n);

                mOutStateTv.setEnabled(false);
                mHomeStateTv.setEnabled(true);

                mHomeStateTv.setTextColor(getResources().getColor(R.color.c4));
                mOutStateTv.setTextColor(getResources().getColor(R.color.c1));
                mDisarmingStateTv.setTextColor(getResources().getColor(R.color.c4));

                mDisarmingStateTv.setEnabled(true);

                mStateIv.setBackgroundResource(R.drawable.defend_detail_out);

                mDeleteAlarmLayout.setVisibility(View.GONE);
                break;
            //无防区或其他状态
            case noneState:
            // Any status other than the two known values disables both actions and greys them out;
            // unlike the other branches, it leaves the delete-alarm layout's visibility as it was.
            default:
                mOutStateTv.setBackgroundResource(R.drawable.defend_tab_left_n);
                mHomeStateTv.setBackgroundResource(R.drawable.defend_tab_center_n);
                mDisarmingStateTv.setBackgroundResource(R.drawable.defend_tab_right_p);

                mOutStateTv.setEnabled(false);
                mDisarmingStateTv.setEnabled(false);

                mOutStateTv.setTextColor(getResources().getColor(R.color.gray_text));
                mDisarmingStateTv.setTextColor(getResources().getColor(R.color.gray_text));

                mStateIv.setBackgroundResource(R.drawable.defend_detail_disarming);

                break;
        }
    }


    /**
     * 区域列表展开/收起
     * 收起的时候，区域名称右的箭头向下，反之，则向上
     */
    private void toggleAreaList() {
        // isListCollapsed records the state before the tap. Expanding shows the dimming background
        // view and slides the list in; collapsing reverses both.
        if (isListCollapsed) { ///展开列表
            isListCollapsed = false;
            mTitleArrowIv.setBackgroundResource(R.drawable.arrow_up);
            mBackgroundView.setVisibility(View.VISIBLE);
            mSystemListLv.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_down));
            mSystemListLv.setVisibility(View.VISIBLE);
        } else { ///收起列表
            isListCollapsed = true;
            mTitleArrowIv.setBackgroundResource(R.drawable.arrow_down);
            mBackgroundView.setVisibility(View.GONE);
            mSystemListLv.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_up));
            mSystemListLv.setVisibility(View.GONE);
        }
    }


    /**
     * 刷新区域选择状态(titlebar 和 listview)
     */
    private void refreshAreaView() {
        // An area with a null or empty inputList shows the no-zones hint instead of the zone list.
        if (areaList.get(selectedIndex).inputList == null || areaList.get(selectedIndex).inputList.size() == 0) {
            mNoDefendLayout.setVisibility(View.VISIBLE);
            mDefendListLayout.setVisibility(View.GONE);
        } else {
            mNoDefendLayout.setVisibility(View.GONE);
            mDefendListLayout.setVisibility(View.VISIBLE);
            defendAdapter.notifyDataSetChanged();
        }
        //刷新布撤防状态
        updateArmState(areaList.get(selectedIndex).status);

        // When there are no inputs, this overrides the state set just above with noneState, so an
        // area without zones can be neither armed nor disarmed.
        if(areaList.get(selectedIndex).inputList == null || areaList.get(selectedIndex).inputList.size() == 0){
            updateArmState(noneState);
        }

        //刷新区域状态
        statusAdapter.areaList = areaList;
        // The adapter gets the same list object, so it also sees later clear/addAll calls before
        // it is notified.
        statusAdapter.selectedIndex = selectedIndex;
        statusAdapter.notifyDataSetChanged();

        // With a single area the title becomes a fixed label and can't open the list; with
        // several, it shows the selected area's name.
        if (areaList.size() == 1) {
            mTitleArrowIv.setVisibility(View.GONE);
            mTitleTv.setText(getResources().getString(R.string.host_defend_setting));
            mTitleTv.setEnabled(false);
            mTitleTv.setClickable(false);
        } else {
            mTitleArrowIv.setVisibility(View.VISIBLE);
            mTitleTv.setEnabled(true);
            mTitleTv.setText(areaList.get(selectedIndex).name);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Closes the connection opened in loadEvbezaData, before the base class tears the activity
        // down.
        pyroManager.disconnect(deviceId);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        selectedIndex = i;
        // Setting isListCollapsed to false first makes the following toggleAreaList always take
        // its collapse branch, hiding the list after a pick.
        isListCollapsed = false;
        refreshAreaView();
        toggleAreaList();
    }

    /**
     * Both input callbacks are intentionally empty; DefendAdapter only needs a listener to be
     * present.
     */
    @Override
    public final void onInputClick(PyroInputBean bean) {
    }

    @Override
    public final void onInputLongClick(PyroInputBean bean) {
    }
}
