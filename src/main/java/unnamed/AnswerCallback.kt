/*
 * RingAnswerController calls onAnswered on each registered callback after a call is answered.
 */
package unnamed

interface AnswerCallback : ControllerCallback {
    fun onAnswered()
}
