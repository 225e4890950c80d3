/*
 * Converts a media file from inputPath to outputPath, blocking the calling thread while it polls
 * progress every 20 ms.
 */
package unnamed

import com.oblatix.stream.SystemTransformSim
import java.io.File

object StreamConverter {
    @JvmStatic
    fun convertStream(inputPath: String?, outputPath: String?): Boolean {
        try {
            val trans = SystemTransformSim.create(5, inputPath, outputPath)
            if (trans.start(null) == 0) {
                while (true) {
                    val percent = trans.percent
                    AndroidpnLog.warn("StreamUtils", "percent=$percent")
                    // At 100 percent the input file is deleted and true is returned. A negative
                    // percent, a failed start or any exception leaves the loop and deletes the
                    // partial output instead.
                    if (percent >= 100) {
                        trans.stop()
                        trans.release()
                        File(inputPath).delete()
                        return true
                    }
                    if (percent < 0) {
                        trans.stop()
                        trans.release()
                        break
                    }
                    Thread.sleep(20)
                }
            }
        } catch (e: Exception) {
            AndroidpnLog.warnThrowable("StreamUtils", e)
        }
        File(outputPath).delete()
        return false
    }
}
