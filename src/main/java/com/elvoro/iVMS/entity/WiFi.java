package com.elvoro.iVMS.entity;

import java.io.Serializable;

/**
 * A Wi-Fi network for a QR code: name, password and security type (an index into
 * LocalConfigConstant.WIFI_SECURITY_TYPES).
 */
public class WiFi implements Serializable {

    private String name = "";
    private String password = "";
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
