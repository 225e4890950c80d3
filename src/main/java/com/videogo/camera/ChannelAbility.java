/*
 * Stores the resolutions a camera channel supports as a primary and a secondary array, each
 * guarded by its own lock so access to one does not wait on the other. The setters keep the
 * caller's array as given. The getters return a shallow clone, so changing a returned array leaves
 * the stored one alone, while a null array is returned as null.
 */
package com.videogo.camera;

import com.mobile.streamconfig.Resolution;

/**
 * 摄像机设备通道能力
 *
 */
public class ChannelAbility {
    // 设备支持的分辨率
    private Resolution[] resolutions = null;
    // 设备支持的分辨率锁
    private final Object resolutionsLock = new Object();
    // 设备支持的第二组分辨率
    private Resolution[] secondaryResolutions = null;
    // 第二组分辨率锁
    private final Object secondaryResolutionsLock = new Object();
    // 该设备是否支持能力级
    public boolean supported = true;

    /**
     * Like supported, this is a plain public field that is read and written without either lock.
     */
    public boolean isHidden = false;// 是否展示该项,默认展示

    public final void setResolutions(Resolution[] resolution) {
        synchronized (resolutionsLock) {
            this.resolutions = resolution;
        }
    }

    public final Resolution[] getResolutions() {
        synchronized (resolutionsLock) {
            if (this.resolutions == null) {
                return null;
            }
            return resolutions.clone();
        }
    }

    public final void setSecondaryResolutions(Resolution[] resolution) {
        synchronized (secondaryResolutionsLock) {
            this.secondaryResolutions = resolution;
        }
    }

    public final Resolution[] getSecondaryResolutions() {
        synchronized (secondaryResolutionsLock) {
            if (this.secondaryResolutions == null) {
                return null;
            }
            return secondaryResolutions.clone();
        }
    }

    /**
     * Reads the field without taking any lock; it defaults to true.
     */
    public final boolean isSupported() {
        return supported;
    }
}
