/*
 * Lets the user edit a device's time zone, daylight-saving switch, time display format and
 * language, then sends the changes to the device through RestApiManager. onCreate looks up the
 * device by the serial in the intent and leaves at once if it supports neither time zone nor
 * language; otherwise it shows only the sections the device supports. Each picker row opens a
 * chooser activity, and onActivityResult copies the choice back into the fields and labels. The
 * finish button runs TimeSettingTask, whose onPostExecute starts LanguageSaveTask when language is
 * supported; both tasks fold their result into allSucceeded, and the screen returns to the main
 * tab only if every step succeeded.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.widget.timepiker.TimeFormatPicker;
import com.hikvision.hikconnect.widget.timepiker.TimePaternData;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import unnamed.RestApiManager;
import unnamed.DeviceManager2;
import unnamed.TimeZoneManager;

public class DeviceTimeSetActivity extends RootActivity implements View.OnClickListener {

    private TextView timeZoneText = null;
    private TextView timePatternText = null;
    private TextView languageText = null;
    private View daylightSavingLayout = null;
    private View daylightSavingBtn = null;
    /**
     * Current switch state: updateDaylightSaving seeds it from the device, each tap flips it, and
     * TimeSettingTask sends it as 1 or 0.
     */
    private boolean daylightSaving;

    private TimeZoneData timeZone;
    /**
     * Stays null until the format chooser returns a result; TimeSettingTask then falls back to the
     * device's stored timeFormat.
     */
    private TimePaternData timePattern;
    private DeviceInfoEx deviceInfo = null;
    private String deviceId;

    /**
     * Shared by both tasks: TimeSettingTask.onPreExecute resets it to true and each task ANDs in
     * its own result, so a single failure keeps the screen open.
     */
    private boolean allSucceeded = true;

    /**
     * Request codes that onActivityResult uses to tell which chooser replied.
     */
    private static final int TIME_ZONE_REQUESTCODE = 1001;
    private static final int TIME_PATTERN_RESQUESTCODE = 1002;
    private static final int TIME_LANGUAGE_RESQUESTCODE = 1003;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //只支持竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_time_set_activity);

        TitleBar titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setTitle(R.string.device_config);
        titleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Device serial number, also used as the device id for the language call.
        deviceId = getIntent().getStringExtra("device_id");
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
        // Leaves when the device is unknown or supports neither feature, for example
        // support_timezone 0 together with an empty support_language string.
        if (deviceInfo == null || (deviceInfo.getSupportValue("support_timezone") != 1 && TextUtils.isEmpty(deviceInfo.getSupportString("support_language")))) {
            onBackPressed();
            return;
        }

        // Resolved before the views are bound because the time-zone label, the daylight-saving row
        // and the chooser extra all read it.
        timeZone = TimeZoneManager.getInstance().getTimeZone(deviceInfo.timeZoneCode);

        View deviceZoneLayout = findViewById(R.id.deviceZoneLly);
        View timeZoneLayout = findViewById(R.id.timeZoneLly);
        timeZoneText = (TextView) findViewById(R.id.timeZone);
        daylightSavingLayout = findViewById(R.id.daylightSavingLly);
        daylightSavingBtn = findViewById(R.id.daylightSavingBtn);
        View deviceTimePatternLayout = findViewById(R.id.deviceTimePatternLly);
        timePatternText = (TextView) findViewById(R.id.deviceTimePattern);
        View deviceLanguageLayout = findViewById(R.id.deviceLanguageLly);
        languageText = (TextView) findViewById(R.id.deviceLanguage);
        View finishBtn = findViewById(R.id.finishBtn);

        timeZoneLayout.setOnClickListener(this);
        daylightSavingBtn.setOnClickListener(this);
        deviceTimePatternLayout.setOnClickListener(this);
        deviceLanguageLayout.setOnClickListener(this);
        finishBtn.setOnClickListener(this);

        // The time format sits in the time-zone section, so it is only filled in when the device
        // supports time zones.
        if(deviceInfo.getSupportValue("support_timezone") == 1) {
            deviceZoneLayout.setVisibility(View.VISIBLE);
            timeZoneText.setText(timeZone.getTzValue());
            timePatternText.setText(TimeFormatPicker.getPatternText(deviceInfo.timeFormat));
            updateDaylightSaving(timeZone);
        } else {
            deviceZoneLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(deviceInfo.getSupportString("support_language"))) {
            languageText.setText(deviceInfo.language);
        } else {
            deviceLanguageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the daylight-saving row only for zones whose isEnableSum is true, and resets the
     * switch to the device's stored value (1 means on), so choosing a new zone discards an unsaved
     * toggle.
     */
    private void updateDaylightSaving(TimeZoneData timeZone) {
        if(timeZone.isEnableSum()){
            daylightSavingLayout.setVisibility(View.VISIBLE);
            daylightSaving = deviceInfo.daylightSaving == 1;
            if(daylightSaving) {
                daylightSavingBtn.setBackgroundResource(R.drawable.autologin_on);
            } else {
                daylightSavingBtn.setBackgroundResource(R.drawable.autologin_off);
            }
        } else{
            daylightSavingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.timeZoneLly:
                Intent intent = new Intent(DeviceTimeSetActivity.this, ChooseTimeZoneActivity.class);
                intent.putExtra("tzcoce", timeZone.getTzCode());
                startActivityForResult(intent, TIME_ZONE_REQUESTCODE);
                break;
            case R.id.daylightSavingBtn:
                // Only local state and the switch image change here; nothing is sent until finish
                // is pressed.
                daylightSaving = !daylightSaving;
                if(daylightSaving) {
                    daylightSavingBtn.setBackgroundResource(R.drawable.autologin_on);
                } else {
                    daylightSavingBtn.setBackgroundResource(R.drawable.autologin_off);
                }
                break;
            case R.id.deviceTimePatternLly:
                Intent timePatternIntent = new Intent(DeviceTimeSetActivity.this, ChooseTimeActivity.class);
                // Passes the device's stored format index as the chooser's current selection.
                timePatternIntent.putExtra("current_select_index", deviceInfo.timeFormat);
                startActivityForResult(timePatternIntent, TIME_PATTERN_RESQUESTCODE);
                break;
            case R.id.deviceLanguageLly:
                Intent languageIntent = new Intent(DeviceTimeSetActivity.this, ChooseLanguageActivity.class);
                // Hands the device's supported-language string to the chooser, which returns the
                // chosen language as a plain string.
                languageIntent.putExtra("language", deviceInfo.getSupportString("support_language"));
                startActivityForResult(languageIntent, TIME_LANGUAGE_RESQUESTCODE);
                break;
            case R.id.finishBtn:
                new TimeSettingTask().execute();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null data intent leaves every field unchanged; resultCode is not checked.
        if (data != null && (requestCode == TIME_ZONE_REQUESTCODE)) {
            timeZone = (TimeZoneData) data.getSerializableExtra("timeZone");
            timeZoneText.setText(timeZone.getTzValue());
            updateDaylightSaving(timeZone);
        } else if(data != null && (requestCode == TIME_PATTERN_RESQUESTCODE)) {
            timePattern = (TimePaternData) data.getSerializableExtra("pattern_data");
            timePatternText.setText(timePattern.getPatternStr());
        } else if(data != null && (requestCode == TIME_LANGUAGE_RESQUESTCODE)) {
            // Only the label changes here; LanguageSaveTask later reads the language back from
            // this TextView.
            languageText.setText(data.getStringExtra("language"));
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Clears the activities above the main tab instead of just popping to the previous screen,
        // and finish then removes this one.
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    /**
     * Sends time zone, daylight saving and format in one call, then either starts the language
     * save or ends the chain itself.
     */
    final class TimeSettingTask extends HikAsyncTask<Object, Object, Boolean> {
        private int errorCode;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showDefaultLoadingDialog();
            allSucceeded = true;
        }

        @Override
        public final Boolean doInBackground(Object... params) {
            // Devices without time-zone support skip the call and count as a success, so the
            // language step still runs.
            if (deviceInfo.getSupportValue("support_timezone") != 1) {
                return Boolean.TRUE;
            }
            try {
                RestApiManager.getInstance().setTimeZone(deviceInfo.getDeviceSerial(),
                        timeZone.getTzCode(), timeZone.getTzValue(),
                        daylightSaving ? 1 : 0, timePattern==null?deviceInfo.timeFormat:timePattern.getPatternInt());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                // The error code is kept so the toast in onPostExecute, which runs on the UI
                // thread, can show it.
                errorCode = e.getErrorCode();
                return false;
            }

            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            allSucceeded &= result;
            if(!result) {
                showToastWithCount(R.string.device_config_failed, errorCode);
            }
            // 设置语言
            if(!TextUtils.isEmpty(deviceInfo.getSupportString("support_language"))) {
                // The language task now owns the loading dialog and the decision to leave, so this
                // task returns without dismissing the dialog; a failed time-zone save still goes
                // on to save the language.
                new LanguageSaveTask().execute(new String[]{languageText.getText().toString()});
                return;
            }
            dismissLoadingDialog();
            if(allSucceeded) {
                onBackPressed();
            }
        }
    }

    final class LanguageSaveTask extends HikAsyncTask<String, Integer, Boolean> {
        private String language;
        private int errorCode;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Boolean doInBackground(String... params) {
            // Kept so onPostExecute writes it into deviceInfo only after the device has accepted
            // it.
            language = params[0];
            try {
                RestApiManager.getInstance().setDeviceLanguage(deviceId, language);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissLoadingDialog();
            // allSucceeded already holds the time-zone result, so a successful language save after
            // a failed time-zone save still keeps the screen open.
            allSucceeded &= result;
            if(result) {
                deviceInfo.language = language;
            } else {
                showToastWithCount(R.string.config_language_failed, errorCode);
            }
            if(allSucceeded) {
                onBackPressed();
            }
        }
    }
}
