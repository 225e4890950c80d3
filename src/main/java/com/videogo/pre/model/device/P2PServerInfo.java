/*
 * Realm and Parceler model for one P2P server address and port. getIp is the only accessor with
 * logic. When the stored value is not empty, it is passed to ConnectionDetector.resolve and a
 * non-null result is returned. Otherwise the stored value comes back unchanged.
 */
package com.videogo.pre.model.device;

import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import org.parceler.Parcel;

import unnamed.RealmClass;
import unnamed.RealmObjectProxy;
import unnamed.RealmModel;
import unnamed.RealmServerAccessors;

/**
 * P2P链接信息
 */
@RealmClass
@Parcel
public class P2PServerInfo implements RealmModel, RealmServerAccessors {

	/**
	 * IP
	 */
	String ip;
	/**
	 * 端口
	 */
	int port;
	
	public P2PServerInfo() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).injectObjectContext();
		}
	}

	/**
	 * For a stored name that resolve maps to an address, the address is returned; if resolve gives
	 * null, the stored string comes back as is. Callers therefore receive either form.
	 */
	public String getIp() {
		// 先判断域名是否能解析
		if (!Utils.isEmpty(realmGet$ip())) {
			// Resolution runs on every call; nothing is cached in this class.
			String ip = ConnectionDetector.resolve(realmGet$ip());
			if(ip != null) {
				return ip;
			}
		}
		return realmGet$ip();
	}

	public void setIp(String ip) {
		realmSet$ip(ip);
	}

	public int getPort() {
		return realmGet$port();
	}

	public void setPort(int port) {
		realmSet$port(port);
	}

	/**
	 * The realm accessors skip resolution, so code such as the parcel wrapper sees and writes the
	 * stored string.
	 */
	@Override
	public String realmGet$ip() {
		return ip;
	}

	@Override
	public int realmGet$port() {
		return port;
	}

	@Override
	public void realmSet$ip(String ip) {
		this.ip = ip;
	}

	@Override
	public void realmSet$port(int port) {
		this.port = port;
	}
}
