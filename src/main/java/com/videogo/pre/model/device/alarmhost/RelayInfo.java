/*
 * Holds one relay's id, name and enable value. Enable is a raw int, not a boolean. The class is
 * Serializable, so a relay can be written whole by Java serialization.
 */
package com.videogo.pre.model.device.alarmhost;

public class RelayInfo implements java.io.Serializable {

    private int id;
    private String name;
    private int enable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
