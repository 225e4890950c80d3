/*
 * Forwards messages to android.util.Log only when DEBUG_ENABLED is true, and that flag is false
 * here, so no method currently writes anything. The short-named methods (debug, error, info, warn
 * and their throwable forms) pass their text to the log-prefixed versions, which accept nullable
 * text and skip null or empty messages. debugLazy avoids building the message unless logging is
 * on. printJson reformats JSON text before writing it line by line through logDebug.
 */
package unnamed

import android.text.TextUtils
import android.util.Log

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AndroidpnLog {
    /**
     * Every method checks this flag first, so turning it on enables all output from this object at
     * once.
     */
    private val DEBUG_ENABLED = false

    @JvmStatic
    fun debug(tag: String, content: String) {
        logDebug(tag,content)
    }

    @JvmStatic
    fun logDebug(tag: String, content: String?) {
        // TextUtils.isEmpty is true for null, so the non-null assertion below is reached only with
        // non-empty text.
        if (DEBUG_ENABLED && !TextUtils.isEmpty(content)) {
            Log.d(tag, content!!)
        }
    }

    @JvmStatic
    fun debugLazy(tag: String, content: () -> String?) {
        // The lambda runs only when logging is on, so the cost of building the string is skipped
        // when it is off.
        if (DEBUG_ENABLED) {
            logDebug(tag,content())
        }
    }

    @JvmStatic
    fun error(tag: String, content: String) {
        logError(tag,content)
    }

    @JvmStatic
    fun logError(tag: String, content: String?) {
        if (DEBUG_ENABLED && !TextUtils.isEmpty(content)) {
            Log.e(tag, content!!)
        }
    }

    @JvmStatic
    fun info(tag: String, content: String) {
        logInfo(tag,content)
    }

    @JvmStatic
    fun logInfo(tag: String, content: String?) {
        if (DEBUG_ENABLED && !TextUtils.isEmpty(content)) {
            Log.i(tag, content!!)
        }
    }

    @JvmStatic
    fun verbose(tag: String, content: String) {
        if (DEBUG_ENABLED && !TextUtils.isEmpty(content)) {
            Log.v(tag, content)
        }
    }

    @JvmStatic
    fun warn(tag: String, content: String) {
        logWarn(tag,content)
    }

    @JvmStatic
    fun logWarn(tag: String, content: String?) {
        if (DEBUG_ENABLED && !TextUtils.isEmpty(content)) {
            Log.w(tag, content!!)
        }
    }

    @JvmStatic
    fun debugWithThrowable(tag: String, content: String, e: Throwable?) {
        if (DEBUG_ENABLED && !TextUtils.isEmpty(content)) {
            Log.d(tag, content, e)
        }
    }

    @JvmStatic
    fun errorWithThrowable(tag: String, content: String, e: Throwable?) {
        logErrorWithThrowable(tag,content,e)
    }

    @JvmStatic
    fun logErrorWithThrowable(tag: String, content: String?, e: Throwable?) {
        if (DEBUG_ENABLED && !TextUtils.isEmpty(content)) {
            Log.e(tag, content, e)
        }
    }

    @JvmStatic
    fun warnThrowable(tag: String, e: Throwable?) {
        logWarnThrowable(tag,e)
    }



    @JvmStatic
    fun logWarnWithThrowable(tag: String, content: String, t: Throwable?) {
        if (DEBUG_ENABLED && !TextUtils.isEmpty(content)) {
            Log.w(tag, content, t)
        }
    }

    @JvmStatic
    fun logWarnThrowable(tag: String, e: Throwable?) {
        // Unlike the other methods, this one checks the throwable for null instead of checking a
        // message.
        if (DEBUG_ENABLED && e != null) {
          Log.w(tag,e)
        }
    }


    @JvmStatic
    fun buildTag(c: Class<*>): String {
        // For example, a class with simple name Foo gives the tag "Androidpn_Foo".
        return "Androidpn_" + c.getSimpleName()
    }


    @JvmStatic
    fun printJson(tag: String, content: String) {
        if (DEBUG_ENABLED) {
            var content = content
            // Text starting with { or [ is parsed and re-indented by four spaces; if parsing
            // fails, the text is logged unchanged.
            try {
                if (content.startsWith("{")) {
                    val jsonObject = JSONObject(content)
                    content = jsonObject.toString(4)
                } else if (content.startsWith("[")) {
                    val jsonArray = JSONArray(content)
                    content = jsonArray.toString(4)
                }
            } catch (e: JSONException) {
                // ignore exception
            }

            // The leading separator makes the first split element empty, so output starts with a
            // bare "║ " line. For example, {"a":1} is logged as "║ ", "║ {", "║     "a": 1" and "║
            // }".
            val message = System.getProperty("line.separator") + content
            message.split(System.getProperty("line.separator"))
                .forEach { line -> logDebug(tag,"║ $line") }
        }


    }

}
