/*
 * Seeds the system_config preferences with a stored date of 19990115 and some traffic counters,
 * runs the TrafficStats date rollover, then adds 2048 wifi bytes. The test expects the rollover to
 * clear today's and the month's wifi counters but to keep history, and expects the bytes to go
 * only to wifi counters, so the mobile history stays at 7.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;

import com.elvoro.iVMS.app.preference.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The data statistics screen rolls the counters over by date; the live view adds each stream's bytes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrafficStatsTest {

    @Test
    public void aNewMonthClearsTodayAndMonthButKeepsHistoryAndBytesGoToTheirNetwork() {
        // The context must be set before any preference access; the test then reads the same
        // system_config file through it.
        AppPreference.getInstance().context = RuntimeEnvironment.getApplication();
        SharedPreferences sp = AppPreference.getInstance().context.getSharedPreferences("system_config", 0);
        // commit writes synchronously, so the seeded values are in place before TrafficStats reads
        // them.
        sp.edit().putString("current_time", "19990115").putLong("wifi_today_traffic", 5)
                .putLong("wifi_month_traffic", 50).putLong("wifi_history_traffic", 500)
                .putLong("mobile_history_traffic", 7).commit();

        TrafficStats stats = TrafficStats.getInstance();
        // Runs before addTraffic, so the added bytes land in counters that were just cleared.
        stats.checkDateRollover();
        stats.addTraffic(2048, true);

        assertEquals(2048, sp.getLong("wifi_today_traffic", -1));
        assertEquals(2048, sp.getLong("wifi_month_traffic", -1));
        // 2548 is the stored 500 plus the 2048 added; today and month show only 2048, so 5 and 50
        // were cleared first.
        assertEquals(2548, sp.getLong("wifi_history_traffic", -1));
        assertEquals(7, sp.getLong("mobile_history_traffic", -1));
    }
}
