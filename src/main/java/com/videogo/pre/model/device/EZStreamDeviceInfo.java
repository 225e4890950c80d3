/*
 * Holds four values for one device (serial, operation code, key and encrypt type) as a Realm model
 * and converts them to and from the JNA struct EZStreamSDKJNA.EZ_DEV_INFO. Both constructors first
 * inject the object context when the instance is a RealmObjectProxy; the second then copies the
 * four values out of a native struct. toEZDevInfo and toEZDevInfoByReference each build a new
 * struct from the stored values, the latter in JNA's by-reference form. The public accessors all
 * route through realmGet$/realmSet$.
 */
package com.videogo.pre.model.device;

import com.oblatix.jna.EZStreamSDKJNA;

import unnamed.RealmFieldAccessors;
import unnamed.RealmClass;
import unnamed.RealmObjectProxy;
import unnamed.RealmModel;

@RealmClass
public class EZStreamDeviceInfo implements RealmModel, RealmFieldAccessors {

	/**
	 * 设备序列号
	 */
	byte[] deviceSerial;
	/**
	 * 操作码
	 */
	byte[] operationCode;
	/**
	 * 密钥
	 */
	byte[] key;
	/**
	 * 加密类型
	 */
	int encryptType;

	public EZStreamDeviceInfo() {
		// A proxy subclass gets its object context injected before any field is touched.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).injectObjectContext();
		}
	}

	public EZStreamDeviceInfo(EZStreamSDKJNA.EZ_DEV_INFO EZDevInfo) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).injectObjectContext();
		}
		// The realmSet$ methods in this class store the array reference they are given. The
		// struct's arrays are not cloned here.
		realmSet$deviceSerial(EZDevInfo.szDevSerial);
		realmSet$operationCode(EZDevInfo.szOperationCode);
		realmSet$key(EZDevInfo.szKey);
		realmSet$encryptType(EZDevInfo.iEncryptType);
	}

	/**
	 * Public accessors delegate to realmGet$/realmSet$ instead of the fields, so an overriding
	 * proxy supplies the values.
	 */
	public byte[] getDeviceSerial() {
		return realmGet$deviceSerial();
	}

	public void setDeviceSerial(byte[] deviceSerial) {
		realmSet$deviceSerial(deviceSerial);
	}

	public byte[] getOperationCode() {
		return realmGet$operationCode();
	}

	public void setOperationCode(byte[] operationCode) {
		realmSet$operationCode(operationCode);
	}

	public byte[] getKey() {
		return realmGet$key();
	}

	public void setKey(byte[] key) {
		realmSet$key(key);
	}

	public int getEncryptType() {
		return realmGet$encryptType();
	}

	public void setEncryptType(int encryptType) {
		realmSet$encryptType(encryptType);
	}

	/**
	 * Each call returns a new struct, and its array members are the stored arrays as returned by
	 * the realm getters.
	 */
	public EZStreamSDKJNA.EZ_DEV_INFO toEZDevInfo() {
		EZStreamSDKJNA.EZ_DEV_INFO EZDevInfo = new EZStreamSDKJNA.EZ_DEV_INFO();
		EZDevInfo.szDevSerial = realmGet$deviceSerial();
		EZDevInfo.szOperationCode = realmGet$operationCode();
		EZDevInfo.szKey = realmGet$key();
		EZDevInfo.iEncryptType = realmGet$encryptType();
		return EZDevInfo;
	}

	/**
	 * Same four assignments as toEZDevInfo, but on JNA's ByReference subtype, for native calls
	 * that take the struct by pointer.
	 */
	public EZStreamSDKJNA.EZ_DEV_INFO.ByReference toEZDevInfoByReference() {
		EZStreamSDKJNA.EZ_DEV_INFO.ByReference EZDevInfoReference = new EZStreamSDKJNA.EZ_DEV_INFO.ByReference();
		EZDevInfoReference.szDevSerial = realmGet$deviceSerial();
		EZDevInfoReference.szOperationCode = realmGet$operationCode();
		EZDevInfoReference.szKey = realmGet$key();
		EZDevInfoReference.iEncryptType = realmGet$encryptType();
		return EZDevInfoReference;
	}

	/**
	 * The realmGet$/realmSet$ methods below read and write the plain fields with no checks. A null
	 * array is stored and returned as null.
	 */
	@Override
	public byte[] realmGet$deviceSerial() {
		return deviceSerial;
	}

	@Override
	public int realmGet$encryptType() {
		return encryptType;
	}

	@Override
	public byte[] realmGet$key() {
		return key;
	}

	@Override
	public byte[] realmGet$operationCode() {
		return operationCode;
	}

	@Override
	public void realmSet$deviceSerial(byte[] deviceSerial) {
		this.deviceSerial = deviceSerial;
	}

	@Override
	public void realmSet$encryptType(int encryptType) {
		this.encryptType = encryptType;
	}

	@Override
	public void realmSet$key(byte[] key) {
		this.key = key;
	}

	@Override
	public void realmSet$operationCode(byte[] operationCode) {
		this.operationCode = operationCode;
	}
}
