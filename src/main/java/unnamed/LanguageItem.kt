package unnamed

/**
 * One language a device offers, by the code the device reports (which is also the name shown),
 * and whether it is the device's current one.
 */
class LanguageItem(val code: String, var selected: Boolean) {
    val label: String
        get() = code
}
