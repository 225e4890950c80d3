/*
 * Lets the user choose the entry or exit delay of one subsystem, picked by the delay-type extra (0
 * entry, otherwise exit), and marks the chosen value held in currentDelay. Preset rows send 15,
 * 30, 45 or 60 seconds and are hidden when above the subsystem's maximum, while the custom row
 * opens a minute and second picker built from that maximum. Every choice goes to the presenter,
 * which on success stores the new value in currentDelay and calls updateDelayDisplay, and on
 * failure calls updateDelayDisplay to redraw the old one.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.util.Utils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;

import unnamed.DelayPickerCallback;
import unnamed.LocalInfoManager;
import unnamed.TimePickerDialog2;

@Deprecated
public class SystemDelayTimeActivity extends BaseActivity implements TimePickerDialog2.TimePickerCallback, DelayPickerCallback {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.fifteen_iv)
    ImageView mFifteenIv;
    @BindView(R.id.fifteen_layout)
    GroupLayout mFifteenLayout;
    @BindView(R.id.thirty_iv)
    ImageView mThirtyIv;
    @BindView(R.id.thirty_layout)
    GroupLayout mThirtyLayout;
    @BindView(R.id.forty_five_iv)
    ImageView mFortyFiveIv;
    @BindView(R.id.forty_five_layout)
    GroupLayout mFortyFiveLayout;
    @BindView(R.id.sixty_iv)
    ImageView mSixtyIv;
    @BindView(R.id.sixty_layout)
    GroupLayout mSixtyLayout;
    @BindView(R.id.custom_iv)
    ImageView mCustomIv;
    @BindView(R.id.custom_time_tv)
    TextView mCustomTimeTv;

    /**
     * Two-wheel picker with minute entries and, for each minute, the seconds allowed; this
     * activity is both its confirm and cancel callback and its live change listener.
     */
    private TimePickerDialog2<String> delayPicker;
    private String customTimeText;

    private SubSystemInfo subSystemInfo;
    /**
     * 0 edits the entry delay and 1 the exit delay; any other value leaves currentDelay at 0, and
     * the presenter sends it as an exit delay.
     */
    private int delayType;

    /**
     * Delay in seconds currently marked as chosen; set in onCreate and by the presenter after a
     * successful save.
     */
    int currentDelay = 0;

    private SystemDelayTimeActivityPresent presenter;
    /**
     * Read once from the local push token and sent with every delay request.
     */
    private String sessionId;

    //分钟滚动集合
    private ArrayList<String> minute = new ArrayList<>();
    //子序列 秒的滚动集合
    private ArrayList<ArrayList<String>> second = new ArrayList<ArrayList<String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.defend_delaytime_select);
        ButterKnife.bind(this);

        // Both extras are needed: without the system-info extra the getMaxDelayTime call below
        // fails on null.
        Bundle bundle = getIntent().getExtras();
        this.delayType = bundle.getInt("com.videogo.EXTRA_DELAY_TIME_TYPE");
        subSystemInfo = bundle.getParcelable("com.videogo.EXTRA_SYSTEM_INFO");

        if (delayType == 0) {
            currentDelay = subSystemInfo.getInDelayTime();
        } else if (delayType == 1) {
            currentDelay = subSystemInfo.getOutDelayTime();
        }

        sessionId= LocalInfoManager.getInstance().pushToken;
        presenter = new SystemDelayTimeActivityPresent(this);
        if (delayType == 0) {
            mTitleBar.setTitle(R.string.host_in_delay_time);
        } else {
            mTitleBar.setTitle(R.string.host_out_delay_time);
        }
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Splits the maximum delay into whole minutes and leftover seconds to fill the minute list
        // and its per-minute second lists. Example: a 150-second maximum gives max 2 and maxSes
        // 30, so minutes 0m, 1m, 2m with seconds 0s-59s, 0s-59s and 0s-30s; a 45-second maximum
        // gives only 0m with 0s-45s.
        int max = subSystemInfo.getMaxDelayTime() / 60;
        int maxSes = subSystemInfo.getMaxDelayTime() % 60;
        int s;
        int ses;
        for (int i = 0; i <= max; i++) {
            s = i;

            ArrayList<String> sec = new ArrayList<String>();
            minute.add(s + "m");
            // Only the last minute is cut at the leftover seconds, so the picker cannot go past
            // the maximum.
            ses = max == s ? maxSes : 59;
            for (int k = 0; k <= ses; k++) {
                sec.add(k + "s");
            }
            second.add(sec);
        }

        delayPicker = new TimePickerDialog2<String>(this);
        delayPicker.setPicker(minute, second, true);
        delayPicker.setTimePickerCallback(this);
        delayPicker.prepare();
        // Selects index 1 on both wheels; each wheel counts up from 0 in steps of 1, so an index
        // equals its value, here 1m 1s when those entries exist.
        delayPicker.setSelectOptions(1, 1);
        delayPicker.setOptionsChangeListener(this);
        // Marks the row matching the stored delay before any preset rows are hidden below.
        updateDelayDisplay();

        // Presets above the maximum are hidden. Example: a 40-second maximum falls in 30-44,
        // hiding 45 and 60; a maximum of 60 or more keeps all four, and the custom row always
        // stays.
        int timeLength = subSystemInfo.getMaxDelayTime();

        if (timeLength >= 45 && timeLength < 60) {
            mSixtyLayout.setVisibility(View.GONE);
        } else if (timeLength >= 30 && timeLength < 45) {
            mSixtyLayout.setVisibility(View.GONE);
            mFortyFiveLayout.setVisibility(View.GONE);
        } else if (timeLength >= 15 && timeLength < 30) {
            mSixtyLayout.setVisibility(View.GONE);
            mFortyFiveLayout.setVisibility(View.GONE);
            mThirtyLayout.setVisibility(View.GONE);
        } else if (timeLength < 15) {
            mSixtyLayout.setVisibility(View.GONE);
            mFortyFiveLayout.setVisibility(View.GONE);
            mThirtyLayout.setVisibility(View.GONE);
            mFifteenLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Preset rows send a fixed number of seconds at once; the custom row only opens the picker,
     * and nothing is sent until onTimeSelected.
     */
    @OnClick({R.id.fifteen_layout, R.id.thirty_layout, R.id.forty_five_layout, R.id.sixty_layout, R.id.custom_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fifteen_layout:
                // 15秒
                presenter.setDelay(sessionId, subSystemInfo, 15, delayType);
                break;
            case R.id.thirty_layout:
                // 30秒
                presenter.setDelay(sessionId, subSystemInfo, 30, delayType);
                break;
            case R.id.forty_five_layout:
                // 45秒
                presenter.setDelay(sessionId, subSystemInfo, 45, delayType);
                break;
            case R.id.sixty_layout:
                // 60秒
                presenter.setDelay(sessionId, subSystemInfo, 60, delayType);
                break;
            case R.id.custom_layout:
                delayPicker.show();
                break;
        }
    }

    @Override
    public final void onCustomTimeChanged(int minuteValue, int value) {
        // A zero total is not allowed: 0m 0s snaps the seconds wheel to index 1 and shows 1s.
        if (minuteValue == 0 && value == 0) {
            delayPicker.setSelectOptions(0, 1);
            value = 1;
            minuteValue = 0;
        }

        // Example: 0m 20s shows "20s", 2m 0s shows "2m", and 2m 5s shows "2m5s".
        if (minuteValue == 0) {
            mCustomTimeTv.setVisibility(View.VISIBLE);
            mCustomTimeTv.setText(value + "s");
        } else if (value == 0) {
            mCustomTimeTv.setVisibility(View.VISIBLE);
            mCustomTimeTv.setText(minuteValue + "m");
        } else {
            mCustomTimeTv.setVisibility(View.VISIBLE);
            mCustomTimeTv.setText(minuteValue + "m" + value + "s");
        }
    }

    @Override
    public final void onTimeSelected(int minuteValue, int value, int defaultValue) {
        customTimeText = minuteValue + "m" + value + "s";
        mFifteenIv.setVisibility(View.INVISIBLE);
        mThirtyIv.setVisibility(View.INVISIBLE);
        mFortyFiveIv.setVisibility(View.INVISIBLE);
        mSixtyIv.setVisibility(View.INVISIBLE);
        mCustomIv.setVisibility(View.VISIBLE);
        mCustomTimeTv.setVisibility(View.VISIBLE);
        mCustomTimeTv.setText(customTimeText);
        presenter.setDelay(sessionId, subSystemInfo, minuteValue * 60 + value, delayType);
    }

    @Override
    public final void onCancel() {
        updateDelayDisplay();
    }

    /**
     * Redraws the check marks from currentDelay. Each of the four presets marks its own row and
     * hides the custom text; any other value, 0 or 90 for example, marks the custom row and shows
     * the value through Utils.formatSeconds. Public because the presenter calls it after every
     * request.
     */
    public final void updateDelayDisplay() {
        switch (currentDelay) {
            case 15:
                currentDelay = 15;
                customTimeText = "15s";
                mFifteenIv.setVisibility(View.VISIBLE);
                mThirtyIv.setVisibility(View.INVISIBLE);
                mFortyFiveIv.setVisibility(View.INVISIBLE);
                mSixtyIv.setVisibility(View.INVISIBLE);
                mCustomIv.setVisibility(View.INVISIBLE);
                mCustomTimeTv.setVisibility(View.INVISIBLE);
                break;
            case 30:
                currentDelay = 30;
                customTimeText = "30s";
                mFifteenIv.setVisibility(View.INVISIBLE);
                mThirtyIv.setVisibility(View.VISIBLE);
                mFortyFiveIv.setVisibility(View.INVISIBLE);
                mSixtyIv.setVisibility(View.INVISIBLE);
                mCustomIv.setVisibility(View.INVISIBLE);
                mCustomTimeTv.setVisibility(View.INVISIBLE);
                break;
            case 45:
                currentDelay = 45;
                customTimeText = "45s";
                mFifteenIv.setVisibility(View.INVISIBLE);
                mThirtyIv.setVisibility(View.INVISIBLE);
                mFortyFiveIv.setVisibility(View.VISIBLE);
                mSixtyIv.setVisibility(View.INVISIBLE);
                mCustomIv.setVisibility(View.INVISIBLE);
                mCustomTimeTv.setVisibility(View.INVISIBLE);
                break;
            case 60:
                currentDelay = 60;
                customTimeText = "60s";
                mFifteenIv.setVisibility(View.INVISIBLE);
                mThirtyIv.setVisibility(View.INVISIBLE);
                mFortyFiveIv.setVisibility(View.INVISIBLE);
                mSixtyIv.setVisibility(View.VISIBLE);
                mCustomIv.setVisibility(View.INVISIBLE);
                mCustomTimeTv.setVisibility(View.INVISIBLE);
                break;
            default:
                mFifteenIv.setVisibility(View.INVISIBLE);
                mThirtyIv.setVisibility(View.INVISIBLE);
                mFortyFiveIv.setVisibility(View.INVISIBLE);
                mSixtyIv.setVisibility(View.INVISIBLE);
                mCustomIv.setVisibility(View.VISIBLE);
                mCustomTimeTv.setVisibility(View.VISIBLE);
                mCustomTimeTv.setText(Utils.formatSeconds(currentDelay));
                break;
        }
    }
}
