/*
 * Drives a device settings screen: refresh fills the view from four loads (battery, communication
 * status, configuration capability, device info), each served from a shared cache when present or
 * fetched asynchronously, and checkAllLoaded decides between hiding the spinner and showing a
 * failure once none is still loading. Clicks either open other screens, whose results come back
 * through onActivityResponse, or change the time zone, daylight saving or time pattern, which
 * saveTimeZone writes to the device in the background. Deleting unbinds the device through
 * UnbindDeviceCallable and UnbindDeviceSubscriber, which read this presenter's deviceSerial and
 * view.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicelist.ChooseTimeActivity;
import com.hikvision.hikconnect.devicelist.ChooseTimeZoneActivity;
import com.hikvision.hikconnect.devicelist.TimeZoneData;
import com.hikvision.hikconnect.devicemgt.ModifyDeviceNameActivity;
import com.hikvision.hikconnect.deviceupgrade.UpgradeOneDeviceActivity;
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.SwitchLanguageInfo;
import com.hikvision.hikconnect.widget.timepiker.TimePaternData;
import com.videogo.app.BasePresenter;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.BatteryResp;
import com.videogo.pre.http.bean.isapi.BatteryStatusResp;
import com.videogo.pre.http.bean.isapi.CommuniStatusResp;
import com.videogo.pre.http.bean.isapi.CommunicationResp;
import com.videogo.pre.http.bean.isapi.ConfigCapResp;
import com.videogo.pre.http.bean.isapi.DeviceInfo;
import com.videogo.pre.http.bean.isapi.HostConfigCapResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.concurrent.Callable;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;
import unnamed.CapabilityCache;
import unnamed.RestApiManager;
import unnamed.LanguageItem;
import unnamed.UpgradeManager;
import unnamed.TimeZoneManager;
import rx.Observable;
import rx.Subscriber;

/**
 * timeZoneData, daylightSaving and timePattern hold the pending time settings, while deviceInfoEx
 * keeps the last saved ones, which a failed save restores.
 */
public class AxiomDeviceSettingPresenter extends BasePresenter implements DeviceSettingContract.Presenter {

    private Context context;
    DeviceInfoEx deviceInfoEx;
    TimeZoneData timeZoneData;
    int daylightSaving;
    /**
     * Stays null until the user picks a pattern; until then saveTimeZone sends
     * deviceInfoEx.timeFormat instead.
     */
    TimePaternData timePattern;
    DeviceSettingContract.DeviceSettingView view;
    private DeviceInfo deviceInfo;
    /**
     * Taken from the cache's current serial at construction, not from deviceInfoEx; every request
     * and cache lookup here uses it.
     */
    String deviceSerial;
    private AlarmHostCache cacheManager;

    /**
     * When deviceInfoEx is null, timeZoneData stays null and daylightSaving stays 0, so refresh
     * does nothing and the time zone row ignores clicks.
     */
    public AxiomDeviceSettingPresenter(DeviceSettingContract.DeviceSettingView view, Context context, DeviceInfoEx deviceInfoEx) {
        super(view);
        this.view = view;
        this.context = context;
        cacheManager = AlarmHostCache.getInstance();
        this.deviceSerial = cacheManager.currentSerial;
        this.deviceInfoEx = deviceInfoEx;
        if (deviceInfoEx != null) {
            this.timeZoneData = TimeZoneManager.getInstance().getTimeZone(deviceInfoEx.tzCode);
            this.daylightSaving = deviceInfoEx.daylightSaving;
        }
    }

    /**
     * Does nothing for a missing or offline device. Each load marks its state loading (1) before a
     * remote request, or loaded (2) at once on a cache hit, which does not call checkAllLoaded
     * itself; the final call settles the case where every load has already finished, otherwise it
     * returns and the last callback decides.
     */
    public final void refresh() {
        if (deviceInfoEx == null || !deviceInfoEx.isOnline()) {
            return;
        }
        view.showTimeZone(timeZoneData, daylightSaving);
        view.showLoading();
        loadBattery();
        loadCommunicationStatus();
        loadConfigCap();
        loadDeviceInfo();
        checkAllLoaded();
    }

