package com.videogo.exception;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class ExtraException extends BaseException {

    public int errorCode;
    public String resultDes;

    public int getErrorCode() {
        return errorCode;
    }
    public String getResultDes() {
        return resultDes;
    }
    public ExtraException() {
    }
    public ExtraException(String p0, int p1) {
    }
}
