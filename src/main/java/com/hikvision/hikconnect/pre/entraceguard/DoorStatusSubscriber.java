/*
 * Handles the door-status query that the dialog's handler issues. Each emitted item makes the view
 * notify its operate callback; errors and completion are ignored.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import rx.Subscriber;

final class DoorStatusSubscriber extends Subscriber {
    final EntraceDoorOperateDialogPresent presenter;

    DoorStatusSubscriber(EntraceDoorOperateDialogPresent entraceDoorOperateDialogPresent) {
        this.presenter = entraceDoorOperateDialogPresent;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onNext(Object obj) {
        presenter.view.notifyCallback();
    }
}
