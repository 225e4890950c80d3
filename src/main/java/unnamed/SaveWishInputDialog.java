/*
 * An InputDialog that saves its trimmed text as a wish through the wish-list business layer while
 * the host activity's waiting dialog is up. The request runs on the RxJava io scheduler and
 * reports on the Android main thread. Success clears and closes the dialog and calls
 * OnWishSavedListener; a VideoGoNetSDKException failure shows a toast.
 */
package unnamed;

import rx.Subscriber;

import rx.Observable;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.elvoro.Laview.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.wishList.IWishListBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SaveWishInputDialog extends InputDialog implements InputDialog.ConfirmListener {

    public static interface OnWishSavedListener {

        public void onWishSaved();
    }

    public OnWishSavedListener listener;

    public SaveWishInputDialog(Activity activity) {
        super(activity);
        // Registers itself as the confirm handler, so confirming runs onConfirm.
        confirmListener = this;
    }

    @Override
    public final void onConfirm(View v) {
        AndroidpnLog.logDebug("SaveWishInputDialog", "点击保存心愿");
        // Offline returns before the waiting dialog is shown, so there is nothing to dismiss.
        if (!ConnectionDetector.isNetworkAvailable(v.getContext())) {
            Utils.showToast(hostActivity, R.string.offline_warn_text);
            return;
        }
        ((BaseActivity) hostActivity).showWaitingDialog();
        // The host activity must be a BaseActivity; the waiting dialog is dismissed in both
        // onError and onNext.
        BizFactory.create(IWishListBiz.class).saveWish(inputEdit.getText().toString().trim()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ((BaseActivity) hostActivity).dismissWaitingDialog();
                // Only VideoGoNetSDKException produces a toast: the server description if present,
                // else a generic failure text; other errors just close the waiting dialog.
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                    String des = exception.getResultDes();
                    exception.getErrorCode();
                    if (TextUtils.isEmpty(des)) {
                        Utils.showToast(hostActivity, R.string.update_fail_server_exception);
                    } else {
                        Utils.showToast(hostActivity, des);
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                ((BaseActivity) hostActivity).dismissWaitingDialog();
                // The input is emptied before dismissing so the next show starts blank, which
                // leaves the cursor at position 0.
                inputEdit.setText("");
                inputEdit.setSelection(inputEdit.getText().length());
                dismiss();
                if (listener != null) {
                    listener.onWishSaved();
                }
            }
        });
    }

    @Override
    public final void showImage(File file) {
        super.showImage(file);
    }

    @Override
    public final void show() {
        // Goes through showImage with a null file instead of the default dialog show.
        super.showImage(null);
    }
}
