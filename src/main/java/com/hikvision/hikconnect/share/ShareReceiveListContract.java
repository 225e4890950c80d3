/*
 * Pairs the received-share list screen with its presenter. The view shows pages, failures and
 * updated lists and exposes a Context, while the presenter loads pages and handles accept and
 * reject.
 */
package com.hikvision.hikconnect.share;

import android.content.Context;

import com.videogo.app.BaseContract;
import com.videogo.pre.model.share.ShareReceiveInfo;

import java.util.List;

public interface ShareReceiveListContract extends BaseContract {
    interface ShareReceiveView extends BaseContract.BaseView {
        /**
         * 展示待接受共享列表
         * @param shares 待加载数据
         * @param lastPage 是否最后一页
         */
        void showShareList(List<ShareReceiveInfo> shares, boolean lastPage);

        /**
         * 展示加载失败
         */
        void showLoadFailed();

        /**
         * 添加共享列表
         * @param shares 待加载数据
         */
        void addShares(List<ShareReceiveInfo> shares);

        /**
         * 设置共享列表
         * @param shares 待加载数据
         */
        void setShares(List<ShareReceiveInfo> shares);

        Context getActivityContext();
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * The activity passes true for the initial load, for a retry and for a pull from the top,
         * and false for a pull from the bottom.
         */
        void loadShares(boolean firstLoad);

        void rejectShare(ShareReceiveInfo shareInfo);

        void acceptShare(ShareReceiveInfo shareInfo);
    }
}
