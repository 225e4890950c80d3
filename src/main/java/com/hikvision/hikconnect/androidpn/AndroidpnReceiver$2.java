/*
 * Rx subscriber for the share-count request that AndroidpnReceiver makes on the foreground path:
 * each response is posted on the default EventBus as a ShareCountEvent with showHint set, and
 * completion and errors produce nothing.
 */
package com.hikvision.hikconnect.androidpn;

import com.videogo.pre.http.bean.share.ShareCountResp;

import org.greenrobot.eventbus.EventBus;

import unnamed.ShareCountEvent;
import rx.Subscriber;

final class AndroidpnReceiver$2 extends Subscriber<ShareCountResp> {
    final AndroidpnReceiver receiver;

    AndroidpnReceiver$2(AndroidpnReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onNext(ShareCountResp shareCountResp) {
        ShareCountEvent shareUnReadEvent = new ShareCountEvent(shareCountResp.count);
        shareUnReadEvent.showHint = true;
        EventBus.getDefault().post(shareUnReadEvent);
    }

}
