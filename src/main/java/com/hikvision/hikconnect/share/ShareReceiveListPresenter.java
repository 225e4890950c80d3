/*
 * Presenter for the list of shares the user has received: it loads the list from the share API in
 * pages of 100, accepts or rejects single shares, and refreshes the pending-share count. Every
 * request goes through the base presenter's subscribeInBackground, and results come back to the
 * view. shareList builds up across page loads, is cleared on refresh, and loses an entry after
 * each successful accept or reject. Accepting a share also stores the shared device and its
 * cameras in the local device and camera managers before the subscriber removes the entry. The new
 * count is not returned to the caller but posted as a ShareCountEvent on the default EventBus.
 */
package com.hikvision.hikconnect.share;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.videogo.app.BasePresenter;
import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.bean.share.ShareCountResp;
import com.videogo.pre.http.bean.share.ShareReceiveInfoResp;
import com.videogo.pre.http.bean.share.ShareReceiveResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.camera.CameraConnectionInfo;
import com.videogo.pre.model.share.ShareReceiveInfo;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;
import unnamed.AndroidpnLog;
import unnamed.AppUserActionEvent;
import unnamed.CameraConnectionRepository;
import unnamed.CameraManager;
import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;
import unnamed.ShareCountEvent;
import rx.Subscriber;

/**
 * 收到的分享
 */

