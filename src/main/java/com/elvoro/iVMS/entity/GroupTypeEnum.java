package com.elvoro.iVMS.entity;

/**
 * Which group of the device list a device belongs to.
 */
public enum GroupTypeEnum {
    LOCALDEVICE
}
