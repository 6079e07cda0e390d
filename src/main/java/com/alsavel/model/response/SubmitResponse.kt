package com.alsavel.model.response

import androidx.annotation.Keep
import com.alsavel.model.Cycle
import com.alsavel.model.core.ApiResponse
import com.alsavel.model.response.bill.Invoice
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A response returned once a request has been submitted.
 *
 * @property id The ID of the [SubmitResponse].
 * @property serviceSlug The slug of the service for which the [SubmitResponse] was requested.
 * @property paid Whether the request is paid.
 * @property assignedModel The assigned model. Possibly null.
 * @property assignedTo The model the request is assigned to. Possibly null.
 * @property status The status of the request.
 * @property activityId The activity ID as a [String].
 * @property activityName The activity name as a [String].
 * @property history A list of [History] entries of the request. Might be empty.
 * @property invoices The list of created invoices, as a [List] of [Invoice]. Might be empty.
 * @property numberOfInvoices The number of created invoices.
 * @property cycles A [List] of the cycles of this request. Might be empty.
 * @property userId The ID of the user that submitted the request.
 * @property principalType The principal type that the request is submitted for.
 * @property state The [State] of the request. Defaults to [State.Processing].
 * @property dueStatus The [DueStatus] of the request.
 * @property lastStatusChangeDate The date of the last status change.
 * @property ID The ID as sent under the "ID" key.
 * @property createdAt The creation date.
 * @property updatedAt The date of the last update.
 */
@Keep
data class SubmitResponse(
    @SerializedName("id")
    val id: String = "",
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
    val history: List<History> = emptyList(),
    @SerializedName("invoices")
    val invoices: List<Invoice> = emptyList(),
    @SerializedName("numberOfInvoices")
    val numberOfInvoices: Int = 0,
    @SerializedName("cycles")
    val cycles: List<Cycle> = emptyList(),
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("principalType")
    val principalType: String = "",
    @SerializedName("state")
    val state: State = State.Processing,
    @SerializedName("dueStatus")
    val dueStatus: DueStatus = DueStatus(),
    @SerializedName("lastStatusChangeDate")
    val lastStatusChangeDate: String = "",
    @SerializedName("ID")
    val ID: String = "",
    @SerializedName("createdAt")
    val createdAt: String = "",
    @SerializedName("updatedAt")
    val updatedAt: String = ""
) : ApiResponse {
    /**
     * The [State] of a submitted request.
     *
     * @property Processing The [State] when the request is being processed.
     * @property Failed The [State] when the request has failed.
     */
    enum class State {
        /**
         * This is the default of the state property, so a response without a "state" key reads as
         * Processing. Gson matches enum constants by name when no SerializedName is given, so
         * renaming a constant changes the string it reads and writes.
         */
        Processing,
        @Expose(serialize = false, deserialize = false)
        Failed
    }
}
