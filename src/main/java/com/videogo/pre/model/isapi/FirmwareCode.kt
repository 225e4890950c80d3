/*
 * Holds one firmware entry bound to XML through Simple XML annotations on its constructor
 * parameters, with the elements index, code, version, channel and devTypeName. It also carries the
 * entry between Android components as a Parcelable. writeToParcel and the CREATOR write and read
 * the five fields in the same fixed order, so the two must change together.
 */
package com.videogo.pre.model.isapi

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "FirmwareCode")
data class FirmwareCode(
    /**
     * 序号
     */
    @param:Element(name = "index")
    var index: Int = 1,

    /**
     * 号池
     */
    @param:Element(name = "code")
    var code: String? = null,

    /**
     * 版本号
     */
    @param:Element(name = "version")
    var version: String? = null,

    /**
     * 通道号
     */
    @param:Element(name = "channel")
    var channelNo: Int = 1,

    /**
     * 设备型号
     */
    @param:Element(name = "devTypeName")
    var deviceType: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // The order is int, string, string, int, string, and createFromParcel reads this exact
        // sequence, so moving or adding a field on only one side shifts every later read.
        parcel.writeInt(index)
        parcel.writeString(code)
        parcel.writeString(version)
        parcel.writeInt(channelNo)
        parcel.writeString(deviceType)
    }

    companion object CREATOR : Parcelable.Creator<FirmwareCode> {
        override fun createFromParcel(binder: Parcel): FirmwareCode {
            return FirmwareCode(
                index = binder.readInt(),
                code = binder.readString(),
                version = binder.readString(),
                channelNo = binder.readInt(),
                deviceType = binder.readString()
            )
        }

        override fun newArray(size: Int): Array<FirmwareCode?> {
            return arrayOfNulls(size)
        }
    }
}
