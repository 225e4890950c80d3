/*
 * When constructed, compares the version code that AppPreference reports as saved with the
 * installed package's version code, and records whether this is a first run and whether the
 * version changed. On any change, the current code is written to the "system_config" preferences
 * under "current_version_code". It also provides lookups of the package's version name and
 * application label.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elvoro.iVMS.app.preference.AppPreference;

public final class VersionChecker {
    public Context context = null;
    // 版本是否有更新
    public boolean upgraded = false;
    //  是否首次启动（没有保存过版本号）
    public boolean firstRun = false;
    // 保存用户上一次启动时的版本号
    private int savedVersionCode = 0;
  private boolean versionChecked = false;

    public VersionChecker(Context context) {
        this.context = context;
        this.savedVersionCode = com.elvoro.iVMS.app.preference.AppPreference.getInstance().getCurrentVersionCode();
        // A saved code of 0 means none was stored. getVersionCode also returns 0 if the package
        // lookup fails, so saved 0 and current 0 set firstRun but not upgraded.
        if (savedVersionCode == 0) {
            this.firstRun = true;
        }

        int currentVersionCode = getVersionCode();
        // A first run normally also counts as upgraded, because 0 differs from a real version
        // code; for example, saved 0 and current 12 set both flags and store 12.
        if (savedVersionCode != currentVersionCode) {
        	SharedPreferences sp = com.elvoro.iVMS.app.preference.AppPreference.getInstance().context.getSharedPreferences("system_config",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("current_version_code", currentVersionCode);
            editor.apply();
            this.upgraded = true;
        }
    }

    public final String getVersionName() {
        try {
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    private int getVersionCode() {
        try {
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final String getAppLabel() {
        String appLabel;
        PackageManager pm = null;
        ApplicationInfo appInfo = null;
        
        try {
            pm = this.context.getPackageManager();
            appInfo = pm.getApplicationInfo(this.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        
        appLabel = (String) pm.getApplicationLabel(appInfo);
        return appLabel;
    }
}
