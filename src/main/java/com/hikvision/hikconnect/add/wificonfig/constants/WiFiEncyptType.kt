package com.hikvision.hikconnect.add.wificonfig.constants

/**
 * A Wi-Fi network's encryption: the choices of the QR page, the type names that a Wi-Fi QR code
 * ("WIFI:T:...;") carries and the names shown for them, both in the enum's order.
 */
object WiFiEncyptType {

    enum class PASSWORD_ENCRYPTION_TYPE_INDEX {
        WEP,
        WPA,
        NONE
    }

    @JvmField
    val ENCRYPT_TYPE_NAMES = arrayOf("WEP", "WPA", "nopass")

    @JvmField
    val ENCRYPTION_TYPE_NAMES = arrayOf("WEP", "WPA/WPA2", "NONE")
}
