package unnamed;

import com.elvoro.iVMS.entity.channel.LocalChannel;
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

    /** Sets the channel's custom parameters (null: none) and saves the channel. */
    public boolean saveStreamPara(LocalChannel channel, ConvertStreamPara para) {
        channel.mainConvertPara = para;
        return LocalDeviceManager.getInstance().saveChannel(channel);
    }
}
