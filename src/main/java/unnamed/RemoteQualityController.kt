/*
 * Quality controller for remote playback that acts only while playback is active and the requested
 * level differs from the current one. With onlyCheck false, it shows a progress message and asks
 * playerHelper to set the level, on the camera info or on playInfo when present. With onlyCheck
 * true, it checks the capability string before refreshing quality. Compression changes are
 * ignored.
 */
package unnamed

import com.videogo.deviceability.ShowChannelCompress

open class RemoteQualityController(livePlayController: PlayerHost) :
        AbstractQualityController(livePlayController) {

    final override fun applyQuality(position: Int, onlyCheck: Boolean) {
        if (isPlaybackActive) {
            if (hostState!!.cameraInfoEx.videoLevel != position) {
                if (!onlyCheck) {
                    view.showMessage(context2.getString(R.string.setting_video_level))
                    // 播放
                    if (playInfo == null) {
                        playerHelper.setCameraVideoLevel(hostState!!.cameraInfoEx, host.playerHandler, position)
                    } else {
                        playerHelper.setPlayerVideoLevel(playInfo, host.playerHandler, position)
                    }
                } else {
                    // 检测功能
                    val support = hostState!!.cameraInfoEx.capability.split("-".toRegex())
                    if (position in support.indices && support[position] != "0") {
                        if (playInfo == null) {
                            playerHelper.refreshCameraQuality(hostState!!.cameraInfoEx)
                        } else {
                            playerHelper.refreshPlayerQuality(playInfo)
                        }
                        // Callbacks hear of the change only when the level is supported. The
                        // stored videoLevel is not changed on this path.
                        onModeChanged()
                    }
                }
            }
        }
    }

    final override fun applyCompress(compress: ShowChannelCompress) {
        // not supported
    }
}
