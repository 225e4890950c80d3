package unnamed

import rx.Subscriber

/**
 * Boolean 回调subscriber
 *
 */
internal class BooleanResultSubscriber
/**
 * 构造方法
 *
 * @param operate
 */
(private val operate: SearchDeviceOnServerOperate) : Subscriber<Any>() {

    override fun onCompleted() {
        //nothing to do
    }

    override fun onError(e: Throwable) {
        operate.onOperateFailed()
    }

    // A null or false value counts as failure; an error also counts as failure, and completion
    // is ignored.
    override fun onNext(o: Any?) {
        if (o as Boolean? == true) {
            operate.onOperateSuccess()
        } else {
            operate.onOperateFailed()
        }
    }
}
