/*
 * Receives the five talk lifecycle events that IntercomController broadcasts.
 */
package unnamed

interface IntercomControllerCallback : ControllerCallback {

    fun onTalkStarted()

    fun onTalkStopped()

    fun onTalkPaused()

    fun onTalkResumed()

    fun onTalkFinished()

}
