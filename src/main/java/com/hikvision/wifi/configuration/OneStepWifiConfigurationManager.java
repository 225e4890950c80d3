/*
 * Sends a Wi-Fi SSID and password to nearby devices through the UdpClient singleton on a
 * background thread, and finds devices over mDNS for two service types, "_http._tcp." and
 * "_smart._tcp.". Discovery uses Android NsdManager when isSupportNSD() is true and falls back to
 * JmDNS otherwise. Both paths turn service names split on '&' into DeviceInfo objects and report
 * them to the one DeviceDiscoveryListener stored by startBonjour, which the smart discovery also
 * reports to. Each start method first calls its own stop method, so a repeated start replaces the
 * previous session instead of adding to it.
 */
package com.hikvision.wifi.configuration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.hikvision.wifi.UdpClient.UdpClient;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;

import javax.jmdns.ServiceListener;

/**
 * The NSD calls are reached only after the runtime isSupportNSD() check, which is why the lint
 * API-level warning is suppressed for the class.
 */
@SuppressLint("NewApi")
public class OneStepWifiConfigurationManager {
    private static final String TAG = "OneStepWifiConfigurationManager";

    // mdns: 协议和服务类型
    private static final String TYPE = "_http._tcp.";

    // smart mdns: 协议和服务类型
    private static final String SMART_TYPE = "_smart._tcp.";

    /**
     * Used only to look up the NSD system service when discovery starts.
     */
    private Context context = null;
    /**
     * Handed unchanged to udpClient.config as its first argument.
     */
    private String maskIpAddress = null;
    /**
     * Fetched from the UdpClient singleton on the first startConfig and reused afterwards.
     */
    private UdpClient udpClient = null;
    /**
     * True while no config send is running; startConfig reads it to stop an earlier send before
     * starting a new one.
     */
    private boolean stop = true;

    // zeroconf_bonjour
    private javax.jmdns.JmDNS jmdns = null;
    // smart bonjour
    private javax.jmdns.JmDNS smartJmdns = null;
    /**
     * Receives found, lost and error callbacks from the JmDNS listeners and from every NSD
     * discovery and resolve listener, smart ones included; only startBonjour sets it.
     */
    private DeviceDiscoveryListener myDevDiscoveryListener = null;

    // androidNsdManager
    private NsdManager mNsdManager = null;
    /**
     * Kept so stopBonjour can unregister the exact object passed to discoverServices.
     */
    private NsdManager.DiscoveryListener mDiscoveryListener = null;
    /**
     * Replaced by every resolveServices call and cleared by stopBonjour.
     */
    private NsdManager.ResolveListener mResolveListener = null;

    // android Smart NsdManager
    private NsdManager mSmartNsdManager = null;
    /**
     * Must be the same object passed to discoverServices so stopSmartBonjour can stop it.
     */
    private NsdManager.DiscoveryListener mSmartDiscoveryListener = null;
    /**
     * While set, resolveSmartServices refuses new requests; only stopSmartBonjour clears it.
     */
    private NsdManager.ResolveListener mSmartResolveListener = null;

    /**
     * Result codes of startConfig: it returns PARAM_ERROR for a null or empty SSID and
     * START_SUCESS after starting the send thread.
     */
    public static final int HAS_SENDING = 1;
    public static final int START_SUCESS = 2;
    public static final int PARAM_ERROR = 3;

    // JmDNS/DNSListener
    private ServiceListener serviceListener = new ServiceListener() {

        // Only logged; devices are reported from serviceAdded instead.
        @Override
        public void serviceResolved(ServiceEvent event) {
            Log.e(TAG, "bonjour find 收到消息 Resolved ");

        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
            Log.e(TAG, "bonjour find 收到消息 Removed ");
            // Removal events are parsed the same way as additions so the listener gets the
            // name-derived type, serial and state.
            DeviceInfo devInfo = parseServiceEvent(event);
            if (myDevDiscoveryListener != null) {
                myDevDiscoveryListener.onDeviceLost(devInfo);
            }

        }

        @Override
        public void serviceAdded(ServiceEvent event) {
            Log.e(TAG, "bonjour find 收到消息 serviceAdded ");
            // Asks JmDNS to resolve the service so its address can be read below.
            jmdns.requestServiceInfo(event.getType(), event.getName());
            DeviceInfo devInfo = parseServiceEvent(event);

            // The address is looked up only when the event itself carried none.
            if (devInfo != null && TextUtils.isEmpty(devInfo.getIp())) {
                // Reads the resolved record for this type and name; parseServiceInfo leaves
                // devInfo unchanged if it is null.
                ServiceInfo serviceInfo = jmdns.getServiceInfo(event.getType(), event.getName());
                Log.i(TAG, "getServiceInfo: " + serviceInfo);
                parseServiceInfo(serviceInfo, devInfo);
            }

            if (myDevDiscoveryListener != null) {
                // Reported even if no address could be found, so the IP may still be empty here.
                myDevDiscoveryListener.onDeviceFound(devInfo);
            }
        }
    };

