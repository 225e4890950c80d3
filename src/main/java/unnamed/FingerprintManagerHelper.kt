/*
 * Wraps FingerprintManagerCompat in a single shared session. authenticate checks for enrolled
 * fingerprints, stores the listener and a fresh CancellationSignal, calls onStart, and then
 * forwards sensor events to the listener. An error or a success clears the stored listener. After
 * that, cancel still signals cancellation but no longer calls onStop. cancel is the only path to
 * onStop.
 */
package unnamed

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.support.v4.os.CancellationSignal

object FingerprintManagerHelper {
    private var cancellationSignal: CancellationSignal? = null
    /**
     * Stored only for cancel. The sensor callbacks use the fingerprintListener argument they
     * captured, not this field.
     */
    private var listener: FingerprintListener? = null
    fun clearListener() {
        listener = null
    }

    @JvmStatic
    val isFingerprintAvailable: Boolean
        get() {
            val context = LocalInfoManager.getInstance().context
            val fingerprint = FingerprintManagerCompat.from(context)
            // Checks for hardware only. Enrollment is checked separately in authenticate.
            return fingerprint.isHardwareDetected
        }

    fun authenticate(fingerprintListener: FingerprintListener?) {
        val context = LocalInfoManager.getInstance().context
        val fingerprint = FingerprintManagerCompat.from(context)
        if (!fingerprint.hasEnrolledFingerprints()) {
            fingerprintListener?.onNoEnrolledFingerprints()
            return
        }
        // Each call replaces the signal, so cancel affects only the most recent authentication.
        cancellationSignal = CancellationSignal()
        listener = fingerprintListener
        fingerprintListener?.onStart()
        // No crypto object, flags 0 and a null handler.
        fingerprint.authenticate(null, 0, cancellationSignal, object : FingerprintManagerCompat.AuthenticationCallback() {
            override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
                fingerprintListener?.onError(errMsgId, errString)
                // Clearing here means a later cancel will not call onStop on a listener whose
                // session has already ended.
                clearListener()
            }

            override fun onAuthenticationFailed() {
                fingerprintListener?.onFailed()
            }

            override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                fingerprintListener?.onHelp(helpString)
            }

            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
                fingerprintListener?.onSucceeded(result)
                clearListener()
            }
        }, null)
    }

    /**
     * Safe to call with nothing running: both fields may be null and are skipped.
     */
    fun cancel() {
        cancellationSignal?.cancel()
        listener?.onStop()
        listener = null
    }

    interface FingerprintListener {
        fun onNoEnrolledFingerprints()
        fun onSucceeded(result: FingerprintManagerCompat.AuthenticationResult?)
        fun onHelp(helpMsgId: CharSequence?)
        fun onError(errMsgId: Int, errString: CharSequence?)
        fun onFailed()
        fun onStart()
        fun onStop()
    }
}
