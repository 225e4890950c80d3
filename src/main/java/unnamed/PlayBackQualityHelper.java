package unnamed;

import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.elvoro.iVMS.ui.control.playback.quality.PlaybackShowChannelCompress;
import com.videogo.deviceability.ConvertStreamPara;

/**
 * The playback quality of local channels: the custom stream parameters a channel is played back
 * with, kept with the channel.
 */
public final class PlayBackQualityHelper {

    private static final PlayBackQualityHelper INSTANCE = new PlayBackQualityHelper();

    private PlayBackQualityHelper() {
    }

    public static PlayBackQualityHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the chosen resolution, frame rate and bit rate the channel's custom parameters (the
     * codes of the device's convert ability; the bit rate's name is its kbps with a "K").
     */
    public void setCompress(LocalChannel channel, PlaybackShowChannelCompress compress) {
        ConvertStreamPara para = new ConvertStreamPara(compress.getResolutionIndex(), compress.getFrameRateIndex(),
                compress.getBitrateIndex());
        para.resolutionIndex = compress.getResolutionIndex();
        para.frameRateIndex = compress.getFrameRateIndex();
        String name = compress.getBitrateName();
        para.bitrate = name != null && name.endsWith("K") ? name.substring(0, name.length() - 1) : name;
        channel.mainConvertPara = para;
    }

    /** Sets the channel's custom parameters (null: none) and saves the channel. */
    public boolean saveStreamPara(LocalChannel channel, ConvertStreamPara para) {
        channel.mainConvertPara = para;
        return LocalDeviceManager.getInstance().saveChannel(channel);
    }
}
