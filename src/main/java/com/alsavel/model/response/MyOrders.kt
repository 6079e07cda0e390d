/*
 * Response model for a page of orders that Gson fills from JSON and that can pass between Android
 * components as a Parcelable. writeToParcel writes the count, then a flagged optional result, then
 * a length-prefixed searchAfter list, then a flagged optional translations block.
 * CREATOR.createFromParcel reads them back in exactly that order.
 */
package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable
import com.alsavel.model.OrdersResult
import com.alsavel.model.Translations
import com.google.gson.annotations.SerializedName

// response model
data class MyOrders(
    @SerializedName("count")
    val count: Double,
    @SerializedName("result")
    val results: OrdersResult? = null, // nullable
    @SerializedName("searchAfter")
    val searchAfter: ArrayList<Long> ,
    @SerializedName("translations")
    val translations: Translations? = null // nullable
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(count)
        // A leading 0 marks a null result. A 1 means the result's own parcel data follows, so the
        // reader knows whether to parse it.
        if (results == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            results.writeToParcel(parcel, flags)
        }
        // The size goes first so the reader knows how many longs to read. For searchAfter [5, 9]
        // the parcel holds 2, 5, 9.
        parcel.writeInt(searchAfter.size)
        searchAfter.forEach { parcel.writeLong(it) }
        if (translations == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            translations.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyOrders> = object : Parcelable.Creator<MyOrders> {
            override fun createFromParcel(parcel: Parcel): MyOrders {
                return MyOrders(
                    parcel.readDouble(),
                    if (parcel.readInt() == 0) null else  OrdersResult.CREATOR.createFromParcel(parcel),
                    ArrayList<Long>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readLong())
                        }
                    },
                    if (parcel.readInt() == 0) null else Translations.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<MyOrders?> {
                return arrayOfNulls(size)
            }
        }
    }
}
