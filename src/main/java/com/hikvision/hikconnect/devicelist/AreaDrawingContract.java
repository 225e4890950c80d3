/*
 * Declares the area-drawing screen's contracts: a view that shows a still preview, loading and
 * failure states, or live YUV frames and can start preview, plus a presenter.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Context;
import android.graphics.Bitmap;

import com.videogo.app.BaseContract;

public interface AreaDrawingContract {
    /**
     * Adds nothing beyond BaseContract.Presenter.
     */
    interface Presenter extends BaseContract.Presenter {

    }

    interface View2 extends BaseContract.BaseView {
        /**
         * 没有预览图
         */
        void showNoDisplay();

        /**
         * 显示预览图
         */
        void showPreviewImage(Bitmap bitmap);

        /**
         * 显示loading图
         */
        void showLoading();

        /**
         * 隐藏loading圈
         */
        void hideLoading();

        /**
         * 显示加载失败
         */
        void showLoadingFailed();

        /**
         * 启动预览
         */
        void startPreview();

        /**
         * 显示预览yuv帧
         */
        void showYuvFrame(byte[] yuv, int width, int height);

        Context getContext();
    }
}
