/*
 * Declares storage for MemoryChannel lists: saving a batch, removing by id or by name, reading
 * them back, and reporting whether the store is enabled.
 */
package unnamed;

import com.elvoro.iVMS.entity.MemoryChannel;

import java.util.ArrayList;

/**
 * 内存通道存储
 */
public interface MemoryChannelStore {

    public abstract boolean saveChannels(ArrayList<MemoryChannel> memoryChannels);

    public abstract boolean removeChannel(long id);

    public abstract boolean removeChannelByName(String name);

    public abstract ArrayList<MemoryChannel> getChannels();

    public abstract boolean isEnabled();

}
