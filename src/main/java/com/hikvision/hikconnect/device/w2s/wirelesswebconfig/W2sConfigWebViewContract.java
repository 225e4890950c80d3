/*
 * Groups the web config screen's presenter interface, which adds nothing, and View2, through which
 * the presenter reads the base URL, ends the screen and checks whether it is finishing.
 */
package com.hikvision.hikconnect.device.w2s.wirelesswebconfig;

import com.videogo.app.BaseContract;

public class W2sConfigWebViewContract {
    interface Present extends BaseContract.Presenter{

    }

    interface View2 extends BaseContract.BaseView{
        String getUrl();
        void openAddCamera();
        void onConfigCancel();
        boolean isActivityFinishing();
    }
}
