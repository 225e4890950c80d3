/*
 * Saves zone names for the rename screen. saveDefendName checks the name and the network, runs
 * IAlarmHostBiz.setDefendName in the background and reports the outcome to the view.
 * SirenNameListener and RelayNameListener also read its view field to report siren and relay saves
 * to the same screen.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.hikconnect.R;
import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;

import rx.Observable;
import rx.Subscriber;

public class ModifyDefendNameActivityPresenter
        extends BasePresenter
        implements ModifyDefendNameActivityContract.Presenter
{
    /**
     * Package-private, so the activity and both listeners can reach the view through the
     * presenter.
     */
    ModifyDefendNameActivityContract.View2 view;
    private IAlarmHostBiz alarmHostBiz;

    public ModifyDefendNameActivityPresenter(ModifyDefendNameActivityContract.View2 view)
    {
        super(view);
        this.view = view;
        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    /**
     * Callers pass a trimmed name, so a name made only of spaces fails the empty check. The
     * context is used only for the network test.
     */
    public final void saveDefendName(String sessionId, int defendId, final String defendName, Context context)
    {
        if (TextUtils.isEmpty(defendName))
        {
            view.showToastResource(R.string.company_addr_is_empty);
            return;
        }

        if (!ConnectionDetector.isNetworkAvailable(context))
        {
            view.showToastResource(R.string.offline_warn_text);
            return;
        }

        Observable observable = alarmHostBiz.setDefendName(sessionId, defendId, defendName);
        this.view.showLoading();
        // Success and failure each hide loading before calling the view. onCompleted adds nothing,
        // because onNext has already reported.
        subscribeInBackground(observable, new Subscriber()
                {
                    @Override
                    public final void onCompleted() {}

                    @Override
                    public final void onError(Throwable throwable)
                    {
                        view.hideLoading();
                        if ((throwable instanceof AlarmHostException)) {
                            ((AlarmHostException)throwable).getErrorCode();
                        } else if ((throwable instanceof VideoGoNetSDKException)) {
                            ((VideoGoNetSDKException)throwable).getErrorCode();
                        }
                        // Every error, whatever its type or code, ends in the same generic failure
                        // callback.
                        view.onRequestFailed();
                    }

                    @Override
                    public final void onNext(Object result)
                    {
                        view.hideLoading();
                        // Reports the name captured by this call, not the current text of the
                        // field.
                        view.onNameModified(defendName);
                    }
                }

        );
    }
}
