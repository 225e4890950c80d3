/*
 * Shows one panel's areas and inputs in a list, with its outputs in a grid header, and turns taps
 * into arm, disarm, bypass and output commands. onCreate builds an EvbezaMainPresent, puts a
 * PyroClient into the presenter's shared PyroClientHelper under the key deviceId + "false", and
 * connects it. The client reports back through the presenter's messageHandler, which calls
 * showInfo, refreshInfo or showLoadFailure here. Area commands go straight to that client's
 * session, while bypass and output commands go through the presenter. Their results arrive later
 * as EventBus events, which update the info from the presenter's getInfo and redraw the adapters.
 */
package com.hikvision.hikconnect.evbeza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.ui.control.util.Utils;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pyronix.bean.AreaFaultInfo;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroFaultInfo;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import unnamed.AndroidpnLog;
import unnamed.AppUserActionEvent;
import unnamed.DeviceManager2;
import org.greenrobot.eventbus.Subscribe;
import unnamed.HomeControlClient;
import unnamed.PyroClient;
import unnamed.PyroInputResultEvent;
import unnamed.PyroInputStateEvent;
import unnamed.PyroOutputAdapter;
import unnamed.PyroOutputResultEvent;
import unnamed.EvbezaInfoAdapter;
import unnamed.EvbezaRefreshEvent;

/**
 * Screen for one Evbeza panel: opens a connection on create, lists areas and inputs, and shows
 * outputs in a grid header above the list.
 */
