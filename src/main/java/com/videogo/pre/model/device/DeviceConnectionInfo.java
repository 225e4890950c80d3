/*
 * Holds the connection details of one device, keyed by its serial, and converts them to and from
 * DeviceInfoEx. The DeviceInfoEx constructor fills the fields from an existing object. In the
 * other direction, getDeviceInfoEx builds a DeviceInfoEx and keeps it in a static map shared by
 * every instance, so later calls for the same serial get that cached object. compare tells whether
 * a DeviceInfoEx still carries the same connection values, and clearCache empties the shared map
 * so the next lookup rebuilds. All public accessors go through the realmGet$ and realmSet$ methods
 * instead of touching fields directly.
 */
package com.videogo.pre.model.device;

import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;

import java.util.HashMap;
import java.util.Map;

import unnamed.PrimaryKey;
import unnamed.RealmAccessors;
import unnamed.RealmClass;
import unnamed.RealmModel;
import unnamed.RealmObjectProxy;

@RealmClass
public class DeviceConnectionInfo implements RealmModel, RealmAccessors {
    /**
     * The serial is the record's unique key, and the same string is the key under which its
     * DeviceInfoEx is cached in mDeviceInfoExMap.
     */
    @PrimaryKey
    String deviceSerial;
    String model;
    String type;
    /**
     * Counts and ports are int, so an unset value reads as 0 rather than null.
     */
    int supportChannelNum;
    String vtmIp;
    int vtmPort;
    String vtmDomain;
    String localIp;
    String deviceIp;
    int devicePort;
    int localStreamPort;
    int cmdPort;
    int localCmdPort;
    String casIp;
    int casPort;
    /**
     * Not copied to or from DeviceInfoEx and not checked by compare; it is reachable only through
     * its own getter and setter.
     */
    EZStreamDeviceInfo ezStreamDeviceInfo;
    String supportExt;
    String ezDeviceCapability;
    /**
     * Private, unlike the fields above, but both p2p values are still copied in both directions
     * and compared.
     */
    private int p2pKeyVersion;
    private String p2pLinkKey;
    /**
     * Kept only on this record: neither conversion nor compare reads it, so a new instance starts
     * with false.
     */
    private boolean delete;

