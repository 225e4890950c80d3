/*
 * Relays a panel client's messages to the view and forwards commands to the shared
 * PyroClientHelper singleton. The activity gives messageHandler to the PyroClient it creates; each
 * message fetches the current info from the helper and then, by its what code, shows it, refreshes
 * it or reports a failure. timeoutHandler is armed by the activity's onPause and cleared in
 * onResume; when it fires it disconnects and reports "timeout". The command methods pass the
 * device id and numbers straight to the helper.
 */
package com.hikvision.hikconnect.evbeza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hikvision.hikconnect.R;
import com.videogo.app.BasePresenter;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.util.Utils;

import unnamed.PyroClientHelper;

public class EvbezaMainPresent extends BasePresenter implements EvbezaMainContact.Present {
    EvbezaMainContact.View view;
    /**
     * Set true on message 0 and false on message 1 or a timeout; the activity reads it in onPause
     * to decide whether to arm the timer.
     */
    boolean connected;
    String deviceId;
    /**
     * Singleton shared with the activity, which reads its clients map directly for area commands.
     */
    PyroClientHelper clientManager = PyroClientHelper.getInstance();
    Context context;

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // Info is read before the switch for every message, including codes that never use it.
            PyronixInfo info = EvbezaMainPresent.this.clientManager.getInfo(EvbezaMainPresent.this.deviceId);
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    EvbezaMainPresent.this.connected = true;
                    EvbezaMainPresent.this.view.showInfo(info);
                    // start the countdown of pulsed outputs that are already on
                    for (PyroOutputInfo outputInfo : info.outputs) {
                        if (TextUtils.equals(outputInfo.status, "On") && outputInfo.pulseEnabled == 1 && TextUtils.equals(outputInfo.type, "Pulsed")) {
                            EvbezaMainPresent.this.pulseOutput(outputInfo.outputNumber, outputInfo.pulseTime);
                            outputInfo.countdown = outputInfo.pulseTime;
                        }
                    }
                    break;
                case 1:
                    EvbezaMainPresent.this.connected = false;
                    // message.obj carries the reason code that showLoadFailure turns into text.
                    EvbezaMainPresent.this.view.showLoadFailure((String) message.obj);
                    break;
                case 2:
                case 4:
                case 11:
                case 12:
                case 14:
                case 15:
                    EvbezaMainPresent.this.view.refreshInfo(info);
                    break;
                // Codes 3 and 5 refresh like the others but also show a failure toast.
                case 3:
                case 5:
                    EvbezaMainPresent.this.view.refreshInfo(info);
                    Utils.showToast(EvbezaMainPresent.this.context, R.string.operational_fail);
                    break;
                case 13:
                    EvbezaMainPresent.this.view.refreshInfo(info);
                    break;
                case 16:
                    EvbezaMainPresent.this.view.refreshInfo(info);
                    // Code 16 refreshes first and then opens the setting-canceled dialog.
                    EvbezaMainPresent.this.view.showSettingCanceled();
                    break;
                default:
                    break;
            }

        }
    };
    @SuppressLint("HandlerLeak")
    Handler timeoutHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // Any message on this handler disconnects; the activity only sends what 0, after its
            // five-minute delay.
            EvbezaMainPresent.this.connected = false;
            EvbezaMainPresent.this.disconnect();
            EvbezaMainPresent.this.view.showLoadFailure("timeout");
        }
    };

    public EvbezaMainPresent(EvbezaMainContact.View view, Context context, String deviceId) {
        super(view);
        this.context = context;
        this.view = view;
        this.deviceId = deviceId;
    }

    /**
     * The activity's PyroInputResultEvent handler hides this loading view again.
     */
    public final void setInputBypass(String deviceId, int inputId, int isBypassed) {
        this.view.showLoading();
        // the helper sends an input bypass through setOutputOff (session.setBypass) and an output
        // switch through setOutputOn (session.setOutput)
        this.clientManager.setOutputOff(deviceId, inputId, isBypassed);
    }

    public final PyronixInfo getInfo(String stringId) {
        return this.clientManager.getInfo(stringId);
    }

    public final void setOutputState(String stringId, int outputId, int state) {
        // Unlike setInputBypass, this shows no loading itself; toggleOutput does that before
        // calling.
        this.clientManager.setOutputOn(stringId, outputId, state);
    }

    public final void pulseOutput(int outputId, int outputPulseInterval) {
        this.clientManager.startCountdown(this.deviceId, outputId, outputPulseInterval);
    }

    public final void disconnect() {
        this.clientManager.disconnect(this.deviceId);
    }

    @Override
    public void onDestroy() {
        this.timeoutHandler.removeMessages(0);
        this.timeoutHandler = null;
    }

    @Override
    public void onResume() {
        // Called from the activity's onResume, so returning within five minutes cancels the
        // pending disconnect.
        this.timeoutHandler.removeMessages(0);
    }
}
