package com.videogo.pre.model.account.terminalbind;

public class TerminalBindUserInfo {

    private int type;
    private String fuzzyContact;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFuzzyContact() {
        return fuzzyContact;
    }

    public void setFuzzyContact(String fuzzyContact) {
        this.fuzzyContact = fuzzyContact;
    }
}
