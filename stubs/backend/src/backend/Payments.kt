// Stand-in of the app's server for development and tests (not the real server): bills and their
// invoices, payment details and payment means, and settling payments.
package backend

import java.security.MessageDigest
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Locale

private const val PAYMENT_HOURS = 48
private const val DAY_MS = 86_400_000L

/** Copies the unpaid invoices (oldest first) and the labels of bill account [no] into the order. */
internal fun Backend.attachBill(order: Json, no: String, at: Long) {
    val bill = state.bills[no].asMap()!!
    val unpaid = bill["invoices"].maps().filter { it["paid"] != true }.sortedBy { it["month"].str() }
        .map { copyOf(it) - "paid" }
    order["billAccount"] = no
    order["prn"] = State.digits(12)
    listOf("company", "sector", "serviceCenter").forEach { order[it] = bill[it] }
    order["selectedLabels"] = order["selectedLabels"].asMap().orEmpty() + bill["selectedLabels"].asMap().orEmpty()
    order["invoices"] = unpaid
    order["numberOfInvoices"] = unpaid.size
    // The oldest unpaid invoice falls due at the start of the month after its own.
    val due = unpaid.firstOrNull()?.let {
        LocalDate.parse(it["month"].str() + "-01").plusMonths(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    }
    order["dueStatus"] = mapOf("isOverdue" to (due != null && due < at), "dueDate" to due?.let { iso(it) },
        "nearDue" to (due != null && due >= at && due - at < 7 * DAY_MS))
}

/** The order's invoice that a body entry names, by accountReference or by month and value. */
private fun invoiceOf(order: Json, ref: Json): Json? = order["invoices"].maps().firstOrNull { inv ->
    if (ref["accountReference"] != null) inv["accountReference"] == ref["accountReference"]
    else inv["month"] == ref["month"] && Query.same(inv["value"], ref["value"])
}

/** PUT /api/PAYBILLS/{id} {activityId, invoices}: the chosen invoices must be the oldest unpaid ones. */
internal fun Backend.selectInvoices(req: Req, service: Json, order: Json, activity: Json): Res {
    val refs = req.json["invoices"].maps()
    if (refs.isEmpty()) throw validationError(listOf("invoices" to "عليك إختيار بعض الفواتير"))
    val chosen = refs.map {
        invoiceOf(order, it) ?: throw validationError(listOf("invoices" to "الفاتورة ${it["month"].str()} غير موجودة أو مدفوعة"))
    }.distinct()
    val all = order["invoices"].maps()
    if (chosen.map { all.indexOf(it) }.sorted() != chosen.indices.toList())
        throw validationError(listOf("invoices" to "يجب اختيار الفواتير المراد سدادها من الأقدم إلى الأحدث"))
    order["selectedInvoices"] = chosen.sortedBy { it["month"].str() }
    enter(order, service, activity, mapOf("invoices" to order["selectedInvoices"]), now())
    return Res.json(orderOut(order))
}

/** After a bill's payment: its chosen invoices are paid in the bill data and leave the order's list. */
internal fun Backend.markInvoicesPaid(order: Json) {
    val chosen = order["selectedInvoices"].maps().map { it["accountReference"] }
    if (chosen.isEmpty()) return
    state.bills[order["billAccount"].str()].asMap()?.get("invoices").maps()
        .filter { it["accountReference"] in chosen }.forEach { it["paid"] = true }
    order["invoices"] = order["invoices"].maps().filter { it["accountReference"] !in chosen }
    order["numberOfInvoices"] = order["invoices"].asList().size
}

/** The service, the user's order and its payment activity, which must be one of the order's cycles. */
private fun Backend.payable(req: Req, v: Map<String, String>): Triple<Json, Json, Json> {
    val user = user(req)
    val service = state.service(v["slug"]!!) ?: throw notFound("الخدمة غير موجودة")
    val order = findOrder(v["slug"]!!, v["id"]!!, user)
    val activity = service["activities"].maps()
        .firstOrNull { it["activityId"] == v["activityId"] && it["activityType"] == "payment" }
    if (activity == null || order["cycles"].maps().none { it["activityId"] == v["activityId"] }) {
        val message = "لا يوجد مبلغ مستحق الدفع لهذا الطلب"
        throw ApiError(400, "NOT_PAYABLE", message, listOf("activityId" to message))
    }
    return Triple(service, order, activity)
}

/** The amounts of a payment activity: fixed ones from the seed, or the order's chosen invoices. */
private fun amountsOf(order: Json, activity: Json): List<Json> =
    if (activity["amountsFrom"] == "selectedInvoices") order["selectedInvoices"].maps().map {
        linkedMapOf("amount" to it["value"].num(), "type" to "invoice", "description" to "فاتورة ${it["month"].str()}",
            "label" to "فاتورة شهر ${it["month"].str()}")
    } else activity["amounts"].maps().map(::copyOf)

private fun Backend.gateways(): List<Json> = state.payment["gateways"].maps()

/** GET .../paymentDetails: {paymentDetails: {amounts, currency, gateways[{..., channels}]}}. */
internal fun Backend.paymentDetails(req: Req, v: Map<String, String>): Res {
    val (_, order, activity) = payable(req, v)
    val gateways = gateways().map { g ->
        linkedMapOf("gatewayId" to g["gatewayId"], "label" to g["label"], "image" to g["image"],
            "channels" to g["channels"].maps().map { copyOf(it) - "fee" })
    }
    val details = mapOf("amounts" to amountsOf(order, activity), "currency" to "EGP", "gateways" to gateways)
    return Res.json(mapOf("paymentDetails" to details))
}

private fun round2(x: Double) = Math.round(x * 100) / 100.0

private fun sha256(text: String) =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * GET .../paymentMeans?gatewayId&channel: a pending payment of the activity's amounts, recorded
 * first in the order's paymentDetails. POS gives a reference number to pay at an outlet before
 * expiryTime; CARD gives the payment plugin's parameters (link), whose url is this stand-in.
 * Either is settled by [Backend.completePayment].
 */
internal fun Backend.paymentMeans(req: Req, v: Map<String, String>): Res {
    val (service, order, activity) = payable(req, v)
    val user = user(req)
    val gateway = gateways().firstOrNull { it["gatewayId"] == req.query["gatewayId"] }
        ?: throw validationError(listOf("gatewayId" to "اختر وسيلة الدفع"))
    val channel = gateway["channels"].maps().firstOrNull { it["channelKey"] == req.query["channel"] }
        ?: throw validationError(listOf("channel" to "اختر قناة الدفع"))
    val amounts = amountsOf(order, activity)
    val orderAmount = round2(amounts.sumOf { it["amount"].num() ?: 0.0 })
    val fee = channel["fee"].asMap()
    val fees = round2((fee?.get("fixed").num() ?: 0.0) + orderAmount * (fee?.get("percent").num() ?: 0.0) / 100)
    val requestNumber = "PR" + State.digits(10)
    val pos = channel["channelKey"] == "POS"
    val reference = if (pos) State.digits(9) else ""
    val items = amounts.map { linkedMapOf("price" to it["amount"].num(), "productSKU" to it["type"].str(), "quantity" to 1.0) }
    // Signed as the payment plugin signs: merchant, reference, items by SKU (sku, quantity, price), key.
    val merchantCode = state.payment["merchantCode"].str()
    val itemsText = items.sortedBy { it["productSKU"].str() }
        .joinToString("") { it["productSKU"].str() + "1" + "%.2f".format(Locale.US, it["price"].num()) }
    val description = "${service["serviceLabel"].str()} - طلب رقم ${order["ID"].str()}"
    val link = linkedMapOf(
        "order" to mapOf("description" to description, "expiry" to PAYMENT_HOURS, "orderItems" to items),
        "url" to "$baseUrl/payment-gateway", "merchantCode" to merchantCode, "merchantRefNumber" to requestNumber,
        "signature" to sha256(merchantCode + requestNumber + itemsText + state.payment["secureKey"].str()),
        "customer" to mapOf("email" to user.profile["email"].str(), "mobile" to user.profile["username"].str()),
    )
    val record = linkedMapOf<String, Any?>(
        "paymentMethod" to channel["channelKey"], "gatewayId" to gateway["gatewayId"], "activityId" to activity["activityId"],
        "referenceNumber" to reference, "paymentRequestNumber" to requestNumber,
        "expiryTime" to iso(now() + PAYMENT_HOURS * 3_600_000L), "orderAmount" to orderAmount,
        "paymentGatewayFees" to fees, "paymentAmount" to round2(orderAmount + fees), "status" to "PENDING",
        "createdAt" to iso(now()),
    )
    order["paymentDetails"] = listOf(record) + order["paymentDetails"].asList()
    val key = if (pos) reference else requestNumber
    state.payments += Payment(key, service["serviceSlug"].str(), order["id"].str(), activity["activityId"].str(), record)
    log("payment ${record["paymentMethod"]} of order ${order["ID"]}: reference $key, ${record["paymentAmount"]} EGP")
    val answered = setOf("expiryTime", "orderAmount", "paymentAmount", "paymentGatewayFees", "paymentRequestNumber",
        "referenceNumber")
    return Res.json(linkedMapOf<String, Any?>("link" to link) + record.filterKeys { it in answered })
}

/** Marks a pending, unexpired payment paid; its order enters the payment activity if still offered. */
internal fun Backend.settlePayment(reference: String): Boolean {
    val payment = state.payments.firstOrNull {
        (it.reference == reference || it.record["paymentRequestNumber"] == reference) && it.record["status"] == "PENDING"
    } ?: return false
    if ((parseTime(payment.record["expiryTime"].str()) ?: 0) < now()) {
        payment.record["status"] = "EXPIRED"
        return false
    }
    val service = state.service(payment.slug) ?: return false
    val order = state.orders[payment.slug].orEmpty().firstOrNull { it["id"] == payment.orderId } ?: return false
    val activity = service["activities"].maps().firstOrNull { it["activityId"] == payment.activityId } ?: return false
    if (order["cycles"].maps().none { it["activityId"] == payment.activityId }) return false
    payment.record["status"] = "PAID"
    payment.record["paidAt"] = iso(now())
    val data = payment.record.filterKeys { it in setOf("paymentRequestNumber", "paymentMethod", "paymentAmount") }
    enter(order, service, activity, data, now())
    return true
}

/** The payment plugin's server: a billing service that is not rebuilt, so every card payment is declined. */
internal fun gatewayDecline(): Res = Res.json(linkedMapOf<String, Any?>(
    "statusCode" to 9901, "statusDescription" to "Declined", "failureDetails" to "تم رفض عملية الدفع"))
