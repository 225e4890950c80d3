package com.videogo.eventbus;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

/**
 * Posted when the camera list stopped loading: isNeedMore while pages are left to load.
 */
public class UpdateDeviceDoneEvent {

    public boolean isNeedMore;

    public UpdateDeviceDoneEvent(boolean isNeedMore) {
        this.isNeedMore = isNeedMore;
    }

}
