package unnamed

/**
 * 运算符，是用来依附于计时器来做事情
 *
 */
interface TimeMeterWorker<T> {

    /**
     * 计步
     * @param elapsedSeconds
     */
    fun onTick(elapsedSeconds: Int)

    /**
     * 开始
     */
    fun onStart()

    /**
     * 计时结束
     */
    fun onTimeout()

    /**
     * 停止
     */
    fun onStop()

}
