/*
 * Handles the rename screen's confirm button. It reads the trimmed name and rejects an empty one.
 * It then checks network connectivity, and only after that shows a loading dialog and subscribes
 * ModifyEvbezaName$2$1 to the device update call. That subscriber hides the dialog in onNext and
 * onError.
 */
package com.hikvision.hikconnect.evbeza;

import android.text.TextUtils;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEvbezaBiz;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import rx.Observable;

final class ModifyEvbezaName$2 implements View.OnClickListener {
    final ModifyEvbezaName activity;

    ModifyEvbezaName$2(ModifyEvbezaName modifyEvbezaName) {
        this.activity = modifyEvbezaName;
    }

    @Override
    public final void onClick(View v) {
        // Trimming means a name made only of spaces counts as empty and is rejected with a toast.
        String newName = this.activity.mNameText.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            this.activity.showToastResource(R.string.company_addr_is_empty);
            return;
        }

        if (ConnectionDetector.isNetworkConnected(this.activity)) {
            this.activity.showDefaultLoadingDialog();

            // The new name is sent with the device id saved by the activity; the subscriber
            // receives the name so it can return it to the caller.
            Observable ob = BizFactory.create(IEvbezaBiz.class)
                    .updateEvbezaDevice(newName, this.activity.deviceId)
                    .compose(Utils.applySchedulers());
            ob.subscribe(new ModifyEvbezaName$2$1(this, newName));
        } else {
            this.activity.showToastResource(R.string.offline_warn_text);
        }
    }
}
