/*
 * Terminal binding status held as two ints, isOpenTerminal and isBindTerminal, behind plain
 * getters and setters; both stay 0 until set.
 */
package com.videogo.pre.model.account.terminalbind;

public class TerminalBindStatusInfo {

    private int isOpenTerminal;
    private int isBindTerminal;

    public int getIsOpenTerminal() {
        return isOpenTerminal;
    }

    public void setIsOpenTerminal(int isOpenTerminal) {
        this.isOpenTerminal = isOpenTerminal;
    }

    public int getIsBindTerminal() {
        return isBindTerminal;
    }

    public void setIsBindTerminal(int isBindTerminal) {
        this.isBindTerminal = isBindTerminal;
    }
}
