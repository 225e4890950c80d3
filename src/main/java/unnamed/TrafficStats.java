/*
 * Keeps running byte counts of mobile and Wi-Fi traffic for today, this month and all time, loaded
 * once from the system_config preferences. addTraffic adds to the three counters of one network
 * and saves them. checkDateRollover compares today's yyyyMMdd string with the stored one and
 * zeroes the day and month counters in memory. formatBytes turns a byte count into a KB, MB, GB or
 * TB label.
 */
package unnamed;

import com.elvoro.iVMS.app.preference.AppPreference;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 流量统计
public final class TrafficStats {
    private static TrafficStats mInstance;
    private TrafficStats() {
        // Java runs field initializers before this constructor body, so the values loaded here are
        // not reset by the zero initializers declared further down.
        currentDate = AppPreference.getInstance().context.getSharedPreferences("system_config", 0).getString("current_time", "");
        mobileTodayTraffic = AppPreference.getInstance().context.getSharedPreferences("system_config", 0).getLong("mobile_today_traffic", 0L);
        mobileMonthTraffic = AppPreference.getInstance().context.getSharedPreferences("system_config", 0).getLong("mobile_month_traffic", 0L);
        mobileHistoryTraffic = AppPreference.getInstance().context.getSharedPreferences("system_config", 0).getLong("mobile_history_traffic", 0L);
        wifiTodayTraffic = AppPreference.getInstance().context.getSharedPreferences("system_config", 0).getLong("wifi_today_traffic", 0L);
        wifiMonthTraffic = AppPreference.getInstance().context.getSharedPreferences("system_config", 0).getLong("wifi_month_traffic", 0L);
        wifiHistoryTraffic = AppPreference.getInstance().context.getSharedPreferences("system_config", 0).getLong("wifi_history_traffic", 0L);
    }

    public static synchronized TrafficStats getInstance() {
        if (mInstance == null) {
            mInstance = new TrafficStats();
        }
        return mInstance;
    }


    // 格式化字节为可读的字符串
    public static String formatBytes(final long size) {
        // Sizes below 10 show as "0KB". Below 1048576 bytes the size is divided by 1024, so 1536
        // gives "1.50KB". DecimalFormat uses the default locale, which decides the decimal
        // separator.
        if (size < 10L) {
            return "0KB";
        }
        final DecimalFormat format = new DecimalFormat("#.00");
        if (size < 1048576L) {
            return format.format(size / 1024.0f) + "KB";
        }
        // Each larger unit first uses whole-number division, which drops remainders. For example,
        // 5000000 bytes becomes 4882 KB, then 4882 / 1024 gives "4.77MB".
        final long kilobytes = size / 1024L;
        if (kilobytes < 1048576L) {
            return format.format(kilobytes / 1024.0f) + "MB";
        }
        final long megabytes = kilobytes / 1024L;
        if (megabytes < 1048576L) {
            return format.format(megabytes / 1024.0f) + "GB";
        }
        final long gigabytes = megabytes / 1024L;
        return format.format(gigabytes / 1024.0f) + "TB";
    }
    public long mobileTodayTraffic = 0L;
    public long mobileMonthTraffic = 0L;
    public long mobileHistoryTraffic = 0L;
    public long wifiTodayTraffic = 0L;
    public long wifiMonthTraffic = 0L;
    public long wifiHistoryTraffic = 0L;

    /**
     * Last recorded day as yyyyMMdd, or empty when nothing has been stored yet.
     */
    private String currentDate = "";

    // 增加流量统计
    public final void addTraffic(long bytes, boolean isWifiNet) {
        if (!isWifiNet) {
            this.mobileHistoryTraffic += bytes;
            this.mobileMonthTraffic += bytes;
            this.mobileTodayTraffic += bytes;
        } else {
            this.wifiHistoryTraffic += bytes;
            this.wifiMonthTraffic += bytes;
            this.wifiTodayTraffic += bytes;
        }
        // Writes all counters to preferences on every call.
        this.save();
    }


    // 检查日期更换
    public final void checkDateRollover() {
        // The first call only records today's date and resets nothing.
        if ("".equals(this.currentDate)) {
            this.currentDate = currentDateString();
        } else if (!currentDateString().equals(this.currentDate)) {
            this.wifiTodayTraffic = 0L;
            this.mobileTodayTraffic = 0L;

            String lastDate = this.currentDate;
            String day = currentDateString();

            // Dropping the last two characters leaves yyyyMM, so the month counters reset only
            // when the month or year differs. These changes stay in memory until save runs.
            if (!day.substring(0, day.length() - 2)
                    .equals(lastDate.substring(0, lastDate.length() - 2))) {
                this.wifiMonthTraffic = 0L;
                this.mobileMonthTraffic = 0L;
            }
            this.currentDate = currentDateString();
        }
    }

    // 获取当前日期字符串
    private static String currentDateString() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    // 保存
    public final void save() {
        // Stores today's date from the clock rather than the currentDate field.
        AppPreference.getInstance().saveTrafficStats(this.mobileTodayTraffic, this.mobileMonthTraffic, this.mobileHistoryTraffic,
                this.wifiTodayTraffic, this.wifiMonthTraffic, this.wifiHistoryTraffic,
                currentDateString());
    }

}
