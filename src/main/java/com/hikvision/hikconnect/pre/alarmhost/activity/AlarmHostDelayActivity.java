/*
 * Shows a subsystem's entry and exit delay times in seconds, and opens a time-setting screen to
 * edit either one. The SubSystemInfo arrives as a parcelable intent extra. A click passes the
 * current value and that same object to AlarmTimeSettingActivity. An edited value comes back over
 * EventBus as a DelayTimeEvent, which is written into the held SubSystemInfo. onResume then
 * redraws both labels from that object, so new values appear when the user returns. The activity
 * registers with the default EventBus in onCreate and unregisters in onDestroy, which bounds the
 * period in which events are received.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DelayTimeEvent;
import org.greenrobot.eventbus.Subscribe;

public class AlarmHostDelayActivity extends BaseActivity {
    @BindView(R.id.enter_delay_layout)
    LinearLayout mEnterDelayLayout;
    @BindView(R.id.enter_delay_value_tv)
    TextView mEnterDelayValueTv;
    @BindView(R.id.exit_delay_layout)
    LinearLayout mExitDelayLayout;
    @BindView(R.id.exit_delay_value_tv)
    TextView mExitDelayValueTv;
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * The subsystem read from the launching intent and the only source of the shown values.
     * onEventMainThread writes into it, onResume reads from it, and onClick forwards it to the
     * editing screen.
     */
    private SubSystemInfo subSystemInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmhost_delay);
        ButterKnife.bind(this);
        // Registered here and released in onDestroy, so DelayTimeEvents posted while this activity
        // exists still arrive, including while the editor is on top.
        EventBus.getDefault().register(this);
        // getExtras() is used without a check, so the launching intent must carry extras. The
        // SubSystemInfo itself may be missing; then both labels read "0s" and clicks are ignored.
        this.subSystemInfo = (SubSystemInfo) getIntent().getExtras().getParcelable("com.videogo.EXTRA_SYSTEM_INFO");
        TextView textView = this.mEnterDelayValueTv;
        StringBuilder stringBuilder = new StringBuilder();
        // Each label is the number followed by "s"; for example, an entry delay of 30 is shown as
        // "30s".
        stringBuilder.append(this.subSystemInfo != null ? this.subSystemInfo.getInDelayTime() : 0);
        stringBuilder.append("s");
        textView.setText(stringBuilder.toString());
        TextView textView2 = this.mExitDelayValueTv;
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(this.subSystemInfo != null ? this.subSystemInfo.getOutDelayTime() : 0);
        stringBuilder2.append("s");
        textView2.setText(stringBuilder2.toString());
        this.mTitleBar.addDefaultBackButton();
        this.mTitleBar.setTitle(R.string.subsystem_delay_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the labels each time the screen returns to the foreground. This picks up values
        // that onEventMainThread stored while AlarmTimeSettingActivity was showing.
        if (this.subSystemInfo != null) {
            TextView textView = this.mEnterDelayValueTv;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.subSystemInfo.getInDelayTime());
            stringBuilder.append("s");
            textView.setText(stringBuilder.toString());
            textView = this.mExitDelayValueTv;
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.subSystemInfo.getOutDelayTime());
            stringBuilder.append("s");
            textView.setText(stringBuilder.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread. Only the model is updated here; the
     * text views change at the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DelayTimeEvent event) {
        if (this.subSystemInfo == null) {
            return;
        }
        this.subSystemInfo.setInDelayTime(event.inDelayTime);
        this.subSystemInfo.setOutDelayTime(event.outDelayTime);
    }

    /**
     * One handler serves both delay rows, wired by the generated view binding.
     */
    @OnClick
    public void onClick(View view) {
        if (this.subSystemInfo == null) {
            return;
        }
        // Both branches start AlarmTimeSettingActivity with the subsystem attached. The entry row
        // sends "key_des_type" 1 with the in-delay value, and the exit row sends 2 with the
        // out-delay value.
        int id = view.getId();
        if (id != R.id.enter_delay_layout) {
            if (id == R.id.exit_delay_layout) {
                Intent intent = new Intent(this, AlarmTimeSettingActivity.class);
                intent.putExtra("key_des_type", 2);
                intent.putExtra("key_origin_value", this.subSystemInfo.getOutDelayTime());
                intent.putExtra("com.videogo.EXTRA_SYSTEM_INFO", this.subSystemInfo);
                startActivity(intent);
            }
            // Clicks from any other view reach this return and do nothing.
            return;
        }
        Intent intent = new Intent(this, AlarmTimeSettingActivity.class);
        intent.putExtra("key_des_type", 1);
        intent.putExtra("key_origin_value", this.subSystemInfo.getInDelayTime());
        intent.putExtra("com.videogo.EXTRA_SYSTEM_INFO", this.subSystemInfo);
        startActivity(intent);
    }
}
