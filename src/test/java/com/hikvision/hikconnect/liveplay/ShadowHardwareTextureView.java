package com.hikvision.hikconnect.liveplay;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A TextureView as a hardware-accelerated window has it: its surface texture is there. Robolectric draws without
 * a hardware renderer, so a TextureView never gets one and no player could be given a display.
 */
@Implements(TextureView.class)
public class ShadowHardwareTextureView extends org.robolectric.shadows.ShadowView {

    private SurfaceTexture surface;

    @Implementation
    protected SurfaceTexture getSurfaceTexture() {
        if (surface == null) {
            surface = new SurfaceTexture(0);
        }
        return surface;
    }

    @Implementation
    protected boolean isAvailable() {
        return true;
    }
}
