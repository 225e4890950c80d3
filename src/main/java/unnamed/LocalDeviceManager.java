/*
 * Keeps the list of devices added on the phone, loaded with their channels from the local database
 * when the singleton is created, and writes every add, update and delete through to the database.
 * Devices are checked first for empty required fields, a name already in use, a match with a
 * stored device and a cap of 256. Each failed check records an error code with AppErrorManager.
 * Channel edits go straight to the database, and updateChannel then tells registered listeners.
 */
package unnamed;

import android.text.TextUtils;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.database.bean.DBLocalChannel;
import com.elvoro.iVMS.database.bean.DBLocalDevice;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.deviceability.ConvertStreamPara;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地设备管理器
 */
public final class LocalDeviceManager implements DeviceManager {

    /**
     * Guarded by lock in the public methods; getDevices returns a copy of the list, but the
     * LocalDevice objects are shared.
     */
    private final ArrayList<LocalDevice> devices = new ArrayList<LocalDevice>();
    private static LocalDeviceManager instance = null;
    /** Reads the alarm outputs of a device added on the phone (LocalAlarmOutputAction). */
    public static final AlarmOutputController alarmOutputController =
            new com.hikvision.hikconnect.liveview.alarmoutput.LocalAlarmOutputLoader();
    /**
     * Added to under its own monitor; updateChannel calls each listener in the order it was
     * registered.
     */
    private final ArrayList<ChannelListener> listeners = new ArrayList<DeviceManager.ChannelListener>();
    private final Object lock = new Object();