public class ShareReceiveListPresenter extends BasePresenter implements ShareReceiveListContract
        .Presenter {

    private ShareReceiveListContract.ShareReceiveView view;
    private ShareApi shareApi;
    /**
     * Holds all pages loaded since the last refresh; accept and reject remove entries from it, and
     * this same list instance is handed to the view.
     */
    private List<ShareReceiveInfo> shareList = new ArrayList<>();
    /**
     * Zero-based index of the last page requested; a failed load-more moves it back by one.
     */
    private int pageIndex = 0;

    public ShareReceiveListPresenter(ShareReceiveListContract.ShareReceiveView view) {
        super(view);
        this.view = view;
        this.shareApi = RetrofitFactory.getDomainRetrofit().create(ShareApi.class);
    }

    @Override
    public void loadShares(final boolean refresh) {
        // A refresh restarts at page 0; a load-more moves on before the request, so after pages 0
        // and 1 the next call asks for page 2.
        if (refresh) {
            pageIndex = 0;
        } else {
            pageIndex ++;
        }
        // The second argument is the page size, so each page holds up to 100 shares.
        subscribeInBackground(shareApi.getShareReceiveList(pageIndex, 100),
                new Subscriber<ShareReceiveInfoResp>() {
                    @Override
                    public void onError(Throwable e) {
                        // Undo the increment so a retry asks for the same page again; a refresh
                        // needs no undo because it always sets 0.
                        if (!refresh) {
                            pageIndex --;
                        }
                        view.showLoadFailed();
                    }

                    @Override
                    public void onNext(ShareReceiveInfoResp shareReceiveInfoResp) {
                        List<ShareReceiveInfo> shares = shareReceiveInfoResp.shareInfos;
                        if (refresh) {
                            // The list is cleared only after a successful response, so a failed
                            // refresh keeps the old entries on screen.
                            shareList.clear();
                            if (shares != null) {
                                shareList.addAll(shares);
                            }
                        } else {
                            if (shares != null) {
                                shareList.addAll(shares);
                            }
                        }
                        // The stop flag from the response triggers a count refresh and is also
                        // passed to the view with the list.
                        if (shareReceiveInfoResp.stop) {
                            updateShareCount();
                        }
                        view.showShareList(shareList, shareReceiveInfoResp.stop);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    @Override
    public void acceptShare(final ShareReceiveInfo info) {
        // A null share is ignored, with no loading indicator and no logged event.
        if (info == null) {
            return;
        }
        OblatixLog.log(new AppUserActionEvent(130001));
        view.showLoading();
        // doOnNext runs before the subscriber's onNext, so the device and cameras are in the local
        // managers before the entry leaves the list.
        subscribeInBackground(shareApi.acceptShare(info.getShareId())
                .doOnNext(new Action1<ShareReceiveResp>() {
                    @Override
                    public void call(ShareReceiveResp shareReceiveResp) {
                        if (shareReceiveResp != null) {
                            List<CameraItem> cameraItemList = shareReceiveResp
                                    .getCameraInfos();
                            DeviceItem deviceItem = shareReceiveResp.getDeviceInfo();
                            // Without a device item nothing is stored locally, but the subscriber
                            // still removes the share from the list.
                            if (deviceItem != null) {
                                List<CameraInfoEx> cameras = new ArrayList<>();
                                if (cameraItemList != null) {
                                    for (CameraItem cameraItem : cameraItemList) {
                                        cameras.add(cameraItem.convToCameraInfo());
                                    }
                                }
                                DeviceInfoEx deviceInfo = deviceItem.convToDeviceInfo();
                                for (CameraInfoEx cameraInfo : cameras) {
                                    // A camera not yet known locally is put in GROUP_NONE; a known
                                    // one keeps the group id set by the conversion.
                                    if (CameraManager.getInstance().findCamera(
                                            cameraInfo.getDeviceSerial(), cameraInfo
                                                    .getChannelNo()) == null) {
                                        cameraInfo.groupId = CameraGroupEx.GROUP_NONE;
                                    }
                                    if (CameraManager.getInstance().addAddedCamera
                                            (cameraInfo)) {
                                        AndroidpnLog.logInfo("CameraManager",
                                                "addAddedCamera new:"
                                                        + cameraInfo.getDeviceSerial());
                                    }
                                    // Connection info is saved locally only for cameras with a
                                    // channel above 0 that are online and not marked as shared.
                                    if (cameraInfo.getChannelNo() > 0 &&
                                            cameraInfo.isOnline() &&
                                            !cameraInfo.isShared()) {
                                        CameraConnectionInfo info = new
                                                CameraConnectionInfo(
                                                cameraInfo);
                                        CameraConnectionRepository
                                                .saveConnectionInfo(info)
                                                .local();
                                    }
                                }

                                // The owner name comes from the share entry, not from the server's
                                // device item.
                                deviceInfo.ownerName = info.getOwner();
                                deviceInfo.setShared(true);
                                deviceInfo.refreshStatus();
                                // The camera list is read back from CameraManager after the loop,
                                // so it includes the cameras just added for this serial.
                                deviceInfo.setCameraList(CameraManager.getInstance()
                                        .getAddedCamerasBySerial(deviceInfo.getDeviceSerial(),
                                                false));
                                // As with cameras, only a device not yet known is given
                                // GROUP_NONE.
                                if (DeviceManager2.getInstance()
                                        .getDeviceBySerial(
                                                deviceInfo.getDeviceSerial()) == null) {
                                    deviceInfo.groupId = CameraGroupEx.GROUP_NONE;
                                }
                                DeviceManager2.getInstance().addDeviceInfo(deviceInfo,
                                        true);
                                LocalInfoManager.getInstance()
                                        .deviceSerial = deviceInfo.getDeviceSerial();
                            }
                        }
                    }
                }), new Subscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Only SDK exceptions give a toast with the server error code; other failures just
                // hide the loading indicator.
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                    view.showToast(view.getActivityContext().getString(R.string
                            .operational_fail) + "(" + exception.getErrorCode() +
                            ")");
                }
            }

            @Override
            public void onNext(Object o) {
                view.hideLoading();
                // Removal depends on ShareReceiveInfo equality with the entry the view passed in.
                shareList.remove(info);
                view.addShares(shareList);
                updateShareCount();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void rejectShare(final ShareReceiveInfo info) {
        if (info == null) {
            return;
        }
        OblatixLog.log(new AppUserActionEvent(130002));
        // Mirrors acceptShare's error and success handling, but no local device data is touched;
        // the remaining list goes to the view through setShares.
        subscribeInBackground(shareApi.rejectShare(info.getShareId()), new Subscriber() {
            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                    view.showToast(view.getActivityContext().getString(R.string
                            .operational_fail) + "(" + exception.getErrorCode() +
                            ")");
                }
            }

            @Override
            public void onNext(Object o) {
                view.hideLoading();
                shareList.remove(info);
                view.setShares(shareList);
                updateShareCount();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Fire-and-forget: errors are ignored, and on success the count reaches other screens only as
     * a ShareCountEvent on the default EventBus.
     */
    public void updateShareCount() {
        subscribeInBackground(shareApi.getShareCount(), new Subscriber<ShareCountResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ShareCountResp shareCountResp) {
                int count = shareCountResp.count;
                EventBus.getDefault().post(new ShareCountEvent(count));
            }
        });
    }

}
