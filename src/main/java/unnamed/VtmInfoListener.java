/*
 * Receives the result of the VTM lookup that handlePlayFail starts for certain stream errors. A
 * request error is reported through sendPlayFail with its own code. A result restarts playback on
 * a pool thread only when the primary device's VTM address or port differs from initParam's, and
 * otherwise reports the original error code.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.model.camera.VtmInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ThreadManager;

final class VtmInfoListener extends AsyncListener<VtmInfo, VideoGoNetSDKException> {
    final PlaybackController2 controller;
    final int errorCode;

    VtmInfoListener(PlaybackController2 controller, int errorCode) {
        this.controller = controller;
        this.errorCode = errorCode;
    }

    @Override
    public final void onError(VideoGoNetSDKException exception) {
        this.controller.sendPlayFail(exception.getErrorCode());
    }

    @Override
    public final void onResult(VtmInfo info, From from) {
        if(info != null && (!TextUtils.equals(this.controller.getPrimaryDevice().getVtmIp(), this.controller.initParam.szVtmIP) || this.controller.getPrimaryDevice().vtmPort != this.controller.initParam.iVtmPort)) {
            ThreadManager.getDefaultPool().execute(new VtmRestartTask(this));
        } else {
            this.controller.sendPlayFail(this.errorCode);
        }
    }
}
