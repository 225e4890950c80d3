package com.hikvision.hikconnect.add.netconnect.repair.operates

import com.hikvision.hikconnect.add.netconnect.repair.activity.NetRepairPresenter

/**
 * One step of the network repair chain. A step that succeeds starts the next one; the last one
 * leads the view on to the success screen. A step that fails stays current, so the presenter can
 * run it again.
 */
abstract class AbstractOperate(val type: TypeOperate,
                               private val nextOperate: AbstractOperate?,
                               private val presenter: NetRepairPresenter) {

    var status: ResultOperate? = null
        private set

    fun getPresenter(): NetRepairPresenter = presenter

    fun getResult(): ResultOperate? = status

    fun setResultCode(result: ResultOperate?) {
        status = result
    }

    open fun isDone(): Boolean = status == ResultOperate.SUCCESS

    open fun isExecutable(): Boolean = true

    /**
     * The string shown for the current state, or null to hide the step.
     */
    abstract fun getResultMessage(): Int?

    open fun execute() {
        presenter.currentOperate = this
        status = ResultOperate.ON_GOING
        presenter.showOperates()
    }

    fun onOperateSuccess() {
        status = ResultOperate.SUCCESS
        presenter.showOperates()
        if (nextOperate != null && nextOperate.isExecutable()) {
            nextOperate.execute()
        } else {
            presenter.countDownTimer?.cancel()
            presenter.countDownTimer = null
            presenter.view.showLoading()
        }
    }

    fun onOperateFailed() {
        status = ResultOperate.FAILED
        presenter.showOperates()
    }
}
