package com.videogo.exception;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class AlarmHostException extends BaseException {

    public int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
    public AlarmHostException() {
    }
    public AlarmHostException(String p0, int p1) {
    }
    public AlarmHostException(int p0) {
    }
}
