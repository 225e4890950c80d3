/*
 * Tests CheckCodeObserver against a real DevTransferVerifyCodePresenter whose view is a recording
 * FakeView. An error result must show the security code message and leave the page state alone. A
 * response with meta code 200 must set page state 2.
 */
package com.hikvision.hikconnect.devicemgt.transfer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The device transfer's code check: a right code moves on to the transfer step, a wrong one stays with its message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckCodeObserverTest {

    @Test
    public void rightCodeMovesOnWrongCodeStays() {
        FakeView view = new FakeView();
        DevTransferVerifyCodePresenter presenter = new DevTransferVerifyCodePresenter(view);

        // A new observer is made for each result, on the same presenter and view; the error
        // carries an empty message and only the code 101011.
        new CheckCodeObserver(presenter).onError(new VideoGoNetSDKException("", 101011));
        // The error is checked first, while no page state has been recorded, so a size of 0 shows
        // that the error path added none.
        assertEquals(0, view.pageStates.size());
        assertEquals(R.string.error_security_code, view.messages.get(0).intValue());

        BaseRespV3 ok = new BaseRespV3();
        ok.meta = new BaseRespV3.Meta();
        ok.meta.code = 200;
        new CheckCodeObserver(presenter).onNext(ok);
        // Index 0 holds the first state ever recorded, since the error path added none.
        assertEquals(Integer.valueOf(2), view.pageStates.get(0));
    }

    /**
     * Records only page states and message resource ids; every other view call does nothing, so
     * the test cannot see loading, dialogs or toasts.
     */
    private static final class FakeView implements DevTransferVerifyCodeContract.View2 {
        final List<Integer> pageStates = new ArrayList<>();
        final List<Integer> messages = new ArrayList<>();

        @Override public void setPageState(int state) { pageStates.add(state); }
        @Override public void showCountdown(long seconds) { }
        @Override public void showContact(String contact) { }
        @Override public void closeOnExit(boolean close) { }
        @Override public void attachPresenter(BaseContract.Presenter presenter) { }
        @Override public void showLoading() { }
        @Override public void showMessage(String message) { }
        @Override public void hideLoading() { }
        @Override public void showLoadingMessage(String message) { }
        @Override public void showMessageRes(int resId) { messages.add(resId); }
        @Override public void showToast(String message) { }
        @Override public void showToastResource(int resId) { }
        @Override public void showWaitingDialog() { }
        @Override public void dismissWaitingDialog() { }
    }
}
