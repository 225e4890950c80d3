/*
 * Asks the recent-live manager's listener to refresh when the header row is tapped.
 */
package unnamed

import android.view.View

class RecentLiveClickListener(private val manager: RecentLiveManager) : View.OnClickListener {
    override fun onClick(v: View) {
        manager.listener.onRefreshRequested()
    }

}
