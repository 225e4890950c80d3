package com.videogo.remoteplayback;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.app.Application;
import android.view.*;
import android.widget.*;
import java.util.*;

public class RemotePlayBackHelper {

    public static String PlayState;

    public RemotePlayBackHelper() {
    }
    public RemotePlayBackHelper(Application p0) {
    }
    public static class PlayState {
    }
}