    // smart DNSListener
    private ServiceListener smartServiceListener = new ServiceListener() {
        @Override
        public void serviceResolved(ServiceEvent event) {
            Log.i(TAG, "smart serviceResolved");
        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
            Log.i(TAG, "smart serviceRemoved");
            DeviceInfo devInfo = parseServiceEvent(event);
            if (myDevDiscoveryListener != null) {
                myDevDiscoveryListener.onDeviceLost(devInfo);
            }
        }

        @Override
        public void serviceAdded(ServiceEvent event) {
            Log.i(TAG, "smart serviceAdded");
            // Asks smartJmdns, not jmdns, to resolve the service, since the event came from that
            // instance.
            smartJmdns.requestServiceInfo(event.getType(), event.getName());

            DeviceInfo devInfo = parseServiceEvent(event);
            if (devInfo != null && TextUtils.isEmpty(devInfo.getIp())) {
                ServiceInfo serviceInfo = smartJmdns.getServiceInfo(event.getType(), event.getName());
                Log.i(TAG, "getServiceInfo: " + serviceInfo);
                parseServiceInfo(serviceInfo, devInfo);
            }

            if (myDevDiscoveryListener != null) {
                myDevDiscoveryListener.onDeviceFound(devInfo);
            }
        }
    };

    /**
     * Only stores its arguments; no sending or discovery starts until the start methods are
     * called.
     */
    public OneStepWifiConfigurationManager(Context context, String maskIpAddress) {
        this.context = context;
        this.maskIpAddress = maskIpAddress;
    }

    /**
     * Validates the SSID, substitutes the SSID for an empty password, marks the send as running
     * and hands all values to udpClient.config on a new thread. It returns as soon as the thread
     * is started, not when configuration finishes.
     */
    public int startConfig(final String ssidStr, final String pswdStr1, int udp_cycle,
                           int group_interval, int ssid_cycle, int take_interval_min, int take_interval_max,
                           int ssid_take_interval_min, int ssid_take_interval_max, int show_wait_min,
                           int show_wait_max, int ssid_show_wait_min, int ssid_show_wait_max) {
        String password = pswdStr1;

        // An earlier send is stopped before the SSID is checked, so even a call rejected with
        // PARAM_ERROR ends a running send.
        if (!stop) {
            stopConfig();
        }

        Log.d(TAG, "startSendConfigData : ssidStr:" + ssidStr);
        // Null or empty SSID returns PARAM_ERROR before stop is cleared, so no thread starts and
        // stop stays true.
        if (ssidStr == null || ssidStr.length() <= 0) {
            return PARAM_ERROR;
        }
        // These copies are forwarded to udpClient.config in the same order the parameters are
        // declared.
        final int udp_cycle_final = udp_cycle;
        final int sencond_interval_final = group_interval;
        final int frame_interval_final = ssid_cycle;
        final int value1_interval_min_final = take_interval_min;
        final int value1_interval_max_final = take_interval_max;
        final int value2_interval_min_final = ssid_take_interval_min;
        final int value2_interval_max_final = ssid_take_interval_max;
        final int table1_wait_min_final = show_wait_min;
        final int table1_wait_max_final = show_wait_max;
        final int table2_wait_min_final = ssid_show_wait_min;
        final int table2_wait_max_final = ssid_show_wait_max;

        if (udpClient == null) {
            udpClient = UdpClient.getInstance();
        }

        // Empty or null password falls back to the SSID text; for example SSID "Home" with
        // password "" sends "Home" as the password.
        if (password == null || password.isEmpty()) {
            password = new String(ssidStr);
        }

        // Cleared before the thread starts so a following startConfig or stopConfig sees a running
        // send.
        stop = false;

        final String pswdStr = password;

        Runnable send = new Runnable() {
            @Override
            public void run() {
                // The second argument is fixed at 15 * 1000 = 15000; all other values come from
                // the caller.
                udpClient.config(maskIpAddress, 15 * 1000, ssidStr, pswdStr, udp_cycle_final,
                        sencond_interval_final, frame_interval_final, value1_interval_min_final,
                        value1_interval_max_final, value2_interval_min_final,
                        value2_interval_max_final, table1_wait_min_final, table1_wait_max_final,
                        table2_wait_min_final, table2_wait_max_final);

            }
        };

        // Each call starts a fresh thread; an earlier one is ended only through udpClient.stop()
        // in stopConfig.
        new Thread(send).start();


        return START_SUCESS;
    }

