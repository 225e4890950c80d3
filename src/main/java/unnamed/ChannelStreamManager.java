/*
 * Declares the channel stream operations that StreamConfigManager implements. In that class,
 * createStreamConfig must run first so the channel has a stream config. queryChannelAbility must
 * then succeed before applyStreamParameter, fetchStreamParameter or disableSubStream will act.
 */
package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.BaseChannel;
import com.elvoro.iVMS.entity.channel.LocalChannel;

/**
 * Provides channel stream configuration management.
 */
public interface ChannelStreamManager
{
    public void createStreamConfig(LocalDevice device, LocalChannel channel);

    public boolean queryChannelAbility(LocalDevice device, LocalChannel channel);

    public boolean setStreamType(BaseChannel channel, int streamType);

    public boolean applyStreamParameter(LocalChannel channel);

    public boolean fetchStreamParameter(LocalChannel channel);

    public void disableSubStream(LocalChannel channel);
}
