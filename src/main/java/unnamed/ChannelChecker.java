/*
 * Declares three boolean checks. Two take a LocalDevice with a LocalChannel, and the third tests a
 * LocalChannel against a PlaybackShowChannelCompress value.
 */
package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.elvoro.iVMS.ui.control.playback.quality.PlaybackShowChannelCompress;

public interface ChannelChecker
{
    public boolean isChannelSupported(LocalDevice device, LocalChannel channel);

    public boolean isCompressSupported(LocalChannel channel, PlaybackShowChannelCompress compress);

    public boolean isChannelOnline(LocalDevice device, LocalChannel channel);
}
