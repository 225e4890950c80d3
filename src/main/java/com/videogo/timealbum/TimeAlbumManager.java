/*
 * Logs time-album events on the main thread. InternalHandler receives Messages whose obj is a
 * MessageHolder, and the what code selects which event is logged.
 */
package com.videogo.timealbum;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.videogo.restful.bean.resp.CloudFile;

import unnamed.AndroidpnLog;

public final class TimeAlbumManager {

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posted the
     * message.
     */
    static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            @SuppressWarnings("unchecked")
            MessageHolder<?> holder = (MessageHolder<?>) message.obj;
            // Each known code reads values[0] as a fixed type: CloudFile for 1 and 2, Integer for
            // 3. The sender must fill the holder to match, and other codes are ignored.
            switch (message.what) {
                case 1:// 图片已更新
                    AndroidpnLog.logDebug("TimeAlbumManager", "MESSAGE_POST_IMAGE_CHANGED:"
                            + ((CloudFile) holder.values[0]).getFileId());
                    return;

                case 2:// 图片解密完成
                    AndroidpnLog.logDebug("TimeAlbumManager", "MESSAGE_POST_IMAGE_DECRYPT:"
                            + ((CloudFile) holder.values[0]).getFileId());
                    return;

                case 3:// 播放完成消息
                    AndroidpnLog.logDebug("TimeAlbumManager", "MESSAGE_POST_PLAY_END:"
                            + ((Integer) holder.values[0]).intValue());
                    return;

                default:
                    break;
            }
        }
    }

    static final class MessageHolder<Data> {

        Data values[];
    }

}
