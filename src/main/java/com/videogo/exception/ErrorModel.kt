/*
 * Maps numeric error codes to localized descriptions: getErrorDesc scans every entry for one whose
 * code matches and returns its string resource.
 */
package com.videogo.exception

import android.content.Context
import android.text.TextUtils

import unnamed.R

enum class ErrorModel(private var errorCode: Int, private var errorDesc: Int) {
    /**
     * 普通错误
     */
    ERROR_WEB_SERVER_EXCEPTION(99999, R.string.server_exception);

    private var ext: String? = null

    constructor(errorCode: Int, errorDesc: Int, ext: String?) : this(errorCode, errorDesc) {
        this.ext = ext
    }

    fun getErrorDesc(
        context: Context,
        errorCode: Int
    ): String {
        return getErrorDesc(context, errorCode, null)
    }

    fun getErrorDesc(
        context: Context,
        errorCode: Int,
        ext: String?
    ): String {
        val modeArray =
            values()
        // Fallback when no entry matches, e.g. code 12345 gives the operational_fail text followed
        // by "(12345)".
        var errorDesc = context.resources
            .getString(R.string.operational_fail) + "(" + errorCode + ")"
        for (m in modeArray) {
            // For example, code 99999 returns the server_exception string.
            if (m.errorCode == errorCode) {
                errorDesc = context.resources
                    .getString(m.errorDesc)
                if (!TextUtils.isEmpty(ext) && m.ext == ext) {
                    errorDesc = context.resources
                        .getString(m.errorDesc)
                    break
                }
            }
        }
        return errorDesc
    }
}
