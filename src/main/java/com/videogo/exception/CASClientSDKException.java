package com.videogo.exception;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class CASClientSDKException extends BaseException {

    public int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
    public CASClientSDKException() {
    }
    public CASClientSDKException(String p0, int p1) {
    }
}
