/*
 * Receives the RemoteSearchResult from RemoteSearchCallable. Only while the operate is still
 * ON_GOING and device info is present, it stores that info on the presenter and settles the
 * operate by code: -1 succeeds, 102031 fails, and other codes leave it running.
 */
package unnamed

import com.hikvision.hikconnect.add.netconnect.RemoteSearchResult
import com.hikvision.hikconnect.add.netconnect.repair.operates.ResultOperate
import rx.Subscriber

/**
 * 远程搜索回调
 *
 */
internal class RemoteSearchSubscriber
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
        //nothing to do
    }

    override fun onNext(o: Any?) {
        val remoteSearchResult = o as RemoteSearchResult?
        if (remoteSearchResult != null && remoteSearchResult.searchDeviceInfo != null) {
            // Results that arrive after the operate has already finished are ignored.
            if (operate.getResult() == ResultOperate.ON_GOING) {
                operate.getPresenter().searchDeviceInfo = remoteSearchResult.searchDeviceInfo
                val errorCode = remoteSearchResult.errorCode
                when (errorCode) {
                    -1 -> operate.onOperateSuccess()
                    102031 -> operate.onOperateFailed()
                    else -> {
                    }
                }
            }
        }
    }
}
