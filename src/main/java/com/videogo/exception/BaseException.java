package com.videogo.exception;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class BaseException extends Exception {

    public int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
    public BaseException() {
    }
    public BaseException(String p0, int p1) {
    }
    public BaseException(String p0, int p1, int p2) {
    }
    public BaseException(int p0) {
    }
    public BaseException(int p0, String p1) {
    }
}
