/*
 * Lets an object report, for each motion event, whether it intercepts it.
 */
package unnamed

import android.view.MotionEvent

interface TouchInterceptor {
    fun onInterceptTouchEvent(event: MotionEvent): Boolean
}
