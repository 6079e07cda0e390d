/*
 * Bill is a bill record read from JSON through Gson and passed between Android components as a
 * hand-written Parcelable. writeToParcel writes every field in one fixed sequence, and
 * createFromParcel reads them back in exactly that sequence. The nested SelectedLabels, DueStatus,
 * History, Invoice, Cycle and User objects write and read their own segments inline in the same
 * parcel. Any added, removed or reordered field must change both methods identically, or every
 * later read shifts.
 */
package com.alsavel.model.response.bill

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.alsavel.model.Cycle
import com.alsavel.model.response.History
import com.alsavel.model.response.User
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * and keys missing from the JSON keep these defaults. The JSON keys "id" and "ID" are distinct and
 * map to the String id and the Int iD.
 */
@Keep
data class Bill(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("prn")
    val prn: String = "",
    @SerializedName("company")
    val company: String = "",
    @SerializedName("sector")
    val sector: String = "",
    @SerializedName("serviceCenter")
    val serviceCenter: String = "",
    @SerializedName("serviceSlug")
    val serviceSlug: String = "",
    @SerializedName("paid")
    val paid: Boolean = false,
    @SerializedName("assignedModel")
    val assignedModel: Any? = null,
    @SerializedName("assignedTo")
    val assignedTo: Any? = null,
    @SerializedName("status")
    val status: String = "",
    @SerializedName("activityId")
    val activityId: String = "",
    @SerializedName("activityName")
    val activityName: String = "",
    @SerializedName("history")
    val history: List<History> = listOf(),
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("principalType")
    val principalType: String = "",
    @SerializedName("state")
    val state: String = "",
    @SerializedName("selectedLabels")
    val selectedLabels: SelectedLabels = SelectedLabels(),
    @SerializedName("dueStatus")
    val dueStatus: DueStatus = DueStatus(),
    @SerializedName("lastStatusChangeDate")
    val lastStatusChangeDate: String = "",
    @SerializedName("ID")
    val iD: Int = 0,
    @SerializedName("createdAt")
    val createdAt: String = "",
    @SerializedName("updatedAt")
    val updatedAt: String = "",
    @SerializedName("invoices")
    val invoices: List<Invoice> = emptyList(),
    @SerializedName("cycles")
    val cycles: List<Cycle> = listOf(),
    @SerializedName("user")
    val user: User = User()
) : Parcelable {

    // LinkedHashMap keeps insertion order, so labels come back from a parcel in the order they
    // were written.
    @Keep
    data class SelectedLabels(
        @SerializedName("company")
        val company: LinkedHashMap<String, String> = linkedMapOf(),
        @SerializedName("sector")
        val sector: LinkedHashMap<String, String> = linkedMapOf(),
        @SerializedName("serviceCenter")
        val serviceCenter: LinkedHashMap<String, String> = linkedMapOf()
    ) : Parcelable {

        /**
         * Each map is written as its size followed by alternating key and value strings. The map
         * order is company, sector, serviceCenter, which createFromParcel must read in the same
         * order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(company.size)
            company.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
            parcel.writeInt(sector.size)
            sector.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
            parcel.writeInt(serviceCenter.size)
            serviceCenter.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SelectedLabels> {
            override fun createFromParcel(parcel: Parcel): SelectedLabels {
                return SelectedLabels(
                    linkedMapOf<String, String>().apply {
                        // Reads the count, then one key and one value per entry. Kotlin evaluates
                        // put's arguments left to right, so the key is read before the value; a
                        // count of 2 consumes four strings.
                        repeat(parcel.readInt()) {
                            put(parcel.readString() ?: "", parcel.readString() ?: "")
                        }
                    },
                    linkedMapOf<String, String>().apply {
                        repeat(parcel.readInt()) {
                            put(parcel.readString() ?: "", parcel.readString() ?: "")
                        }
                    },
                    linkedMapOf<String, String>().apply {
                        repeat(parcel.readInt()) {
                            put(parcel.readString() ?: "", parcel.readString() ?: "")
                        }
                    }
                )
            }

            /**
             * Array factory that Parcelable.Creator requires, filled with nulls.
             */
            override fun newArray(size: Int): Array<SelectedLabels?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Field order here is the wire format that createFromParcel mirrors one-to-one.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(prn)
        parcel.writeString(company)
        parcel.writeString(sector)
        parcel.writeString(serviceCenter)
        parcel.writeString(serviceSlug)
        // The Boolean travels as 1 or 0, and any nonzero int reads back as true.
        parcel.writeInt(if (paid) 1 else 0)
        // writeValue tags the value with its type so readValue can rebuild it, and it throws for
        // types Parcel cannot marshal. assignedModel and assignedTo must therefore hold such types
        // or null.
        parcel.writeValue(assignedModel)
        parcel.writeValue(assignedTo)
        parcel.writeString(status)
        parcel.writeString(activityId)
        parcel.writeString(activityName)
        // Lists carry no per-element length, only a leading count, so each History reader must
        // consume exactly what its writer produced.
        parcel.writeInt(history.size)
        history.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(userId)
        parcel.writeString(principalType)
        parcel.writeString(state)
        // Nested objects are written in place rather than through writeParcelable, so no class
        // name is stored and the reader calls their CREATORs directly.
        selectedLabels.writeToParcel(parcel, flags)
        dueStatus.writeToParcel(parcel, flags)
        parcel.writeString(lastStatusChangeDate)
        parcel.writeInt(iD)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeInt(invoices.size)
        invoices.forEach {
            it.writeToParcel(parcel, flags)
        }
        // With a count of 0, nothing follows, and the reader's repeat runs zero times.
        parcel.writeInt(cycles.size)
        if (cycles.isNotEmpty()) {
            cycles.forEach { cycle ->
                cycle.writeToParcel(parcel, flags)
            }
        }
        // User is the last segment, and the reader reads it last.
        user.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bill> {
        override fun createFromParcel(parcel: Parcel): Bill {
            // Positional arguments follow the constructor order and are evaluated left to right,
            // which keeps the sequential reads aligned with the write order. The !! calls hold
            // because writeToParcel only writes non-null Strings.
            return Bill(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readValue(Bill::class.java.classLoader),
                parcel.readValue(Bill::class.java.classLoader),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                mutableListOf<History>().apply {
                    // For a bill with two history entries, this reads 2 and then two History
                    // segments.
                    repeat(parcel.readInt()) {
                        add(History.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                SelectedLabels.CREATOR.createFromParcel(parcel),
                DueStatus.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                mutableListOf<Invoice>().apply {
                    // Invoices are read as their count, then that many Invoice segments, placed
                    // after updatedAt just as they were written.
                    repeat(parcel.readInt()) {
                        add(Invoice.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<Cycle>().apply {
                    // Cycles are read as their count, then that many Cycle segments, and User
                    // follows.
                    repeat(parcel.readInt()) {
                        add(Cycle.CREATOR.createFromParcel(parcel))
                    }
                },
                User.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Array factory for Bill, filled with nulls.
         */
        override fun newArray(size: Int): Array<Bill?> {
            return arrayOfNulls(size)
        }
    }
}