    @Override
    public void onClick(int btnId) {
        int i = 1;
        switch (btnId) {
            case R.id.ly_ap_config_content:
                view.showReconfigDialog();
                break;
            case R.id.deviceTimePatternLly:
                Intent intent = new Intent(context, ChooseTimeActivity.class);
                // The chooser is given the last saved format, not a pattern picked earlier whose
                // save has not yet succeeded.
                intent.putExtra("current_select_index", deviceInfoEx.timeFormat);
                ((Activity)context).startActivityForResult(intent, 1073);
                break;
            case R.id.timeZoneLly:
                // With no zone (for example, no device info at construction) the click has no
                // effect.
                if (timeZoneData == null) {
                    return;
                }
                Intent timeZoneIntent = new Intent(context, ChooseTimeZoneActivity.class);
                timeZoneIntent.putExtra("tzcoce", timeZoneData.getTzCode());
                ((Activity)context).startActivityForResult(timeZoneIntent, 1072);
                break;
            case R.id.daylightSavingBtn:
                // Toggles: a current value of 1 becomes 0, and any other value, 0 included,
                // becomes 1 through the default in i.
                if (daylightSaving == 1) {
                    i = 0;
                }
                // The new value is set before the save. If the save fails, daylightSaving is set
                // back to the value deviceInfoEx still holds.
                daylightSaving = i;
                saveTimeZone();
                break;
            case R.id.device_info_layout:
                Intent modifyName = new Intent(context, ModifyDeviceNameActivity.class);
                modifyName.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceId());
                ((Activity)context).startActivityForResult(modifyName, 1071);
                break;

            case R.id.gl_version:
                Intent upgradeIntent = new Intent(context, UpgradeOneDeviceActivity.class);
                upgradeIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial);
                upgradeIntent.putExtra("com.videogoEXTRA_SHOW_UPGRADE_VERSION", false);
                upgradeIntent.putExtra("deviceInfo", true);
                context.startActivity(upgradeIntent);
                break;

            case R.id.ly_language: {
                int cameraCount = this.deviceInfoEx.getCameraCount();
                SwitchLanguageInfo languageInfo = UpgradeManager.INSTANCE.getLanguageInfo(this.deviceSerial, this.context);
                // && binds tighter than ||, so the list opens when the camera count is anything
                // but 0, 1 or 14, or when language info exists; for example, count 1 with no
                // language info shows the upgrading dialog instead.
                if (cameraCount != 0 && cameraCount != 1 && cameraCount != 14 || languageInfo != null) {
                    Intent languageIntent = new Intent(this.context, LanguageListActivity.class);
                    ((Activity) this.context).startActivityForResult(languageIntent, 1073);

                } else {
                    this.view.showUpgradingDialog();
                }

                break;
            }

            case R.id.tv_language_retry: {
                // Reloads only device info; checkAllLoaded then judges again using the other three
                // states left by the last refresh.
                view.showLanguageLoading();
                loadDeviceInfo();
                break;
            }

