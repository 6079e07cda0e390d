/*
 * Lists the states a cycle can be in, each paired with a status string, and lets them travel as
 * Parcelables. Gson maps the JSON values given in SerializedName onto these constants.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class CycleStatus(val statusName: String) : Parcelable {
    @SerializedName("paid")
    PAID("paid"),
    @SerializedName("newEdit")
    NewEdit("newEdit"),
    @SerializedName("failedPayment")
    FailedPayment("failedPayment"),
    @SerializedName("eServiceFeesPayment")
    EServiceFeesPayment("eServiceFeesPayment"),
    @SerializedName("failed")
    Failed("failed"),
    @SerializedName("confirmNewData")
    ConfirmedNewData("confirmNewData"),
    @Expose(deserialize = false, serialize = false)
    NewSubmission("new"),
    @Expose(deserialize = false, serialize = false)
    NA("N/A");

    /**
     * Writes the Kotlin constant name, for example NewEdit rather than the statusName newEdit.
     * This is because createFromParcel resolves the value with valueOf, which accepts only
     * constant names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CycleStatus> {
        override fun createFromParcel(parcel: Parcel): CycleStatus {
            return CycleStatus.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CycleStatus?> {
            return arrayOfNulls(size)
        }
    }
}
