package com.videogo.universalimageloader.core.download;

/**
 * What an encrypted picture needs to be read: the device serial and the key (checksum or code).
 */
public class DecryptFileInfo {
    public final String deviceSerial;
    public final String key;

    public DecryptFileInfo(String deviceSerial, String key) {
        this.deviceSerial = deviceSerial;
        this.key = key;
    }
}
