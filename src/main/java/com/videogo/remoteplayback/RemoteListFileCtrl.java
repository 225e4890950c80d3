/*
 * Holds only a private volatile stop flag, which starts false.
 */
package com.videogo.remoteplayback;

public class RemoteListFileCtrl {
    private volatile boolean stopFlag = false;
}
