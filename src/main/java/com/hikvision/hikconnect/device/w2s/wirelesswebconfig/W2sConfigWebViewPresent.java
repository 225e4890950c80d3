/*
 * Runs two polls, each repeating every 5 seconds, until one of them decides how the config screen
 * ends. checkOnlineFromServer asks the camera management layer whether deviceSerial is known and,
 * once it is, calls openAddCamera. checkW2sOnline fetches a status JSON from the view's base URL
 * with the saved cookie and, once isOblatixConnectionStatus is true, calls onConfigCancel. Each
 * failed or negative round schedules a task that sleeps and then calls the same method again. Each
 * loop runs until it succeeds or isViewDetached turns true, and both view exits finish the
 * activity.
 */
package com.hikvision.hikconnect.device.w2s.wirelesswebconfig;

import android.content.Context;

import com.videogo.app.BasePresenter;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.exception.ExtraException;
import com.videogo.pre.http.api.RouteApi;
import com.videogo.pre.http.bean.device.transmission.w2s.W2sStatusResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import unnamed.AndroidpnLog;
import unnamed.TaskCallable;
import unnamed.TypedPreference;
import rx.Observable;
import rx.Subscriber;

public class W2sConfigWebViewPresent extends BasePresenter implements W2sConfigWebViewContract.Present {
    private Context context;
    private W2sConfigWebViewContract.View2 view;
    /**
     * Package-private and set by the activity right after construction; read at each server query,
     * so it must be assigned before the first checkOnlineFromServer call.
     */
    String deviceSerial;

    public W2sConfigWebViewPresent(Context context, W2sConfigWebViewContract.View2 view){
        super(view);
        this.context = context;
        this.view = view;
    }

    void checkOnlineFromServer(){
        // defer builds the query only on subscription, so each recursive call issues a fresh
        // lookup with the current deviceSerial.
        Observable<Boolean> checkOnline = Observable.defer(new TaskCallable<Observable<Boolean>>() {
            private Observable<Boolean> queryCameraOnline() {
                try {
                    AndroidpnLog.logDebug("W2sConfigWebViewPresent", "checkOnlineFromServer deviceSerial : " + deviceSerial);
                    // Online means queryCameraBySN returned a non-null camera; a null result maps
                    // to false and leads to another round.
                    return Observable.just(CameraMgtCtrl.queryCameraBySN(deviceSerial) != null);
                } catch (ExtraException e) {
                    e.printStackTrace();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
                // Either checked exception is logged and treated as offline, so the poll keeps
                // going instead of ending the stream with an error.
                return Observable.just(Boolean.FALSE); // exception throws, do not add camera
            }

            @Override
            public Observable<Boolean> call() {
                return queryCameraOnline();
            }
        }).compose(Utils.applySchedulers());
        checkOnline.subscribe(new Subscriber<Boolean>(){

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors from the stream lead to the same 5-second retry as an offline result,
                // unless the activity is gone.
                if (!isViewDetached()){
                    // 5秒后再次查询
                    Observable repeatedlyCheckObservable = Observable.defer(new TaskCallable<Observable<Object>>() {
                        private Observable<Object> sleepThenCheckServer() {
                            try {
                                // The sleep runs inside the deferred task on whatever scheduler
                                // applySchedulers supplies, and the next query starts only after
                                // it ends.
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Starts the next round from inside this task; the inner stream's
                            // empty subscriber ignores everything it emits.
                            checkOnlineFromServer();

                            return null;

                        }

                        @Override
                        public Observable<Object> call() {
                            return sleepThenCheckServer();
                        }
                    }).compose(Utils.applySchedulers());
                    repeatedlyCheckObservable.subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                        }
                    });
                }
            }

            @Override
            public void onNext(Boolean isOnline) {
                // A true result hands off to the camera-add screen and schedules no further round,
                // ending this loop.
                if (isOnline) {
                    view.openAddCamera();
                } else {
                    // Offline: retry after 5 seconds, but only while the view is attached, which
                    // is what ends the loop once the user leaves.
                    if (!isViewDetached()) {
                        Observable repeatedlyCheckObservable = Observable.defer(new TaskCallable<Observable<Object>>() {
                            private Observable<Object> sleepThenCheckServer() {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                checkOnlineFromServer();

                                return null;

                            }

                            @Override
                            public Observable<Object> call() {
                                return sleepThenCheckServer();
                            }
                        }).compose(Utils.applySchedulers());
                        repeatedlyCheckObservable.subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                            }
                        });
                    }
                }
            }


        });
    }

    final void checkW2sOnline(){
        // getUrl is the base address, so the request goes to that address followed by the status
        // JSON path.
        String host = view.getUrl() + "/get_device_status.json";
        RouteApi routeApi = RetrofitFactory.getRetrofit(0, RetrofitFactory.BaseUrlType.DEFAULT).create(RouteApi.class);
        AndroidpnLog.logDebug("W2sConfigWebViewPresent", "checkOnlineFromW2s url : " + host);
        // The cookie is read on every call, so rounds after the first page load send the cookie
        // the activity stored in onPageFinished.
        Observable<W2sStatusResp> observable = routeApi.checkW2sOnline(host, TypedPreference.W2S_COOKIE.getValue()).compose(Utils.applySchedulers());
        observable.subscribe(new Subscriber<W2sStatusResp>(){

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network or parse errors retry in 5 seconds while the view is still attached.
                if (!isViewDetached()){
                    // 5秒后再次查询
                    Observable repeatedlyCheckObservable = Observable.defer(new TaskCallable<Observable<Object>>() {
                        private Observable<Object> sleepThenCheckW2s() {
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            checkW2sOnline();

                            return null;

                        }

                        @Override
                        public Observable<Object> call() {
                            return sleepThenCheckW2s();
                        }
                    }).compose(Utils.applySchedulers());
                    repeatedlyCheckObservable.subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                        }
                    });
                }
            }

            @Override
            public void onNext(W2sStatusResp w2sStatusResp) {
                // Once the result's isOblatixConnectionStatus is true, the view cancels
                // configuration and finishes; otherwise the 5-second retry below applies.
                if(w2sStatusResp.getResult().isOblatixConnectionStatus()){
                    view.onConfigCancel();
                }else{
                    if (!isViewDetached()) {
                        Observable repeatedlyCheckObservable = Observable.defer(new TaskCallable<Observable<Object>>() {
                            private Observable<Object> sleepThenCheckW2s() {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                checkW2sOnline();

                                return null;

                            }

                            @Override
                            public Observable<Object> call() {
                                return sleepThenCheckW2s();
                            }
                        }).compose(Utils.applySchedulers());
                        repeatedlyCheckObservable.subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                            }
                        });
                    }
                }
            }
        });
    }

    private boolean isViewDetached() {
        // Detached means no view or an activity already finishing; all four retry points check
        // this, and both view exits call finish.
        return view == null || view.isActivityFinishing();
    }
}
