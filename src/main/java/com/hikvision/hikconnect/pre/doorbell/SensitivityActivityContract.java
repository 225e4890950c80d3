package com.hikvision.hikconnect.pre.doorbell;

import com.videogo.app.BaseContract;

/**
 * Contract of the (deprecated) doorbell sensitivity page; the page only shows the chosen level, so
 * its view asks nothing beyond the base view.
 */
public interface SensitivityActivityContract {
    interface SensitivityView extends BaseContract.BaseView {
    }
}
