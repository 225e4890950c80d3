/*
 * Wraps the private "system_config" SharedPreferences file behind a lazily created singleton.
 * Every instance method reads through the context field, so it must be set first;
 * CustomApplication does this in onCreate. Getters return stored values with fixed defaults,
 * saveTrafficStats writes the traffic counters and a timestamp together, and
 * migrateAccountEncryption rewrites the stored account credentials with AES.
 */
package com.elvoro.iVMS.app.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvoro.iVMS.database.business.StringEncryptBusiness;

public class AppPreference{
    private static AppPreference instance;
    /**
     * Null until assigned; any accessor called before then throws.
     */
    public Context context;
    /**
     * Assigned only when a new string is generated on first launch; otherwise it stays null and
     * getRandomStr reads the stored value.
     */
    public String randomStr;

    public static AppPreference getInstance() {
        if (instance == null)
            instance = new AppPreference();
        return instance;
    }

    public final boolean isLastLanguageChinese() {
        boolean chinese = true;
        SharedPreferences sp = this.context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
        // Returns true when the key was never stored.
        if (!sp.getBoolean("is_last_language_chinese", chinese))
            chinese = false;
        return chinese;
    }

    public final int getCurrentVersionCode() {
        // Returns 0 when no version code was saved.
        return context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getInt("current_version_code", 0);
    }

    /**
     * 保存流量统计值
     */
    public final void saveTrafficStats(long mobileTodayTraffic, long mobileMonthTraffic, long mobileHistoryTraffic,
                                       long wifiTodayTraffic, long wifiMonthTraffic, long wifiHistoryTraffic,
                                       String currentTime) {

        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putLong("mobile_today_traffic", mobileTodayTraffic);
        editor.putLong("mobile_month_traffic", mobileMonthTraffic);
        editor.putLong("mobile_history_traffic", mobileHistoryTraffic);
        editor.putLong("wifi_today_traffic", wifiTodayTraffic);
        editor.putLong("wifi_month_traffic", wifiMonthTraffic);
        editor.putLong("wifi_history_traffic", wifiHistoryTraffic);
        editor.putString("current_time", currentTime);

        // One apply publishes all seven values together; the disk write happens asynchronously.
        editor.apply();
    }

    public final int getCountryValue() {
        // Returns -1 when no country was saved, which keeps an unset value apart from zero.
        return context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getInt("country_value", -1);
    }

    public final String getRandomStr() {
        return context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getString("random_str", "10000000");
    }

    /**
     * 重新加密保存账号信息
     */
    public final void migrateAccountEncryption() {
        SharedPreferences sp = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
        // Runs when either key exists; a missing key is read as an empty string and still
        // encrypted.
        boolean contains = sp.contains("sp7_account_password") || sp.contains("sp7_account_username");
        if (contains) {
            String username = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getString("sp7_account_username", "");
            String password = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getString("sp7_account_password", "");

            // The old password was stored DES-encrypted: it is decrypted and then encrypted with
            // encryptAes, while the username was stored plain and gets only encryptAes.
            String aesPwd = StringEncryptBusiness.getInstance().decrypt(password);
            aesPwd = StringEncryptBusiness.getInstance().encryptAes(aesPwd);
            String aesUser = StringEncryptBusiness.getInstance().encryptAes(username);

            // Both keys are overwritten in place with no record of the migration, so every call
            // reprocesses whatever the keys currently hold.
            SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
            editor.putString("sp7_account_username", aesUser);
            editor.putString("sp7_account_password", aesPwd);
            editor.apply();
        }
    }
}
