/*
 * Recognizes reset-password QR payloads by their leading prefix. parseContent runs parsePassword
 * on the text. It returns the JSON of the resulting QRResetPassword with isFormat true, or the raw
 * text with isFormat false when no prefix matches. Null or blank input yields null.
 */
package unnamed

import com.videogo.pre.model.qrcode.QRResetPassword
import com.videogo.util.JsonUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

object QrResetPasswordParser {
    fun parseContent(content: String?): Result? {
        if (content.isNullOrBlank()) {
            return null
        }
        val password = parsePassword(content)
        if (password == null) {
            return Result(content, false)
        }
        return Result(JsonUtils.toJson(password), true)
    }

    fun parsePassword(originValue: String?): QRResetPassword? {

        if (originValue.isNullOrBlank()) {
            return null
        }

        // The prefix checks are case-sensitive. A match here marks generation 1 and keeps the
        // whole text.
        if (originValue.startsWith("BgAA")) {
            val qrResetPassword = QRResetPassword()
            qrResetPassword.generation = 1
            qrResetPassword.originValue = originValue
            return qrResetPassword
        }

        if (originValue.startsWith("GolbOA")) {
            val qrResetPassword = QRResetPassword()
            qrResetPassword.generation = 2
            qrResetPassword.originValue = originValue
            // Reads one digit after the prefix's colon, with optional whitespace in between, into
            // proVersion. For example, a colon followed by " 12" gives 1, since only a single
            // digit is captured. With no match, proVersion keeps its default.
            val pattern: Pattern = Pattern.compile("GolbOA:\\s*(\\d)")
            val matcher: Matcher = pattern.matcher(originValue)
            if (matcher.find() && matcher.groupCount() == 1) {
                val proVersion = matcher.group(1)
                qrResetPassword.proVersion = Integer.parseInt(proVersion)
            }
            return qrResetPassword
        }

        return null
    }

    /**
     * content holds either JSON or the original text, and isFormat says which of the two it is.
     */
    data class Result(val content: String, val isFormat: Boolean)
}
