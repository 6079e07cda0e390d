/*
 * Holds a list of Alert records, a shown flag and a MinIOConfig, and writes them to a Parcel in a
 * fixed order. The companion's CREATOR reads them back in exactly that order, and DEFAULT supplies
 * an all-default instance.
 */
package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable

data class Config(
    val alerts: List<Alert> = emptyList(),
    val isAlertShown: Boolean = false,
    val minIOConfig: MinIOConfig = MinIOConfig()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many Alert records follow; an empty
        // list writes only 0.
        parcel.writeInt(alerts.size)
        alerts.forEach { it.writeToParcel(parcel, flags) }
        // The flag is stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isAlertShown) 1 else 0)
        minIOConfig.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        val DEFAULT = Config()

        @JvmField
        val CREATOR = object : Parcelable.Creator<Config> {
            override fun createFromParcel(source: Parcel): Config = Config(
                alerts = mutableListOf<Alert>().apply {
                    val size = source.readInt()
                    repeat(size) { add(Alert.CREATOR.createFromParcel(source)) }
                },
                isAlertShown = source.readInt() != 0,
                minIOConfig = MinIOConfig.CREATOR.createFromParcel(source)
            )

            override fun newArray(size: Int): Array<Config?> = arrayOfNulls(size)
        }
    }
}
