/*
 * Edits one alarm-host output record: its linkage type, its duration and its name. Each control is
 * shown only when the capability data in the passed OutputItemInfo allows it. onCreate turns a
 * comma-separated option string into linkage choices, marks the current one, and builds a time
 * picker sized to the duration limit. Type and duration picks are held locally until the user
 * leaves; saveAndClose then sends them in one config call and finishes on success. A name returned
 * by ModifyNameActivity is sent at once and the screen stays open. Both paths go through
 * saveConfig and set the updated item as the result.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmTimePickerBuilder;
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ErrorHandler;
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.OutputItemInfo;
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.RelayTypeInfo;
import com.hikvision.hikconnect.util.StringUtils;
import com.videogo.app.BaseActivity;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigOutputInfo;
import com.videogo.pre.http.bean.isapi.constant.LinkageType;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;
import unnamed.RelayTimeAdapter;
import unnamed.TimePickerDialog2;

public class OutputSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TimePickerDialog2.TimePickerCallback {

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.ly_device_name)
    LinearLayout mLyDeviceName;
    @BindView(R.id.device_name)
    TextView mTvName;
    @BindView(R.id.setting_icon)
    ImageView mIvArrow;

    @BindView(R.id.ly_relay_type)
    LinearLayout mLyRelayType;
    @BindView(R.id.lv_relay)
    ListView mLvRelay;

    @BindView(R.id.ly_time)
    LinearLayout mLyTime;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    /**
     * Linkage choices in the order of the option string; at most one has enabled set, marking the
     * stored type or the one the user has just picked.
     */
    private List<RelayTypeInfo> relayTypes = new ArrayList<>();
    private RelayTimeAdapter relayAdapter;

    /**
     * Built once in onCreate and only when the capabilities define a duration; onClick shows it
     * again on each tap of the time row.
     */
    private TimePickerDialog2<String> timePicker;

    private OutputItemInfo outputItem;
    private String sessionId;
    /**
     * Checked first in onItemClick and onClick; while it is true, any attempt to edit only shows a
     * toast.
     */
    private boolean noPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output_setting);

        ButterKnife.bind(this);

        // The serial from the shared cache is sent as the first argument of every config request
        // this screen makes.
        sessionId = AlarmHostCache.getInstance().currentSerial;
        noPermission = AlarmHostCache.getInstance().initialized;

        // The item extra must be present, because info is read without a check below; capInfo may
        // be null, which hides the rows that depend on it.
        outputItem = (OutputItemInfo) getIntent().getSerializableExtra("com.videogoEXTRA_OUTPUT_ITEM");

        if (outputItem.capInfo != null && outputItem.capInfo.linkage != null) {
            // Worked: an option string with three comma-separated values yields three
            // RelayTypeInfo entries in that order, each typed through LinkageType.getLinkageType.
            String[] array = outputItem.capInfo.linkage.opt.split(",");
            if (array.length != 0) {
                for (String s : array) {
                    RelayTypeInfo relayType = new RelayTypeInfo();
                    relayType.type = LinkageType.getLinkageType(s);
                    relayTypes.add(relayType);
                }
            }
        }

        // Only the first choice whose value equals the stored linkage is marked; if none match, no
        // choice starts enabled.
        for (RelayTypeInfo relayType : relayTypes) {
            if (TextUtils.equals(relayType.type.getValue(), outputItem.info.linkage)) {
                relayType.enabled = true;
                break;
            }
        }

        // An output with no name falls back to a label formatted from its id; the name row below
        // uses the same rule.
        mTitleBar.setTitle(TextUtils.isEmpty(outputItem.info.name) ? getString(R.string.relay_name_format, outputItem.info.id)
                : outputItem.info.name);

        mTvName.setText(TextUtils.isEmpty(outputItem.info.name) ? getString(R.string.relay_name_format, outputItem.info.id)
                : outputItem.info.name);

        // The back arrow saves in the same way as the system back key, so pending edits are kept
        // by either route.
        mTitleBar.addBackButton((View.OnClickListener) v -> {
            saveAndClose();
        });

        // The adapter is created only when there are choices; otherwise the list is hidden and
        // cannot be clicked.
        if (relayTypes.size() == 0) {
            mLyRelayType.setVisibility(View.GONE);
        } else {
            mLyRelayType.setVisibility(View.VISIBLE);

            relayAdapter = new RelayTimeAdapter(this, relayTypes);

            mLvRelay.setAdapter(relayAdapter);
            mLvRelay.setOnItemClickListener(this);
        }

        if (outputItem.capInfo == null || outputItem.capInfo.duration == null) {
            mLyTime.setVisibility(View.GONE);
        } else {
            mLyTime.setVisibility(View.VISIBLE);

            // The stored duration is a count of seconds, the same unit that onTimeSelected builds.
            mTvTime.setText(StringUtils.formatDuration(outputItem.info.duration));

            // Limits under 3600 seconds get a picker with minute and second columns and the
            // default selection; longer limits get hour, minute and second columns starting at
            // zero. onTimeSelected splits on the same 3600 boundary to read the columns.
            if (outputItem.capInfo.duration.max < 60 * 60) {
                timePicker = new AlarmTimePickerBuilder().createPicker(OutputSettingActivity.this)
                        .setMinuteSecondRange(outputItem.capInfo.duration.max)
                        .show()
                        .setDefaultSelection()
                        .setOnTimeSelectedListener(OutputSettingActivity.this)
                        .picker;
            } else {
                timePicker = new AlarmTimePickerBuilder().createPicker(OutputSettingActivity.this)
                        .setHourMinuteSecondRange(outputItem.capInfo.duration.max)
                        .show()
                        .setZeroDefaultSelection()
                        .setOnTimeSelectedListener(OutputSettingActivity.this)
                        .picker;
            }
        }

        // The arrow is shown only when the name can be edited; onClick checks the same condition
        // before it opens the name editor.
        mIvArrow.setVisibility(outputItem.capInfo == null || outputItem.capInfo.name == null ? View.GONE : View.VISIBLE);

        mLyTime.setOnClickListener(this);
        mLyDeviceName.setOnClickListener(this);
    }

    // Saves a changed relay type or duration before leaving, otherwise just closes
    final void saveAndClose() {
        // linkage is taken from the enabled choice only when it differs from the stored value, so
        // re-picking the current type does not trigger a save.
        boolean shouldSave = false;

        for (RelayTypeInfo relayType : relayTypes) {
            if (relayType.enabled && !TextUtils.equals(relayType.type.getValue(), outputItem.info.linkage)) {
                linkage = relayType.type.getValue();
                shouldSave = true;
            }
        }

        // duration stays -1 until a valid pick is made, so -1 means unchanged; a pick equal to the
        // stored value does not trigger a save either.
        if (duration != -1 && duration != outputItem.info.duration) {
            shouldSave = true;
        }

        if (shouldSave) {
            // Pending values are written into outputItem.info before sending, because
            // saveConfig(false) sends that same object and returns it as the result.
            if (!TextUtils.isEmpty(linkage)) {
                outputItem.info.linkage = linkage;
            }

            if (duration != -1) {
                outputItem.info.duration = duration;
            }

            // On success saveConfig finishes the activity; on error the screen stays open and
            // shows a message.
            saveConfig(false);
        } else {
            finish();
        }
    }

    /**
     * With changeName true, a copy of info carrying the new name is sent, so outputItem keeps its
     * old name until the request succeeds. With false, info itself is sent.
     */
    private void saveConfig(boolean changeName) {
        ConfigOutputInfo c = new ConfigOutputInfo();

        if (changeName) {
            c.Output = outputItem.info.copy();
            c.Output.name = newName;
        } else {
            c.Output = outputItem.info;
        }

        // Both callbacks hide the loading indicator, so it never stays up after a reply.
        showLoading();
        AlarmHostRepository.configOutput(sessionId, outputItem.info.id, c).asyncRemote(new AsyncListener() {

            @Override
            public void onError(Throwable o) {
                // The failure is read as a BaseException to get its error code, which ErrorHandler
                // turns into the message shown.
                BaseException e = (BaseException) o;
                super.onError(e);

                hideLoading();
                showLoadingMessage(ErrorHandler.getErrorDesc(OutputSettingActivity.this, e.getErrorCode()));
            }

            @Override
            public void onResult(Object o, From from) {
                hideLoading();

                // A rename updates the screen and sets the result but leaves the activity open. If
                // the user then backs out with no other change, saveAndClose only finishes, and
                // the caller still receives the renamed item.
                if (changeName) {
                    outputItem.info.name = newName;

                    mTvName.setText(newName);
                    mTitleBar.setTitle(newName);

                    Intent intent = new Intent();
                    intent.putExtra("com.videogoEXTRA_OUTPUT_ITEM", outputItem);
                    setResult(RESULT_OK, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("com.videogoEXTRA_OUTPUT_ITEM", outputItem);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        saveAndClose();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Same permission gate as onClick, applied before the tapped row is read.
        if (noPermission) {
            showToastResource(com.hikvision.hikconnect.R.string.no_permission);
            return;
        }

        RelayTypeInfo relayType = relayTypes.get(i);

        // Tapping the type that is already enabled changes nothing and skips the redraw.
        if (relayType.enabled) {
            return;
        }

        // Clears every choice before enabling the tapped one, so exactly one stays enabled.
        for (RelayTypeInfo r : relayTypes) {
            r.enabled = false;
        }

        relayType.enabled = true;

        relayAdapter.notifyDataSetChanged();
    }

    /**
     * Pending picks that only saveAndClose uses: duration in seconds, or -1 when unchanged, and
     * the linkage value string, or null when unchanged.
     */
    private int duration = -1;
    private String linkage;

    /**
     * Cancelling the picker leaves any earlier valid pick in place.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onTimeSelected(int hour, int minute, int second) {
        int duration;

        // Below one hour the picker columns are minutes and seconds
        if (outputItem.capInfo.duration.max >= 60 * 60) {
            // Worked: with a limit of 7200 and picks 1, 30, 15, the duration is 3600 + 1800 + 15 =
            // 5415 seconds.
            duration = hour * 3600 + minute * 60 + second;
        } else {
            // Worked: with a limit of 1800 and picks 5, 30, the duration is 5 × 60 + 30 = 330
            // seconds; the third value is ignored.
            duration = hour * 60 + minute;
        }

        // A pick outside the capability range shows the bound and leaves both the pending duration
        // and the shown text unchanged.
        if (duration > outputItem.capInfo.duration.max) {
            showLoadingMessage(getString(R.string.max_time_range_format, StringUtils.formatDuration(outputItem.capInfo.duration.max)));
            return;
        }

        if (duration < outputItem.capInfo.duration.min) {
            showLoadingMessage(getString(R.string.min_time_range_format, StringUtils.formatDuration(outputItem.capInfo.duration.min)));
            return;
        }

        this.duration = duration;
        mTvTime.setText(StringUtils.formatDuration(duration));
    }

    @Override
    public void onClick(View view) {
        // The gate covers both the time row and the name row.
        if (noPermission) {
            showToastResource(com.hikvision.hikconnect.R.string.no_permission);
            return;
        }

        if (view.getId() == R.id.ly_time) {
            // The time row is hidden whenever no picker was built, so a click here only comes when
            // timePicker exists.
            timePicker.show();
        } else if (view.getId() == R.id.ly_device_name) {
            // Same condition that hides the arrow, so the name row does nothing when the name
            // cannot be edited.
            if (outputItem.capInfo == null || outputItem.capInfo.name == null) {
                return;
            }

            Intent intent = new Intent(OutputSettingActivity.this, ModifyNameActivity.class);
            intent.putExtra("com.videogoEXTRA_RANGE_MIN", outputItem.capInfo.name.min);
            intent.putExtra("com.videogoEXTRA_RANGE_MAX", outputItem.capInfo.name.max);
            intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", outputItem.info.name);
            // ModifyNameActivity trims the text to the maximum passed here and returns the name
            // under the same extra key.
            startActivityForResult(intent, REQUEST_MODIFY_NAME);
        }
    }

    private static final int REQUEST_MODIFY_NAME = 1;

    private String newName;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled name screen is ignored; a RESULT_OK reply carries the new name, which is
        // sent to the device right away.
        if (requestCode == REQUEST_MODIFY_NAME && resultCode == RESULT_OK) {
            newName = data.getStringExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME");
            saveConfig(true);
        }
    }
}
