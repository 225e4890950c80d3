/*
 * Field-less log event carrying only the name app_local_device.
 */
package com.videogo.log;

import com.oblatix.ezvizlog.HCEvent;

/**
 * <Summary>
 *     local_device
 * </Summary>
 */

public class AppLocalDeviceEvent extends HCEvent {

    public AppLocalDeviceEvent() {
        super("app_local_device");
    }
}
