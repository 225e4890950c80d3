package com.videogo.widget.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class Gallery {


    public Gallery() {
    }
    public Gallery(Context p0, AttributeSet p1, int p2) {
    }
}