    /**
     * Calls injectObjectContext only when this object also implements RealmObjectProxy; instances
     * of this class itself skip it.
     */
    public DeviceConnectionInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
    }

    /**
     * Static, so every instance and both getDeviceInfoEx methods share one serial-to-DeviceInfoEx
     * map; entries are removed only by clearCache.
     */
    private static Map<String, DeviceInfoEx> mDeviceInfoExMap = new HashMap<String, DeviceInfoEx>();

    /**
     * Returns null when the serial is null or empty. Otherwise it returns the cached object for
     * the serial, building and caching it on first use. A cached object is returned as is, so
     * later field changes do not alter it, and neither does another instance with the same serial.
     * For example, two records with serial A but different casIp both get the object built by
     * whichever called first.
     */
    public synchronized DeviceInfoEx getDeviceInfoEx() {
        if (TextUtils.isEmpty(realmGet$deviceSerial()))
            return null;

        DeviceInfoEx deviceInfoEx = mDeviceInfoExMap.get(realmGet$deviceSerial());
        if (deviceInfoEx == null) {
            deviceInfoEx = new DeviceInfoEx();
            deviceInfoEx.setDeviceSerial(realmGet$deviceSerial());
            deviceInfoEx.setModel(realmGet$model());
            deviceInfoEx.deviceType = realmGet$type();
            // Status is always set to 1 on a newly built object; this class has no status field to
            // take it from.
            deviceInfoEx.setStatus(1);
            deviceInfoEx.supportChannelNum = realmGet$supportChannelNum();

            deviceInfoEx.setCasIp(realmGet$casIp());
            deviceInfoEx.setCasPort(realmGet$casPort());

            deviceInfoEx.setDeviceIp(realmGet$deviceIp());
            deviceInfoEx.setDevicePort(realmGet$devicePort());
            deviceInfoEx.setLocalIp(realmGet$localIp());
            deviceInfoEx.setLocalStreamPort(realmGet$localStreamPort());
            deviceInfoEx.setCmdPort(realmGet$cmdPort());
            deviceInfoEx.setLocalCmdPort(realmGet$localCmdPort());

            deviceInfoEx.vtmIp = realmGet$vtmIp();
            deviceInfoEx.vtmDomain = realmGet$vtmDomain();
            deviceInfoEx.vtmPort = realmGet$vtmPort();

            // Only the connection values are carried over; delete and ezStreamDeviceInfo stay on
            // this record.
            deviceInfoEx.setSupportExt(realmGet$supportExt());
            deviceInfoEx.setEzDeviceCapability(realmGet$ezDeviceCapability());
            deviceInfoEx.p2pKeyVersion = realmGet$p2pKeyVersion();
            deviceInfoEx.p2pLinkKey = realmGet$p2pLinkKey();

            // Stored under the serial read at build time; a later setDeviceSerial leaves this
            // entry under the old key.
            mDeviceInfoExMap.put(realmGet$deviceSerial(), deviceInfoEx);
        }
        return deviceInfoEx;
    }

    /**
     * Copies the same values getDeviceInfoEx reads back; delete stays false and ezStreamDeviceInfo
     * null. A null argument throws NullPointerException at the first getter call. The static cache
     * is not touched.
     */
    public DeviceConnectionInfo(DeviceInfoEx deviceInfoEx) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
        realmSet$deviceSerial(deviceInfoEx.getDeviceSerial());
        realmSet$model(deviceInfoEx.getModel());
        realmSet$type(deviceInfoEx.deviceType);
        realmSet$supportChannelNum(deviceInfoEx.getSupportChannelNum());

        realmSet$vtmIp(deviceInfoEx.vtmIp);
        realmSet$vtmDomain(deviceInfoEx.vtmDomain);
        realmSet$vtmPort(deviceInfoEx.vtmPort);

        realmSet$localIp(deviceInfoEx.getLocalIp());
        realmSet$localStreamPort(deviceInfoEx.getLocalStreamPort());
        realmSet$localCmdPort(deviceInfoEx.getLocalCmdPort());

        realmSet$deviceIp(deviceInfoEx.getDeviceIp());
        realmSet$devicePort(deviceInfoEx.getDevicePort());
        realmSet$cmdPort(deviceInfoEx.getCmdPort());

        realmSet$casIp(deviceInfoEx.getCasIp());
        realmSet$casPort(deviceInfoEx.getCasPort());

        realmSet$supportExt(deviceInfoEx.getSupportExt());
        realmSet$ezDeviceCapability(deviceInfoEx.ezDeviceCapability);
        realmSet$p2pKeyVersion(deviceInfoEx.p2pKeyVersion);
        realmSet$p2pLinkKey(deviceInfoEx.p2pLinkKey);

    }

    /**
     * Each plain accessor below delegates to the matching realmGet$ or realmSet$ method, so a
     * subclass overriding those handles every read and write.
     */
    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
    }

    public String getModel() {
        return realmGet$model();
    }

    public void setModel(String model) {
        realmSet$model(model);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public int getSupportChannelNum() {
        return realmGet$supportChannelNum();
    }

    public void setSupportChannelNum(int supportChannelNum) {
        realmSet$supportChannelNum(supportChannelNum);
    }

    public String getVtmIp() {
        return realmGet$vtmIp();
    }

    public void setVtmIp(String vtmIp) {
        realmSet$vtmIp(vtmIp);
    }

    public int getVtmPort() {
        return realmGet$vtmPort();
    }

    public void setVtmPort(int vtmPort) {
        realmSet$vtmPort(vtmPort);
    }

    public String getVtmDomain() {
        return realmGet$vtmDomain();
    }

    public void setVtmDomain(String vtmDomain) {
        realmSet$vtmDomain(vtmDomain);
    }

    public String getLocalIp() {
        return realmGet$localIp();
    }

    public void setLocalIp(String localIp) {
        realmSet$localIp(localIp);
    }

    public String getDeviceIp() {
        return realmGet$deviceIp();
    }

    public void setDeviceIp(String deviceIp) {
        realmSet$deviceIp(deviceIp);
    }

    public int getDevicePort() {
        return realmGet$devicePort();
    }

    public void setDevicePort(int devicePort) {
        realmSet$devicePort(devicePort);
    }

    public int getLocalStreamPort() {
        return realmGet$localStreamPort();
    }

    public void setLocalStreamPort(int localStreamPort) {
        realmSet$localStreamPort(localStreamPort);
    }

    public int getCmdPort() {
        return realmGet$cmdPort();
    }

    public void setCmdPort(int cmdPort) {
        realmSet$cmdPort(cmdPort);
    }

    public int getLocalCmdPort() {
        return realmGet$localCmdPort();
    }

    public void setLocalCmdPort(int localCmdPort) {
        realmSet$localCmdPort(localCmdPort);
    }

    public String getCasIp() {
        return realmGet$casIp();
    }

    public void setCasIp(String casIp) {
        realmSet$casIp(casIp);
    }

    public int getCasPort() {
        return realmGet$casPort();
    }

    public void setCasPort(int casPort) {
        realmSet$casPort(casPort);
    }

    public String getSupportExt() {
        return realmGet$supportExt();
    }

    public void setSupportExt(String supportExt) {
        realmSet$supportExt(supportExt);
    }

    public String getEzDeviceCapability() {
        return realmGet$ezDeviceCapability();
    }

    public void setEzDeviceCapability(String capability) {
        realmSet$ezDeviceCapability(capability);
    }

    public int getP2pKeyVersion() {
        return realmGet$p2pKeyVersion();
    }

    public void setP2pKeyVersion(int p2pKeyVersion) {
        realmSet$p2pKeyVersion(p2pKeyVersion);
    }

    public String getP2pLinkKey() {
        return realmGet$p2pLinkKey();
    }

    public void setP2pLinkKey(String p2pLinkKey) {
        realmSet$p2pLinkKey(p2pLinkKey);
    }

    public boolean isDelete() {
        return realmGet$delete();
    }

    public void setDelete(boolean delete) {
        realmSet$delete(delete);
    }

    public EZStreamDeviceInfo getEzStreamDeviceInfo() {
        return realmGet$ezStreamDeviceInfo();
    }

    public void setEzStreamDeviceInfo(EZStreamDeviceInfo ezStreamDeviceInfo) {
        realmSet$ezStreamDeviceInfo(ezStreamDeviceInfo);
    }


    /**
     * True only when all fifteen connection values match. Serial, model, type, channel count,
     * delete and stream info are not checked. TextUtils.equals treats two nulls as equal, so a
     * null vtmIp on both sides passes, but null against "" fails. For example, records that differ
     * only in casPort, 1 against 2, compare false. A null argument throws NullPointerException.
     */
    public boolean compare(DeviceInfoEx deviceInfoEx) {
        return (TextUtils.equals(this.realmGet$vtmIp(), deviceInfoEx.vtmIp)
                && this.realmGet$vtmPort() == deviceInfoEx.vtmPort
                && TextUtils.equals(this.realmGet$vtmDomain(), deviceInfoEx.vtmDomain)
                && TextUtils.equals(this.realmGet$localIp(), deviceInfoEx.getLocalIp())
                && this.realmGet$localStreamPort() == deviceInfoEx.getLocalStreamPort()
                && this.realmGet$localCmdPort() == deviceInfoEx.getLocalCmdPort()
                && TextUtils.equals(this.realmGet$deviceIp(), deviceInfoEx.getDeviceIp())
                && this.realmGet$devicePort() == deviceInfoEx.getDevicePort()
                && this.realmGet$cmdPort() == deviceInfoEx.getCmdPort()
                && TextUtils.equals(this.realmGet$casIp(), deviceInfoEx.getCasIp())
                && this.realmGet$casPort() == deviceInfoEx.getCasPort()
                && TextUtils.equals(this.realmGet$supportExt(), deviceInfoEx.getSupportExt())
                && TextUtils.equals(this.realmGet$ezDeviceCapability(), deviceInfoEx.ezDeviceCapability)
                && this.realmGet$p2pKeyVersion() == deviceInfoEx.p2pKeyVersion
                && TextUtils.equals(this.realmGet$p2pLinkKey(), deviceInfoEx.p2pLinkKey));
    }


    /**
     * Only looks in the shared cache and never builds. It returns null for an empty serial, for a
     * serial no instance has built yet, and after clearCache.
     */
    public static DeviceInfoEx getDeviceInfoEx(String deviceSerial) {
        if (TextUtils.isEmpty(deviceSerial))
            return null;
        return mDeviceInfoExMap.get(deviceSerial);
    }

    /**
     * Empties the shared map. Objects already handed out stay with their callers, and the next
     * instance-level getDeviceInfoEx call rebuilds from the current fields.
     */
    public static void clearCache() {
        mDeviceInfoExMap.clear();
    }

    /**
     * The realmGet$ and realmSet$ methods below read and write the fields directly with no checks.
     * They are the single path used by the public accessors, both conversions and compare.
     */
    @Override
    public String realmGet$casIp() {
        return casIp;
    }

    @Override
    public int realmGet$casPort() {
        return casPort;
    }

    @Override
    public int realmGet$cmdPort() {
        return cmdPort;
    }

    @Override
    public boolean realmGet$delete() {
        return delete;
    }

    @Override
    public String realmGet$deviceIp() {
        return deviceIp;
    }

    @Override
    public int realmGet$devicePort() {
        return devicePort;
    }

    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public String realmGet$ezDeviceCapability() {
        return ezDeviceCapability;
    }

    @Override
    public EZStreamDeviceInfo realmGet$ezStreamDeviceInfo() {
        return ezStreamDeviceInfo;
    }

    @Override
    public int realmGet$localCmdPort() {
        return localCmdPort;
    }

    @Override
    public String realmGet$localIp() {
        return localIp;
    }

    @Override
    public int realmGet$localStreamPort() {
        return localStreamPort;
    }

    @Override
    public String realmGet$model() {
        return model;
    }

    @Override
    public int realmGet$p2pKeyVersion() {
        return p2pKeyVersion;
    }

    @Override
    public String realmGet$p2pLinkKey() {
        return p2pLinkKey;
    }

    @Override
    public int realmGet$supportChannelNum() {
        return supportChannelNum;
    }

    @Override
    public String realmGet$supportExt() {
        return supportExt;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$vtmDomain() {
        return vtmDomain;
    }

    @Override
    public String realmGet$vtmIp() {
        return vtmIp;
    }

    @Override
    public int realmGet$vtmPort() {
        return vtmPort;
    }

    /**
     * Setters store the value unchanged and do not touch the cache, so a cached DeviceInfoEx keeps
     * its old values until clearCache.
     */
    @Override
    public void realmSet$casIp(String casIp) {
        this.casIp = casIp;
    }

    @Override
    public void realmSet$casPort(int casPort) {
        this.casPort = casPort;
    }

    @Override
    public void realmSet$cmdPort(int cmdPort) {
        this.cmdPort = cmdPort;
    }

    @Override
    public void realmSet$delete(boolean delete) {
        this.delete = delete;
    }

    @Override
    public void realmSet$deviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    @Override
    public void realmSet$devicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    /**
     * Changing the serial does not move an existing cache entry; getDeviceInfoEx then looks up, or
     * builds, under the new serial.
     */
    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public void realmSet$ezDeviceCapability(String ezDeviceCapability) {
        this.ezDeviceCapability = ezDeviceCapability;
    }

    @Override
    public void realmSet$ezStreamDeviceInfo(EZStreamDeviceInfo ezStreamDeviceInfo) {
        this.ezStreamDeviceInfo = ezStreamDeviceInfo;
    }

    @Override
    public void realmSet$localCmdPort(int localCmdPort) {
        this.localCmdPort = localCmdPort;
    }

    @Override
    public void realmSet$localIp(String localIp) {
        this.localIp = localIp;
    }

    @Override
    public void realmSet$localStreamPort(int localStreamPort) {
        this.localStreamPort = localStreamPort;
    }

    @Override
    public void realmSet$model(String model) {
        this.model = model;
    }

    @Override
    public void realmSet$p2pKeyVersion(int p2pKeyVersion) {
        this.p2pKeyVersion = p2pKeyVersion;
    }

    @Override
    public void realmSet$p2pLinkKey(String p2pLinkKey) {
        this.p2pLinkKey = p2pLinkKey;
    }

    @Override
    public void realmSet$supportChannelNum(int supportChannelNum) {
        this.supportChannelNum = supportChannelNum;
    }

    @Override
    public void realmSet$supportExt(String supportExt) {
        this.supportExt = supportExt;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$vtmDomain(String vtmDomain) {
        this.vtmDomain = vtmDomain;
    }

    @Override
    public void realmSet$vtmIp(String vtmIp) {
        this.vtmIp = vtmIp;
    }

    @Override
    public void realmSet$vtmPort(int vtmPort) {
        this.vtmPort = vtmPort;
    }
}
