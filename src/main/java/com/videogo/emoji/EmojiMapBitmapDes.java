package com.videogo.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class EmojiMapBitmapDes {

    public String chName;
    public String emoji;
    public String enName;
    public int index;
    /** The emoji's picture, cut from the emoji sheet at index (EmojiManager fills it). */
    public Bitmap bitmap;

}
