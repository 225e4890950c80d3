package com.elvoro.iVMS.ui.control.devices;

/**
 * One way of adding a device, shown by its name in the scan method list.
 */
public class ScanMethod {

    public String name;

    public ScanMethod(String name) {
        this.name = name;
    }
}
