/*
 * Encrypts a byte array with AES in CBC mode. It first zero-pads the input by hand to a whole
 * number of 16-byte blocks, because the cipher is set up without padding.
 */
package unnamed

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCipher {

    @JvmStatic
    @Throws(Exception::class)
    fun encrypt(keyBytes: ByteArray, ivBytes: ByteArray, byteSource: ByteArray): ByteArray {
        var byteSource = byteSource
        val blockSize = 16
        val byteDestinationSize: Int
        // Rounds up to the next block, or adds a full zero block when the length is already a
        // multiple: 20 bytes become 32, 32 become 48, and an empty input becomes 16.
        if (byteSource.size % blockSize != 0)
            byteDestinationSize = (byteSource.size / blockSize + 1) * blockSize
        else
            byteDestinationSize = byteSource.size + blockSize
        var byteDestination = ByteArray(byteDestinationSize)

        // 将byteSource的值复制到byteDestination里，该遍历会将byteSource未能填充整一个blockSize的剩下数据填入0
        for (i in 0 until byteDestinationSize) {
            if (i < byteSource.size) {
                byteDestination[i] = byteSource[i]
            } else {
                byteDestination[i] = 0.toByte()
            }
        }
        byteSource = byteDestination

        val cipher = Cipher.getInstance("AES/CBC/NoPadding")

        val key = SecretKeySpec(keyBytes, "AES")
        val iv = IvParameterSpec(ivBytes)

        cipher.init(Cipher.ENCRYPT_MODE, key, iv)
        byteDestination = cipher.doFinal(byteSource)

        return byteDestination
    }
}
