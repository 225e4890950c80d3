/*
 * Bean for a terminal with sign and signType strings and a selected flag behind getters and
 * setters. The flag has two readers, isSelected and getSelected, which both return the same field,
 * so either can be used.
 */
package com.videogo.pre.model.account.terminalbind;

public class TerminalBindDeviceInfo {

    private boolean selected;
    private String sign;
    private String signType;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public boolean getSelected() {
        return selected;
    }
}
