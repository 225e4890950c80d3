package com.videogo.widget.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class AdapterView {


    public static class OnSelectionChangedListener {
    }
    public static class e {
    }
}
