package com.hikvision.hikconnect.add.netconnect.repair.operates

/**
 * The state of one repair step.
 */
enum class ResultOperate {
    ON_GOING,
    SUCCESS,
    FAILED
}
