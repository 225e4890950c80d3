package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class HiddnsDeviceInfo {

    public String autoServerPort;
    public String domainName;
    public String httpPort;
    public int mappingType;
    public int portMappingMode;
    public String servicePort;

}
