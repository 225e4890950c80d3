/*
 * Holds the device serial and date used to filter messages; both getters turn a blank value or the
 * "-1" placeholder into "", so readers get either a real value or "".
 */
package com.hikvision.hikconnect.message.alarm

class FilterInfo {
    var serial: String = ""
        get() = if (isBlankOrPlaceholder(field)) "" else field

    var date: String = ""
        get() = if (isBlankOrPlaceholder(field)) "" else field

    val isEmpty: Boolean
        get() = isBlankOrPlaceholder(serial) && isBlankOrPlaceholder(date)

    /**
     * True when either candidate differs from the stored value once "-1" maps to ""; a null
     * candidate always differs, since the getters never return null.
     */
    fun isDifferent(deviceSerial: String?, checkDate: String?): Boolean {
        val checkDeviceSerial = if (placeholder == deviceSerial) "" else deviceSerial
        val realDate = if (placeholder == checkDate) "" else checkDate
        return serial != checkDeviceSerial || date != realDate
    }

    fun hasFilter(): Boolean = !isEmpty

    companion object {
        // Value that stands for "no filter selected"
        private val placeholder = "-1"

        fun isBlankOrPlaceholder(input: String?): Boolean {
            return (placeholder == input) || input.isNullOrBlank()
        }
    }
}
