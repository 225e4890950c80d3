package com.videogo.universalimageloader.core;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.graphics.Bitmap;
import android.view.*;
import android.widget.*;
import java.util.*;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageLoader {

    public String diskCache;
    public static ImageLoader instance;

    public void cancelDisplayTask(ImageView p0) {
        
    }
    public void clearMemoryCache() {
        
    }
    public void displayImage(String p0, ImageView p1, DisplayImageOptions p2, ImageLoadingListener p3) {
        
    }
    public void displayImage(String p0, ImageView p1, DisplayImageOptions p2, ImageLoadingListener p3, ImageLoadingProgressListener p4) {
        
    }
    public String getDiskCache() {
        return diskCache;
    }
    public static ImageLoader getInstance() {
        return instance;
    }
    public Bitmap loadImageSync(String p0, DisplayImageOptions p1) {
        return null;
    }
}
