/*
 * Manages one client connection to an alarm panel through a HomeControl object and turns the
 * panel's JSON records into UI handler messages and EventBus events. connect builds a
 * configuration object from device, session and panel credentials, starts a 45-second timeout on a
 * local Handler, then loads that configuration and advances the connection. The listener first
 * fills panelInfo from records marked as new, and delivers it with message 0 when the "user"
 * record arrives. Later update records are matched against pending request lists that sendRequest,
 * setBypass and setOutput fill before they send their frames, so replies can be reported as
 * results. connect must run before panel data arrives, because the listener writes into the
 * panelInfo object that connect creates.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbeza.homecontrol.libhomecontrol.HomeControl;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroDeviceInfo;
import com.videogo.pyronix.bean.PyroFaultInfo;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.pyronix.bean.PyronixUserInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeControlClient {
    public HomeControl homeControl = null;

    private int statusCode =0;

    /**
     * Copied from connect's arguments and written into the configuration sent to the panel.
     */
    private String panelId = null;
    private String panelPwd = null;
    private String userCode = null;
    private String systemName = null;

    private Context context = null;
    /**
     * While true, onPanelData drops every record, and connect does not start the timeout.
     */
    boolean connected = false;
    private final String disarmedLabel = "Disarmed";
    private final String disarmingLabel = "Disarming";
    private final String armedLabel = "Armed";
    private final String armingLabel = "Arming";

    private Handler uiHandler;
    private OkHttpClient httpClient;
    /**
     * Replaced by a fresh object on each connect call; the listener adds areas, inputs and outputs
     * to it, and sets its device, user, fault and last-set data.
     */
    PyronixInfo panelInfo;
    /**
     * Each list holds requests waiting for the panel's matching update record. A request is
     * removed once an update with the same number is handled, except for the area cases that
     * deliberately leave it pending.
     */
    List<PendingRequest> pendingInputs;
    public List<PendingRequest> pendingAreas;
    List<PendingRequest> pendingOutputs;
    private int retryCount = 0;

    public HomeControlClient(Context context, Handler uiHandler)
            throws URISyntaxException {
        this.context = context;
        this.connected = false;
        this.uiHandler = uiHandler;
        this.httpClient = new OkHttpClient.Builder()
                .build();
        this.pendingInputs = new ArrayList();
        this.pendingAreas = new ArrayList();
        this.pendingOutputs = new ArrayList();
        if (this.homeControl == null) {
            this.homeControl = new HomeControl(false);
            // All panel traffic comes back through this listener: onPanelData receives JSON
            // records and onEvent receives connection progress and error names.
            this.homeControl.listener = new HomeControl.Listener() {
                boolean suppressErrors = false;

                @Override
                public void onPanelData(String json) {
                    AndroidpnLog.logDebug("HomeControlClient", "HomeControlData :" + json);
                    // Empty payloads and a payload of a single space are skipped before parsing,
                    // so they never reach the JSONException path below.
                    if (connected || TextUtils.isEmpty(json) || TextUtils.equals(" ", json)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        switch (jsonObject.optString("type")) {
                            case "panel":
                                // The whole record, not a "Detail" field, is parsed as the device
                                // info.
                                PyroDeviceInfo panel = (PyroDeviceInfo) JsonUtils.fromJson(jsonObject.toString(),
                                        PyroDeviceInfo.class);
                                panelInfo.deviceInfo = panel;
                                break;

                            case "user":
                                PyronixUserInfo mUser = JsonUtils.fromJson(jsonObject.toString(),
                                        PyronixUserInfo.class);
                                panelInfo.userInfo = mUser;
                                // The "user" record completes the panelInfo snapshot, so the UI
                                // gets message 0 with it and the connection timeout stops here.
                                sendMessage(0, panelInfo);
                                handler.removeCallbacks(timeoutTask);
                                break;

                            case "input":
                                // Input, area and output records carry their list as a JSON string
                                // under "Detail". An "isnew" value of 1 appends to panelInfo, and
                                // any other value is treated as a change report.
                                ArrayList<PyroInputBean> inputs = (ArrayList<PyroInputBean>) new Gson().fromJson(jsonObject.getString("Detail"),
                                        new TypeToken<List<PyroInputBean>>() {}.getType());
                                if (jsonObject.getInt("isnew") == 1) {
                                    panelInfo.inputs.addAll(inputs);
                                    break;
                                } else {
                                    for (PyroInputBean input : inputs) {
                                        boolean removePending = false;
                                        // Only the first pending request with the same input
                                        // number is consumed. For a request with bypass 1 the
                                        // result reads true when bypassState is 1, and for bypass
                                        // 0 it reads true when bypassState is 0. Example:
                                        // setBypass(7, 1) followed by an update for input 7 with
                                        // bypassState 1 posts a result of (7, 1, true).
                                        for (PendingRequest request : pendingInputs) {
                                            if (request.number == input.inputNumber) {
                                                boolean isBypass = input.bypassState == 1;
                                                if (request.bypass == 1) {
                                                    EventBus.getDefault().post(new PyroInputResultEvent(request.number, input.bypassState,
                                                            isBypass));
                                                } else if (request.bypass == 0) {
                                                    boolean isDisabled = input.bypassState == 0;
                                                    EventBus.getDefault().post(new PyroInputResultEvent(request.number, input.bypassState, isDisabled));
                                                }
                                                // The for-each loop ends right after this removal;
                                                // if it kept iterating after the removal, the
                                                // ArrayList iterator could throw a
                                                // ConcurrentModificationException.
                                                pendingInputs.remove(request);
                                                removePending = true;
                                                break;
                                            }
                                        }
                                        // An input change that no request was waiting for is
                                        // posted as a plain state event instead of a result.
                                        if (!removePending) {
                                            EventBus.getDefault().post(new PyroInputStateEvent(input.inputNumber, input.bypassState, input.status));
                                        }
                                    }
                                    break;
                                }

                            case "fault":
                                ArrayList<PyroFaultInfo> faults = (ArrayList<PyroFaultInfo>) new Gson().fromJson(jsonObject.getString("Detail"),
                                        new TypeToken<List<PyroFaultInfo>>() {
                                        }.getType());
                                // Fault lists replace the previous list rather than being
                                // appended, whatever the "isnew" value.
                                panelInfo.faults = faults;
                                break;

                            case "area":
                                ArrayList<PyroAreaBean> areaBeans = (ArrayList<PyroAreaBean>) new Gson().fromJson(jsonObject.getString("Detail"),
                                        new TypeToken<List<PyroAreaBean>>() {
                                        }.getType());
                                if (jsonObject.getInt("isnew") == 1) {
                                    panelInfo.areas.addAll(areaBeans);
                                    break;
                                } else {
                                    // Each changed area replaces the stored area with the same
                                    // number at the same index, so the list keeps its order.
                                    // Example: with stored areas numbered 1, 2 and 3, an update
                                    // for area 2 is removed from index 1 and reinserted at index
                                    // 1. An area with no stored match is not added.
                                    for (PyroAreaBean bean : areaBeans) {
                                        PyroAreaBean oldArea = null;
                                        if (panelInfo != null) {
                                            if (panelInfo.areas != null) {
                                                for (PyroAreaBean area : panelInfo.areas) {
                                                    if (bean.areaNumber == area.areaNumber) {
                                                        oldArea = area;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (oldArea != null) {
                                            int index = panelInfo.areas.indexOf(oldArea);

                                            panelInfo.areas.remove(oldArea);
                                            panelInfo.areas.add(index, bean);
                                        }

                                        boolean removeFlag = false;

                                        // Only the first pending request for this area is
                                        // examined. removeFlag is set as soon as one matches, so
                                        // the unsolicited-status switch below is skipped even when
                                        // the request stays pending.
                                        for (PendingRequest pend : pendingAreas) {
                                            if (pend.number != bean.areaNumber) {
                                                continue;
                                            }
                                            removeFlag = true;

                                            switch (pend.kind) {
                                                // Kind 1 requests map status 1 to message 2, status
                                                // 6 to message 16 and any status other than 3 to
                                                // message 3, and are then removed. Any kind other
                                                // than 1 or 2 sends nothing and stays pending.
                                                case 1:
                                                    if (bean.status == 3) {
                                                        sendMessageWithArg(11, pend.number);
                                                        // The pending request stays in place, and processing
                                                        // moves on to the next area in this batch.
                                                        break;
                                                    }
                                                    if (bean.status == 1) {
                                                        sendMessageWithArg(2, pend.number);
                                                    } else if (bean.status == 6) {
                                                        sendMessageWithArg(16, pend.number);
                                                    } else {
                                                        sendMessageWithArg(3, pend.number);
                                                    }
                                                    pendingAreas.remove(pend);
                                                    removeFlag = true;
                                                    break;

                                                // Kind 2 requests come from sendRequest. Example: an
                                                // update with status 5 or 0 sends message 4 with the
                                                // area number and removes the request; status 7
                                                // sends 15; any other status except 3 and 6 sends 5.
                                                case 2:
                                                    if(bean.status == 3) {
                                                        // Status 3 on a kind 2 request leaves the request
                                                        // pending with no message, and ends processing of
                                                        // this area.
                                                        break;
                                                    }else if (bean.status == 6) {
                                                        // Status 6 sends message 12 but keeps the request
                                                        // pending, so a later update for the same area is
                                                        // still matched against it.
                                                        sendMessageWithArg(12, pend.number);
                                                        break;
                                                    } else {
                                                        if (bean.status == 5 || bean.status == 0) {
                                                            sendMessageWithArg(4, pend.number);
                                                        } else if (bean.status == 7) {
                                                            sendMessageWithArg(15, pend.number);
                                                        } else {
                                                            sendMessageWithArg(5, pend.number);
                                                        }
                                                        pendingAreas.remove(pend);
                                                        removeFlag = true;
                                                        break;
                                                    }
                                            }
                                            break;
                                        }

                                        // With no request waiting, the status alone picks the
                                        // message. Status 6 and statuses not listed send nothing,
                                        // and statuses 1, 0, 5 and 3 use the same codes that the
                                        // request paths use.
                                        if (!removeFlag) {
                                            switch (bean.status) {
                                                case 6:
                                                    break;

                                                case 1:
                                                    sendMessageWithArg(2, bean.areaNumber);
                                                    break;

                                                case 5:
                                                case 0:
                                                    sendMessageWithArg(4, bean.areaNumber);
                                                    break;

                                                case 2:
                                                    sendMessageWithArg(13, bean.areaNumber);
                                                    break;

                                                case 4:
                                                    sendMessageWithArg(14, bean.areaNumber);
                                                    break;

                                                case 3:
                                                    sendMessageWithArg(11, bean.areaNumber);
                                                    break;
                                            }
                                        }
                                    }
                                    break;
                                }

                            case "output":
                                ArrayList<PyroOutputInfo> outputs = (ArrayList) new Gson().fromJson(jsonObject.getString("Detail"),
                                        new TypeToken<List<PyroOutputInfo>>() {
                                        }.getType());
                                // Output status is normalised before any matching: the string "1"
                                // becomes "On", and every other value, including null, becomes
                                // "Off".
                                for (PyroOutputInfo output : outputs) {
                                    if (TextUtils.equals(output.status, "1")) {
                                        output.status = "On";
                                    } else {
                                        output.status = "Off";
                                    }
                                }

                                if (jsonObject.getInt("isnew") == 1) {
                                    panelInfo.outputs.addAll(outputs);
                                    break;
                                } else {
                                    for (PyroOutputInfo output : outputs) {
                                        boolean isNew  = false;
                                        // A request with open 0 counts as successful when the
                                        // output is now off, and one with open 1 when it is now
                                        // on. Any other open value posts nothing but still
                                        // consumes the request. Example: setOutput(3, 1) followed
                                        // by an update for output 3 with status "1" posts a result
                                        // of (1, 3, true).
                                        for (PendingRequest request : pendingOutputs) {
                                            if (request.number == output.outputNumber) {
                                                int isOn = TextUtils.equals(output.status, "On") ? 1 : 0;

                                                if (request.open == 0) {
                                                    EventBus.getDefault().post(new PyroOutputResultEvent(isOn, request.number, isOn == 0));
                                                } else if (request.open == 1) {
                                                    EventBus.getDefault().post(new PyroOutputResultEvent(isOn, request.number, isOn == 1));
                                                }

                                                pendingOutputs.remove(request);
                                                isNew = true;
                                                break;
                                            }
                                        }
                                        // An unrequested output change is posted as a result
                                        // marked successful, carrying its current on/off value.
                                        if (!isNew) {
                                            EventBus.getDefault().post(new PyroOutputResultEvent(TextUtils.equals(output.status, "On") ? 1 : 0, output.outputNumber, true));
                                        }
                                    }

                                    // The stored output list is not updated on this path, so it
                                    // still holds earlier states. An extra off result is posted
                                    // when the first changed output matches a stored output that
                                    // was "On", is now not "On", and has an outputType above 1.
                                    for (PyroOutputInfo output : panelInfo.outputs) {
                                        PyroOutputInfo outputBean = outputs.get(0);
                                        if (outputBean.outputNumber == output.outputNumber) {
                                            if (TextUtils.equals(outputBean.status, "On") || !TextUtils.equals(output.status, "On") ||
                                                    output.outputType <= 1) {
                                                continue;
                                            }
                                            EventBus.getDefault().post(new PyroOutputResultEvent(0, output.outputNumber, true));
                                        }
                                    }
                                    break;
                                }

                            // These record types are accepted and ignored.
                            case "applevel":
                                break;

                            case "lastset":
                                // the panel's last set events, which the last set screen lists
                                panelInfo.lastSetList = new Gson().fromJson(jsonObject.getString("Detail"),
                                        new TypeToken<ArrayList<PyroHistoryInfo>>() {
                                        }.getType());
                                break;

                            case "log":
                                // History records are not kept in panelInfo; they are passed
                                // straight to EventBus subscribers.
                                List<PyroHistoryInfo> history = (List<PyroHistoryInfo>) new Gson().fromJson(jsonObject.getString("Detail"),
                                        new TypeToken<List<PyroHistoryInfo>>() {
                                        }.getType());
                                EventBus.getDefault().post(new PyroHistoryEvent((List) history));
                                break;
                        }
                    } catch (JSONException e) {
                        // A malformed record, or one missing "Detail" or "isnew", ends the whole
                        // connection rather than skipping just that record.
                        disconnect();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onEvent(String event) {
                    AndroidpnLog.debug("HomeControlClient", "HomeControlProgress :" + event);
                    switch (event) {
                        case "disconnected":
                            // Every error event goes to the UI as message 1 carrying the event
                            // name, but only while suppressErrors is false.
                            if (!suppressErrors) {
                                sendMessage(1, "disconnected");
                                handler.removeCallbacks(timeoutTask);
                            }
                            // Message 10 is sent on every disconnect, with an empty string,
                            // whatever suppressErrors is. The same code carries the cloud password
                            // data in the receivedCloudPwdData case.
                            sendMessage(10, "");
                            break;
                        case "errorAccessDenied":
                            if (!suppressErrors) {
                                sendMessage(1, "errorAccessDenied");
                            }
                            break;
                        case "errorPanelBusy":
                            if (!suppressErrors) {
                                sendMessage(1, "errorPanelBusy");
                            }
                            break;
                        case "errorPanelNotPolling":
                            if (!suppressErrors) {
                                sendMessage(1, "errorPanelNotPolling");
                            }
                            break;
                        case "errorPanelUnknown":
                            if (!suppressErrors) {
                                sendMessage(1, "errorPanelUnknown");
                            }
                            break;
                        case "errorUnknownData":
                            if (!suppressErrors) {
                                sendMessage(1, "errorUnknownData");
                            }
                            break;
                        case "errorPanelComms":
                            if (!suppressErrors) {
                                sendMessage(1, "errorPanelComms");
                            }
                            break;
                        case "errorPanelSubscriptionExpired":
                            if (!suppressErrors) {
                                sendMessage(1, "errorPanelSubscriptionExpired");
                            }
                            break;
                        case "errorCheckSSLCert":
                            if (!suppressErrors) {
                                sendMessage(1, "errorCheckSSLCert");
                            }
                            break;
                        // These progress steps are acknowledged but produce no message.
                        case "cloudConnected":
                            break;
                        case "panelHandshake":
                            break;
                        case "sentPaneldetails":
                            break;
                        case "sentDetails":
                            break;
                        case "panelData":
                            break;
                        case "receivedCloudPwdData":
                            String cloudPwdData = homeControl.cloudPwdData;
                            sendMessage(10, cloudPwdData);
                            break;
                        case "receivedCloudSubscriptionData":
                            break;
                    }
                }
            };
        }
    }

    /**
     * Only the HomeControl connection is closed. The timeout task, the pending lists and panelInfo
     * are left as they are.
     */
    public final void disconnect() {
        AndroidpnLog.logInfo("HomeControlClient", "disconn");
        if (this.homeControl != null) {
            this.homeControl.disconnect();
        }
    }

    /**
     * Queues a kind 2 area request, then drops the first kind 1 request for the same area, so the
     * panel's next update for it is read by the kind 2 rules. The new entry is not removed by this
     * loop because its kind is 2.
     */
    public final boolean sendRequest(int areaNum) {
        PendingRequest request = new PendingRequest();
        request.number = areaNum;
        request.kind = 2;
        this.pendingAreas.add(request);
        Iterator<PendingRequest> iterator = this.pendingAreas.iterator();
        while (iterator.hasNext()) {
            PendingRequest pending = iterator.next();
            if ((pending.number == areaNum) && (pending.kind == 1)) {
                this.pendingAreas.remove(pending);
                break;
            }
        }
        // The area number is cast to one byte, so values above 127 wrap to negative bytes with the
        // same bit pattern. For example, 200 is sent as -56. The method returns whatever
        // sendCommand reports.
        return this.homeControl.sendCommand(new byte[] { (byte) areaNum });
    }

    /**
     * The pending entry is added before the frame is sent, so a fast reply can already find it in
     * pendingInputs.
     */
    public final void setBypass(int inputNum, int isBypass) {
        AndroidpnLog.logInfo("HomeControlClient", "bypass inputNum : " + inputNum + " isBypass:" + isBypass);
        PendingRequest request = new  PendingRequest();
        request.number = inputNum;
        request.bypass = isBypass;
        this.pendingInputs.add(request);
        byte[] data =  HomeControl.singleByte(52);
        byte[] bypassData = HomeControl.singleByte(inputNum);
        byte[] numData = HomeControl.singleByte(isBypass);
        // The frame is three bytes: the command byte 52, the input number and the bypass flag.
        // Each byte is the first byte of a HomeControl.singleByte result.
        byte[] frame = new byte[3];
        System.arraycopy(data, 0, frame, 0, 1);
        System.arraycopy(bypassData, 0, frame, 1, 1);
        System.arraycopy(numData, 0, frame, 2, 1);
        homeControl.sendEncrypted(frame);
    }

    /**
     * Builds the same three-byte frame as setBypass, but with command byte 49 and the output
     * number, and records the request in pendingOutputs.
     */
    public final void setOutput(int outputNum, int isOpen) {
        AndroidpnLog.logInfo("HomeControlClient", "output outputNum : " + outputNum + " isOpen:" + isOpen);
        PendingRequest request = new PendingRequest();
        request.number = outputNum;
        request.open = isOpen;
        this.pendingOutputs.add(request);
        byte[] data =  HomeControl.singleByte(49);
        byte[] outputData = HomeControl.singleByte(outputNum);
        byte[] numData = HomeControl.singleByte(isOpen);
        byte[] frame = new byte[3];
        System.arraycopy(data, 0, frame, 0, 1);
        System.arraycopy(outputData, 0, frame, 1, 1);
        System.arraycopy(numData, 0, frame, 2, 1);
        homeControl.sendEncrypted(frame);
    }

    public final void requestHistory() {
        AndroidpnLog.logInfo("HomeControlClient", "gethistory");
        byte[] data =  HomeControl.singleByte(53);
        byte[] bypassData = HomeControl.singleByte(50);
        // The history request is a fixed two-byte frame {53, 50}. The reply arrives as a "log"
        // record and is posted as a PyroHistoryEvent.
        byte[] frame = new byte[2];
        System.arraycopy(data, 0, frame, 0, 1);
        System.arraycopy(bypassData, 0, frame, 1, 1);
        homeControl.sendEncrypted(frame);
    }

    public final void connect(String panelId, String panelPwd, String userCode, String systemName,
                              boolean Remember)
            throws JSONException, UnsupportedEncodingException, URISyntaxException {
        int i = 0;
        // Resets the counter and runs the timeout task at once; that first run counts 1 and
        // schedules the next tick.
        if (!this.connected) {
            this.elapsedSeconds = 0;
            this.handler.post(this.timeoutTask);
        }
        // Any data from an earlier connection is dropped here, before new records arrive.
        this.panelInfo = new PyronixInfo();
        this.panelInfo.panelId = panelId;
        String deviceToken = this.getAndroidId();
        // Falls back to the Android ID when the Firebase token is null or empty, so PushId always
        // has a value if the Android ID does.
        String instanceToken = FirebaseInstanceId.getInstance().getToken();
        if (TextUtils.isEmpty(instanceToken)) {
            instanceToken = deviceToken;
        }
        String osVersion = android.os.Build.VERSION.RELEASE;
        String networkType = ConnectionDetector.getNetworkTypeName(this.context);
        String clientLanguage = getLanguageCode();
        this.panelId = panelId;
        this.systemName = systemName;
        this.panelPwd = panelPwd;
        this.userCode = userCode;

        JSONObject jsonRequest = new JSONObject();
        UserSession userSession = UserSession.instance;
        UserInfo user = UserSession.getUserWithSession();
        // With no logged-in session user, AppUser is sent as an empty string.
        String userName = "";
        if (user != null) {
            userName = user.getFullLoginAccount();
        }
        jsonRequest.put("AppUser", userName);
        jsonRequest.put("PushId", instanceToken);
        jsonRequest.put("DeviceId", deviceToken);
        jsonRequest.put("AppVersion", "2.02.061");
        jsonRequest.put("AppType", 10);
        jsonRequest.put("OSVersion", osVersion);
        jsonRequest.put("OSName", "Android");
        jsonRequest.put("NetworkType", networkType);
        jsonRequest.put("AppLang", clientLanguage);
        jsonRequest.put("PanelId", this.panelId);
        jsonRequest.put("PanelPwd", this.panelPwd);
        jsonRequest.put("UserCode", this.userCode);
        jsonRequest.put("SystemName", this.systemName);
        // The Remember flag becomes SaveAppPwd, with 1 for true and 0 for false.
        if (Remember) {
            i = 1;
        }
        jsonRequest.put("SaveAppPwd", i);
        // Credentials are left out of the logged copy of the request
        JSONObject logRequest = new JSONObject(jsonRequest.toString());
        logRequest.remove("PanelPwd");
        logRequest.remove("UserCode");
        StringBuilder debugBuilder = new StringBuilder("connect jsonRequest : ");
        debugBuilder.append(logRequest.toString());
        AndroidpnLog.logDebug("HomeControlClient", debugBuilder.toString());
        // The configuration has to be loaded before advance is called on the connection.
        this.homeControl.loadConfig(jsonRequest);
        this.homeControl.advance();
    }

    private String getAndroidId() {
        // Reads the per-device identifier from the secure settings table; connect uses it as
        // DeviceId and as the PushId fallback.
        return Settings.Secure.getString(this.context.getContentResolver(), "android_id");
    }


    /**
     * Does nothing when no UI handler was given. Message.obtain takes a message from the
     * platform's pool instead of allocating one.
     */
    public final void sendMessage(int whatStatus, Object paramObject) {
        if (this.uiHandler != null) {
            Message msg = Message.obtain();
            msg.what = whatStatus;
            msg.obj = paramObject;
            this.uiHandler.sendMessage(msg);
        }
    }

    /**
     * Area results use this form, with the area number in arg1 and obj left unset.
     */
    final void sendMessageWithArg(int whatStatus, int paramInt) {
        if (this.uiHandler != null) {
            Message msg = Message.obtain();
            msg.what = whatStatus;
            msg.arg1 = paramInt;
            this.uiHandler.sendMessage(msg);
        }
    }
    /**
     * Only the listed language prefixes are passed through. English and every unlisted language
     * map to "uk". Example: a German locale with language "de" returns "uk", and "pt" returns
     * "pt".
     */
    private static String getLanguageCode() {
        Locale locale = getSystemLanguage();
        String lang = locale.getLanguage();
        if (lang.startsWith("en")) {
            return "uk";
        } else if (lang.startsWith("fr")) {
            return "fr";
        } else if (lang.startsWith("it")) {
            return "it";
        } else if (lang.startsWith("nl")) {
            return "nl";
        } else if (lang.startsWith("pl")) {
            return "pl";
        } else if (lang.startsWith("pt")) {
            return "pt";
        } else if (lang.startsWith("ru")) {
            return "ru";
        } else {
            return lang.startsWith("es") ? "es" : "uk";
        }
    }

    private static Locale getSystemLanguage() {
        // From API 24 the first entry of the user's locale list is used; older versions use the
        // default locale.
        if (Build.VERSION.SDK_INT >= 24) {
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }
    /**
     * Counts timeout ticks. connect resets it to 0 and timeoutTask increments it.
     */
    int elapsedSeconds = 0;

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that builds the
     * client, and timeoutTask runs there.
     */
    Handler handler = new Handler();
    // Ticks once a second while connecting and gives up after 45 seconds
    Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            elapsedSeconds++;
            // The next tick is scheduled before the limit check. At count 45 removeCallbacks
            // cancels that tick. Because the first run happens at once, count 45 is reached about
            // 44 seconds after connect.
            handler.postDelayed(timeoutTask, 1000L);
            if (elapsedSeconds == 45) {
                sendMessage(1, "disconnected");
                disconnect();
                handler.removeCallbacks(timeoutTask);
            }
        }
    };

    /**
     * One type serves all three pending lists. number is always set, kind is used only for areas,
     * bypass only for inputs and open only for outputs, and the fields that are not set stay 0.
     */
    public final class PendingRequest {
        public int number;
        int bypass;
        public int kind;
        int open;

        /**
         * The client and the panel screen (for its area commands) create these.
         */
        public PendingRequest() {}
    }
}
