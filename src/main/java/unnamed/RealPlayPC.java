/*
 * Starts live video from a networked device. After super.start, start opens the stream through one
 * of three HCNetSDK calls, and realPlayCallback feeds each data block into saveRawStream. Channel
 * index 3 uses the zero-channel call, area id 202 the V40 preview call, and any other case the V30
 * call. A key frame is then requested for streams other than the zero channel, a true result from
 * waitEncryptDone aborts with code 201, and a missing first frame triggers restartPlay. stop2,
 * under the same stateLock, stops recording, then the remote handle, then the local player.
 */
package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CLIENTINFO;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;
import com.elvoro.iVMS.base.constant.DebugConstant;

import org.MediaPlayer.PlayM4.Player;

/**
 * 实时回放Controller
 */
public final class RealPlayPC extends AbstractRemotePC {
    /**
     * Handed to whichever open call start uses; it is built in onStreamReady from the constructor.
     */
    private RealPlayCallBack realPlayCallback = null;

    public RealPlayPC(PlayParam playParam) {
        super(playParam);
        this.onStreamReady();
    }

    @Override
    public final boolean start() {
        synchronized (this.stateLock) {
            if (!super.start()) {
                return false;
            }

            // The view holder must be a BasicPlayParam; any other type throws ClassCastException
            // while stateLock is held.
            BasicPlayParam basicParam = (BasicPlayParam) super.getViewHolder();
            IndexedStatusInfo statusInfo = basicParam.getStatusInfo();
            IndexedIntPair channelInfo = basicParam.getChannelInfo();

            // The zero-channel path ignores channelInfo.channel and streamType, using channel 1
            // and link mode 0.
            if (channelInfo.index == 3) {
                NET_DVR_CLIENTINFO clientInfo = new NET_DVR_CLIENTINFO();
                clientInfo.lChannel = 1;
                clientInfo.lLinkMode = 0;
                clientInfo.sMultiCastIP = null;
                this.openPort = HCNetSDK.getInstance().NET_DVR_ZeroStartPlay(
                        statusInfo.code, clientInfo, this.realPlayCallback,
                        true);
            } else if (AreaManager.getAreaId() == 202) {
                NET_DVR_PREVIEWINFO net_dvr_previewInfo = new NET_DVR_PREVIEWINFO();
                net_dvr_previewInfo.lChannel = channelInfo.channel;
                net_dvr_previewInfo.dwLinkMode = 0;
                net_dvr_previewInfo.bBlocked = 1;
                // streamType 0 maps to 0, and any other value maps to 1.
                net_dvr_previewInfo.dwStreamType = (channelInfo.streamType == 0 ? 0
                        : 1);
                net_dvr_previewInfo.byProtoType = 1;
                this.openPort = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(
                        statusInfo.code, net_dvr_previewInfo,
                        this.realPlayCallback);
            } else {
                NET_DVR_CLIENTINFO clientInfo = new NET_DVR_CLIENTINFO();
                clientInfo.lChannel = channelInfo.channel;
                // Here the stream type is folded into lLinkMode: 0 stays 0, and any other value
                // gives 0x80000000.
                clientInfo.lLinkMode = (channelInfo.streamType == 0 ? 0
                        : 0x80000000);
                clientInfo.sMultiCastIP = null;
                boolean isOpenSdk = true;
                this.openPort = HCNetSDK.getInstance().NET_DVR_RealPlay_V30(
                        statusInfo.code, clientInfo, this.realPlayCallback,
                        isOpenSdk);
            }

            // A result of -1 from any of the three calls means no handle; the status and the SDK
            // error are set and nothing is stopped.
            if (-1 == this.openPort) {
                this.playStatus = PlayStatus.STOP;
                this.errorCode = HCNetSDK.getInstance()
                        .NET_DVR_GetLastError();
                return false;
            }

            // Key frames are requested only for streams other than the zero channel. streamType 0
            // uses NET_DVR_MakeKeyFrame, 1 uses NET_DVR_MakeKeyFrameSub, and any other value
            // requests none.
            if (channelInfo.index != 3) {
                switch (channelInfo.streamType) {
                    case 0:
                        HCNetSDK.getInstance().NET_DVR_MakeKeyFrame(
                                statusInfo.code, channelInfo.channel);
                        break;
                    case 1:
                        HCNetSDK.getInstance().NET_DVR_MakeKeyFrameSub(
                                statusInfo.code, channelInfo.channel);
                        break;
                }
            }

            // A true result is treated as failure: the handle and the player are stopped and code
            // 201 is set. Unlike the display timeout below, there is no restart.
            if (this.waitEncryptDone()) {
                AppLog.logDebug("BasePc:" + this.playPort,
                        statusInfo.code + "");
                HCNetSDK.getInstance().NET_DVR_StopRealPlay(this.openPort);
                this.openPort = -1;
                AppLog.logDebug("BasePc:" + this.playPort,
                        statusInfo.code + "===========");
                this.stopPlayer();
                this.setErrorCode(201);
                this.playStatus = PlayStatus.STOP;
                return false;
            }

            // No frame was shown, so the handle and the player are stopped and the result of
            // restartPlay becomes the result of start.
            if (!this.waitForDisplay()) {
                HCNetSDK.getInstance().NET_DVR_StopRealPlay(this.openPort);
                this.openPort = -1;
                this.stopPlayer();
                return this.restartPlay(basicParam);
            }

            // PLAY is set only after the first frame has been shown.
            this.playStatus = PlayStatus.PLAY;
            return true;
        }
    }

