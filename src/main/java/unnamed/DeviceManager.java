/*
 * Declares the operations for adding, validating, updating and removing local devices, storing
 * their channels, and telling registered listeners when a channel changes; LocalDeviceManager in
 * this code implements it as a singleton.
 */
package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地设备添加，修改，删除的管理功能接口,同时提供本地通道的增，删，改功能接口
 */
public interface DeviceManager {
    /**
     * 增加或修改设备时调用：检查设备信息
     * 
     * @param isAdd
     * true 则为新增一个设备,false 则为更新设备
     */
    public abstract boolean validateDevice(LocalDevice device,
            boolean isAdd);

    public abstract boolean addDevice(LocalDevice device);

    public abstract int getDeviceCount();

    public abstract ArrayList<LocalDevice> getDevices();

    public abstract void addChannelListener(ChannelListener channelListener);

    public abstract boolean updateChannel(LocalChannel localChannel);

    public abstract boolean updateDevice(LocalDevice device);

    public abstract boolean saveChannel(LocalChannel channel);

    /**
     * Looks a device up by its database id; LocalDeviceManager returns null when no loaded device
     * has that id.
     */
    public abstract LocalDevice getDevice(long l);

    public abstract List<LocalChannel> getAllChannels();

    public abstract boolean addChannel(LocalChannel channel);

    /**
     * 批量增加本地设备
     */
    public abstract ArrayList<LocalDevice> addDevices(ArrayList<LocalDevice> localDeviceList);

    /**
     * 删除本地设备
     */
    public abstract boolean removeDevice(long id);

    /**
     * 删除通道
     */
    public abstract boolean removeChannel(LocalChannel channel);

    /**
     * Callback registered through addChannelListener; LocalDeviceManager calls it after
     * updateChannel has saved a channel, but not after addChannel.
     */
    public interface ChannelListener {
        void onChannelChanged(LocalChannel channel);
    }
}
