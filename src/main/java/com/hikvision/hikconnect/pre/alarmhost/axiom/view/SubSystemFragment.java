/*
 * Displays one alarm host subsystem: its arming mode, which of the away/stay/disarm buttons is
 * selected, and an animated alarm indicator. newInstance puts the device and subsystem ids in the
 * arguments, and onCreate reads them and builds a SubSystemPresenter. Every clickable view
 * forwards its id to that presenter, and state comes back through showStatus, updateArmStatus and
 * showError. The last status given to showStatus is saved with the instance state and replayed in
 * onCreateView.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.app.BaseFragment;
import com.videogo.pre.http.bean.isapi.SubSysStatusResp;
import com.videogo.pre.http.bean.isapi.constant.ArmWay;

import unnamed.AndroidpnLog;

/**
 * axiom alarm host subsystem status
 *
 */

public class SubSystemFragment extends BaseFragment implements View.OnClickListener, SubSystemContract.View2 {

    private static final String TAG = "SubSystemFragment";

    /** layout */
    private View rootView;
    /** arming status icon */
    private ImageView ivArmStatus;
    /** clear alarm icon: show when subsystem is not alarming */
    private ImageView ivClearAlarm;
    /** alarming icon: show when subsystem is alarming */
    private ImageView ivAlarming;
    /** subsystem settings icon */
    private ImageView ivMore;
    /** arming outside button */
    private TextView tvArmOutside;
    /** arming stay button */
    private TextView tvArmHome;
    /** disarm button */
    private TextView tvArmRemoval;
    /** subsystem alarm message */
    private TextView tvAlarming;
    /** subsystem id */
    private int subsystemId;
    /** device id */
    private String deviceId;
    /** subsystem presenter */
    private SubSystemPresenter presenter;
    /** subsystem status response */
    private SubSysStatusResp statusResp;
    /** animation for alarming */
    private AnimationDrawable alarmAnimation;

    /**
     * The ids go through the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static SubSystemFragment newInstance(String deviceId, int subsysId) {
        SubSystemFragment fragment = new SubSystemFragment();
        Bundle b = new Bundle();
        b.putString("com.videogo.EXTRA_DEVICE_ID", deviceId);
        b.putInt("subsystem_id", subsysId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, deviceId stays null and subsystemId stays 0, and the presenter is
        // still created with those values.
        if (bundle != null) {
            deviceId = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
            subsystemId = bundle.getInt("subsystem_id");
        }
        presenter = new SubSystemPresenter(getContext(), this, deviceId, subsystemId);
        AndroidpnLog.logDebug(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AndroidpnLog.logDebug(TAG, "onDestroy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and wired only once, and later calls return the cached rootView, so
        // listeners and the animation reference persist across view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_axiom_subsystem, container, false);
            ivArmStatus = (ImageView) rootView.findViewById(R.id.iv_arm_status);
            ivClearAlarm = (ImageView) rootView.findViewById(R.id.iv_clear_alarm);
            ivMore = (ImageView) rootView.findViewById(R.id.iv_more);
            tvArmOutside = (TextView) rootView.findViewById(R.id.tv_arm_outside);
            tvArmHome = (TextView) rootView.findViewById(R.id.tv_arm_home);
            tvArmRemoval = (TextView) rootView.findViewById(R.id.tv_arm_removal);
            tvAlarming = (TextView) rootView.findViewById(R.id.tv_alarming);
            ivAlarming = (ImageView) rootView.findViewById(R.id.iv_alarming);

            ivClearAlarm.setOnClickListener(this);
            ivMore.setOnClickListener(this);
            tvArmOutside.setOnClickListener(this);
            tvArmHome.setOnClickListener(this);
            tvArmRemoval.setOnClickListener(this);
            ivAlarming.setOnClickListener(this);

            // The alarm icon's background must be an AnimationDrawable, or this cast fails.
            alarmAnimation = (AnimationDrawable) ivAlarming.getBackground();
        }

        // Rebuilds a status from the keys written in onSaveInstanceState. When none were saved,
        // the bundle defaults 0, null and false are used, so the alarm indicator is hidden.
        if (savedInstanceState != null) {
            SubSysStatusResp resp = new SubSysStatusResp();
            resp.id = savedInstanceState.getInt("id");
            resp.arming = savedInstanceState.getString("arming");
            resp.alarm = savedInstanceState.getBoolean("alarm");
            showStatus(resp);
        }
        AndroidpnLog.logDebug(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until showStatus has run at least once.
        if (statusResp != null) {
            outState.putInt("id", statusResp.id);
            outState.putString("arming", statusResp.arming);
            outState.putBoolean("alarm", statusResp.alarm);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AndroidpnLog.logDebug(TAG, "onDestroyView");
    }

    /**
     * Keeps rsp for onSaveInstanceState. It must run after onCreateView, because it touches the
     * views.
     */
    public final void showStatus(SubSysStatusResp rsp) {
        statusResp = rsp;
        if (rsp.alarm) {
            ivAlarming.setVisibility(View.VISIBLE);
            ivClearAlarm.setVisibility(View.INVISIBLE);
            tvAlarming.setVisibility(View.VISIBLE);
            // The isRunning checks keep repeated status updates from restarting or redundantly
            // stopping the animation.
            if (!alarmAnimation.isRunning()) {
                alarmAnimation.start();
            }
        } else {
            ivClearAlarm.setVisibility(View.VISIBLE);
            ivAlarming.setVisibility(View.GONE);
            tvAlarming.setVisibility(View.GONE);
            if (alarmAnimation.isRunning()) {
                alarmAnimation.stop();
            }
        }
        updateArmStatus(rsp.arming);
    }

    @Override
    public final void updateArmStatus(String ArmMode) {
        ArmWay armWay = ArmWay.getArmWay(ArmMode);
        // Each known mode selects exactly one of the three buttons and sets the matching icon.
        if (armWay != null) {
            switch (armWay) {
                case AWAY:
                    ivArmStatus.setImageResource(R.drawable.arm_outside);
                    tvArmOutside.setSelected(true);
                    tvArmHome.setSelected(false);
                    tvArmRemoval.setSelected(false);
                    break;
                case STAY:
                    ivArmStatus.setImageResource(R.drawable.arm_home);
                    tvArmHome.setSelected(true);
                    tvArmOutside.setSelected(false);
                    tvArmRemoval.setSelected(false);
                    break;
                case DISARM:
                    ivArmStatus.setImageResource(R.drawable.arm_removal);
                    tvArmRemoval.setSelected(true);
                    tvArmOutside.setSelected(false);
                    tvArmHome.setSelected(false);
                    break;
                // An ArmWay other than the three handled cases leaves the icon and buttons
                // unchanged.
                default:
                    break;
            }
        } else {
            // A mode string that maps to no ArmWay is shown as disarmed.
            ivArmStatus.setImageResource(R.drawable.arm_removal);
            tvArmRemoval.setSelected(true);
            tvArmHome.setSelected(false);
            tvArmOutside.setSelected(false);
        }
    }

    @Override
    public final void showError(int errCode) {
        String err = ErrorHandler.getErrorDesc(getContext(), errCode);
        // The error text is shown through the base class's loading-message display.
        showLoadingMessage(err);
    }

    @Override
    public void onClick(View v) {
        // All six clickable views share this handler, and the presenter dispatches on the id.
        presenter.onClick(v.getId());
    }
}
