/*
 * Holds the network address details of one camera (domain, external and internal IP, port)
 * together with a stream flag, a memo, a backup flag and an idc type, keyed by cameraId. It is
 * both a model record and a Parceler type: VtmInfo$$Parcelable moves it through a Parcel, and
 * VtmInfoDao maps its fields by name and copies it. Both of those go through the
 * realmGet$/realmSet$ methods, as do the public getters and setters here.
 */
package com.videogo.pre.model.camera;

import org.parceler.Parcel;

import unnamed.RealmObjectProxy;
import unnamed.PrimaryKey;
import unnamed.RealmClass;
import unnamed.RealmModel;
import unnamed.VtmInfoProxy;

@Parcel
@RealmClass
public class VtmInfo implements RealmModel, VtmInfoProxy {
    /**
     * Primary key: at most one stored record per camera id, and VtmInfoDao marks this field as its
     * keyField.
     */
    @PrimaryKey
    String cameraId; // 设备ID
    String domain;
    String externalIp;
    String internalIp;
    /**
     * Plain int, so an unset port reads as 0; the same holds for forceStreamType and isBackup.
     */
    int port;
    int forceStreamType; // 2次码流强制标识
    String memo;
    int isBackup;
    /**
     * A new field here also needs a read and a write line in VtmInfo$$Parcelable and a ModelField
     * plus a copy line in VtmInfoDao, or it will be dropped when parcelled or copied.
     */
    String idcType;

    /**
     * The parcel reader and the dao copy both create instances through this constructor and then
     * fill each field through realmSet$, so until then strings stay null and ints 0.
     */
    public VtmInfo() {
        // managed proxies bind their context before use
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
    }

    /**
     * The public getters and setters below only forward to the realmGet$/realmSet$ methods and add
     * no checks.
     */
    public String getCameraId() {
        return realmGet$cameraId();
    }

    public void setCameraId(String cameraId) {
        realmSet$cameraId(cameraId);
    }

    public String getDomain() {
        return realmGet$domain();
    }

    public void setDomain(String domain) {
        realmSet$domain(domain);
    }

    public String getExternalIp() {
        return realmGet$externalIp();
    }

    public void setExternalIp(String externalIp) {
        realmSet$externalIp(externalIp);
    }

    public String getInternalIp() {
        return realmGet$internalIp();
    }

    public void setInternalIp(String internalIp) {
        realmSet$internalIp(internalIp);
    }

    public int getPort() {
        return realmGet$port();
    }

    public void setPort(int port) {
        realmSet$port(port);
    }

    public int getForceStreamType() {
        return realmGet$forceStreamType();
    }

    public void setForceStreamType(int forceStreamType) {
        realmSet$forceStreamType(forceStreamType);
    }

    public String getMemo() {
        return realmGet$memo();
    }

    public void setMemo(String memo) {
        realmSet$memo(memo);
    }

    public int getIsBackup() {
        return realmGet$isBackup();
    }

    public void setIsBackup(int isBackup) {
        realmSet$isBackup(isBackup);
    }

    public String getIdcType() {
        return realmGet$idcType();
    }

    public void setIdcType(String idcType) {
        realmSet$idcType(idcType);
    }

    /**
     * These realmGet$/realmSet$ methods are the only code that reads or writes the fields
     * directly.
     */
    @Override
    public String realmGet$cameraId() {
        return cameraId;
    }

    @Override
    public String realmGet$domain() {
        return domain;
    }

    @Override
    public String realmGet$externalIp() {
        return externalIp;
    }

    @Override
    public int realmGet$forceStreamType() {
        return forceStreamType;
    }

    @Override
    public String realmGet$idcType() {
        return idcType;
    }

    @Override
    public String realmGet$internalIp() {
        return internalIp;
    }

    @Override
    public int realmGet$isBackup() {
        return isBackup;
    }

    @Override
    public String realmGet$memo() {
        return memo;
    }

    @Override
    public int realmGet$port() {
        return port;
    }

    @Override
    public void realmSet$cameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public void realmSet$domain(String domain) {
        this.domain = domain;
    }

    @Override
    public void realmSet$externalIp(String externalIp) {
        this.externalIp = externalIp;
    }

    @Override
    public void realmSet$forceStreamType(int forceStreamType) {
        this.forceStreamType = forceStreamType;
    }

    @Override
    public void realmSet$idcType(String idcType) {
        this.idcType = idcType;
    }

    @Override
    public void realmSet$internalIp(String internalIp) {
        this.internalIp = internalIp;
    }

    @Override
    public void realmSet$isBackup(int isBackup) {
        this.isBackup = isBackup;
    }

    @Override
    public void realmSet$memo(String memo) {
        this.memo = memo;
    }

    @Override
    public void realmSet$port(int port) {
        this.port = port;
    }
}
