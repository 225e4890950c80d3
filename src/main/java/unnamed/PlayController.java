/*
 * Declares the contract shared by the play controllers. It covers listener setters for progress,
 * end, stop and list items; source and view configuration; the lifecycle start, pause2, resume and
 * stop2; time queries and seek; and queries for video size, JPEG capture, status code, recording,
 * playing and live state. An implementation may leave parts inert: the local file controller
 * ignores several listener setters and refuses setDataSource.
 */
package unnamed;

import com.elvoro.iVMS.business.component.play.pc.JpegData;

public interface PlayController {
    /**
     * 播放回放时间的回调
     */
    public interface ProgressListener {
        /**
         * 进度回调
         *
         * @param timeMs
         *            已回放的时间
         */
        public abstract void onProgress(long timeMs);
    }

    /**
     * 回放结束时的回调
     */
    public interface EndListener {
        /**
         * 回调
         */
        public abstract void onEnd();
    }

    /**
     * 回放停止时的回调
     */
    public interface StopListener {
        /**
         * 回调
         */
        public abstract void onStop();
    }

    /**
     * The local file controller accepts the listener and drops it, so callers must not rely on
     * progress reports from every implementation.
     */
    public abstract void setProgressListener(ProgressListener listener);

    public abstract void setEndListener(EndListener listener);

    public abstract void setStopListener(StopListener listener);

    public abstract void setItemListener(ListItemHolder.Item listener);

    /**
     * Returns whether the source was accepted; LocalFilePlayPC always answers false because its
     * file comes from the play parameters.
     */
    public abstract boolean setDataSource(String url);

    public abstract boolean configure(boolean useMainStream, FloatRect viewRect, FloatRect statusRect);

    /**
     * 开始播放
     *
     * @return true，成功开始; false，失败
     */
    public abstract boolean start();

    /**
     * 暂停播放
     *
     * @return true，成功暂停; false，失败
     */
    public abstract boolean pause2();

    /**
     * 继续播放
     *
     * @return true，成功继续; false，失败
     */
    public abstract boolean resume();

    /**
     * 停止播放
     */
    public abstract void stop2();

    /**
     * 获取视频总时间
     */
    public abstract long getTotalTime();

    /**
     * 获取当前已播放的时间
     */
    public abstract int getPlayedTime2();

    /**
     * 拖动当前播放时间到指定的时间位置
     *
     * @param milliseconds
     *            要移动到的时间点
     * @return true，成功拖动到指定时间;false，移动失败
     */
    public abstract boolean seek(long milliseconds);

    public abstract PictureSize getVideoSize();

    /**
     * 当前视频是否正在录像
     */
    public abstract boolean isRecording();

    /**
     * 当前视频是否正在播放
     */
    public abstract boolean isPlaying();

    public abstract JpegData captureJpegData();

    /**
     * 获取StatusCode
     */
    public abstract int getPlayStatusCode();

    /**
     * 打开声音
     */
    public abstract boolean enableAudio();

    /**
     * 是否属于实时回放
     */
    public abstract boolean isLive();

    public abstract boolean setSpeed(int speed);

    public abstract boolean setVolume(int volume);
}
