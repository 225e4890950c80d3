/*
 * Lets the user add a detector to a subsystem by serial number, either passed in through the
 * intent or typed on a search panel. The int field step drives the screen: updateView maps -1 to
 * the search panel, 0 to the result panel with an Add button, 1 to in-progress, 2 to success and 3
 * to already-added, while goBack walks step backwards or leaves. The Add button hands sessionId,
 * subsysId and the serial to the presenter, which answers through onAddSucceeded or onAddFailed.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.LocalInfoManager;

@Deprecated
public class SearchDefendResultActivity extends BaseActivity implements SearchDefendResultActivityContract.View2 {
    /**
     * Filled by the generated binding during ButterKnife.bind in onCreate, so none of these views
     * may be touched before that call.
     */
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.default_iv)
    ImageView mDefaultIv;
    @BindView(R.id.serial_number_tv)
    TextView mSerialNumberTv;
    @BindView(R.id.serial_main_layout)
    LinearLayout mSerialMainLayout;
    @BindView(R.id.add_btn)
    Button mAddBtn;
    @BindView(R.id.add_success_iv)
    ImageView mAddSuccessIv;
    @BindView(R.id.add_progress)
    ProgressBar mAddProgress;
    @BindView(R.id.add_state_tv)
    TextView mAddStateTv;
    @BindView(R.id.serial_number_layout)
    RelativeLayout mSerialNumberLayout;
    @BindView(R.id.search_btn)
    ImageButton mSearchBtn;
    @BindView(R.id.series_number_et)
    EditText mSeriesNumberEt;
    @BindView(R.id.search_defend_layout)
    RelativeLayout mSearchDefendLayout;
    @BindView(R.id.add_btn_success)
    Button mAddBtnSuccess;

    private int subsysId;
    private String serialNumber;

    /**
     * 0 when the serial came in through the intent, 1 when the user must search first; goBack uses
     * it to decide whether step 0 closes the screen or returns to search.
     */
    private int entryMode;
    /**
     * Starts at -1 so that a screen opened without a serial shows the search panel.
     */
    public int step = -1;
    private SearchDefendResultActivityPresenter presenter;
    /**
     * Read once in onCreate from the local push token and sent with every add request.
     */
    private String sessionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_defend_for_result);

        ButterKnife.bind(this);

        // getExtras returns null for an intent without extras, so this screen must always be
        // started with a bundle; getInt yields 0 for a missing subsystem extra, and a missing
        // serial string is what selects search mode.
        Bundle bundle = getIntent().getExtras();
        subsysId = bundle.getInt("com.videogo.EXTRA_DEFEND_SUBSYSID");
        serialNumber = bundle.getString("com.videogo.EXTRA_DEFEND_SERIAL");

        // Example: a serial extra gives step 0 and entryMode 0, so the result panel shows at once
        // and back closes the screen; no serial leaves step -1 and sets entryMode 1.
        if (serialNumber != null) {
            step = 0;
            mSerialNumberTv.setText(serialNumber);
            entryMode = 0;//直接跳转到结果页面
        } else {
            entryMode = 1; //先搜索输入序列号 再到结果页
        }

        sessionId = LocalInfoManager.getInstance().pushToken;

        mSeriesNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTitleBar = findViewById(com.elvoro.Laview.R.id.title_bar);
        mTitleBar.setTitle(R.string.scan_title_txt);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        updateView();
        presenter = new SearchDefendResultActivityPresenter(this);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Shared by the title-bar back button and the system back key. Examples: step 2 returns to the
     * alarm main screen; step -1 finishes; step 0 with a serial from the intent finishes; step 0
     * reached by searching drops to -1 and shows the search panel again.
     */
    public final void goBack() {
        if (step == 2) {
            Intent intent = new Intent(this, AlarmMainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing alarm main screen forward and removes
            // the activities above it, this one included, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else //step ==0或1时按返回键
            if (step == -1) {
                finish();
            } else if (step == 0 && entryMode != 1) {
                finish();
            } else {
                step--;
                updateView();
            }
    }

    /**
     * Only toggles visibility and texts for the current step; a step outside -1 to 3 leaves every
     * view as it was.
     */
    private void updateView() {
        switch (step) {
            case -1: //第一个页面，输入序列号搜索
                mSearchDefendLayout.setVisibility(View.VISIBLE);
                mSerialNumberLayout.setVisibility(View.GONE);
                break;
            case 0: //进入添加detector界面
                mSearchDefendLayout.setVisibility(View.GONE);
                mSerialNumberLayout.setVisibility(View.VISIBLE);

                mAddBtn.setVisibility(View.VISIBLE);
                mAddProgress.setVisibility(View.GONE);
                mAddSuccessIv.setVisibility(View.GONE);
                mAddStateTv.setVisibility(View.GONE);
                mAddBtnSuccess.setVisibility(View.GONE);

                mTitleBar.setTitle(getResources().getString(R.string.result_txt));
                break;
            case 1: //正在添加
                mSearchDefendLayout.setVisibility(View.GONE);
                mSerialNumberLayout.setVisibility(View.VISIBLE);

                mAddBtn.setVisibility(View.GONE);
                mAddProgress.setVisibility(View.VISIBLE);
                mAddSuccessIv.setVisibility(View.GONE);
                mAddStateTv.setVisibility(View.VISIBLE);

                mAddBtnSuccess.setVisibility(View.GONE);
                break;
            case 2:  //添加成功
                mSearchDefendLayout.setVisibility(View.GONE);
                mSerialNumberLayout.setVisibility(View.VISIBLE);

                mAddBtn.setVisibility(View.GONE);
                mAddSuccessIv.setVisibility(View.VISIBLE);
                mAddProgress.setVisibility(View.GONE);
                mAddStateTv.setVisibility(View.VISIBLE);

                mAddBtnSuccess.setVisibility(View.VISIBLE);
                mAddStateTv.setText(getResources().getString(R.string.added_camera_success_txt));
                break;
            case 3:  //提示设备已经存在
                mSearchDefendLayout.setVisibility(View.GONE);
                mSerialNumberLayout.setVisibility(View.VISIBLE);

                mAddBtn.setVisibility(View.GONE);
                mAddProgress.setVisibility(View.GONE);
                mAddSuccessIv.setVisibility(View.GONE);
                mAddStateTv.setVisibility(View.VISIBLE);
                mAddStateTv.setText(getResources().getString(R.string.auto_wifi_device_added_already));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.search_btn, R.id.add_btn, R.id.add_btn_success})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.search_btn:
                String serialNo = mSeriesNumberEt.getText().toString();
                // The serial must be exactly 9 characters and nothing else is checked here; an
                // 8-character entry only shows a toast and stays on the search panel.
                if (serialNo.length() != 9) {
                    showToast(getResources().getText((R.string.serial_number_put_the_right_no)));
                } else {
                    mSerialNumberTv.setText(serialNo);
                    serialNumber = serialNo;
                    step = 0;
                    ((InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchBtn.getWindowToken
                            (), 0);
                    // The keyboard is dismissed before switching panels, since the search field it
                    // served is hidden by this redraw.
                    updateView();
                }
                break;
            case R.id.add_btn:
                // Sends the serial stored by onCreate or by the search step; the outcome arrives
                // later through onAddSucceeded or onAddFailed.
                presenter.addDefend(sessionId, subsysId, serialNumber);
                break;
            case R.id.add_btn_success:
                intent = new Intent(this, AlarmMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAddSucceeded() {
        step = 2;
        updateView();
        //通知子系统更新
        EventBus.getDefault().post(new UpdatSubSystemEvent());
    }

    @Override
    public final void onAddFailed(int errorCode) {

        if (errorCode == 1221) {
            showLoadingMessage(getResources().getString(R.string.alarm_adddefend_fail1));
        } else if (errorCode == 1222) {
            showLoadingMessage(getResources().getString(R.string.alarm_adddefend_fail2));
        } else if (errorCode == 1223) {
            showLoadingMessage(getResources().getString(R.string.alarm_adddefend_fail3));
        } else {
            showLoadingMessage(getResources().getString(R.string.auto_wifi_add_device_failed2));
        }
    }
}
