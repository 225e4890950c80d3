/*
 * Loads the pending remote control or card from the alarm host selected in the shared cache, then
 * saves it under a name the user gives. Each load keeps the returned object in a field, and the
 * matching setup call edits that same object and sends it back, so a setup call needs a successful
 * load first. Results reach the view through callbacks. A successful save also adds the item to
 * the shared cache.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigCardInfo;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;

public class AddCardRemoteCtrlPresenter extends BasePresenter implements AddCardRemoteCtrlContract.Presenter {

    AddCardRemoteCtrlContract.AddCardRemoteCtrlView view;
    /**
     * Read once at construction, so later changes to the cache's current serial do not affect this
     * presenter.
     */
    String serial;
    /**
     * Created empty; loadRemoteCtrl fills in its RemoteCtrl, and setupRemoteCtrl uses it.
     */
    ConfigRemoteCtrlReq remoteCtrlReq = new ConfigRemoteCtrlReq();
    /**
     * Stays null until loadCard succeeds, and setupCard dereferences it.
     */
    ConfigCardInfo cardConfig;

    public AddCardRemoteCtrlPresenter(AddCardRemoteCtrlContract.AddCardRemoteCtrlView view) {
        super(view);
        this.view = view;

        AlarmHostCache cache = AlarmHostCache.getInstance();
        this.serial = cache.currentSerial;
    }


    public final void loadRemoteCtrl() {
        AlarmHostRepository.getRemoteCtrl(this.serial).asyncRemote(
                new AsyncListener<ConfigRemoteCtrlInfo, BaseException>() {
                    @Override
                    public void onResult(ConfigRemoteCtrlInfo result, From from) {
                        // The loaded object is kept so that setupRemoteCtrl edits and resends the
                        // same record, including its id.
                        AddCardRemoteCtrlPresenter.this.remoteCtrlReq.RemoteCtrl = result.RemoteCtrl;
                        view.showRemoteCtrlInfo(result.RemoteCtrl);
                    }

                    @Override
                    public void onError(BaseException e) {
                        super.onError(e);
                        // The wireless count-limit code goes to a dedicated callback, and any
                        // other code goes to showError.
                        if (e.getErrorCode() == ErrorHandler.WIRELESS_COUNT_LIMIT.getErrorCode()) {
                            view.onRemoteCtrlCountLimit();
                        } else {
                            view.showError(e.getErrorCode());
                        }
                    }
                });
    }

    public final void loadCard() {
        AlarmHostRepository.getCard(this.serial)
                .asyncRemote(new AsyncListener<ConfigCardInfo, BaseException>() {
                    @Override
                    public void onResult(ConfigCardInfo result, From from) {
                        cardConfig = result;
                        view.showCardInfo(cardConfig.Card);
                    }

                    @Override
                    public void onError(BaseException e) {
                        super.onError(e);
                        // Uses the same routing as the remote-control load, with the card limit
                        // callback.
                        if (e.getErrorCode() == ErrorHandler.WIRELESS_COUNT_LIMIT.getErrorCode()) {
                            view.onCardCountLimit();
                        } else {
                            view.showError(e.getErrorCode());
                        }
                    }
                });
    }

    public final void setupRemoteCtrl(String name) {
        // The stored object is changed in place before the request. If the request fails, the new
        // name and enabled flag stay set, and a retry resends them.
        this.remoteCtrlReq.RemoteCtrl.name = name;
        this.remoteCtrlReq.RemoteCtrl.enabled = true;
        this.view.showLoading();
        // The id taken from the loaded record addresses the configuration request.
        AlarmHostRepository.configRemoteCtrl(this.serial,
                this.remoteCtrlReq.RemoteCtrl.id, this.remoteCtrlReq)
                .asyncRemote(new AsyncListener() {
                    @Override
                    public void onResult(Object result, From from) {
                        view.hideLoading();
                        view.showToastResource(R.string.add_device_adding_succeed);
                        // The same edited object is added to the cache, so the cache holds the new
                        // name and enabled flag.
                        AlarmHostCache.getInstance().addRemoteCtrlInfo(remoteCtrlReq.RemoteCtrl);
                        view.onAddSuccess();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // The untyped listener hands over a Throwable; it is assumed to be a
                        // BaseException and a different type would throw here.
                        BaseException e = (BaseException) error;
                        super.onError(e);
                        view.hideLoading();
                        // Save failures go straight to showError; the count-limit code gets no
                        // special handling here.
                        view.showError(e.getErrorCode());
                    }
                });
    }

    public final void setupCard(String name) {
        // Requires a completed loadCard, and edits cardConfig.Card in place the same way
        // setupRemoteCtrl does.
        this.cardConfig.Card.name = name;
        this.cardConfig.Card.enabled = true;
        this.view.showLoading();
        AlarmHostRepository.configCard(this.serial,
                this.cardConfig.Card.id, this.cardConfig)
                .asyncRemote(new AsyncListener() {
                    @Override
                    public void onResult(Object result, From from) {
                        view.hideLoading();
                        view.showToastResource(R.string.add_card_success);
                        AlarmHostCache.getInstance().addCardInfo(cardConfig.Card);
                        view.onAddSuccess();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Uses the same cast as setupRemoteCtrl, and sends every failure to
                        // showError.
                        BaseException e = (BaseException) error;
                        super.onError(e);
                        view.hideLoading();
                        view.showError(e.getErrorCode());
                    }
                });
    }

}
