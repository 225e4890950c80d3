/*
 * Keeps at most one pending request per request class in a static registry. dispatchUri stores a
 * new LiveViewAction or HcMainRequest under that class's canonical name for each known scheme and
 * authority pair, replacing any earlier entry. Callers look up a pending request by class with
 * find and then call consume. consume asks the subclass's isValid and removes the entry only when
 * that returns true. The registry is a plain HashMap shared through the companion object.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.hikvision.hikconnect.customize.hikconnect.HcMainRequest

abstract class UriRequest {
    companion object {
        // pending requests keyed by the canonical name of their class
        private val requestRegistry: HashMap<String, UriRequest> = HashMap()

        @JvmStatic
        fun dispatchUri(uri: Uri) {
            // Scheme and authority are matched as exact, case-sensitive strings. Unknown values
            // store nothing.
            when (uri.scheme) {
                "laview" -> {
                    // A Uri with no authority makes dispatchUri return without storing anything.
                    // With scheme laview, authority liveplay stores a LiveViewAction built from
                    // the Uri, and authority main stores an HcMainRequest that takes nothing from
                    // the Uri.
                    when (uri.authority ?: return) {
                        "liveplay" -> {
                            requestRegistry[LiveViewAction::class.java.canonicalName] =
                                LiveViewAction(uri)
                        }
                        "main" -> {
                            requestRegistry[HcMainRequest::class.java.canonicalName] =
                                HcMainRequest()
                        }
                    }
                }

                "HcForSiemens" -> {
                    // The HcForSiemens scheme maps ToRealPlay and ToMain onto the same two request
                    // types as laview.
                    when (uri.authority ?: return) {
                        "ToRealPlay" -> {
                            requestRegistry[LiveViewAction::class.java.canonicalName] =
                                LiveViewAction(uri)
                        }
                        "ToMain" -> {
                            requestRegistry[HcMainRequest::class.java.canonicalName] =
                                HcMainRequest()
                        }
                    }
                }

            }
        }

        @JvmStatic
        fun find(cls: Class<out UriRequest>): UriRequest? {
            // Returns null when nothing is pending for that class, including after a successful
            // consume.
            return requestRegistry[cls.canonicalName]
        }
    }

    protected abstract fun isValid(context: Context): Boolean

    /**
     * When isValid is false the request stays registered, so a later consume call can try again.
     */
    private fun consumeIfValid(context: Context): Boolean {
        return isValid(context).also { isValid ->
            if (isValid) {
                unregister()
            }
        }
    }

    private fun unregister() {
        // Removal is keyed by the runtime class name, so it drops whatever entry is stored for
        // this class. That entry may be a newer instance than the one being consumed.
        requestRegistry.remove(javaClass.canonicalName);
    }


    fun consume(context: Context): Boolean {
        return consumeIfValid(context)
    }

}
