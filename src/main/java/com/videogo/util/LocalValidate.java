package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class LocalValidate {


    public static void validatePassword(String p0) {
        
    }
    public static void validateSerialNo(String p0) {
        
    }
}
