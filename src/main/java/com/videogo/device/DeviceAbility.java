package com.videogo.device;

import com.videogo.deviceability.ConvertDeviceCompress;
import com.videogo.deviceability.ConvertResolution;

/**
 * What a device can do, as its ability XML says: previews, PTZ, storage, resolutions, compression.
 */
public class DeviceAbility {

    public boolean hasSoftHardwareAbility;
    public boolean softHardwareLoaded;
    public int maxPreviewNum;
    public int ptzSupport;
    public boolean supportLoginTiming;
    public int sdNum;
    public int hardDiskNum;
    public ConvertDeviceCompress deviceCompress = new ConvertDeviceCompress();
    public boolean resolutionsLoaded;
    private ConvertResolution[] resolutions;

    public ConvertResolution[] getResolutions() {
        return resolutions;
    }

    public void setResolutions(ConvertResolution[] resolutions) {
        this.resolutions = resolutions;
    }

    /** The ability documents of a device added by address (basic, channel, stream) and its ability list. */
    public String basicAbility;
    public String channelAbility;
    public String streamAbility;
    private java.util.List<String> abilityList = new java.util.ArrayList<String>();

    public java.util.List<String> getAbilityList() {
        return abilityList;
    }

    public void setAbilityList(java.util.List<String> abilityList) {
        this.abilityList = abilityList;
    }
}
