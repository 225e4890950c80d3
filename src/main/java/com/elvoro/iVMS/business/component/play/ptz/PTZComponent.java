/*
 * Declares a class implementing aga, holding a fixed tag string and a command index starting at
 * zero.
 */
package com.elvoro.iVMS.business.component.play.ptz;

import unnamed.aga;

public class PTZComponent implements aga {

    private final static String TAG = "com.elvoro.iVMS.business.component.play.ptz.PTZComponent";
    private int cmdIndex = 0;
}
