package com.elvoro.iVMS.entity;

import com.videogo.deviceability.ConvertResolution;

import java.util.ArrayList;
import java.util.List;

/**
 * What a local device can do, read from its ability XML: whether it was loaded, whether it supports
 * login timing, the resolutions it converts playback to, and the basic, channel and stream ability
 * documents with the ability list handed on to the device info.
 */
public class LocalDeviceAbility {

    public boolean loaded;
    public boolean supportLoginTiming;
    public String basicAbility;
    public String channelAbility;
    public String streamAbility;
    private final List<String> abilityList = new ArrayList<String>();
    private ConvertResolution[] resolutions = new ConvertResolution[0];

    public List<String> getAbilityList() {
        return abilityList;
    }

    public ConvertResolution[] getResolutions() {
        return resolutions;
    }
}