    /**
     * The first call builds the manager and loads every device from the database; later calls
     * return the same object.
     */
    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new LocalDeviceManager();
        }
        return instance;
    }

    /**
     * 构造
     */
    private LocalDeviceManager() {
        loadFromDatabase();
    }

    @Override
    public final boolean addDevice(LocalDevice device) {
        boolean result = false;
        if (device == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return result;
        }

        synchronized (lock) {
            // The check and the save happen under one lock, so two concurrent adds cannot both
            // pass the 256 cap or the name check.
            if (!validateDevice(device, true)) {
                return result;
            }
            result = saveNewDevice(device);
            return result;
        }
    }

    @Override
    public final ArrayList<LocalDevice> addDevices(ArrayList<LocalDevice> localDeviceList) {
        // An empty list returns null with error 5606. Otherwise the result holds only the devices
        // actually saved, possibly none, and the error left set comes from the last failure.
        if (localDeviceList.isEmpty()) {
            AppErrorManager.getInstance().setLastError(5606);
            return null;
        }

        synchronized (lock) {
            ArrayList<LocalDevice> result = new ArrayList<LocalDevice>();

            for (LocalDevice ld : localDeviceList) {
                boolean canAdd = true;

                // 不能添加的条件
                if (ld == null) {
                    canAdd = false;
                    AppErrorManager.getInstance().setLastError(5606);
                } else if (hasInvalidFields(ld) || isConflicting(ld)) {
                    canAdd = false;
                }

                // 只有可以添加的的情况下
                // 设备总数不能超过上限
                if (canAdd) {
                    // The cap is checked per device against the growing list, so a batch stops
                    // saving once 256 devices are stored.
                    if (devices.size() >= 256) {
                        canAdd = false;
                        AppErrorManager.getInstance().setLastError(5103);
                    }
                }

                // 保存在列表里
                if (canAdd) {
                    // 名称过长则截取
                    String deviceName = ld.getName();
                    // Example: a 40-character name is cut to its first 32 characters, and if that
                    // name is taken, makeUniqueName adds a numbered suffix starting at (2).
                    if (deviceName.length() > 32) {
                        deviceName = deviceName.substring(0, 32);
                    }
                    // 名称有重复时自动创建新的名称
                    if (isNameTaken(deviceName)) {
                        deviceName = makeUniqueName(deviceName, 2);
                    }
                    ld.setName(deviceName);

                    if (saveNewDevice(ld)) {
                        result.add(ld);
                    }
                }
            }

            return result;
        }
    }

    @Override
    public final boolean removeChannel(LocalChannel localChannel) {
        return LocalDatabase.getInstance().insertLocalChannel(localChannel.toDatabaseBean());
    }

    @Override
    public final boolean updateDevice(LocalDevice device) {
        boolean result = false;
        if (device == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return result;
        }

        synchronized (lock) {
            if (!validateDevice(device, false)) {
                return false;
            }
            result = LocalDatabase.getInstance().insertLocalDevice(device.toDBLocalDevice());
            return result;
        }
    }

    /**
     * 修改通道进行保存
     */
    @Override
    public final boolean saveChannel(LocalChannel channel) {
        if (channel == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        }
        // Only writes the channel to the database; the owning LocalDevice in memory is not updated
        // here.
        return LocalDatabase.getInstance().updateLocalChannel(channel.toDatabaseBean());
    }

    @Override
    public final boolean addChannel(LocalChannel localChannel) {
        // Saves like saveChannel, but unlike updateChannel it notifies no listeners.
        if (!saveChannel(localChannel)) {
            return false;
        }

        return true;
    }

    @Override
    public final boolean updateChannel(LocalChannel localChannel) {
        if (!saveChannel(localChannel)) {
            return false;
        }

        // Listeners run only after the database write succeeds, on the calling thread.
        for (ChannelListener l : listeners) {
            l.onChannelChanged(localChannel);
        }

        return true;
    }

    /**
     * 删除本地设备
     */
    @Override
    public final boolean removeDevice(long id) {
        synchronized (lock) {
            boolean removed = false;
            getDevice(id);
            // The database row goes first. The device leaves memory, and its serial's stored
            // verify code is set to null, only when that delete succeeds. The loop breaks right
            // after removing, which keeps the for-each from reading the changed list again.
            if (LocalDatabase.getInstance().deleteLocalDevice(id)) {
                for (LocalDevice d : devices) {
                    if (d.getId() == id) {
                        devices.remove(d);
                        LocalDevicePreferences.localDeviceVerifyCode
                                .put(d.getDeviceSerial(), null);
                        removed = true;
                        break;
                    }
                }
            }
            // Returns false when the delete fails or no loaded device had that id; memory channels
            // for the id are removed only on success.
            if (!removed) {
                return false;
            }

            MemoryChannelManager.getInstance().removeChannel(id);

            return true;
        }
    }

    @Override
    public final ArrayList<LocalDevice> getDevices() {
        // 返回列表的副本
        synchronized (lock) {
            return (ArrayList<LocalDevice>) devices.clone();
        }
    }

    @Override
    public final LocalDevice getDevice(long id) {
        synchronized (lock) {
            for (LocalDevice d : devices) {
                if (id == d.getId()) {
                    return d;
                }
            }
            return null;
        }
    }

    @Override
    public final int getDeviceCount() {
        synchronized (lock) {
            return devices.size();
        }
    }

    @Override
    public final boolean validateDevice(final LocalDevice device,
            boolean isAdd) {
        if (!canAddDevice(device)) {
            return false;
        }
        // An add is refused once 256 devices exist, but an update only above 256, since the device
        // being edited is already counted. Example: with 256 loaded, addDevice fails with 5103
        // while updateDevice passes.
        boolean temp = isAdd ? devices.size() >= 256 :
            devices.size() > 256;
        if (temp) {
            AppErrorManager.getInstance().setLastError(5103);
            return false;
        }
        return true;
    }

    @Override
    public final void addChannelListener(ChannelListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    /**
     * Runs only from the constructor; channels are attached to each device before the device joins
     * the list.
     */
    private void loadFromDatabase() {
        devices.clear();

        ArrayList<DBLocalDevice> dbDevices = LocalDatabase.getInstance().queryLocalDevices();
        if (dbDevices == null) {
            return;
        }

        for (DBLocalDevice dbDevice : dbDevices) {
            LocalDevice device = new LocalDevice();
            device.updateFromDb(dbDevice);
            // 更新设备通道
            ArrayList<DBLocalChannel> dbChannels = LocalDatabase.getInstance().queryLocalChannels(
                    device.getId());
            if ((dbChannels != null) && !dbChannels.isEmpty()) {
                for (DBLocalChannel dbChannel : dbChannels) {
                    LocalChannel localChannel = new LocalChannel();
                    // A channel's id holds its owning device's id, the same rule saveNewDevice
                    // applies after insertion.
                    localChannel.id = dbChannel.deviceId;
                    localChannel.streamType = dbChannel.streamType;
                    localChannel.channelNo = dbChannel.channelNo;
                    localChannel.channelName = dbChannel.channelName;
                    localChannel.channelType = dbChannel.channelType;
                    localChannel.enabled = dbChannel.enable;
                    localChannel.encrypted = dbChannel.updateName;
                    String avcenc = dbChannel.convertPara;
                    // Conversion parameters are stored as three comma-separated integers; for
                    // example, 1,2,512 becomes type 1, channel 2, bitrate 512. Any other count is
                    // ignored, and a non-numeric part makes parseInt throw and stops the load.
                    if (avcenc != null && !avcenc.isEmpty()) {
                        String[] paras = avcenc.split(",");
                        if (paras.length == 3) {
                            int convert_type = Integer.parseInt(paras[0]);
                            int convert_channelNo = Integer.parseInt(paras[1]);
                            int bitrate = Integer.parseInt(paras[2]);
                            AndroidpnLog.logInfo("LocalChannel",
                                    convert_type + "," + convert_channelNo + "," + bitrate);
                            localChannel.mainConvertPara = new ConvertStreamPara(convert_type,
                                    convert_channelNo, bitrate);
                        }
                    }
                    device.addChannel(localChannel);
                }
            }

            devices.add(device);
        }
    }

    /**
     * The caller must hold lock. The device and its channels go to the database in one call, and a
     * negative id means failure with error 5001. On success the new id is set on the device and on
     * every channel before the device joins the in-memory list.
     */
    private boolean saveNewDevice(LocalDevice device) {
        ArrayList<DBLocalChannel> dbChannelList = new ArrayList<DBLocalChannel>();
        for (LocalChannel lc : device.getChannels()) {
            dbChannelList.add(lc.toDatabaseBean());
        }
        long newId = LocalDatabase.getInstance().insertLocalDeviceWithChannels(
                device.toDBLocalDevice(), dbChannelList);
        if ((newId) < 0) {
            AppErrorManager.getInstance().setLastError(5001);
            return false;
        }
        device.setId(newId);
        for (LocalChannel lc : device.getChannels()) {
            lc.id = newId;
        }
        devices.add(device);
        return true;
    }

    /**
     * 检查设备是否可以添加
     */
    private boolean canAddDevice(LocalDevice device) {
        // The order sets which error is left: null, empty fields, duplicate name, then a match
        // with a stored device; the first failure wins.
        if (device == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        }

        // 是否有字段为空
        if (hasInvalidFields(device)) {
            return false;
        }

        // 是否名称重复
        if (findDuplicateName(device) != null) {
            return false;
        }

        // 是否包含相同的设备
        if (isConflicting(device)) {
            return false;
        }
        return true;
    }

    /**
     * Tries sequenceNumber upward until a name is free, trimming the base so the result stays
     * within 32 characters. Example: a 31-character base with (2) needs 34, so 2 characters are
     * cut and the name becomes 29 characters plus (2), 32 in all.
     */
    private String makeUniqueName(String deviceName, int sequenceNumber) {
        while (true) {
            int digitCount = 1;
            if (sequenceNumber >= 100) {
                digitCount = 3;
            } else if (sequenceNumber >= 10) {
                digitCount = 2;
            }
            digitCount += 2; // account for the parenthesis
            String name;
            if (deviceName.length() + digitCount > 32) {
                int overflow = (deviceName.length() + digitCount) - 32;
                name = new StringBuffer().append(deviceName.substring(0, deviceName.length()
                        - overflow)).append("(").append(sequenceNumber).append(")").toString();
            } else {
                name = new StringBuffer().append(deviceName).append("(").append(sequenceNumber)
                        .append(")").toString();
            }
            AndroidpnLog.logInfo("LocalDeviceManager1: ", "LocalDeviceManager1 : " + name);
            if (!isNameTaken(name)) {
                return name;
            }
            sequenceNumber++;
        }
    }

    /**
     * 是否名字重复
     */
    private boolean isNameTaken(String name) {
        // Exact, case-sensitive match against loaded devices only.
        for (LocalDevice item : devices) {
            if (item.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有字段为空
     */
    private static boolean hasInvalidFields(LocalDevice localDevice) {
        if (TextUtils.isEmpty(localDevice.getName())) {
            AppErrorManager.getInstance().setLastError(5108);
            return true;
        }

        // DDNS and IP_DOMAIN require an address and a positive port; IP_DOMAIN also needs a device
        // token, IPSERVER needs userName and nickname, and every mode needs a model, which is
        // checked last.
        if (localDevice.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
            if (TextUtils.isEmpty(localDevice.address)) {
                AppErrorManager.getInstance().setLastError(5109);
                return true;
            }
            if (localDevice.port <= 0) {
                AppErrorManager.getInstance().setLastError(5110);
                return true;
            }
        } else if (localDevice.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN) {
            if (TextUtils.isEmpty(localDevice.address)) {
                AppErrorManager.getInstance().setLastError(5109);
                return true;
            }
            if (localDevice.port <= 0) {
                AppErrorManager.getInstance().setLastError(5110);
                return true;
            }
            if (TextUtils.isEmpty(localDevice.getModel())) {
                AppErrorManager.getInstance().setLastError(5113);
                return true;
            }
            if (TextUtils.isEmpty(localDevice.getDeviceToken())) {
                AppErrorManager.getInstance().setLastError(5114);
                return true;
            }
        } else if (localDevice.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.IPSERVER) {
            if (TextUtils.isEmpty(localDevice.userName)) {
                AppErrorManager.getInstance().setLastError(5112);
                return true;
            }
            if (TextUtils.isEmpty(localDevice.nickname)) {
                AppErrorManager.getInstance().setLastError(5111);
                return true;
            }
        }
        if (TextUtils.isEmpty(localDevice.getModel())) {
            AppErrorManager.getInstance().setLastError(5113);
            return true;
        }

        return false;
    }

    /**
     * 是否包含相同的设备
     */
    private boolean isConflicting(LocalDevice cand) {
        for (LocalDevice item : devices) {
            // Devices with the candidate's own id are skipped, so an update is not compared with
            // its stored self; LocalDevice.isSameDevice decides the match.
            if (item.getId() != cand.getId() && cand.isSameDevice(item)) {
                AppErrorManager.getInstance().setLastError(5101);
                return true;
            }
        }
        return false;
    }

    /**
     * 是否名字重复
     */
    private String findDuplicateName(LocalDevice cand) {
        for (LocalDevice item : devices) {
            // Returns the clashing name rather than a boolean; canAddDevice only checks it for
            // null.
            if (item.getId() != cand.getId() && cand.getName().equals(item.getName())) {
                AppErrorManager.getInstance().setLastError(5100);
                return item.getName();
            }
        }
        return null;
    }


    @Override
    public final List<LocalChannel> getAllChannels() {
        ArrayList<LocalChannel> result = new ArrayList<LocalChannel>();
        // Iterates a copy taken under lock and collects only each device's enabled channels.
        for (LocalDevice device : getDevices()) {
            result.addAll(device.getEnabledChannels());
        }
        return result;
    }
}