    @Override
    public final void stop2() {
        synchronized (this.stateLock) {
            this.playStatus = PlayStatus.STOP;

            if (this.recordComponent.recording) {
                this.recordComponent.stopRecord();
            }

            // Logs the handle even when it is -1; the SDK stop call and the reset happen only for
            // a valid handle.
            AppLog.logDebug("NET_DVR_StopRealPlay",
                    "NET_DVR_StopRealPlay :" + this.openPort);
            if (-1 != this.openPort) {
                AppLog.logDebug("NET_DVR_StopRealPlay",
                        "NET_DVR_StopRealPlay");
                HCNetSDK.getInstance().NET_DVR_StopRealPlay(this.openPort);
                this.openPort = -1;
            }

            // The local player is stopped whether or not a handle was open, then the base class
            // finishes.
            this.stopPlayer();
            super.stop2();
        }
    }

    @Override
    public final void onStreamReady() {
        this.realPlayCallback = new RealPlayCallBack() {
            @Override
            public final void fRealDataCallBack(int iRealHandle, int iDataType,
                    byte[] data, int iDataSize) {
                // With the PRINT_APP_LOG_TO_SDCARD flag on, picture size, buffer, frame and
                // version details are logged before and after each block. getPictureSize fills the
                // two MPInteger holders.
                if (DebugConstant.DEBUG.PRINT_APP_LOG_TO_SDCARD.is()) {
                    Player.MPInteger stWidth = new Player.MPInteger();
                    Player.MPInteger stHeight = new Player.MPInteger();
                    Player.getInstance().getPictureSize(RealPlayPC.this.playPort, stWidth, stHeight);
                    SdCardLogWriter.getInstance().write("++++ IN  【预览】SDK回调： iRealHandle: " + iRealHandle + "     iDataType: " + iDataType +
                            "     iDataSize: " + iDataSize + "     NET_DVR_GetSDKVersion(): " + HCNetSDK.getInstance().NET_DVR_GetSDKVersion() + "     NET_DVR_GetSDKBuildVersion(): " + HCNetSDK.getInstance().NET_DVR_GetSDKBuildVersion());
                    SdCardLogWriter.getInstance().write("++++ IN  【预览】播放库接口： mPlayPort: " + RealPlayPC.this.playPort +
                            "     getSourceBufferRemain(): " + Player.getInstance().getSourceBufferRemain(RealPlayPC.this.playPort) + "     width: " + stWidth.value +
                            "     height: " + stHeight.value + "     getCurrentFrameNum(): " + Player.getInstance().getCurrentFrameNum(RealPlayPC.this.playPort) +
                            "     getCurrentFrameRate(): " + Player.getInstance().getCurrentFrameRate(RealPlayPC.this.playPort) + "     getDecoderType(): " + Player.getInstance().getDecoderType(RealPlayPC.this.playPort) +
                            "     getSdkVersion(): " + Player.getInstance().getSdkVersion());
                }
                // Data always reaches saveRawStream, whether the flag is on or off.
                saveRawStream(iDataType, data, iDataSize);
                if (DebugConstant.DEBUG.PRINT_APP_LOG_TO_SDCARD.is()) {
                    Player.MPInteger stWidth = new Player.MPInteger();
                    Player.MPInteger stHeight = new Player.MPInteger();
                    Player.getInstance().getPictureSize(RealPlayPC.this.playPort, stWidth, stHeight);
                    SdCardLogWriter.getInstance().write("---- OUT 【预览】SDK回调： iRealHandle: " + iRealHandle + "     iDataType: " + iDataType +
                            "     iDataSize: " + iDataSize + "     NET_DVR_GetSDKVersion(): " + HCNetSDK.getInstance().NET_DVR_GetSDKVersion() + "     NET_DVR_GetSDKBuildVersion(): " + HCNetSDK.getInstance().NET_DVR_GetSDKBuildVersion());
                    SdCardLogWriter.getInstance().write("---- OUT 【预览】播放库接口： mPlayPort: " + RealPlayPC.this.playPort +
                            "     getSourceBufferRemain(): " + Player.getInstance().getSourceBufferRemain(RealPlayPC.this.playPort) + "     width: " + stWidth.value +
                            "     height: " + stHeight.value + "     getCurrentFrameNum(): " + Player.getInstance().getCurrentFrameNum(RealPlayPC.this.playPort) +
                            "     getCurrentFrameRate(): " + Player.getInstance().getCurrentFrameRate(RealPlayPC.this.playPort) + "     getDecoderType(): " + Player.getInstance().getDecoderType(RealPlayPC.this.playPort) +
                            "     getSdkVersion(): " + Player.getInstance().getSdkVersion());

                }
            }
        };
    }
}
