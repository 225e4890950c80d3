/*
 * Contact bean with a type string and a fuzzyContact string, read and written through plain
 * getters and setters.
 */
package com.videogo.pre.model.account.terminalbind;

public class TerminalBindUserInfo {

    private String type;
    private String fuzzyContact;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFuzzyContact() {
        return fuzzyContact;
    }

    public void setFuzzyContact(String fuzzyContact) {
        this.fuzzyContact = fuzzyContact;
    }
}
