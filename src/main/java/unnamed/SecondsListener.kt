package unnamed

/**
 * 读秒监听回调
 *
 */
interface SecondsListener {

    /**
     * 秒数回调
     * @param currentSecond
     */
    fun onSecondsElapsed(currentSecond: Long)

}