    public int startConfig(final String ssidStr, final String pswdStr) {
        // Default timing: udp_cycle 5, group_interval 200, ssid_cycle 0, take interval 10–20, SSID
        // take interval 10–20, show wait 200–1000 and SSID show wait 200–1000.
        return startConfig(ssidStr, pswdStr, 5, 200, 0, 10, 20, 10, 20, 200, 1000, 200, 1000);
    }

    /**
     * Sets the flag and asks the UdpClient to stop; if startConfig never ran, udpClient is null
     * and only the flag changes.
     */
    public void stopConfig() {
        Log.d(TAG, "stopSendConfigData");
        stop = true;

        if (udpClient != null) {
            udpClient.stop();
        }
    }

    public void startBonjour(DeviceDiscoveryListener l) {
        // Tears down any earlier session first, which in the NSD case also clears the listener, so
        // the new one is stored afterwards.
        stopBonjour();
        myDevDiscoveryListener = l;

        // Nsd 不需要jmdns
        if (isSupportNSD()) {
            // On the NSD path JmDNS is never created, so only mNsdManager and mDiscoveryListener
            // hold the session.
            mNsdManager = (NsdManager) context.
                    getSystemService(Context.NSD_SERVICE);

            // Without the system service discovery simply does not start, and no error reaches the
            // listener.
            if (mNsdManager == null) {
                return;
            }

            // A fresh listener is built for each start, so its two-second startup window restarts
            // too.
            mDiscoveryListener = getDiscoveryListener();

            // Found and lost services arrive through the callbacks built in getDiscoveryListener.
            mNsdManager.discoverServices(TYPE, NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
            return;
        }

        try {
            // If creation throws, jmdns stays null, no listener is added and the caller gets no
            // error callback.
            jmdns = javax.jmdns.JmDNS.create();
            Log.e(TAG, "bonjour find 启动bonjor成功");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("bonjour find", "bonjour find 启动bonjor失败 " + e.toString());
        }

        if (jmdns != null) {
            jmdns.addServiceListener(TYPE, serviceListener);
        }
    }

    public void stopBonjour() {
        // JmDNS teardown: the listener is removed before the instance is closed, and the field is
        // nulled so a second call skips this block.
        if (jmdns != null) {
            jmdns.removeServiceListener(TYPE, serviceListener);
            Log.e(TAG, "bonjour find 停止bonjor成功");

            try {
                jmdns.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("bonjour find", "bonjour find 停止bonjor失败 " + e.toString());
            }
            jmdns = null;
        }

        // NSD teardown; runs only when startBonjour took the NSD path.
        if (mNsdManager != null) {
            if (mDiscoveryListener != null) {
                // A discovery that failed to start has no registered listener, and stopping it
                // throws.
                try {
                    mNsdManager.stopServiceDiscovery(mDiscoveryListener);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // The discovery listener is cleared only on the NSD path; after a JmDNS session it
            // stays until the next startBonjour replaces it.
            myDevDiscoveryListener = null;
            mDiscoveryListener = null;
            mResolveListener = null;
            mNsdManager = null;
        }
    }

    //解析javax.jmdns.ServiceEvent 对象
    private DeviceInfo parseServiceEvent(ServiceEvent event) {
        // Builds a DeviceInfo from a JmDNS event: address and port from the event's ServiceInfo,
        // then type, serial and state from the name split on '&'. For "cam&T1&S001&WIFI", index 1
        // gives type "T1", index 2 serial "S001" and index 3 state WIFI; index 0 is only kept
        // within the full name.
        ServiceInfo info = event.getInfo();

        // The log line reads every ServiceInfo field, so the event must carry an info object.
        Log.i(TAG, "bonjour find" + event.getName() + "\n" + info.getQualifiedName() + "\n" + info.getServer() +
                "\n" + info.getType() + "\n" + info.getPort() + "\n" + info.getPriority() + "\n" + info.getWeight() +
                "\n" + info.getApplication() + "\n" + new String(info.getTextBytes()) + "\n");

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setName(event.getName());
        parseServiceInfo(info, deviceInfo);

        String split[] = event.getName().split("&");

        if (split.length >= 2) {
            deviceInfo.setType(split[1]);
        }

        if (split.length >= 3) {
            deviceInfo.setSerialNo(split[2]);
        }

        if (split.length >= 4) {
            deviceInfo.setState(getState(split[3]));
        }

        return deviceInfo;

    }

    /**
     * Sets the port, then the first address found in this order: first IPv4, first IPv6, first of
     * all addresses, getInetAddress(), then getAddress(). Later sources are ignored once one
     * matches, and a null info or devInfo changes nothing.
     */
    private void parseServiceInfo(ServiceInfo info, DeviceInfo devInfo) {

        if (info == null || devInfo == null) {
            return;
        }

        devInfo.setPort(info.getPort());

        InetAddress address = info.getAddress();
        InetAddress inetAddress = info.getInetAddress();
        InetAddress inetAddresses[] = info.getInetAddresses();
        Inet4Address inet4Addresses[] = info.getInet4Addresses();
        Inet6Address inet6Addresses[] = info.getInet6Addresses();

        // IPv4 is tried first, so a device advertising both families is reported by its IPv4
        // address.
        if (inet4Addresses != null && inet4Addresses.length > 0) {
            devInfo.setIp(inet4Addresses[0].getHostAddress());
            Log.i(TAG, "inet4Address:" + inet4Addresses[0].getHostAddress());
            return;
        }

        if (inet6Addresses != null && inet6Addresses.length > 0) {
            devInfo.setIp(inet6Addresses[0].getHostAddress());
            Log.i(TAG, "inet6Address:" + inet6Addresses[0].getHostAddress());
            return;
        }

        if (inetAddresses != null && inetAddresses.length > 0) {
            devInfo.setIp(inetAddresses[0].getHostAddress());
            Log.i(TAG, "inetAddresses:" + inetAddresses[0].getHostAddress());
            return;
        }

        if (inetAddress != null) {
            devInfo.setIp(inetAddress.getHostAddress());
            Log.i(TAG, "inetAddress:" + inetAddress.getHostAddress());
            return;
        }

        if (address != null) {
            devInfo.setIp(address.getHostAddress());
            Log.i(TAG, "address:" + address.getHostAddress());
            return;
        }
    }

    private DeviceInfo parseServiceEvent(NsdServiceInfo serviceInfo) {

        // NSD counterpart of the JmDNS parser: name and port come straight from NsdServiceInfo,
        // and the address only from getHost().
        Log.d(TAG, "parseServiceEvent NsdServiceInfo:" + serviceInfo.toString());

        // 设备名称为空说明解析失败
        if (TextUtils.isEmpty(serviceInfo.getServiceName())) {
            // Callers check for this null and then skip the listener callback.
            return null;
        }

        DeviceInfo devInfo = new DeviceInfo();

        //设置设备名称
        devInfo.setName(serviceInfo.getServiceName());
        devInfo.setPort(serviceInfo.getPort());
        InetAddress address = serviceInfo.getHost();
        // When getHost() returns null, as for a service not yet resolved, the IP is left unset.
        if (address != null) {
            devInfo.setIp(address.getHostAddress());
            Log.d(TAG, "parseServiceEvent setIp:" + address.getHostAddress());
        }


        // 通过设备名称解析设备类型、序列号、状态
        String split[] = serviceInfo.getServiceName().split("&");

        // Same '&' layout as the JmDNS parser: index 1 type, index 2 serial, index 3 state.
        if (split.length >= 2) {
            devInfo.setType(split[1]);
        }

        if (split.length >= 3) {
            devInfo.setSerialNo(split[2]);
        }

        if (split.length >= 4) {
            devInfo.setState(getState(split[3]));
        }

        return devInfo;
    }

    //获取设备状态
    private DeviceInfo.DevceState getState(String each) {
        // NOTH is the default, so any unmatched text, such as "BUSY", maps to NOTH.
        DeviceInfo.DevceState state = DeviceInfo.DevceState.NOTH;

        // Comparisons ignore case, so "wifi" gives WIFI; the name "ALARMREPORT" maps to the REPORT
        // constant.
        if (each.equalsIgnoreCase("NOTH")) {
            state = DeviceInfo.DevceState.NOTH;

        } else if (each.equalsIgnoreCase("WIFI")) {
            state = DeviceInfo.DevceState.WIFI;

        } else if (each.equalsIgnoreCase("PLAT")) {
            state = DeviceInfo.DevceState.PLAT;

        } else if (each.equalsIgnoreCase("ALARMREPORT")) {
            state = DeviceInfo.DevceState.REPORT;
        }
        return state;
    }

    //smart
    public void startSmartBonjour() {
        // Sets no listener itself, so smart results go to whatever startBonjour last stored, and
        // nowhere if stopBonjour has cleared it.
        stopSmartBonjour();

        // 是否使用android NSD
        if (isSupportNSD()) {
            // Same NSD or JmDNS choice as startBonjour, kept in separate fields so both
            // discoveries can run at once.
            mSmartNsdManager = (NsdManager) context.
                    getSystemService(Context.NSD_SERVICE);

            if (mSmartNsdManager == null) {
                return;
            }

            // Built by the same factory as the normal discovery, so smart results go through the
            // same parsing, the same two-second drop and the same device callbacks.
            mSmartDiscoveryListener = getDiscoveryListener();

            mSmartNsdManager.discoverServices(SMART_TYPE, NsdManager.PROTOCOL_DNS_SD, mSmartDiscoveryListener);
            return;
        }

        try {
            // If creation throws, smartJmdns stays null and no listener is added.
            smartJmdns = javax.jmdns.JmDNS.create();

            Log.e(TAG, "startSmartBonjour create");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (smartJmdns != null) {
            smartJmdns.addServiceListener(SMART_TYPE, smartServiceListener);
        }
    }

    public void stopSmartBonjour() {
        if (smartJmdns != null) {
            // The listener is removed before close, and the field is nulled so a later call skips
            // this block.
            smartJmdns.removeServiceListener(SMART_TYPE, smartServiceListener);
            try {
                smartJmdns.close();
                Log.e(TAG, "stopSmartBonjour close");
            } catch (IOException e) {
                e.printStackTrace();
            }
            smartJmdns = null;
        }

        if (mSmartNsdManager != null) {
            // Stops discovery with the same listener object that discoverServices was given in
            // startSmartBonjour.
            mSmartNsdManager.stopServiceDiscovery(mSmartDiscoveryListener);
            mSmartDiscoveryListener = null;
            mSmartResolveListener = null;
            mSmartNsdManager = null;
        }
    }

    //ANDROID解析工具函数
    private NsdManager.DiscoveryListener getDiscoveryListener() {
        // Each call returns a new listener with its own startTime, so the drop window is measured
        // per discovery session.
        return new NsdManager.DiscoveryListener() {
            // Stays 0 until onDiscoveryStarted; a service reported before that is far past the
            // window and is not dropped.
            long startTime = 0L;

            @Override
            public void onDiscoveryStarted(String s) {
                Log.d(TAG, "NSD Service discovery started……");
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onServiceFound(NsdServiceInfo serviceInfo) {
                // Services found within 2000 ms of onDiscoveryStarted are dropped: started at t, a
                // service at t+1500 is discarded while one at t+2500 is parsed and reported.
                Log.d(TAG, "NSD 找到新的设备！name:" + serviceInfo.getServiceName());

                // 启动后2秒内发现的服务视为缓存数据
                if (System.currentTimeMillis() - startTime <= 2000) {
                    Log.d(TAG, "抛弃缓存数据 (" + (System.currentTimeMillis() - startTime) + "ms):" + serviceInfo.getServiceName());
                    return;
                }

                // No resolve is made here, so the reported DeviceInfo usually has no IP; callers
                // can request one through resolveServices.
                DeviceInfo mDeviceInfo = parseServiceEvent(serviceInfo);

                if (mDeviceInfo != null && myDevDiscoveryListener != null) {
                    myDevDiscoveryListener.onDeviceFound(mDeviceInfo);
                }
            }

            @Override
            public void onServiceLost(NsdServiceInfo serviceInfo) {
                Log.d(TAG, "NSD 设备已注销 name:" + serviceInfo.getServiceName() + "设备已注销！");

                // Lost services are not subject to the startup window and are reported at any
                // time.
                DeviceInfo mDeviceInfo = parseServiceEvent(serviceInfo);

                if (mDeviceInfo != null && myDevDiscoveryListener != null) {
                    myDevDiscoveryListener.onDeviceLost(mDeviceInfo);
                }
            }

            @Override
            public void onDiscoveryStopped(String s) {
                Log.d(TAG, "NSD Discovery stopped: " + s);
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Log.d(TAG, "NSD onStartDiscoveryFailed." + errorCode);
                // Errors are forwarded with the NSD error code, so the caller sees failed starts
                // and stops.
                if (myDevDiscoveryListener != null) {
                    myDevDiscoveryListener.onError("NSD onStartDiscoveryFailed.", errorCode);
                }
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Log.d(TAG, "NSD Discovery failed: Error code:" + errorCode);
                if (myDevDiscoveryListener != null) {
                    myDevDiscoveryListener.onError("NSD onStopDiscoveryFailed.", errorCode);
                }
            }

        };
    }

    //系统版本不低于JB时支持NSD
    public static boolean isSupportNSD()
    {
        // JELLY_BEAN is API level 16; on those versions the NSD path is always chosen and JmDNS is
        // used only below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            return true;
        }else{
            return false;
        }
    }

    private NsdManager.ResolveListener getResolveListener() {
        // A resolved service is reported through onDeviceFound, now with host and port; a failed
        // resolve is only logged.
        return new NsdManager.ResolveListener() {
            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                Log.d(TAG, "onServiceResolved serviceInfo = " + serviceInfo);


                DeviceInfo mDeviceInfo = parseServiceEvent(serviceInfo);

                if (mDeviceInfo != null && myDevDiscoveryListener != null) {
                    myDevDiscoveryListener.onDeviceFound(mDeviceInfo);
                }
            }

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Log.d(TAG, "Resolve failed:" + errorCode + ", serviceInfo = " + serviceInfo);
            }
        };
    }

    public boolean resolveServices(NsdServiceInfo serviceInfo) {
        Log.i(TAG, "start resolve");

        // Works only while NSD discovery from startBonjour is active and the service has both a
        // name and a type; otherwise returns false without requesting anything.
        if (mNsdManager == null || serviceInfo == null
                || TextUtils.isEmpty(serviceInfo.getServiceName())
                || TextUtils.isEmpty(serviceInfo.getServiceType())) {
            return false;
        }

        // Each call replaces the stored listener without checking for a pending one; true means
        // the request was submitted, and the result arrives later through onDeviceFound.
        mResolveListener = getResolveListener();
        mNsdManager.resolveService(serviceInfo, mResolveListener);

        return true;
    }

    public boolean resolveSmartServices(NsdServiceInfo serviceInfo) {
        Log.i(TAG, "start smart resolve");

        // Unlike resolveServices, this refuses while mSmartResolveListener is set, and only
        // stopSmartBonjour clears it, so after one request every later call returns false until
        // smart discovery restarts.
        if (mSmartNsdManager == null || mSmartResolveListener != null || serviceInfo == null
                || TextUtils.isEmpty(serviceInfo.getServiceName())
                || TextUtils.isEmpty(serviceInfo.getServiceType())) {
            return false;
        }

        mSmartResolveListener = getResolveListener();
        // The result arrives asynchronously through the same device callbacks as the normal
        // resolve.
        mSmartNsdManager.resolveService(serviceInfo, mSmartResolveListener);

        return true;
    }
}
