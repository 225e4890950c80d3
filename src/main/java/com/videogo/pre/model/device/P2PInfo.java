/*
 * Realm and Parceler model pairing an indexed device serial with a list of P2PServerInfo entries.
 * The public accessors route through realmGet$/realmSet$. setServerInfos has two overloads: the
 * RealmList one stores the given list, while the List one copies the entries into a new RealmList.
 */
package com.videogo.pre.model.device;

import io.realm.RealmList;

import java.util.List;

import org.parceler.Parcel;

import unnamed.RealmListAccessors;
import unnamed.IndexedField;
import unnamed.RealmClass;
import unnamed.RealmObjectProxy;
import unnamed.RealmModel;

@RealmClass
@Parcel
public class P2PInfo implements RealmModel, RealmListAccessors {

	/**
	 * Marked for indexing; it is the only annotated field here.
	 */
	@IndexedField
	String deviceSerial;
	RealmList<P2PServerInfo> serverInfos;

	public P2PInfo() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).injectObjectContext();
		}
	}

	public String getDeviceSerial() {
		return realmGet$deviceSerial();
	}

	public void setDeviceSerial(String deviceSerial) {
		realmSet$deviceSerial(deviceSerial);
	}

	/**
	 * Declared as List but returns the stored RealmList itself, so changes made through it affect
	 * this object's list.
	 */
	public List<P2PServerInfo> getServerInfos() {
		return realmGet$serverInfos();
	}

	public void setServerInfos(RealmList<P2PServerInfo> serverInfos) {
		realmSet$serverInfos(serverInfos);
	}

	/**
	 * A null argument returns early and keeps the current list rather than clearing it. Otherwise
	 * a new RealmList replaces the old one and receives all given entries in order, so duplicates
	 * are kept.
	 */
	public void setServerInfos(List<P2PServerInfo> serverInfos) {
		if (null == serverInfos) {
			return;
		}

		realmSet$serverInfos(new RealmList<P2PServerInfo>());
		realmGet$serverInfos().addAll(serverInfos);
	}

	@Override
	public String realmGet$deviceSerial() {
		return deviceSerial;
	}

	@Override
	public RealmList realmGet$serverInfos() {
		return serverInfos;
	}

	@Override
	public void realmSet$deviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}

	@Override
	public void realmSet$serverInfos(RealmList serverInfos) {
		this.serverInfos = serverInfos;
	}
}
