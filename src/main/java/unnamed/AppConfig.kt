package unnamed

/**
 * App-wide switches. directSaveEnabled: a zone's new name is saved without asking the device for
 * its zone first (off: the device is asked first, as the zone name screen does by default).
 */
object AppConfig {
    @JvmStatic
    var directSaveEnabled = false

    @JvmStatic
    fun isDirectSaveEnabled(): Boolean = directSaveEnabled
}
