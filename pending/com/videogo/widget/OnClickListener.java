package com.videogo.widget.zoomgallery;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class OnClickListener {


    public void onClick(ZoomGallery p0) {
        
    }
}
