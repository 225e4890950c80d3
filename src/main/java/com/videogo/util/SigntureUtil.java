/*
 * Returns the hashCode of the first signing signature of the named package. It returns 0 when the
 * lookup fails for any reason, such as an unknown package name.
 */
package com.videogo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SigntureUtil {

  final static String TAG = "SigntureUtil";

  public static int getSignatureHash(Context context, String pkgName) {
    PackageManager packageManager = context.getPackageManager();
    try {
      PackageInfo packageInfo =
          packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
      return packageInfo.signatures[0].hashCode();
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

}
