/*
 * Connects locally added devices through the network SDK, rebuilds each device's channel list from
 * what the device reports, and balances logins against a per-device connectCount. doLogin is the
 * core: a device that already has a userId just gains a count; otherwise it logs in, reconciles
 * serial, registration and channels, and counts once. isUpgrading and refreshChannelNames call
 * logout when they are done, and isDeviceOnline leaves that to its caller, as LoginTask does.
 * logout decrements the count and, at zero, closes the session after a three-second delay unless
 * another login has arrived meanwhile.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_ACTIVATECFG;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_IPPARACFG_V40;
import com.hikvision.netsdk.NET_DVR_NETCFG_V30;
import com.hikvision.netsdk.NET_DVR_PICCFG_V30;
import com.hikvision.netsdk.NET_DVR_UPNP_NAT_STATE;
import com.hikvision.netsdk.NET_DVR_USER_INFO_V30;
import com.hikvision.netsdk.NET_DVR_USER_V30;
import com.hikvision.netsdk.NET_DVR_ZEROCHANCFG;
import com.elvoro.iVMS.base.ByteArrayUtil;
import com.elvoro.iVMS.base.CustomLog;
import com.elvoro.iVMS.base.NetStatusUtil;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.business.hikonline.HikOnlineBusiness;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class LocalDeviceBusinessImpl implements DeviceConnector {
    private Context context;
    private static LocalDeviceBusinessImpl instance;
    /**
     * Checked by LoginTask before each device; a true value ends that walk early. reset and
     * release clear the respective flag before starting a task.
     */
    private boolean normalLoginStopped;
    private boolean ddnsLoginStopped;

    /**
     * Walks every managed device, logs each in, queues a channel-name refresh and releases the
     * count; ddnsOnly picks which half of the device list is handled.
     */
    final class LoginTask implements Runnable {
        boolean ddnsOnly = false;

        LoginTask(boolean ddnsOnly) {
            this.ddnsOnly = ddnsOnly;
        }

        @Override
        public final void run() {
            if (this.ddnsOnly) {
                // A DDNS run needs the region servers loaded first; if that fails, no device is
                // touched.
                if (!HikOnlineBusiness.getInstance().loadRegionServers()) {
					return;
				}
            }
            for (LocalDevice localDevice : LocalDeviceManager.getInstance().getDevices()) {
                // The DDNS run skips non-DDNS devices and the normal run skips DDNS devices, so
                // the two kinds of task never handle the same device.
                if (this.ddnsOnly) {
                    if (LocalDeviceBusinessImpl.this.ddnsLoginStopped) {
                        return;
                    }
                    if (localDevice.regMode != DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
						continue;
					}
                } else if (LocalDeviceBusinessImpl.this.normalLoginStopped) {
                    return;
                } else {
                    if (localDevice.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
						continue;
					}
                }
                // isDeviceOnline takes one count on success; logout releases it after the refresh
                // is queued, and the refresh task takes its own count.
                if (LocalDeviceBusinessImpl.this.isDeviceOnline(localDevice)) {
                    LocalDeviceBusinessImpl.this.isAlarmSupported(localDevice);
                    LocalDeviceBusinessImpl.this.logout(localDevice);
                }
            }
        }
    }

    /**
     * Creates the instance on first call. init must supply a Context before doLogin or
     * addDefaultChannel run, because they read string resources from it.
     */
    public static DeviceConnector getInstance() {
        if (instance == null) {
            instance = new LocalDeviceBusinessImpl();
        }
        return instance;
    }

    @Override
    public final void init(Context context) {
        this.context = context;
    }

    @Override
    public final boolean verifyPassword(LocalDevice localDevice, String password) {
        if (!NetStatusUtil.isNetworkConnected()) {
            AppErrorManager.getInstance().setLastError(5600);
            return false;
        }
        NET_DVR_ACTIVATECFG net_dvr_activatecfg = new NET_DVR_ACTIVATECFG();
        // Copies every encoded byte of the password; a password longer than sPassword throws.
        System.arraycopy(password.getBytes(), 0, net_dvr_activatecfg.sPassword, 0, password.getBytes().length);
        if (HCNetSDK.getInstance().NET_DVR_ActivateDevice(localDevice.getResolvedIp(), localDevice.port, net_dvr_activatecfg)) {
			localDevice.selectedIndex = 1;
			localDevice.setDeviceToken(password);
			doLogin(localDevice);
			return true;
		}
        int NET_DVR_GetLastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
        // For SDK error 252, a login is still tried with the existing token, but the method
        // reports false with that error.
        if (252 == NET_DVR_GetLastError) {
			localDevice.selectedIndex = 1;
			doLogin(localDevice);
		}
        AppErrorManager.getInstance().setLastError(NET_DVR_GetLastError);
        return false;
    }

    @Override
    public final boolean isDeviceOnline(LocalDevice localDevice) {
        if (!NetStatusUtil.isNetworkConnected()) {
            if (localDevice.getChannels().size() <= 0) {
				addDefaultChannel(localDevice);
			}
            AppErrorManager.getInstance().setLastError(5600);
            return false;
        }
        // syncLock orders this against logout, login and the delayed logout task.
        synchronized (localDevice.syncLock) {
            boolean doLogin = doLogin(localDevice);
            if (!(doLogin || localDevice.getChannels().size() > 0)) {
				addDefaultChannel(localDevice);
			}
            // The device record is updated whether or not the login worked, so the online flag and
            // any rebuilt channels are stored.
            LocalDeviceManager.getInstance().updateDevice(localDevice);
            // On success, the update check and a background time sync are started; the count taken
            // by doLogin stays held for the caller.
            if (doLogin) {
                DeviceUpdateManager.getInstance().checkUpdate(localDevice);
                ThreadManager.getBackgroundPool().execute(new Runnable() {
                    public final void run() {
                        DeviceTimeSync.getInstance();
                        DeviceTimeSync.syncDeviceTime(localDevice);
                    }
                });
            }
            return doLogin;
        }
    }

    @Override
    public final void logout(final LocalDevice localDevice) {
        synchronized (localDevice.syncLock) {
            // With the count already at zero, nothing happens, so extra logout calls never drive
            // it negative.
            if (localDevice.connectCount > 0) {
                if (localDevice.connectCount <= 0) {
					CustomLog.logException(new Throwable("mLoginCount 计算不正确"));
				}else{localDevice.connectCount--;}
                if (localDevice.connectCount == 0) {
                    // Grace period example: the count drops from 1 to 0 at t, and doLogin at t+1s
                    // reuses the userId and raises it to 1; at t+3s this task sees 1 and leaves
                    // the session open.
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        public final void run() {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The count is checked again under the lock because it may have
                            // changed during the sleep.
                            synchronized (localDevice.syncLock) {
                                if (localDevice.connectCount == 0) {
                                    if (localDevice.userId >= 0) {
                                        AndroidpnLog.logInfo("LocalDeviceBusiness", "logoutAfterDelay() 正执行登出操作" + localDevice.getName() + " 登陆计数：" + localDevice.connectCount);
                                        HCNetSDK.getInstance().NET_DVR_Logout_V30(localDevice.userId);
                                        // Setting userId to -1 makes the next doLogin perform a
                                        // full SDK login.
                                        localDevice.userId = -1;
                                    }
                                } else {
                                    AndroidpnLog.logInfo("LocalDeviceBusiness", "logoutAfterDelay() 还不需要执行登出操作");
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public final void login(LocalDevice localDevice) {
        synchronized (localDevice.syncLock) {
            if (localDevice.userId >= 0) {
                AndroidpnLog.logInfo("LocalDeviceBusiness", "logoutImmediately() 正执行登出操作" + localDevice.getName() + " 登陆计数：" + localDevice.connectCount);
                HCNetSDK.getInstance().NET_DVR_Logout_V30(localDevice.userId);
                localDevice.connectCount = 0;
                localDevice.userId = -1;
            }
        }
    }

    @Override
    public final boolean isAlarmSupported(LocalDevice localDevice) {
        ThreadManager.getDefaultPool().execute(new ChannelRefreshTask(localDevice));
        return true;
    }

    @Override
    public final boolean isUpgrading(LocalDevice localDevice) {
        if (!doLogin(localDevice)) {
            return false;
        }
        NET_DVR_NETCFG_V30 net_dvr_netcfg_v30 = new NET_DVR_NETCFG_V30();
        // The saved port is kept in oldHttpPort before groupId falls back to 80, so the log and
        // the compare below use the stored value.
        int oldHttpPort = localDevice.groupId;
        localDevice.groupId = 80;
        if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(localDevice.userId, 1000, 0, net_dvr_netcfg_v30)) {
            int httpPort;
            // A reported port of 0 is treated as 80.
            if (net_dvr_netcfg_v30.wHttpPortNo == 0) {
                httpPort = 80;
            } else {
                httpPort = net_dvr_netcfg_v30.wHttpPortNo;
            }
            // These are the addresses the device owns: two Ethernet entries and the PPPoE address.
            String ip1 = new String(ByteArrayUtil.trimZeroBytes(net_dvr_netcfg_v30.struEtherNet[0].struDVRIP.sIpV4));
            String ip2 = new String(ByteArrayUtil.trimZeroBytes(net_dvr_netcfg_v30.struEtherNet[1].struDVRIP.sIpV4));
            String pppoeIp = new String(ByteArrayUtil.trimZeroBytes(net_dvr_netcfg_v30.struPPPoE.struPPPoEIP.sIpV4));
            // Reached through an address the device does not own: use the UPnP-mapped port if mapping is active
            if (localDevice.getResolvedIp() == null || !localDevice.getResolvedIp().equals(ip1) && !localDevice.getResolvedIp().equals(ip2) && !localDevice.getResolvedIp().equals(pppoeIp)) {
                NET_DVR_UPNP_NAT_STATE net_dvr_upnp_nat_state = new NET_DVR_UPNP_NAT_STATE();
                if (HCNetSDK.getInstance().NET_DVR_GetUpnpNatState(localDevice.userId, net_dvr_upnp_nat_state)
                        && net_dvr_upnp_nat_state.strUpnpPort[0].dwStatus == 3) {
                    if (net_dvr_upnp_nat_state.strUpnpPort[0].wExternalPort == 0) {
                        httpPort = 80;
                    } else {
                        httpPort = net_dvr_upnp_nat_state.strUpnpPort[0].wExternalPort;
                    }
                }
            }
            AndroidpnLog.logInfo("LocalDeviceBusiness", "LocalDeviceBusiness 之前的HTTP PORT : " + oldHttpPort + " 新的HTTP PORT： " + httpPort);
            // Example: stored port 8080, device reports 0 and is reached directly, so httpPort is
            // 80, which differs, and the device row is saved. If the config read fails, groupId
            // stays 80 and nothing is saved.
            localDevice.groupId = httpPort;
            if (oldHttpPort != httpPort) {
                localDevice.groupId = httpPort;
                LocalDatabase.getInstance().insertLocalDevice(localDevice.toDBLocalDevice());
            }
        }
        // Releases the count from doLogin even when the config read failed.
        logout(localDevice);
        return true;
    }

    @Override
    public final boolean isOnlineCheckRequired(LocalDevice localDevice) {
        if (localDevice == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        } else if (localDevice.deviceOrder != 1) {
            AppErrorManager.getInstance().setLastError(5607);
            return false;
        } else {
            return LocalDeviceManager.getInstance().removeDevice(localDevice.getId());
        }
    }

    @Override
    public final void reset() {
        this.normalLoginStopped = false;
        ThreadManager.getDefaultPool().execute(new LoginTask(false));
    }

    @Override
    public final void release() {
        this.ddnsLoginStopped = false;
        ThreadManager.getDefaultPool().execute(new LoginTask(true));
    }

    @Override
    public final int resolveErrorCode(int userId, String loginName) {
        NET_DVR_USER_V30 net_dvr_user_v30 = new NET_DVR_USER_V30();
        if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId, 1006, 0, net_dvr_user_v30)) {
			return HCNetSDK.getInstance().NET_DVR_GetLastError();
		}
        int index = 0;
        // Up to 32 user entries are scanned, and the first matching name decides the result.
        while (index < 32) {
            NET_DVR_USER_INFO_V30 net_dvr_user_info_v30 = net_dvr_user_v30.struUser[index];
            byte[] userName = ByteArrayUtil.trimZeroBytes(net_dvr_user_info_v30.sUserName);
            if (userName == null || !new String(userName).equals(loginName)) {
                index++;
            } else if (net_dvr_user_info_v30.byRemoteRight[3] == (byte) 1) {
                return 330000;
            } else {
                return 330013;
            }
        }
        return 330013;
    }

    /**
     * On success the count rises exactly once per call; on failure it is unchanged and the SDK
     * error is recorded.
     */
    private boolean doLogin(LocalDevice localDevice) {
        if (localDevice.userId >= 0) {
            localDevice.incrementConnectCount();
            return true;
        }
        // selectedIndex becomes -1 before the attempt, 0 after SDK error 250, and 1 on success.
        localDevice.selectedIndex = -1;
        NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
        int userId = HCNetSDK.getInstance().NET_DVR_Login_V30(localDevice.getResolvedIp(), localDevice.port, localDevice.getModel(), localDevice.getDeviceToken(), deviceInfo);
        AndroidpnLog.logError("login userId", String.valueOf(userId));
        if (userId < 0) {
            localDevice.setOnline(false);
            if (250 == HCNetSDK.getInstance().NET_DVR_GetLastError()) {
				localDevice.selectedIndex = 0;
			}
            AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }
        localDevice.setOnline(true);
        localDevice.userId = userId;
        localDevice.selectedIndex = 1;
        // The fields byAlarmOutPortNum and byStartDTalkChan are stored into deviceTypeCode and
        // localId as they stand.
        localDevice.deviceTypeCode = deviceInfo.byAlarmOutPortNum;
        localDevice.localId = deviceInfo.byStartDTalkChan;
        String serial = new String(ByteArrayUtil.trimZeroBytes(deviceInfo.sSerialNumber));
        // A stored serial that differs from the reported one gets deviceOrder 0 and removes the
        // device from the manager; the check below adds it back when no equal device remains. An
        // empty stored serial never counts as a mismatch.
        if (isSerialMismatch(localDevice.getSerialNumber(), serial)) {
            localDevice.deviceOrder = 0;
            LocalDeviceManager.getInstance().removeDevice(localDevice.getId());
        }
        if (!isDeviceRegistered(localDevice)) {
			LocalDeviceManager.getInstance().addDevice(localDevice);
		}
        // The new serial is stored only after the comparison, so the comparison sees the old
        // value.
        localDevice.setSerialNumber(serial);
        AndroidpnLog.logInfo("LocalDeviceBusiness", "设备名称： " + localDevice.getName() + " serialNo: " + serial);
        ArrayList<LocalChannel> channels = localDevice.getChannels();
        Iterator<LocalChannel> iterator = channels.iterator();
        while (iterator.hasNext()) {
            // Every channel starts hidden; the steps below turn enabled back on for channels the
            // device reports.
            iterator.next().enabled = false;
        }
        LocalChannel zeroChannel = null;
        if (deviceInfo.byZeroChanNum > 0) {
            NET_DVR_ZEROCHANCFG net_dvr_zerochancfg = new NET_DVR_ZEROCHANCFG();
            boolean zeroEnabled;
            if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(localDevice.userId, 1102, 1, net_dvr_zerochancfg)) {
                zeroEnabled = 1 == net_dvr_zerochancfg.byEnable;
            } else {
                // If the zero-channel config cannot be read, the zero channel is shown anyway.
                zeroEnabled = true;
            }
            int size = channels.size();
            // More list entries than analog plus previously known IP channels means entry 0 is the
            // old zero channel. Example: 4 analog, ipChannelCount 0, 5 entries. It is refreshed
            // and taken out, so analog channels start at index 0, and it is put back at the front
            // at the end.
            if (deviceInfo.byChanNum + localDevice.ipChannelCount < size) {
                zeroChannel = channels.get(0);
                zeroChannel.streamType = 3;
                zeroChannel.channelNo = 1;
                zeroChannel.enabled = zeroEnabled;
                zeroChannel.channelName = this.context.getResources().getString(R.string.kZeroChannel);
                zeroChannel.displayIndex = 0;
                zeroChannel.devSerial = serial;
                channels.remove(0);
                LocalDeviceManager.getInstance().updateChannel(zeroChannel);
            } else {
                String zeroName = this.context.getResources().getString(R.string.kZeroChannel);
                zeroChannel = new LocalChannel(localDevice.getId(), zeroName, 3, 1, zeroEnabled);
                zeroChannel.displayIndex = 0;
                zeroChannel.devSerial = serial;
                LocalDeviceManager.getInstance().removeChannel(zeroChannel);
            }
            localDevice.zeroChannelCount = 1;
        }
        int size = channels.size();
        // Analog channels reuse existing entries by position and create new ones beyond. Example:
        // byChanNum 4, 2 entries, byStartChan 1 updates entries 0 and 1 to channels 1 and 2 and
        // adds named cameras 03 and 04 as channels 3 and 4.
        for (int i = 0; i < deviceInfo.byChanNum; i++) {
            if (i < size) {
                LocalChannel localChannel = channels.get(i);
                localChannel.streamType = 1;
                localChannel.channelNo = deviceInfo.byStartChan + i;
                localChannel.enabled = true;
                localChannel.devSerial = serial;
                LocalDeviceManager.getInstance().updateChannel(localChannel);
            } else {
                String cameraName = this.context.getResources().getString(R.string.kCamera);
                String format = String.format(Locale.getDefault(), cameraName + " %02d", Integer.valueOf(i + 1));
                int channelNo = i + deviceInfo.byStartChan;
                LocalChannel localChannel = new LocalChannel(localDevice.getId(), format, 1, channelNo, true);
                localChannel.devSerial = serial;
                channels.add(localChannel);
                LocalDeviceManager.getInstance().removeChannel(localChannel);
            }
        }
        localDevice.startChannel = deviceInfo.byStartChan;
        localDevice.channelCount = deviceInfo.byChanNum;
        // Channel states are reported in groups of 64 channels each
        int ipChanNum = deviceInfo.byHighDChanNum * 256 + deviceInfo.byIPChanNum;
        int analogRemainder = deviceInfo.byChanNum % 64;
        int ipRemainder = ipChanNum % 64;
        int analogGroups;
        // Both group counts round up. Example: 4 analog gives 1 group; 260 IP channels give 4 full
        // groups plus 4 left over, so 5 groups, and groupCount is 5.
        if (analogRemainder == 0) {
            analogGroups = deviceInfo.byChanNum / 64;
        } else {
            analogGroups = deviceInfo.byChanNum / 64 + 1;
        }
        int ipGroups;
        if (ipRemainder == 0) {
            ipGroups = ipChanNum / 64;
        } else {
            ipGroups = ipChanNum / 64 + 1;
        }
        int groupCount;
        if (analogGroups < ipGroups) {
            groupCount = ipGroups;
        } else {
            groupCount = analogGroups;
        }
        for (int group = 0; group < groupCount; group++) {
            NET_DVR_IPPARACFG_V40 net_dvr_ipparacfg_v40 = new NET_DVR_IPPARACFG_V40();
            // Each group's state is fetched separately, with the group index passed as the channel
            // argument.
            boolean gotConfig = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId, 1062, group, net_dvr_ipparacfg_v40);
            AndroidpnLog.logDebug("LocalDeviceBusiness", "NET_DVR_DIGITAL_CHANNEL_STATE : " + HCNetSDK.getInstance().NET_DVR_GetLastError());
            if (gotConfig) {
                if (deviceInfo.byChanNum > 0) {
                    // Analog states apply only while group < analogGroups, and the last group
                    // covers just the remainder. Indexing uses j alone, without a group offset.
                    int count = analogRemainder != 0 && group == analogGroups - 1 ? analogRemainder : 64;
                    for (int j = 0; group < analogGroups && j < count; j++) {
                        LocalChannel localChannel = channels.get(j);
                        localChannel.enabled = net_dvr_ipparacfg_v40.byAnalogChanEnable[j] != 0;
                        LocalDeviceManager.getInstance().updateChannel(localChannel);
                    }
                }
                // The list size is captured before this group appends new IP channels.
                int currentSize = channels.size();
                if (ipChanNum > 0) {
                    int count;
                    if (ipRemainder != 0 && group == ipGroups - 1) {
                        count = ipRemainder;
                    } else {
                        count = 64;
                    }
                    for (int j = 0; j < count; j++) {
                        int groupStart = group * 64;
                        int ipIndex = groupStart + j;
                        // IP channel j of this group sits at list index byChanNum + group*64 + j.
                        // Example: 4 analog, group 1, j 2 is index 70 with channelNo byStartDChan
                        // + 66, named with number 67 if it is created.
                        if (ipIndex + deviceInfo.byChanNum < currentSize) {
                            LocalChannel localChannel = channels.get(ipIndex + deviceInfo.byChanNum);
                            localChannel.streamType = 0;
                            localChannel.channelNo = deviceInfo.byStartDChan + j + groupStart;
                            localChannel.enabled = net_dvr_ipparacfg_v40.struIPChanInfo[j].byEnable != 0;
                            localChannel.devSerial = serial;
                            LocalDeviceManager.getInstance().updateChannel(localChannel);
                        } else {
                            String cameraName = this.context.getResources().getString(R.string.kCamera);
                            String format = String.format(Locale.getDefault(), "IP" + cameraName + " %02d", Integer.valueOf(ipIndex + 1));
                            boolean enabled = net_dvr_ipparacfg_v40.struIPChanInfo[j].byEnable != 0;
                            int channelNo = deviceInfo.byStartDChan + groupStart + j;
                            LocalChannel localChannel = new LocalChannel(localDevice.getId(), format, 0, channelNo, enabled);
                            localChannel.devSerial = serial;
                            channels.add(localChannel);
                            LocalDeviceManager.getInstance().removeChannel(localChannel);
                        }
                    }
                    // These are set only when some group's config read succeeds and IP channels
                    // exist.
                    localDevice.ipChannelCount = ipChanNum;
                    localDevice.startDigitalChannel = deviceInfo.byStartDChan;
                }
            }
        }
        // The zero channel returns to the front, giving the order zero, analog, IP; it uses
        // streamType 3, analog channels use 1 and IP channels use 0.
        if (deviceInfo.byZeroChanNum > 0 && zeroChannel != null) {
            channels.add(0, zeroChannel);
        }
        // Replaces the device's channels with the rebuilt list.
        localDevice.clearChannels();
        localDevice.addChannels(channels);
        localDevice.incrementConnectCount();
        return true;
    }

    /**
     * Compares against the manager's devices using LocalDevice.equals.
     */
    private static boolean isDeviceRegistered(LocalDevice device) {
        for (LocalDevice localDevice : LocalDeviceManager.getInstance().getDevices()) {
            if (localDevice.equals(device)) {
				AndroidpnLog.logInfo("LocalDeviceBusiness", "LocalDeviceBusiness 设备已经添加");
                return true;
            }
        }
        AndroidpnLog.logInfo("LocalDeviceBusiness", "LocalDeviceBusiness 设备还未添加");
        return false;
    }

    /**
     * Logs in under the lock, then reads each enabled non-zero channel's picture config outside
     * it. Changed names go to addChannel and unchanged ones to saveChannel, then the count is
     * released.
     */
    private boolean refreshChannelNames(LocalDevice localDevice) {
        boolean doLogin;
        synchronized (localDevice.syncLock) {
            doLogin = doLogin(localDevice);
        }
        if (!doLogin) {
			return doLogin;
		}
        for (LocalChannel localChannel : localDevice.getChannels()) {
            // streamType 3 marks the zero channel that doLogin builds, and it is skipped.
            if (3 != localChannel.getStreamType()) {
                if (localChannel.enabled) {
                    NET_DVR_PICCFG_V30 net_dvr_piccfg_v30 = new NET_DVR_PICCFG_V30();
                    if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(localDevice.userId, 1002, localChannel.getChannelNo(), net_dvr_piccfg_v30)) {
                        boolean z;
						localChannel.encrypted = true;
						String channelName = ByteArrayUtil.toTrimmedString(net_dvr_piccfg_v30.sChanName);
						if (TextUtils.isEmpty(channelName)) {
							// An empty name from the device clears the stored name; it counts as a
							// change only if the stored name was non-empty.
							z = !TextUtils.isEmpty(localChannel.channelName);
							localChannel.channelName = "";
						} else {
							z = !localChannel.channelName.equals(channelName);
							localChannel.channelName = channelName;
						}
						if (z) {
							LocalDeviceManager.getInstance().addChannel(localChannel);
						} else {
							LocalDeviceManager.getInstance().saveChannel(localChannel);
						}
                    }
                }
            }
        }
        logout(localDevice);
        return true;
    }

    /**
     * Example: stored "" with any reported serial gives false, stored "A" with "A" gives false,
     * and stored "A" with "B" gives true.
     */
    private static boolean isSerialMismatch(String storedSerial, String serial) {
        if (TextUtils.isEmpty(storedSerial)) {
			return false;
		}
        if (serial.equals(storedSerial)) {
			return false;
		}
        return true;
    }

    /**
     * Builds a single analog channel, number 1, named from the kCamera string plus "01" with no
     * space, unlike doLogin's names, and sets startChannel to 1.
     */
    private void addDefaultChannel(LocalDevice localDevice) {
        String format = String.format(Locale.getDefault(), this.context.getResources().getString(R.string.kCamera) + "%02d", new Object[]{Integer.valueOf(1)});
        LocalChannel localChannel = new LocalChannel(localDevice.getId(), format, 1, 1, true);
        localDevice.startChannel = 1;
        localDevice.addChannel(localChannel);
        LocalDeviceManager.getInstance().removeChannel(localChannel);
    }

    private LocalDeviceBusinessImpl() {
        this.context = null;
        this.normalLoginStopped = false;
        this.ddnsLoginStopped = false;
    }
    /**
     * Runs refreshChannelNames on a pool thread, so isAlarmSupported returns at once.
     */
    final class ChannelRefreshTask implements Runnable {
        LocalDevice device = null;

        ChannelRefreshTask(LocalDevice localDevice) {
            this.device = localDevice;
        }

        public final void run() {
            LocalDeviceBusinessImpl.this.refreshChannelNames(this.device);
        }
    }

}
