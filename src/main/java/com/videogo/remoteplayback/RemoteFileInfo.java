package com.videogo.remoteplayback;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class RemoteFileInfo {

    public String crypt;
    public String fileName;
    public String fileSize;
    public String fileType;
    public String keyChecksum;
    public Calendar startTime;
    public Calendar stopTime;

}
