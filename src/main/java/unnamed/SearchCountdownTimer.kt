/*
 * Ticks once a second, updating SadpSearchHelper.searchCount and resending the SADP inquiry on
 * even counts. On finish it notifies the listener before stopSearch clears it.
 */
package unnamed

import android.os.CountDownTimer
import com.hikvision.sadp.Sadp

internal class SearchCountdownTimer : CountDownTimer(SadpSearchHelper.SEARCH_COUNT * 1000L, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // For example, 13990 ms rounds to 14, an even count, so an inquiry goes out; 12990 ms
        // rounds to 13 and does not.
        SadpSearchHelper.searchCount = Math.round((millisUntilFinished / 1000F))
        if (SadpSearchHelper.searchCount > 0) {
            if (SadpSearchHelper.searchCount % step == 0L) {
                AndroidpnLog.error("SadpSearchHelper", "搜索次數:${SadpSearchHelper.searchCount}")
                Sadp.getInstance().SADP_Clearup()
                Sadp.getInstance().SADP_SendInquiry()
            }
        }
    }

    override fun onFinish() {
        SadpSearchHelper.searchListener?.onSearchFinished()
        SadpSearchHelper.stopSearch()
    }

    private val step = 2L
}
