/*
 * Drives an alarm host's zone settings screen around two objects: zoneInfo, the zone's current
 * config, and zoneCap, the host's zone capability. onClick turns taps into one of three things: a
 * child screen started for result 1031, 1032 or 1033, a direct bypass call to the device, or an
 * edited copy of zoneInfo sent through saveConfig. Before each save a numeric pendingAction is
 * set, and on success saveConfig reads it to pick which staged fields to write back into zoneInfo
 * and which view setters to call. Capability comes from CapabilityCache when present and is
 * fetched remotely only on a miss; onClick does nothing until both objects exist.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.activity.DetectorBindCameraActivity;
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ZoneProperty;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.RelatedChanListResp;
import com.videogo.pre.http.bean.isapi.RelatedChanResp;
import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneCapResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.constant.ZoneType;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;
import unnamed.CapabilityCache;

public class DefendZoneSettingPresenter extends BasePresenter implements DefendZoneSettingContract.Presenter {
    /**
     * When true, every guarded action shows a no-permission toast and stops; it is set once in the
     * constructor from the cache's initialized flag.
     */
    private boolean noPermission;
    private Context context;
    /**
     * Staged target for the silent switch; it reaches zoneInfo only in pendingAction 8 after the
     * device accepts it.
     */
    boolean silentEnabled;

    DefendZoneSettingContract.DefendZoneSettingView view;

    /**
     * Zone number passed to every repository and cache call.
     */
    int zoneIndex;
    /**
     * onClick edits only copies of this, so a failed save leaves it as the last confirmed config.
     */
    ZoneItemConfigInfo zoneInfo;
    /**
     * Null until loaded from cache or network; onClick returns early while it is null.
     */
    ZoneCapInfo zoneCap;

    //0:not loaded yet 1:loading 2:ok 3:fail
    int capLoadState;
    /**
     * Staged for pendingAction 1; the displayed and stored name change only after a successful
     * save.
     */
    String zoneName;
    /**
     * Staged for pendingAction 2, with delaySeconds and timeoutSeconds, where -1 means "leave the
     * stored value unchanged".
     */
    String zoneType;
    int delaySeconds = -1;
    int timeoutSeconds = -1;
    /**
     * homeBypass and chimeEnabled are staged targets for pendingAction 6 and 7; bypassEnabled is
     * the device bypass state behind the switch, flipped only after the remote call succeeds.
     */
    boolean homeBypass;
    boolean chimeEnabled;
    boolean bypassEnabled;

    //前一次所执行的操作
    int pendingAction;
    /**
     * relatedChanNo, cameraSerial and cameraName are staged for pendingAction 3 and 4.
     */
    int relatedChanNo = -1;
    String cameraSerial;
    String cameraName;
    String deviceSerial;

    public DefendZoneSettingPresenter(DefendZoneSettingContract.DefendZoneSettingView view, Context context, int zoneIndex, boolean bypassEnabled) {
        super(view);
        // Must be set before loadZoneCap, which keys both the capability cache lookup and the
        // remote fetch on deviceSerial.
        this.deviceSerial = AlarmHostCache.getInstance().currentSerial;
        this.view = view;
        this.context = context;
        this.zoneIndex = zoneIndex;
        loadZoneCap();
        this.bypassEnabled = bypassEnabled;
        noPermission = AlarmHostCache.getInstance().initialized;
    }

    @Override
    public void onClick(int id) {
        // Every branch below reads zoneInfo.Zone or zoneCap, so nothing runs until both are
        // loaded.
        if (zoneInfo == null || zoneInfo.Zone == null) return;
        if (zoneCap == null) return;
        switch (id) {
            case R.id.delete_btn:
                // checkPermission returns true when blocked, so true means stop here.
                if (checkPermission()) return;
                view.showDeleteConfirm();
                break;
            case R.id.device_info_layout:
                if (checkPermission()) return;
                if (zoneCap == null || zoneCap.zoneName == null) return;
                Intent intentMod = new Intent(context, ModifyNameActivity.class);
                // The capability's name length range lets ModifyNameActivity enforce device limits
                // before a save is attempted.
                intentMod.putExtra("com.videogoEXTRA_RANGE_MIN", zoneCap.zoneName.min);
                intentMod.putExtra("com.videogoEXTRA_RANGE_MAX", zoneCap.zoneName.max);
                intentMod.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", zoneInfo.Zone.zoneName);
                ((Activity) context).startActivityForResult(intentMod, 1031);
                break;
            case R.id.ly_defend_type_layout:
                if (checkPermission()) return;
                if (zoneCap == null || zoneCap.ZoneTypeList == null) return;
                Intent intentApt = new Intent(context, SelectZoneTypeActivity.class);
                intentApt.putExtra("com.videogoEXTRA_ZONE_CAP", zoneCap);
                intentApt.putExtra("com.videogoEXTRA_ZONE_TYPE", zoneInfo.Zone.zoneType);
                intentApt.putExtra("com.videogoEXTRA_SELECT_TIME", zoneInfo.Zone.timeout);
                intentApt.putExtra("com.videogo.EXTRA_DELAY_TIME", zoneInfo.Zone.delayTime);
                ((Activity) context).startActivityForResult(intentApt, 1032);
                break;
            case R.id.iv_bypass:
                // Bypass goes straight to the device instead of through saveConfig: the current
                // state picks recover or bypass, and the field flips only on success, so an error
                // leaves the switch matching the device.
                if (bypassEnabled) {
                    view.showLoading();
                    AlarmHostRepository.recoverBypass(deviceSerial, zoneIndex).asyncRemote(new AsyncListener<Object, BaseException>() {
                        @Override
                        public void onResult(Object result, From from) {
                            view.hideLoading();
                            bypassEnabled = false;
                            view.setZoneBypassSwitch(bypassEnabled);
                        }

                        @Override
                        public void onError(BaseException error) {
                            super.onError(error);
                            view.hideLoading();
                            view.showError(error.getErrorCode());
                        }
                    });
                } else {
                    view.showLoading();
                    AlarmHostRepository.bypassZone(deviceSerial, zoneIndex).asyncRemote(new AsyncListener<Object, BaseException>() {
                        @Override
                        public void onResult(Object result, From from) {
                            bypassEnabled = true;
                            view.hideLoading();
                            view.setZoneBypassSwitch(bypassEnabled);
                        }

                        @Override
                        public void onError(BaseException error) {
                            super.onError(error);
                            view.hideLoading();
                            view.showError(error.getErrorCode());
                        }
                    });
                }
                break;
            case R.id.ly_connect_ipc:
                if (checkPermission()) return;
                Intent intentCam = new Intent(context, DetectorBindCameraActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("com.videogoEXTRA_FROM_AXIOM", true);
                // Only the first related channel is handed on; a zone with no link opens the
                // picker with no preselected camera.
                if (zoneInfo.Zone.RelatedChanList != null && zoneInfo.Zone.RelatedChanList.size() > 0) {
                    bundle.putString("com.videogo.EXTRA_DEVICE_SERIAL",
                            zoneInfo.Zone.RelatedChanList.get(0).RelatedChan.cameraSeq);
                    bundle.putInt("com.videogo.EXTRA_CHANNEL_NO",
                            zoneInfo.Zone.RelatedChanList.get(0).RelatedChan.relatedChan);
                }
                bundle.putString("com.videogo.EXTRA_DEFEND_NAME", zoneInfo.Zone.zoneName);
                intentCam.putExtras(bundle);
                ((Activity) context).startActivityForResult(intentCam, 1033);
                break;
            case R.id.iv_door_bell:
                if (checkPermission()) return;
                // The toggle starts from the stored value, not from the field. For example, a
                // stored false sends true, and zoneInfo becomes true only in pendingAction 7 after
                // the save succeeds.
                chimeEnabled = zoneInfo.Zone.chimeEnabled;
                chimeEnabled = !chimeEnabled;
                // The copy is edited and sent so that zoneInfo still holds the confirmed value if
                // the save fails.
                ZoneItemConfigInfo doorbell = zoneInfo.copy();
                doorbell.Zone.chimeEnabled = chimeEnabled;
                pendingAction = 7;
                saveConfig(doorbell);
                break;
            case R.id.iv_defend_silent:
                if (checkPermission()) return;
                silentEnabled = zoneInfo.Zone.silentEnabled;
                silentEnabled = !silentEnabled;
                ZoneItemConfigInfo silentConfig = zoneInfo.copy();
                silentConfig.Zone.silentEnabled = silentEnabled;
                pendingAction = 8;
                saveConfig(silentConfig);

                break;
            case R.id.iv_home_bypass:
                if (checkPermission()) return;
                homeBypass = zoneInfo.Zone.stayAwayEnabled;
                homeBypass = !homeBypass;
                ZoneItemConfigInfo zoneItemConfigInfo = zoneInfo.copy();
                zoneItemConfigInfo.Zone.stayAwayEnabled = homeBypass;
                pendingAction = 6;
                saveConfig(zoneItemConfigInfo);
                break;
        }
    }


    /**
     * Shows the toast as a side effect and returns true when the action must be blocked.
     */
    private boolean checkPermission() {
        if (noPermission) {
            view.showToastResource(R.string.no_permission);
        }
        return noPermission;
    }

    /**
     * Sends the given config and, on success, applies the staged fields chosen by pendingAction.
     * The caller must set pendingAction and its staged fields first, because the callback reads
     * them when it runs, not when the call is made.
     */
    public final void saveConfig(ZoneItemConfigInfo copy) {
        view.showLoading();
        // an incomplete camera link is dropped before saving
        if (copy.Zone.RelatedChanList != null && copy.Zone.RelatedChanList.size() > 0) {
            // An empty cameraSeq or a channel of 0 clears the whole list on the copy, so the
            // device is sent no link at all.
            if (TextUtils.isEmpty(copy.Zone.RelatedChanList.get(0).RelatedChan.cameraSeq)
                    || copy.Zone.RelatedChanList.get(0).RelatedChan.relatedChan == 0) {
                copy.Zone.RelatedChanList.clear();
            }
        }
        AlarmHostRepository
                .configZone(deviceSerial, zoneIndex, copy)
                .asyncRemote(new AsyncListener<Object, BaseException>() {
                    @Override
                    public void onResult(Object result, From from) {
                        view.hideLoading();
                        switch (pendingAction) {
                            case 1:
                                view.setZoneName(zoneName);
                                zoneInfo.Zone.zoneName = zoneName;
                                view.onDeleteResult(true);
                                break;
                            case 2:
                                view.setZoneType(context.getString(ZoneType.getZoneType(zoneType).getResId()));
                                zoneInfo.Zone.zoneType = zoneType;
                                // -1 means the type screen returned no delay, so the stored
                                // delayTime is kept.
                                if (delaySeconds != -1) {
                                    zoneInfo.Zone.delayTime = delaySeconds;
                                }
                                if (timeoutSeconds != -1) {
                                    zoneInfo.Zone.timeout = timeoutSeconds;
                                    // The timeout is flagged as within limit when it does not
                                    // exceed the capability maximum; for example, a maximum of 600
                                    // with a timeout of 300 gives true.
                                    zoneInfo.Zone.timeoutLimit = timeoutSeconds <= zoneCap.limitTimeout.max;
                                }
                                // Which optional rows are shown depends on the zone type, so they
                                // are recomputed for the new type.
                                view.setHomeContentVisible(ZoneProperty.supportProperty(zoneCap, zoneType, ZoneProperty.awayBypass));
                                view.setDoorContentVisible(ZoneProperty.supportProperty(zoneCap, zoneType, ZoneProperty.chime));
                                view.setSilentContentVisible(ZoneProperty.supportProperty(zoneCap, zoneType, ZoneProperty.silent));
                                view.onDeleteResult(true);
                                break;
                            case 3:
                                // Writes into the first existing entry, so it expects zoneInfo to
                                // already hold a link; case 4 builds a new one-item list instead.
                                zoneInfo.Zone.RelatedChanList.get(0).RelatedChan.relatedChan = relatedChanNo;
                                zoneInfo.Zone.RelatedChanList.get(0).RelatedChan.cameraSeq = cameraSerial;
                                view.setIpcName(cameraName);
                                view.onDeleteResult(true);
                                break;
                            case 4:
                                List<RelatedChanListResp> relatedChanListResps = new ArrayList<>();
                                RelatedChanListResp relatedChanListResp = new RelatedChanListResp();
                                relatedChanListResp.RelatedChan = new RelatedChanResp();
                                relatedChanListResp.RelatedChan.relatedChan = relatedChanNo;
                                relatedChanListResp.RelatedChan.cameraSeq = cameraSerial;
                                relatedChanListResps.add(relatedChanListResp);
                                zoneInfo.Zone.RelatedChanList = relatedChanListResps;
                                view.setIpcName(cameraName);
                                view.onDeleteResult(true);
                                break;
                            case 5:
                                if (zoneInfo.Zone.RelatedChanList != null) {
                                    zoneInfo.Zone.RelatedChanList.clear();
                                }
                                // The cached channel links are cleared too, so other screens
                                // reading AlarmHostCache stop showing the camera.
                                AlarmHostCache.getInstance().clearZoneRelatedChannels(zoneIndex);
                                view.setIpcName(context.getString(R.string.not_link));
                                view.onDeleteResult(true);
                                break;
                            case 6:
                                zoneInfo.Zone.stayAwayEnabled = homeBypass;
                                view.setBypassSwitch(homeBypass);
                                view.onDeleteResult(true);
                                break;
                            case 7:
                                zoneInfo.Zone.chimeEnabled = chimeEnabled;
                                view.setDoorbellSwitch(chimeEnabled);
                                view.onDeleteResult(true);
                                break;
                            case 8:
                                zoneInfo.Zone.silentEnabled = silentEnabled;
                                view.setSilentSwitch(silentEnabled);
                                view.onDeleteResult(true);

                                break;
                            case 9:
                                // Removes the zone's cached status and detector link, then reports
                                // false to the view, unlike every other case here.
                                AlarmHostCache.getInstance().removeZoneStatus(zoneIndex);
                                AlarmHostCache.getInstance().clearZoneRelateDetector(zoneIndex);
                                view.onDeleteResult(false);
                                break;
                        }
                    }

                    @Override
                    public void onError(BaseException error) {
                        // On failure no staged value is applied, so zoneInfo and the view keep
                        // their previous state.
                        super.onError(error);
                        view.hideLoading();
                        view.showError(error.getErrorCode());
                    }
                });
    }

    /**
     * capLoadState values: 1 loading, 2 loaded, 3 failed.
     */
    public final void loadZoneCap() {
        zoneCap = CapabilityCache.getInstance().getZoneCap(deviceSerial);
        // Set to 2 before the check so that a cache hit returns at once as loaded, without calling
        // the view; the view is filled only on the remote path below.
        capLoadState = 2;
        if (zoneCap != null) return;
        capLoadState = 1;
        view.showLoading();
        AlarmHostRepository.getZoneCap(deviceSerial).asyncRemote(new AsyncListener<ZoneCapResp, BaseException>() {
            @Override
            public void onResult(ZoneCapResp result, From from) {
                view.hideLoading();
                capLoadState = 2;
                // The capability is stored in CapabilityCache so that later presenters for the
                // same device skip the fetch.
                zoneCap = result.ZonesCap;
                CapabilityCache.getInstance().putZoneCap(deviceSerial, zoneCap);
                // zoneInfo must be set by the time this callback runs, since its Zone is
                // dereferenced here.
                view.showZoneConfig(zoneInfo.Zone, zoneCap);
                view.setZoneBypassSwitch(bypassEnabled);
            }

            @Override
            public void onError(BaseException error) {
                super.onError(error);
                view.hideLoading();
                capLoadState = 3;
                view.showLoadFail();
            }
        });
    }

}