            case R.id.ly_card:
                Intent cardIntent = new Intent(context, CardManagementActivity.class);
                context.startActivity(cardIntent);
                break;
            case R.id.ly_delete:
                view.showDeleteDialog();
                break;
            case com.elvoro.Laview.R.id.refresh_loading_tv:
                refresh();
                break;

        }


    }

    /**
     * Results of the screens onClick starts: a new name (1071), time zone (1072) or time pattern
     * (1073, the language list also answers on it without data); a new zone or pattern is saved.
     */
    public final void onActivityResponse(int requestCode, int resultCode, Intent data) {
        // Every case needs the Intent, so a result without one is dropped whatever its result
        // code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1071:
                // Only the name result checks the result code; a zone or pattern is applied
                // whenever its extra is present.
                if (resultCode == Activity.RESULT_OK) {
                    view.showDeviceName(data.getStringExtra("com.videogo.EXTRA_NAME"));
                }
                break;
            case 1072:
                TimeZoneData zone = (TimeZoneData) data.getSerializableExtra("timeZone");
                if (zone != null) {
                    timeZoneData = zone;
                    saveTimeZone();
                }
                break;
            case 1073:
                TimePaternData pattern = (TimePaternData) data.getSerializableExtra("pattern_data");
                if (pattern != null) {
                    timePattern = pattern;
                    saveTimeZone();
                }
                break;
        }
    }

    /**
     * Unbinds the device from the account in the background (after the user confirmed).
     */
    public final void onDeleteDevice() {
        view.showLoading();
        subscribeInBackground(Observable.fromCallable(new UnbindDeviceCallable(this)), new UnbindDeviceSubscriber(this));
    }

    final void saveTimeZone() {
        view.showLoading();
        // The callable reads the fields when it runs on the background thread, so it sends
        // whatever values they hold at that moment; any exception it throws reaches onError below.
        Callable<Boolean> fetchData = new Callable<Boolean>() {
            @Override
            public final Boolean call() throws Exception {
                RestApiManager deviceManager = RestApiManager.getInstance();
                String str = deviceSerial;
                int tzCode = timeZoneData.getTzCode();
                String tzValue = timeZoneData.getTzValue();
                int i = daylightSaving;
                TimePaternData timePaternData = timePattern;
                // Without a chosen pattern, the saved deviceInfoEx.timeFormat is sent unchanged.
                deviceManager.setTimeZone(str, tzCode, tzValue, i, timePaternData == null ? deviceInfoEx.timeFormat : timePaternData.getPatternInt());
                return true;
            }
        };

        subscribeInBackground(Observable.fromCallable(fetchData), new Subscriber() {

            @Override
            public final void onCompleted() {
                view.hideLoading();
            }

            @Override
            public final void onError(Throwable th) {
                view.hideLoading();
                // Rolls the pending zone and daylight saving back to the last saved values in
                // deviceInfoEx and redraws them.
                daylightSaving = deviceInfoEx.daylightSaving;
                timeZoneData = TimeZoneManager.getInstance().getTimeZone(deviceInfoEx.tzCode);
                view.showTimeZone(timeZoneData, daylightSaving);
                // Only a VideoGoNetSDKException carries an error code to show; other failures just
                // restore the values.
                if (th != null && (th instanceof VideoGoNetSDKException)) {
                    view.showSettingFailure(((VideoGoNetSDKException) th).getErrorCode());
                }
            }

            @Override
            public final void onNext(Object o) {
                Boolean saved = (Boolean) o;
                // On success the pending values become the saved ones in deviceInfoEx, so a later
                // failed save rolls back to these.
                if (saved && view != null) {
                    deviceInfoEx.daylightSaving = daylightSaving;
                    deviceInfoEx.tzCode = timeZoneData.getTzCode();
                    if(timePattern != null) {
                        deviceInfoEx.timeFormat = timePattern.getPatternInt();
                    }
                    view.showTimeZone(timeZoneData, daylightSaving);
                }
            }
        });
    }

    private void loadCommunicationStatus() {
        CommuniStatusResp status = cacheManager.getCommuniStatus(deviceSerial);
        // A cache hit marks the state loaded without calling checkAllLoaded; refresh's own final
        // call covers it.
        if (status != null) {
            communicationState = 2;
            view.showNetworkStatus(status);
            return;
        }
        communicationState = 1;
        AlarmHostRepository.getCommunication(deviceSerial).asyncRemote(new AsyncListener<CommunicationResp, BaseException>() {
            @Override
            public final void onResult(CommunicationResp resp, From from) {
                // Caching the status lets the next refresh skip this request.
                cacheManager.putCommuniStatus(deviceSerial, resp.CommuniStatus);
                communicationState = 2;
                view.showNetworkStatus(resp.CommuniStatus);
                checkAllLoaded();
            }

            @Override
            public final void onError(BaseException e) {
                super.onError(e);
                // Any failure other than device info makes checkAllLoaded show the load failure.
                communicationState = 3;
                checkAllLoaded();
            }
        });
    }

    private void loadBattery() {
        BatteryResp batteryInfo = AlarmHostCache.getInstance().getBatteryInfo(deviceSerial);
        // Looked up by serial in the shared cache; only on a miss is the battery requested.
        if (batteryInfo != null) {
            batteryState = 2;
            view.showBattery(batteryInfo.percent);
            return;
        }
        batteryState = 1;
        AlarmHostRepository.getBattery(deviceSerial).asyncRemote(new AsyncListener<BatteryStatusResp, BaseException>() {
            @Override
            public final void onResult(BatteryStatusResp resp, From from) {
                // Marked loaded even when BatteryList is empty, in which case no percent is shown;
                // otherwise only the first entry's percent is shown.
                batteryState = 2;
                AlarmHostCache.getInstance().putBatteryStatus(deviceSerial, resp);
                if (resp.BatteryList != null && resp.BatteryList.size() > 0) {
                    view.showBattery(resp.BatteryList.get(0).Battery.percent);
                }
                checkAllLoaded();
            }

            @Override
            public final void onError(BaseException e) {
                super.onError(e);
                batteryState = 3;
                checkAllLoaded();
            }
        });
    }

    // Load states: 1 = loading, 2 = loaded, 3 = failed
    private int batteryState;
    private int communicationState;
    private int deviceInfoState;
    private int configCapState;

    /**
     * Runs after each load ends and at the end of refresh, and waits while any state is 1. All
     * four at 2 hides spinner and failure; device info alone at 3 with the rest at 2 does the
     * same, since that failure shows a language retry instead; any other mix, such as battery at 3
     * or a state still 0 because refresh never ran, shows the failure.
     */
    private void checkAllLoaded() {
        if (batteryState == 1 || communicationState == 1 || deviceInfoState == 1 || configCapState == 1) {
            return;
        }
        if (batteryState == 2 && communicationState == 2 && deviceInfoState == 2 && configCapState == 2) {
            view.hideLoading();
            view.hideLoadFail();
        } else if (batteryState == 2 && communicationState == 2 && deviceInfoState == 3 && configCapState == 2) {
            view.hideLoadFail();
            view.hideLoading();
        } else {
            view.hideLoading();
            view.showLoadFail();
        }
    }

    private void loadConfigCap() {
        ConfigCapResp configCapResp = CapabilityCache.getInstance().getConfigCap(deviceSerial);
        // On a cache hit, a capability that supports cards shows the card tip at once.
        if (configCapResp != null) {
            configCapState = 2;
            if(configCapResp.isSptCard){
                view.showCardTip();
            }
            return;
        }
        configCapState = 1;
        AlarmHostRepository.getHostConfigCap(deviceSerial).asyncRemote(new AsyncListener<HostConfigCapResp, BaseException>() {
            @Override
            public final void onResult(HostConfigCapResp resp, From from) {
                configCapState = 2;
                // Storing the capability lets later refreshes take the cache path.
                CapabilityCache.getInstance().putConfigCap(deviceSerial, resp.HostConfigCap);
                if(resp.HostConfigCap.isSptCard){
                    view.showCardTip();
                }
                checkAllLoaded();
            }

            @Override
            public final void onError(BaseException e) {
                super.onError(e);
                configCapState = 3;
                checkAllLoaded();
            }
        });
    }

    private void loadDeviceInfo() {
        // Unlike the other loads it never reads the cache, so each refresh or retry requests
        // device info again; the result is still written to the cache.
        deviceInfoState = 1;
        AlarmHostRepository.getDeviceInfo(deviceSerial).asyncRemote(new AsyncListener<DeviceInfo, BaseException>() {
            @Override
            public final void onResult(DeviceInfo deviceInfo, From from) {
                deviceInfoState = 2;
                AxiomDeviceSettingPresenter.this.deviceInfo = deviceInfo;
                AlarmHostCache.getInstance().putDeviceInfo(deviceSerial, AxiomDeviceSettingPresenter.this.deviceInfo);
                LanguageItem languageItem = new LanguageItem(deviceInfo.languageType.value, false);
                view.showLanguage(languageItem.getLabel());
                checkAllLoaded();
            }

            @Override
            public final void onError(BaseException e) {
                super.onError(e);
                deviceInfoState = 3;
                // The language row switches to its retry control, whose click reloads only this
                // request.
                view.showLanguageRetry();
                checkAllLoaded();
            }
        });
    }
}
