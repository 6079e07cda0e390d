/*
 * Groups an activity id with a list of response-side Invoice objects.
 */
package com.alsavel.model.request

import com.alsavel.model.response.bill.Invoice

data class PayInvoiceRequest(
    val activityId: String,
    val invoices: List<Invoice>
)
