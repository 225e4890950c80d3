/*
 * Defines the contract between the account-security screen and its presenter. The presenter adds
 * nothing to the base contract, and View2 lists the callbacks that report bind status, a
 * successful switch, a conflict and failures.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import com.videogo.app.BaseContract;
import com.videogo.pre.model.account.terminalbind.TerminalBindStatusInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

/**
 * @desc: 终端绑定页面逻辑接口
 */
public class AccountSafeContract {
    interface Presenter extends BaseContract.Presenter {
    }

    interface View2 extends BaseContract.BaseView {
        void toggleTerminalBind();

        void showBindStatus(TerminalBindStatusInfo statusInfo);

        void showBindConflict(TerminalBindUserInfo info);

        void showOperationFailed();

        void showStatusError();
    }
}
