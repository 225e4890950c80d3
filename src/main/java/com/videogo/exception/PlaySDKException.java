package com.videogo.exception;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class PlaySDKException extends BaseException {

    public int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
    public PlaySDKException() {
    }
    public PlaySDKException(String p0, int p1) {
    }
}
