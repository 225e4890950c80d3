package com.videogo.emoji;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class EmojiMapBitmapDes {

    public String chName;
    public String emoji;
    public String enName;
    public int index;

}
