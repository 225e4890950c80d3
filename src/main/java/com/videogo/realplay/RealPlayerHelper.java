package com.videogo.realplay;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.app.Application;
import android.view.*;
import android.widget.*;
import java.util.*;

public class RealPlayerHelper {

    public static String PlayStage;

    public static String getInstance(Application p0) {
        return null;
    }
    public static class PlayStage {
    }
}
