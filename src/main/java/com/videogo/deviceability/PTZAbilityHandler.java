package com.videogo.deviceability;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;
import com.videogo.device.PTZAbility;

public class PTZAbilityHandler {

    public PTZAbility ptzAbility;

}
