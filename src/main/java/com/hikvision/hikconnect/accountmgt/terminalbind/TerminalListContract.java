/*
 * Defines the contract between the terminal-list screen and its presenter. TerminalListView lists
 * the callbacks that show the list, the empty state, a bind conflict and a failed delete, plus
 * updateEditMode, whose true flag the list screen treats as a request to reload.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import com.videogo.app.BaseContract;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

import java.util.List;

/**
 * @desc: 终端绑定页面逻辑接口
 */
public class TerminalListContract {

    interface Presenter extends BaseContract.Presenter {
    }

    interface TerminalListView extends BaseContract.BaseView {
        void showEmpty();

        void showBindConflict(TerminalBindUserInfo info);

        void showDeviceList(List<TerminalBindDeviceInfo> list);

        void updateEditMode(boolean edit);

        void showDeleteFailed();
    }

}
