/*
 * Receives the result of the rename request sent by the confirm-button listener, and finishes the
 * rename screen on success. An error only hides the loading dialog, so the screen stays open for
 * another try. A success updates the cached device object, returns the new name to the caller with
 * RESULT_OK and closes the screen.
 */
package com.hikvision.hikconnect.evbeza;

import android.app.Activity;
import android.content.Intent;

import com.hikvision.hikconnect.R;

import rx.Subscriber;

final class ModifyEvbezaName$2$1 extends Subscriber {
    final ModifyEvbezaName$2 clickListener;
    final String newName;

    ModifyEvbezaName$2$1(ModifyEvbezaName$2 clickListener, String newName) {
        this.clickListener = clickListener;
        this.newName = newName;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        this.clickListener.activity.hideLoading();
    }

    @Override
    public final void onNext(Object t) {
        this.clickListener.activity.hideLoading();
        this.clickListener.activity.showToastResource(R.string.detail_modify_success);
        // deviceInfo is looked up in the activity's onCreate; this updates that local object so
        // the new name shows before any reload.
        this.clickListener.activity.deviceInfo.setName(this.newName);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.videogo.EXTRA_NAME", this.newName);
        this.clickListener.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.clickListener.activity.finish();
    }
}
