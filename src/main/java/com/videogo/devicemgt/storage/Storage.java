/*
 * Plain holder of one storage medium's values; status is a single char and index is a string.
 */
package com.videogo.devicemgt.storage;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class Storage {

    public int capacity;
    public int formatRate;
    public String index;
    public String name;
    public char status;
    public String type;

}
