// Stand-in for StunClient of the STUN client SDK (not served): started and stopped with the application.
package com.hik.stunclient;

public class StunClient {
    private static final StunClient INSTANCE = new StunClient();
    private boolean started;

    public static StunClient getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init() {
        started = true;
        return true;
    }

    public synchronized boolean finit() {
        boolean was = started;
        started = false;
        return was;
    }
}
