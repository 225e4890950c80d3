/*
 * Applies quality changes to a local channel by changing its stream type or its per-stream
 * compression indices through StreamConfigManager. On success it stores the new videoLevel in the
 * host state and calls onModeChanged. On failure it shows an error through the view and calls
 * onRefresh. Both methods do nothing when hostState is null.
 */
package unnamed

import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.deviceability.ShowChannelCompress

open class LocalChannelQualityController(livePlayController: PlayerHost) :
        AbstractQualityController(livePlayController) {

    final override fun applyQuality(position: Int, onlyCheck: Boolean) {
        if (hostState != null) {
            // Nothing happens when the requested level equals the current one.
            if (hostState!!.cameraInfoEx.videoLevel != position) {   // 切换清晰度
                // channelInfo must be a LocalChannel, otherwise this cast throws.
                val localChannel = hostState!!.channelInfo as LocalChannel
                // Position 2 asks for stream type 0, and any other position asks for type 1. The
                // switch is only tried from the opposite type, so position 2 on a channel already
                // at type 0 gives changed = false and shows the failure message.
                val changed: Boolean = when (position) {
                    2 ->
                        if (localChannel.streamType == 1) {
                            StreamConfigManager.getInstance().setStreamType(localChannel, 0)
                        } else {
                            false
                        }
                    else ->
                        if (localChannel.streamType == 0) {
                            StreamConfigManager.getInstance().setStreamType(localChannel, 1)
                        } else {
                            false
                        }
                }
                if (changed) {
                    hostState!!.cameraInfoEx.videoLevel = position
                    onModeChanged()
                } else {
                    val message = hostState!!.displayName + context2.getString(R.string.kModifyQualityFail)
                    view.showLoadingMessage(message)
                    onRefresh()
                }
            }
        }
    }

    final override fun applyCompress(compress: ShowChannelCompress) {
        hostState ?: return

        val cameraInfo = hostState!!

        val localChannel = cameraInfo.channelInfo as LocalChannel
        val oldDisplayMode = localChannel.streamType
        // The clone keeps the old compression so the three indices can be restored if applying
        // fails.
        val oldCompress = localChannel.channelCompress.clone()
        // 修改清晰度
        localChannel.channelCompress.setResolutionIndex(compress.streamType, compress.resolutionIndex)
        localChannel.channelCompress.setFrameRateIndex(compress.streamType, compress.frameRateIndex)
        localChannel.channelCompress.setBitrateIndex(compress.streamType, compress.bitrateIndex)

        // The new indices are written into the channel first because only the channel object is
        // passed here.
        if (StreamConfigManager.getInstance().applyStreamParameter(localChannel)) {
            // The stream type is switched only after the parameters were applied, and only when it
            // differs.
            if (oldDisplayMode != compress.streamType) {
                StreamConfigManager.getInstance().setStreamType(localChannel, compress.streamType)
            }

            val info = hostState!!
            // Stream type 1 maps to video level 1 and any other type to level 2, matching the
            // position-to-type mapping in applyQuality.
            info.cameraInfoEx.videoLevel = when (compress.streamType == 1) {
                true -> 1
                else -> 2
            }
            onModeChanged()
        } else {
            // 设置失败，回滚
            localChannel.streamType = oldDisplayMode
            localChannel.channelCompress.setResolutionIndex(
                    compress.streamType,
                    oldCompress.getResolution(compress.streamType).index
            )
            localChannel.channelCompress.setBitrateIndex(
                    compress.streamType,
                    oldCompress.getBitrate(compress.streamType).index
            )
            localChannel.channelCompress.setFrameRateIndex(
                    compress.streamType,
                    oldCompress.getFrameRate(compress.streamType).index
            )
            // The error shown is AppErrorManager's last recorded error, in brackets after the
            // display name.
            val message = hostState!!.displayName + " [" + AppErrorManager.getInstance().getErrorMessage(
                    AppErrorManager.getInstance().lastError) + ']'
            view.showLoadingMessage(message)

            onRefresh()
        }
    }
}
