/*
 * Lets the user pick a defend area's in or out delay, either from four presets or from a
 * minutes-and-seconds wheel, and saves it through DelayTimeSelectActivityPresenter. onCreate reads
 * the delay type, current delay and defend id from the intent, builds the picker and draws the
 * current value. Taps and picker confirmations send a value in seconds to the presenter, which
 * calls setDelayTime on success or showOperationFailed on failure. Both callbacks end in
 * updateDelayTimeViews, which redraws from the delayTime field. delayTime therefore holds the last
 * confirmed value, and a back press returns it to the caller.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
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
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;

import unnamed.DelayPickerCallback;
import unnamed.LocalInfoManager;
import unnamed.TimePickerDialog2;

/**
 * Description:  设置延时时间
 */
@Deprecated
public class DelayTimeSelectActivity extends BaseActivity implements DelayTimeSelectActivityContract.View2, TimePickerDialog2.TimePickerCallback, DelayPickerCallback {


    /**
     * ButterKnife.bind in onCreate fills these fields, so they are null before that call.
     */
    @BindView(R.id.title)
    TitleBar mTitleBar;

    @BindView(R.id.fifteen_iv)
    ImageView mFifteenIv;
    @BindView(R.id.thirty_iv)
    ImageView mThirtyIv;
    @BindView(R.id.forty_five_iv)
    ImageView mFortyFiveIv;
    @BindView(R.id.sixty_iv)
    ImageView mSixtyIv;
    @BindView(R.id.custom_iv)
    ImageView mCustomIv;
    @BindView(R.id.custom_time_tv)
    TextView mCustomTimeTv;

    /**
     * Read from LocalInfoManager's pushToken rather than from the intent extras.
     */
    private String serialNumber;
    private int defendId;
    /**
     * The value is in seconds: presets store 15 to 60, and a picked 2m15s is stored as 2 * 60 + 15
     * = 135.
     */
    private int delayTime = 0; //延时时间
    private int delayTimeType; // 0:入侵延时时间; 其他:离家延时时间
    private String selectedTimeText;

    private TimePickerDialog2<String> picker;    //时间选择器
    /**
     * Filled in onCreate so that each wheel index equals the number it shows: index 7 is "7m", and
     * in the second wheel it is "7s".
     */
    private ArrayList<String> minuteOptions = new ArrayList<>();
    private ArrayList<ArrayList<String>> timeOptions = new ArrayList<>();

    private DelayTimeSelectActivityPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defend_delaytime_select);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The launching intent must carry an extras bundle. Within it an absent key reads as 0, so
        // a missing delay type selects the in-delay title and request, and a missing delay falls
        // to the custom branch of updateDelayTimeViews.
        Bundle bundle = intent.getExtras();
        delayTimeType = bundle.getInt("com.videogo.EXTRA_DELAY_TIME_TYPE");
        delayTime = bundle.getInt("com.videogo.EXTRA_DELAY_TIME");

        serialNumber = LocalInfoManager.getInstance().pushToken;
        defendId = bundle.getInt("com.videogo.EXTRA_DEFEND_ID");

        if (delayTimeType == 0) {
            mTitleBar.setTitle(R.string.host_in_delay_time);
        } else {
            mTitleBar.setTitle(R.string.host_out_delay_time);
        }
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelayTimeSelectActivity.this.onBackPressed();
            }
        });

        // One loop builds both wheels: minutes run 0 to 99, and seconds stop once i passes 59.
        ArrayList<String> secondOptions = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            minuteOptions.add(i + "m");
            if (i <= 59) {
                secondOptions.add(i + "s");
            }
        }

        // The second wheel gets a single list, the 60 seconds entries.
        timeOptions.add(secondOptions);

        picker = new TimePickerDialog2<>(this);
        picker.setPicker(minuteOptions, timeOptions, false);
        picker.setTimePickerCallback(this);
        picker.prepare();
        // Starts the wheels at index 1 and 1, which is 1m and 1s.
        picker.setSelectOptions(1, 1);
        // The activity also hears the wheels move, so it can show (and clamp) the custom time
        // before it is confirmed.
        picker.setOptionsChangeListener(this);

        // Draws the initial selection from the incoming delayTime before any request is made.
        updateDelayTimeViews();

        presenter = new DelayTimeSelectActivityPresenter(this);
    }

    /**
     * setResult must come before super.onBackPressed, which finishes the activity. The result
     * carries the last confirmed delay even though the code is RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putInt("com.videogo.EXTRA_CALLBACK_DELAY_TIME", delayTime);

        setResult(RESULT_CANCELED, new Intent().putExtras(bundle));
        super.onBackPressed();
    }

    /**
     * Runs while the wheels move, before confirmation. Two combinations are corrected and pushed
     * back to the wheels: 0m0s becomes 0m1s, and 5m with any seconds, such as 5m30s, becomes 5m0s.
     * Other minute values pass through unchanged.
     */
    @Override
    public void onCustomTimeChanged(int firstIndex, int secondIndex) {
        if (firstIndex == 0 && secondIndex == 0) {
            firstIndex = 0;
            secondIndex = 1;
            picker.setSelectOptions(firstIndex, secondIndex);
        } else if (firstIndex == 5 && secondIndex != 0) {
            firstIndex = 5;
            secondIndex = 0;
            picker.setSelectOptions(firstIndex, secondIndex);
        }

        // The preview drops a zero part: 0m20s shows "20s", 3m0s shows "3m", and 2m15s shows
        // "2m15s".
        if(firstIndex ==0){
            mCustomTimeTv.setVisibility(View.VISIBLE);
            mCustomTimeTv.setText(secondIndex+"s");
        }else if(secondIndex == 0){
            mCustomTimeTv.setVisibility(View.VISIBLE);
            mCustomTimeTv.setText(firstIndex +"m");
        }else {
            mCustomTimeTv.setVisibility(View.VISIBLE);
            mCustomTimeTv.setText(firstIndex+"m"+secondIndex+"s");
        }
    }

    @Override
    public void onTimeSelected(int firstIndex, int secondIndex, int offset) {
        // Unlike the preview, this text always has both parts, so 0m20s reads "0m20s".
        selectedTimeText = firstIndex + "m" + secondIndex + "s";

        // The screen switches to the custom row at once, before the save answers. If the save
        // fails, showOperationFailed redraws from the unchanged delayTime.
        mFifteenIv.setVisibility(View.INVISIBLE);
        mThirtyIv.setVisibility(View.INVISIBLE);
        mFortyFiveIv.setVisibility(View.INVISIBLE);
        mSixtyIv.setVisibility(View.INVISIBLE);
        mCustomIv.setVisibility(View.VISIBLE);
        mCustomTimeTv.setVisibility(View.VISIBLE);
        mCustomTimeTv.setText(selectedTimeText);

        // Wheel indices equal minutes and seconds, so indices 2 and 15 send 135 seconds.
        presenter.saveDelayTime(serialNumber, defendId, firstIndex * 60 + secondIndex, delayTimeType);
    }

    @Override
    public void onCancel() {
        // Dismissing the picker discards any preview text from onCustomTimeChanged by redrawing
        // from delayTime.
        updateDelayTimeViews();
    }

    @OnClick({R.id.fifteen_layout, R.id.thirty_layout, R.id.forty_five_layout, R.id.sixty_layout, R.id.custom_layout})
    public void onClick(View view) {
        // Preset taps send their value in seconds but change no view here; the checkmark moves
        // only when the presenter calls setDelayTime. The custom row only opens the picker, and
        // saving waits for onTimeSelected.
        switch (view.getId()) {
            case R.id.fifteen_layout:
                presenter.saveDelayTime(serialNumber, defendId, 15, delayTimeType);
                break;

            case R.id.thirty_layout:
                presenter.saveDelayTime(serialNumber, defendId, 30, delayTimeType);
                break;

            case R.id.forty_five_layout:
                presenter.saveDelayTime(serialNumber, defendId, 45, delayTimeType);
                break;

            case R.id.sixty_layout:
                presenter.saveDelayTime(serialNumber, defendId, 60, delayTimeType);
                break;

            case R.id.custom_layout:
                picker.show();
                break;

            default:
                break;
        }
    }


    private void updateDelayTimeViews() {
        // Each preset value shows its own checkmark and hides the custom row. Any other value,
        // including 0 or a custom 135, shows the custom row with Utils.formatDelayTime's text. A
        // custom pick of 1m0s is 60 seconds, so it redraws as the 60 preset.
        switch (delayTime) {
            case 15:
                delayTime = 15;
                selectedTimeText = "15s";
                mFifteenIv.setVisibility(View.VISIBLE);
                mThirtyIv.setVisibility(View.INVISIBLE);
                mFortyFiveIv.setVisibility(View.INVISIBLE);
                mSixtyIv.setVisibility(View.INVISIBLE);
                mCustomIv.setVisibility(View.INVISIBLE);
                mCustomTimeTv.setVisibility(View.INVISIBLE);
                break;

            case 30:
                delayTime = 30;
                selectedTimeText = "30s";
                mFifteenIv.setVisibility(View.INVISIBLE);
                mThirtyIv.setVisibility(View.VISIBLE);
                mFortyFiveIv.setVisibility(View.INVISIBLE);
                mSixtyIv.setVisibility(View.INVISIBLE);
                mCustomIv.setVisibility(View.INVISIBLE);
                mCustomTimeTv.setVisibility(View.INVISIBLE);
                break;

            case 45:
                delayTime = 45;
                selectedTimeText = "45s";
                mFifteenIv.setVisibility(View.INVISIBLE);
                mThirtyIv.setVisibility(View.INVISIBLE);
                mFortyFiveIv.setVisibility(View.VISIBLE);
                mSixtyIv.setVisibility(View.INVISIBLE);
                mCustomIv.setVisibility(View.INVISIBLE);
                mCustomTimeTv.setVisibility(View.INVISIBLE);
                break;

            case 60:
                delayTime = 60;
                selectedTimeText = "60s";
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
                mCustomTimeTv.setText(Utils.formatDelayTime(delayTime));
                break;
        }
    }

    @Override
    public void setDelayTime(int timeValue) {
        delayTime = timeValue;
        updateDelayTimeViews();
    }

    @Override
    public void showOperationFailed() {
        showLoadingMessage(getResources().getString(R.string.operational_fail));
        updateDelayTimeViews();
    }

}