public class EvbezaMainActivity extends BaseActivity implements EvbezaInfoAdapter.Listener, AdapterView.OnItemClickListener, EvbezaMainContact.View {
    /**
     * Inflated in onCreate with no parent, so it carries no layout params until showInfo sets them
     * just before adding it as the list header.
     */
    LinearLayout outputHeader;
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.evbeza_main_lv)
    ListView mEvbezaMainLv;
    @BindView(R.id.fail_reason_tv)
    TextView mFailReasonTv;
    @BindView(com.elvoro.Laview.R.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;
    @BindView(com.elvoro.Laview.R.id.loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(com.elvoro.Laview.R.id.loading_fail_layout)
    LinearLayout mLoadingFailLayout;
    /**
     * Created in onCreate before the connection opens, because the new client needs its
     * messageHandler to report back.
     */
    private EvbezaMainPresent present;
    private EvbezaInfoAdapter mainListAdapter;
    private PyroOutputAdapter outputAdapter;
    private String deviceId;
    private String userCode;
    private String pyroPassword;
    private String deviceName;
    private boolean savePassword;
    private GridView outputGrid;
    /**
     * Built on the first "timeout" failure and then kept, so later timeouts reuse one dialog
     * instead of making new ones.
     */
    private AlertDialog timeoutDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.evbeza_main_layout);
        // Binding must run right after setContentView, because the title bar, list and loading
        // views used below are null until then.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the result events and EvbezaRefreshEvent
        // are delivered on the main thread while this screen exists.
        EventBus.getDefault().register(this);
        this.deviceId = this.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        this.userCode = this.getIntent().getStringExtra("com.videogo.EXTRA_USER_CODE");
        this.pyroPassword = this.getIntent().getStringExtra("com.videogo.EXTRA_PYRO_PWD");
        this.deviceName = this.getIntent().getStringExtra("com.videogoEXTRA_DEVICE_NAME");
        this.savePassword = this.getIntent().getBooleanExtra("com.videogoEXTRA_SAVE_PWD", false);
        outputHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.evbeza_output_layout, null);
        outputGrid = (GridView) outputHeader.findViewById(R.id.pyro_output_gv);
        outputGrid.setOnItemClickListener(this);
        outputGrid.setVerticalScrollBarEnabled(false);
        DeviceInfoEx deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(this.deviceId);
        // If no device is known for this serial, the title is left empty.
        this.mTitleBar.setTitle(deviceInfoEx != null ? deviceInfoEx.getDeviceName() : "");
        this.mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EvbezaMainActivity.this.finish();
            }
        });
        this.mainListAdapter = new EvbezaInfoAdapter(this);
        this.mEvbezaMainLv.setAdapter(this.mainListAdapter);
        this.mainListAdapter.listener = this;
        this.outputAdapter = new PyroOutputAdapter(this, 0);
        this.outputGrid.setAdapter(outputAdapter);
        this.present = new EvbezaMainPresent(this, this, this.deviceId);
        EvbezaMainPresent present = this.present;
        // The loading layout stays up until the handler reports the connection result; if building
        // or connecting the client throws, the exception is only printed and loading stays
        // visible.
        present.view.showLoading();
        // register a client for this panel and open its connection
        try {
            AndroidpnLog.debug("PyroClientHelper", "connect : panelId : " + this.deviceId + " isSlient:false");
            PyroClient client = new PyroClient(present.context, this.deviceId, this.pyroPassword, this.userCode,
                    this.deviceName, this.savePassword, present.messageHandler);
            // Every lookup in this file rebuilds this key as deviceId + false, which gives the
            // same string, so the two forms must stay in step or the lookups return null.
            present.clientManager.clients.put(this.deviceId + "false", client);
            client.session.homeControl.reset();
            // PyroClient keeps the password, user code, name and save flag as deviceSerial, deviceIp, userAccount, secure
            client.session.connect(client.panelId, client.deviceSerial, client.deviceIp, client.userAccount, client.secure);
        } catch (UnsupportedEncodingException | JSONException | URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.present.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a connected session gets a disconnect timer: 300000 ms is five minutes in the
        // background, after which the presenter's timeoutHandler disconnects and reports
        // "timeout"; onResume removes the pending message, so returning sooner cancels it.
        if (this.present.connected) {
            this.present.timeoutHandler.sendEmptyMessageDelayed(0, 300000L);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SystemClock.elapsedRealtime();
    }

    @Override
    public final void showLoading() {
        // Called by the presenter's setInputBypass and by toggleOutput; the matching result event
        // handlers hide it again.
        this.mLoadingLayout.setVisibility(View.VISIBLE);
        this.mLoadingFailLayout.setVisibility(View.GONE);
        this.mEvbezaMainLv.setVisibility(View.GONE);
    }

    @Override
    public final void showInfo(PyronixInfo evbezaInfo) {
        this.mLoadingLayout.setVisibility(View.GONE);
        this.mLoadingFailLayout.setVisibility(View.GONE);
        this.mEvbezaMainLv.setVisibility(View.VISIBLE);
        this.mainListAdapter.setInfo(evbezaInfo);
        ArrayList<PyroOutputInfo> outputInfo = evbezaInfo.outputs;
        // With no outputs the grid header is never added.
        if (outputInfo.size() > 0) {
            this.outputAdapter.setOutputs(outputInfo);
            // The header count check stops a second showInfo call from adding the grid twice.
            if (this.mEvbezaMainLv.getHeaderViewsCount() <= 0) {
                // The height is fixed at 100 dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(this, 100.0F));
                this.outputHeader.setLayoutParams(layoutParams);
                this.mEvbezaMainLv.addHeaderView(this.outputHeader);
            }
        }
        // Clearing the right layout first keeps each showInfo call from adding another settings
        // button.
        this.mTitleBar.rightLayout.removeAllViews();
        this.mTitleBar.addRightButton(R.drawable.common_title_setup_selector, Utils.dpToPx(this, 15.0F), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(EvbezaMainActivity.this, EvbezaSetting.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", EvbezaMainActivity.this.deviceId);
                EvbezaMainActivity.this.startActivity(intent);
            }
        });
        // Faults pop up a numbered dialog on each showInfo call; a null or empty list shows
        // nothing.
        this.showFaults(evbezaInfo.faults);
    }

    @Override
    public final void showLoadFailure(String reason) {
        this.mLoadingLayout.setVisibility(View.GONE);
        this.mLoadingFailLayout.setVisibility(View.VISIBLE);
        this.mEvbezaMainLv.setVisibility(View.GONE);
        // A null reason or "disconnected" still shows the failure layout but leaves the reason
        // text with whatever visibility and text it had before.
        if (reason != null && !TextUtils.equals("disconnected", reason)) {
            this.mFailReasonTv.setVisibility(View.VISIBLE);
            switch (reason) {
                case "errorPanelBusy":
                    this.mFailReasonTv.setText(R.string.connfail_busy);
                    break;
                case "errorAccessDenied":
                    this.mFailReasonTv.setText(R.string.connfail_deny);
                    break;
                case "errorPanelNotPolling":
                    this.mFailReasonTv.setText(R.string.connfail_notpolling);
                    break;
                case "timeout":
                    // A timeout hides the reason line and uses the dialog instead; the isShowing
                    // check keeps a second timeout from opening it again.
                    this.mFailReasonTv.setVisibility(View.GONE);
                    if (this.timeoutDialog == null) {
                        this.timeoutDialog = (new AlertDialog.Builder(this)).setMessage(R.string.hostmsg_dialog_session_time_out).setPositiveButton(R.string.certain, null).create();
                    }

                    if (!this.timeoutDialog.isShowing()) {
                        this.timeoutDialog.show();
                    }
                    break;
                case "errorPanelComms":
                    this.mFailReasonTv.setText(R.string.connfail_error_comms);
                    break;
                case "errorPanelSubscriptionExpired":
                    // The expired and unknown-data messages take the device id as a format
                    // argument.
                    this.mFailReasonTv.setText(this.getString(R.string.connfail_error_expired, this.deviceId));
                    break;
                case "errorPanelUnknown":
                    this.mFailReasonTv.setText(R.string.connfail_panel_unknown);
                    break;
                case "errorCheckSSLCert":
                    this.mFailReasonTv.setText(R.string.connfail_error_ssl);
                    break;
                case "errorUnknownData":
                    this.mFailReasonTv.setText(this.getString(R.string.connfail_unknown_data, this.deviceId));
                    break;
                default:
                    // Any other reason code is shown as raw text.
                    this.mFailReasonTv.setText(reason);
                    break;
            }
        }
    }

    @Override
    public final void refreshInfo(PyronixInfo evbezaInfo) {
        // Unlike showInfo, this leaves the layout visibility, the output grid and the fault dialog
        // alone and only redraws the list.
        this.mainListAdapter.setInfo(evbezaInfo);
        this.mainListAdapter.notifyDataSetChanged();
    }

    @Override
    public final void showSettingCanceled() {
        (new AlertDialog.Builder(this)).setMessage(R.string.hostmsg_dialog_set_canceled).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
            }
        }).create().show();
    }

    @OnClick
    public void onViewClicked(View v) {
        int id = v.getId();
        // Tapping the refresh text on the failure layout does not reconnect here; it sends the
        // user through VerifyUserOneActivity for this device and closes this screen.
        if (id == com.elvoro.Laview.R.id.refresh_loading_tv) {
            Intent intent = new Intent(this, VerifyUserOneActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void openInputList(PyroAreaBean pyroAreaBean) {
        OblatixLog.log(new AppUserActionEvent(170013));
        Intent intent = new Intent(this, EvbezaInputListActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.videogo.EXTRA_DEFEND_ID", pyroAreaBean.areaNumber);
        startActivity(intent);
    }

    @Override
    public final void handleAreaStatus(final PyroAreaBean areaInfo) {
        // Each tap sets a new status at once, before the panel replies: 0 is armed with
        // sendSetting(false) and becomes 3, 1 and 3 are disarmed with sendRequest and become 7, 2
        // is disarmed with sendCommand and becomes 6, and 5 asks first; other statuses change
        // nothing.
        switch (areaInfo.status) {
            case 0: {
                // 禁用---->开启布防
                PyroClient client = this.present.clientManager.clients.get(this.deviceId + false);
                int areaId = areaInfo.areaNumber;
                // With no client under the key, no frame is sent, but the status text and value
                // below still change.
                if (client != null) {
                    HomeControlClient session = client.session;
                    HomeControlClient.PendingRequest pendingRequest = session.new PendingRequest();
                    pendingRequest.number = areaId;
                    pendingRequest.kind = 1;
                    // The request is recorded in pendingAreas with kind 1 before the frame goes
                    // out; case 2 records kind 2 for its disarm.
                    session.pendingAreas.add(pendingRequest);
                    // The area number is sent as one byte, so only its low 8 bits reach the panel;
                    // area 5 becomes the single byte 0x05.
                    byte[] array = new byte[]{(byte) areaId};
                    // HomeControl arms with sendSetting (the forced arm sets its save flag) and
                    // disarms with sendCommand, the frame HomeControlClient.sendRequest sends.
                    session.homeControl.sendSetting(array, false);
                }
                areaInfo.statusText = this.getString(R.string.hostmsg_arming);
                areaInfo.status = 3;
                break;
            }
            case 1:
            case 3: {
                // 执行--->关闭中
                areaInfo.statusText = this.getString(R.string.hostmsg_disarming);
                PyroClient client = this.present.clientManager.clients.get(this.deviceId + false);
                int areaId = areaInfo.areaNumber;
                if (client != null) {
                    // This path records no pending request, unlike cases 0 and 2.
                    client.session.sendRequest(areaId);
                }
                areaInfo.status = 7;
                break;
            }
            case 2: {
                // 布防--->关闭
                areaInfo.statusText = this.getString(R.string.hostmsg_disarming);
                PyroClient client = this.present.clientManager.clients.get(this.deviceId + false);
                int areaId = areaInfo.areaNumber;
                if (client != null) {
                    HomeControlClient session = client.session;
                    HomeControlClient.PendingRequest pendingRequest = session.new PendingRequest();
                    pendingRequest.number = areaId;
                    pendingRequest.kind = 2;
                    session.pendingAreas.add(pendingRequest);
                    byte[] array = new byte[]{(byte) areaId};
                    session.homeControl.sendCommand(array);
                }
                areaInfo.status = 6;
                break;
            }
            case 5: {
                // 强制布防中
                StringBuilder msg = new StringBuilder();
                msg.append(this.getString(R.string.pynronix_force_hint) + "\r\n");
                // The hint is followed by each fault as "1. description" on its own "\r\n" line;
                // with a null faultInfo or a count of 0 only the hint shows.
                if (areaInfo.faultInfo != null && areaInfo.faultInfo.count > 0) {
                    for (int i = 0; i < areaInfo.faultInfo.faults.size(); ++i) {
                        msg.append(i + 1);
                        msg.append(". ");
                        msg.append(areaInfo.faultInfo.faults.get(i).description);
                        msg.append("\r\n");
                    }
                }
                // The positive button carries the cancel label and does nothing; the negative
                // button, labelled certain, sends the forced arm.
                new AlertDialog.Builder(this).setMessage(msg.toString()).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).setNegativeButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        int areaId = areaInfo.areaNumber;
                        PyroClient client = EvbezaMainActivity.this.present.clientManager.clients.get(deviceId + false);
                        if (client != null) {
                            HomeControlClient session = client.session;
                            byte[] array = new byte[]{(byte) areaId};
                            session.homeControl.sendSetting(array, true);
                        }
                        // These changes happen only on confirm, after handleAreaStatus has already
                        // redrawn the list, so they show at the next redraw.
                        areaInfo.statusText = EvbezaMainActivity.this.getString(R.string.hostmsg_arming);
                        areaInfo.status = 3;
                    }
                }).create().show();
                break;
            }
            default:
                break;
        }
        // The log and redraw run for every status, including the default case and the dialog case
        // before the user answers.
        OblatixLog.log(new AppUserActionEvent(170011));
        this.mainListAdapter.notifyDataSetChanged();
    }

    @Override
    public final void openInputSetting(PyroInputBean pyroInputBean) {
        Intent intent = new Intent(this, PyroDefendSetting.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.deviceId);
        intent.putExtra("com.videogo.EXTRA_PYRO_DEFEND", pyroInputBean);
        this.startActivity(intent);
    }

    @Override
    public final void toggleInputBypass(PyroInputBean pyroInputBean) {
        OblatixLog.log(new AppUserActionEvent(170012));
        // A bypass state of 0 requests 1; any other value requests 0.
        if (pyroInputBean.bypassState == 0) {
            this.present.setInputBypass(this.deviceId, pyroInputBean.inputNumber, 1);
        } else {
            this.present.setInputBypass(this.deviceId, pyroInputBean.inputNumber, 0);
        }

    }

    @Override
    public final void showAreaFaults(List<AreaFaultInfo> arrayList) {
        StringBuilder builder = new StringBuilder();

        // Same numbered format as showFaults, but an empty list still opens a dialog, with an
        // empty message.
        for (int index = 0; index < arrayList.size(); ++index) {
            builder.append(index + 1);
            builder.append(". ");
            builder.append(arrayList.get(index).description);
            builder.append("\r\n");
        }

        (new AlertDialog.Builder(this)).setMessage(builder.toString()).setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
            }
        }).create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroInputResultEvent pyroInputResultEvent) {
        // Loading is hidden on success and failure alike, undoing the showLoading from
        // setInputBypass.
        this.hideLoading();
        if (pyroInputResultEvent.success) {
            int bypass = pyroInputResultEvent.bypass;
            PyronixInfo infoBean = this.present.getInfo(this.deviceId);
            int inputId = pyroInputResultEvent.inputId;

            // Every input with a matching number takes the new bypass state before the list is
            // redrawn.
            for (int i = 0; i < infoBean.inputs.size(); ++i) {
                PyroInputBean inputBean = infoBean.inputs.get(i);
                if (inputId == inputBean.inputNumber) {
                    inputBean.bypassState = bypass;
                }
            }

            this.mainListAdapter.notifyDataSetChanged();
        } else {
            this.showToastResource(R.string.operational_fail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroInputStateEvent pyroInputStateEvent) {
        // Pushed state changes update bypass and status of the matching input without touching the
        // loading view.
        int bypass = pyroInputStateEvent.bypass;
        int state = pyroInputStateEvent.state;
        PyronixInfo infoBean = this.present.getInfo(this.deviceId);
        int inputId = pyroInputStateEvent.inputId;

        for (int j = 0; j < infoBean.inputs.size(); ++j) {
            PyroInputBean inputBean = infoBean.inputs.get(j);
            if (inputId == inputBean.inputNumber) {
                inputBean.bypassState = bypass;
                inputBean.status = state;
            }
        }

        this.mainListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroOutputResultEvent pyroOutputResultEvent) {
        this.hideLoading();
        // Besides hideLoading, the loading layout is hidden and the list shown directly, undoing
        // the showLoading from toggleOutput.
        this.mLoadingLayout.setVisibility(View.GONE);
        this.mEvbezaMainLv.setVisibility(View.VISIBLE);
        if (pyroOutputResultEvent.success) {
            int state = pyroOutputResultEvent.state;
            PyronixInfo infoBean = this.present.getInfo(this.deviceId);
            int code = pyroOutputResultEvent.outputId;

            for (int j = 0; j < infoBean.outputs.size(); ++j) {
                PyroOutputInfo outputInfo = infoBean.outputs.get(j);
                if (code == outputInfo.outputNumber) {
                    // State 0 maps to "Off" and any other value to "On".
                    outputInfo.status = (state == 0 ? "Off" : "On");
                    // A pulse-enabled "Pulsed" output turned on starts a pulseTime countdown
                    // through the presenter; a "Pulsed" output turned off has any countdown entry
                    // for it removed from the client.
                    if (state == 1 && outputInfo.pulseEnabled == 1 && TextUtils.equals(outputInfo.type, "Pulsed")) {
                        this.present.pulseOutput(code, outputInfo.pulseTime);
                    } else if (TextUtils.equals(outputInfo.status, "Off") && TextUtils.equals(outputInfo.type, "Pulsed")) {
                        EvbezaMainPresent present = this.present;
                        PyroClient client = present.clientManager.clients.get(present.deviceId + false);
                        if (client != null && client.countdowns.containsKey(code)) {
                            client.countdowns.remove(Integer.valueOf(code));
                        }
                    }
                }
            }

            // Only the output grid is redrawn here; the list is not.
            this.outputAdapter.notifyDataSetChanged();
        } else {
            this.showToastResource(R.string.operational_fail);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EvbezaRefreshEvent evbezaRefreshEvent) {
        // Redraws the grid with whatever output data its adapter already holds.
        this.outputAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ArrayList<PyroOutputInfo> infoList = this.present.getInfo(this.deviceId).outputs;
        // Position 3 opens the full output list when there are more than four outputs; otherwise
        // the tap toggles the output at that index. With six outputs, tapping position 3 opens
        // EvbezaOutputListActivity; with four, it toggles the fourth output.
        if (i == 3) {
            if (infoList.size() > 4) {
                OblatixLog.log(new AppUserActionEvent(170010));
                Intent intent = new Intent(this, EvbezaOutputListActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.deviceId);
                this.startActivity(intent);
            } else {
                this.toggleOutput(infoList.get(i));
            }
        } else {
            this.toggleOutput(infoList.get(i));
        }

    }

    private void toggleOutput(PyroOutputInfo outputInfo) {
        // Loading stays up until the PyroOutputResultEvent handler hides it.
        this.showLoading();
        OblatixLog.log(new AppUserActionEvent(170008));
        // Only "On" requests off (0); "Off", null or any other status requests on (1).
        if (TextUtils.equals(outputInfo.status, "On")) {
            this.present.setOutputState(this.deviceId, outputInfo.outputNumber, 0);
        } else {
            this.present.setOutputState(this.deviceId, outputInfo.outputNumber, 1);
        }

    }

    @Override
    public void onBackPressed() {
        // The presenter disconnects this panel's client before the activity finishes.
        this.present.disconnect();
        super.onBackPressed();
    }

    private void showFaults(List<PyroFaultInfo> faultInfoArrayList) {
        // Each fault becomes a numbered line such as "2. description", joined with "\r\n".
        if (faultInfoArrayList != null && faultInfoArrayList.size() != 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            StringBuilder builder = new StringBuilder();

            for (int index = 0; index < faultInfoArrayList.size(); ++index) {
                builder.append(index + 1);
                builder.append(". ");
                builder.append(faultInfoArrayList.get(index).description);
                builder.append("\r\n");
            }

            dialogBuilder.setMessage(builder.toString()).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                }
            }).create().show();
        }
    }
}
