/*
 * Cuts a byte array at its first zero byte, as used for fixed-size, zero-padded text fields.
 */
package unnamed

object ByteArrayUtils {

    fun trimNullBytes(input: ByteArray?): ByteArray {
        if (input == null) {
            return ByteArray(0)
        }
        var validLength = 0
        // Stops at the first zero. For example, [65, 66, 0, 67] gives [65, 66], and a null input
        // or a leading zero gives an empty array.
        for (b in input) {
            if (b.toInt() != 0) {
                validLength++
            } else {
                break
            }
        }
        if (validLength == 0) {
            return ByteArray(0)
        }
        val result = ByteArray(validLength)
        System.arraycopy(input, 0, result, 0, validLength)
        return result
    }
}
