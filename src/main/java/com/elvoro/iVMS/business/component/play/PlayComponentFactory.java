/*
 * Chooses a PlayController from the runtime type of the play parameter, passing the parameter
 * unchanged to the chosen controller's constructor.
 */
package com.elvoro.iVMS.business.component.play;

import unnamed.BasicPlayParam;
import unnamed.LocalFilePlayPC;
import unnamed.PlayController;
import unnamed.PlayParam;
import unnamed.PlaybackPC;
import unnamed.RealPlayPC;
import unnamed.TextPlayParam;
import unnamed.TimeRangePlayParam;

public class PlayComponentFactory {
    public static PlayController createComponent(PlayParam param) {
        // The checks run in this order, so the first matching type wins.
        if (param instanceof BasicPlayParam) {
            return new RealPlayPC(param);
        }

        if (param instanceof TimeRangePlayParam) {
            return new PlaybackPC(param);
        }

        if (param instanceof TextPlayParam) {
            return new LocalFilePlayPC(param);
        }

        // This covers a null parameter or any other type.
        return null;
    }
}
