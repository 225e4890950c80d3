package com.elvoro.iVMS.base;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Guards against a repackaged app: an installed package that carries more than one signing
 * certificate (signed again over the original) is closed.
 */
public class SignatureUtil {

    public static void a(Activity activity) {
        Signature[] signatures = null;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            signatures = info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (signatures != null && signatures.length > 1) {
            activity.finish();
        }
    }
}
