/*
 * Adds nothing to BaseMessageInfo; a notice carries only the inherited msgType.
 */
package com.videogo.alarm;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class NoticeInfo extends BaseMessageInfo {


}
