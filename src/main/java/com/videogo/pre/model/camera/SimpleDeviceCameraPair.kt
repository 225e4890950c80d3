/*
 * Parcelable key for one device channel, identified either by serial or by local database id. The
 * secondary constructors fill one of the two and leave the other at its default, and isLocal uses
 * that default to tell them apart.
 */
package com.videogo.pre.model.camera

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class SimpleDeviceCameraPair(
    var deviceSerial: String = "",
    var deviceDbId: Long = -1,
    var channelNo: Int = 0,
    var channelType: Int = 0
) : Parcelable {

    /**
     * Leaves deviceDbId at -1, so ("A1", 2) gives isLocal false with channelType 0.
     */
    constructor(deviceSerial: String, channelNo: Int) : this() {
        this.deviceSerial = deviceSerial
        this.channelNo = channelNo
    }

    /**
     * Leaves deviceSerial empty; (7L, 1, 0) gives isLocal true.
     */
    constructor(deviceDbId: Long, channelNo: Int, channelType: Int) : this() {
        this.deviceDbId = deviceDbId
        this.channelNo = channelNo
        this.channelType = channelType
    }

    val isLocal: Boolean
        get() = deviceDbId != -1L

    override fun equals(other: Any?): Boolean {
        if (other !is SimpleDeviceCameraPair) {
            return false
        }
        // All four fields must match. hashCode mixes the same four fields, so equal pairs hash
        // alike.
        return TextUtils.equals(deviceSerial, other.deviceSerial) && deviceDbId == other.deviceDbId
                && channelNo == other.channelNo && channelType == other.channelType
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + deviceSerial.hashCode()
        result = 31 * result + deviceDbId.hashCode()
        result = 31 * result + channelNo.hashCode()
        result = 31 * result + channelType.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceSerial)
        dest.writeLong(deviceDbId)
        dest.writeInt(channelNo)
        dest.writeInt(channelType)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleDeviceCameraPair> {
            override fun createFromParcel(source: Parcel): SimpleDeviceCameraPair {
                // Values are read left to right in the primary constructor's order. A null serial
                // throws at the !! check.
                return SimpleDeviceCameraPair(source.readString()!!, source.readLong(), source.readInt(), source.readInt())
            }

            override fun newArray(size: Int): Array<SimpleDeviceCameraPair?> {
                return arrayOfNulls(size)
            }
        }
    }
}
