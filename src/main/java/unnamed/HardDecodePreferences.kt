/*
 * Holds one secure Boolean setting, HARD_DECODE_FIRST, defaulting to false.
 */
package unnamed

object HardDecodePreferences {
    // 是否优先使用硬解码
    @JvmField
    val hardDecodeFirst = Preference.Factory.createSecure<Boolean>(
        "HARD_DECODE_FIRST",
        java.lang.Boolean.TYPE,
        false
    )
}
