/*
 * Field-less log event whose only content is the name app_push_call_click.
 */
package com.videogo.log;

import com.oblatix.ezvizlog.HCEvent;

public class AppCallClickEvent extends HCEvent {
    public AppCallClickEvent() {
        super("app_push_call_click");
    }
}
