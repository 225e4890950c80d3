/*
 * Carries registration input between screens as a Parcelable. Fields are written and read in one
 * fixed order, so adding a field means changing both writeToParcel and the Parcel constructor in
 * step.
 */
package com.hikvision.hikconnect.account.register.base

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class RegisterBean() : Parcelable {
    @JvmField var account: String? = null
    @JvmField var countryCode: String? = null
    @JvmField var phoneNumber: String? = null
    @JvmField var accountType: String? = null
    @JvmField var password: String? = null

    /**
     * For a "PHONE" account with a non-empty number, returns the country code followed by the
     * number, so "44" and "7700" give "447700"; otherwise returns account, which may be null.
     */
    fun getFullAccount() : String? {
        if (accountType == "PHONE" && !TextUtils.isEmpty(phoneNumber)) {
            return countryCode + phoneNumber
        }
        return account
    }

    constructor(parcel: Parcel) : this() {
        account = parcel.readString()
        countryCode = parcel.readString()
        phoneNumber = parcel.readString()
        accountType = parcel.readString()
        password = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(countryCode)
        parcel.writeString(phoneNumber)
        parcel.writeString(accountType)
        parcel.writeString(password)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the companion named CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RegisterBean> {
        override fun createFromParcel(parcel: Parcel): RegisterBean {
            return RegisterBean(parcel)
        }

        override fun newArray(size: Int): Array<RegisterBean?> {
            return arrayOfNulls(size)
        }
    }
}
