package com.hikvision.hikconnect.liveview;

/**
 * Constants of the live view screens.
 */
public class LiveViewContant {

    /**
     * The PTZ command for a direction of the PTZ wheel (0..7 clockwise from right in 45° steps):
     * 0 up, 1 down, 2 left, 3 right, 4 left-up, 5 right-up, 6 left-down, 7 right-down; -1 for
     * anything else.
     */
    public static int toPtzCommand(int direction) {
        switch (direction) {
            case 0:
                return 3;
            case 1:
                return 7;
            case 2:
                return 1;
            case 3:
                return 6;
            case 4:
                return 2;
            case 5:
                return 4;
            case 6:
                return 0;
            case 7:
                return 5;
            default:
                return -1;
        }
    }
}
