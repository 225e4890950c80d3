package com.videogo.universalimageloader.core.download;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class ImageDownloader {

    public static String Scheme;

}
