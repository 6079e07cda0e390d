// Stand-in of the app's server for development and tests (not the real server): catalogue, orders,
// their workflow (activities and cycles), notifications and the seeded data.
package backend

private const val HOUR = 3_600_000L
private const val DAY = 24 * HOUR

// ---- catalogue ------------------------------------------------------------------------------

/** GET /api/Categories: categories (where/order/fields) with their services when `include` names them. */
internal fun Backend.categories(req: Req): Res {
    val scope = Query.includes(req.filter["include"])["services"]
    val categories = state.categories.map { c ->
        copyOf(c).apply {
            val slugs = remove("services").asList()
            val services = slugs.mapNotNull { state.service(it.str()) }.map(::copyOf)
            if (scope != null) put("services", Query.apply(services, scope))
        }
    }
    return Res.json(Query.apply(categories, req.filter - "include"))
}

/** GET /api/dynamic_services/findOne: the first matching service, with its category if included. */
internal fun Backend.findService(req: Req): Res {
    val service = Query.apply(state.services, req.filter + ("limit" to 1)).firstOrNull()?.let(::copyOf)
        ?: throw notFound("الخدمة غير موجودة")
    Query.includes(req.filter["include"])["category"]?.let { scope ->
        state.categories.firstOrNull { c -> c["services"].asList().contains(service["serviceSlug"]) }
            ?.let { service["category"] = Query.project(copyOf(it).apply { remove("services") }, scope["fields"]) }
    }
    return Res.json(service)
}

/** GET /api/dynamic_users/findOne: the registration form when it matches the where clause. */
internal fun Backend.findRegistrationForm(req: Req): Res =
    if (Query.matches(state.registration, req.filter["where"])) Res.json(state.registration)
    else throw notFound("النموذج غير موجود")

internal fun Backend.createRecord(req: Req, slug: String): Res =
    if (slug == state.registration["userSlug"]) register(req)
    else Res.json(orderOut(createOrder(service(slug), user(req), req.json)))

private fun Backend.service(slug: String): Json = state.service(slug) ?: throw notFound("الخدمة غير موجودة")

private fun activity(service: Json, id: String?): Json? =
    service["activities"].maps().firstOrNull { it["activityId"] == id }

// ---- orders ---------------------------------------------------------------------------------

/**
 * POST /api/{slug}: checks the values against the step of the service's first activity (the only
 * one a new order may name as "activityId") and stores a new order that enters that activity.
 */
internal fun Backend.createOrder(service: Json, user: Account, input: Map<String, Any?>, at: Long = now()): Json {
    if (service["deactivated"] == true) throw ApiError(400, "SERVICE_DEACTIVATED", "هذه الخدمة غير متاحة حالياً")
    val first = service["activities"].maps().firstOrNull()
        ?: linkedMapOf<String, Any?>("activityId" to "submitRequest", "activityName" to "تقديم الطلب",
            "activityType" to "form", "status" to "new")
    if (!input["activityId"].isBlankValue() && input["activityId"] != first["activityId"])
        throw validationError(listOf("activityId" to "يبدأ الطلب بـ ${first["activityName"].str()}"))
    val checked = checkForm(stepFields(first).ifEmpty { fieldMap(service["schema"]) }, input, user)
    val billAccount = service["billAccountField"]?.let { checked.values[it.str()].str() }
    if (billAccount != null && state.bills[billAccount] == null)
        throw validationError(listOf(service["billAccountField"].str() to "رقم الحساب غير موجود"))
    val slug = service["serviceSlug"].str()
    val order = linkedMapOf<String, Any?>(
        "id" to State.token(12), "ID" to state.nextOrderNo++, "serviceSlug" to slug,
        "serviceLabel" to service["serviceLabel"], "userId" to user.id, "principalType" to "customer",
        "state" to "Processing", "paid" to false,
        "dueStatus" to mapOf("isOverdue" to false, "dueDate" to null, "nearDue" to false),
        "invoices" to listOf<Any>(), "numberOfInvoices" to 0, "paymentDetails" to listOf<Any>(),
        "history" to listOf<Any>(),
        "documents" to copyOf(service["documents"] ?: listOf<Any>()), "createdAt" to iso(at),
    )
    order.putAll(checked.values)
    order["selectedLabels"] = checked.labels
    billAccount?.let { attachBill(order, it, at) }
    state.orders.getOrPut(slug) { mutableListOf() }.add(order)
    enter(order, service, first, checked.values, at)
    return order
}

/**
 * The order enters [activity]: its status, state and cycles (the activities offered next) change,
 * a history entry is added in front, a payment activity marks it paid, and the user is notified.
 */
internal fun Backend.enter(order: Json, service: Json, activity: Json, data: Map<String, Any?>, at: Long) {
    val created = order["activityId"] == null
    order["activityId"] = activity["activityId"]
    order["activityName"] = activity["activityName"]
    order["status"] = (activity["statusAfter"] ?: activity["status"]).str()
    activity["state"]?.let { order["state"] = it }
    if (activity["activityType"] == "payment") {
        order["paid"] = true
        markInvoicesPaid(order)
    }
    val entry = linkedMapOf("activityId" to activity["activityId"], "activityName" to activity["activityName"],
        "time" to iso(at), "userId" to order["userId"], "data" to data)
    order["history"] = listOf(entry) + order["history"].asList()
    order["cycles"] = activity["next"].asList().mapNotNull { activity(service, it.str()) }.map { cycle(it) }
    order["lastStatusChangeDate"] = iso(at)
    order["updatedAt"] = iso(at)
    val no = order["ID"].str()
    notify(order, if (created) "orderCreated" else "statusChanged", at,
        if (created) "تم استلام طلبك رقم $no" else "تم تحديث حالة طلبك رقم $no",
        "${order["serviceLabel"].str()}: ${order["activityName"].str()}")
}

/** A Cycle: an activity the user may take next. */
private fun cycle(a: Json): Json = linkedMapOf(
    "activityId" to a["activityId"], "activityName" to a["activityName"], "activityType" to a["activityType"],
    "canEdit" to (a["canEdit"] == true), "internal" to (a["internal"] == true), "status" to a["status"],
    "skipRequestPage" to (a["skipRequestPage"] == true),
    "fieldsSchema" to mapOf("invoices" to (stepFields(a)["invoices"]?.plus("uuid" to "invoices") ?: emptyMap())),
)

private fun Backend.notify(order: Json, type: String, at: Long, title: String, body: String) {
    state.notifications.add(0, linkedMapOf(
        "id" to State.token(12), "userId" to order["userId"], "type" to type, "isRead" to false, "isSeen" to false,
        "seenAt" to "", "createdAt" to iso(at), "title" to title, "body" to body,
        "meta" to mapOf("serviceSlug" to order["serviceSlug"], "serviceLabel" to order["serviceLabel"],
            "docId" to order["id"], "ID" to order["ID"], "newStatus" to order["status"]),
    ))
}

internal fun Backend.notificationsOf(req: Req): Res =
    user(req).let { u -> Res.json(Query.sort(state.notifications.filter { it["userId"] == u.id }, "createdAt DESC")) }

/** The answer form of an order: documents only when asked for (withDocuments). */
internal fun orderOut(order: Json, withDocuments: Boolean = false): Json =
    copyOf(order).apply { if (!withDocuments) remove("documents") }

private fun Backend.ordersOf(user: Account, slug: String? = null): List<Json> =
    (if (slug != null) state.orders[slug].orEmpty() else state.orders.values.flatten())
        .filter { it["userId"] == user.id }

/** The user's order of a service by its id or its number (ID; "1001" and "1001.0" both match). */
internal fun Backend.findOrder(slug: String, id: String, user: Account): Json =
    ordersOf(user, slug).firstOrNull { it["id"] == id || Query.same(it["ID"], id.toDoubleOrNull() ?: id) }
        ?: throw notFound("الطلب غير موجود")

/**
 * The user's orders of a service after the filter; `include` adds the relations "service", "user"
 * and "documents" (documents also come with "withDocuments": true).
 */
private fun Backend.queryOrders(req: Req, slug: String, filter: Map<String, Any?>): List<Json> {
    val user = user(req)
    service(slug)
    val includes = Query.includes(filter["include"])
    val withDocuments = filter["withDocuments"] == true || "documents" in includes
    val fields = filter["fields"].let { f -> if (f is List<*> && f.isNotEmpty()) f + includes.keys else f }
    return Query.apply(ordersOf(user, slug).map { orderOut(it, withDocuments) }, filter - "fields").map { order ->
        includes.forEach { (relation, scope) ->
            when (relation) {
                "service" -> state.service(slug)?.let { order["service"] = Query.project(copyOf(it), scope["fields"]) }
                "user" -> order["user"] = Query.project(copyOf(user.profile), scope["fields"])
            }
        }
        Query.project(order, fields)
    }
}

/** GET /api/{slug}?filter=: the user's orders of the service, filtered. */
internal fun Backend.listOrders(req: Req, slug: String): Res = Res.json(queryOrders(req, slug, req.filter))

/** GET /api/{slug}/findOne?filter=: the first of the user's matching orders (also read as a Bill). */
internal fun Backend.findOneOrder(req: Req, slug: String): Res =
    Res.json(queryOrders(req, slug, req.filter + ("limit" to 1)).firstOrNull() ?: throw notFound("الطلب غير موجود"))

/**
 * GET /api/dynamic_services/inbox?filter=: the user's orders of all services (or selectedServices),
 * filtered and sorted; searchAfter is the position after the last answered order ([] at the end).
 */
internal fun Backend.inbox(req: Req): Res {
    val user = user(req)
    val f = req.filter
    val services = f["selectedServices"].asList().map { it.str() }.filter { it.isNotEmpty() }
    val mine = ordersOf(user).filter { services.isEmpty() || it["serviceSlug"] in services }.map { orderOut(it) }
    val matched = Query.sort(mine.filter { Query.matches(it, f["where"]) }, f["order"] ?: "createdAt DESC")
    val from = (f["searchAfter"].asList().lastOrNull() ?: f["offset"] ?: f["skip"]).num()?.toInt()
        ?.coerceAtLeast(0) ?: 0
    val page = matched.drop(from).take(f["limit"].num()?.toInt()?.takeIf { it > 0 } ?: 10)
    val next = from + page.size
    return Res.json(mapOf("count" to matched.size, "result" to page.map { Query.project(it, f["fields"]) },
        "searchAfter" to if (page.isNotEmpty() && next < matched.size) listOf(next) else listOf<Int>()))
}

/**
 * PUT /api/{slug}/{orderID}: takes one of the order's cycles ("activityId"), with the values of that
 * activity's step. A body with "invoices" chooses the invoices of a bill (PUT /api/PAYBILLS/{id}).
 */
internal fun Backend.updateOrder(req: Req, slug: String, id: String): Res {
    val user = user(req)
    val service = service(slug)
    val order = findOrder(slug, id, user)
    val activityId = req.json["activityId"].str()
    val next = activity(service, activityId) ?: throw validationError(listOf("activityId" to "حدد الإجراء المطلوب"))
    if (order["cycles"].maps().none { it["activityId"] == activityId })
        throw ApiError(400, "ACTIVITY_NOT_AVAILABLE", "لا يمكن تنفيذ \"${next["activityName"].str()}\" على هذا الطلب الآن",
            listOf("activityId" to "الإجراء غير متاح"))
    if (next["activityType"] == "payment")
        throw ApiError(400, "PAYMENT_REQUIRED", "يتم هذا الإجراء بالدفع", listOf("activityId" to "ادفع من صفحة الدفع"))
    if (next["selectsInvoices"] == true) return selectInvoices(req, service, order, next)
    val checked = checkForm(stepFields(next), req.json - "activityId", user)
    order.putAll(checked.values)
    order["selectedLabels"] = order["selectedLabels"].asMap().orEmpty() + checked.labels
    enter(order, service, next, checked.values, now())
    return Res.json(orderOut(order))
}

// ---- seed -----------------------------------------------------------------------------------

/** Accounts from the seed, then its orders, made through createOrder and enter along their "path". */
internal fun Backend.seedRecords() {
    state.seed["accounts"].maps().forEach { a ->
        val id = a["id"].str()
        state.accounts[id] = Account(id, profileOf(id, a - "password"), State.hash(a["password"].str()))
    }
    state.seed["orders"].maps().forEach { o ->
        val user = state.findAccount(o["user"].str()) ?: error("seed order: no account ${o["user"]}")
        val service = service(o["service"].str())
        val path = o["path"].asList().map { it.str() }
        val at = now() - (o["daysAgo"].num() ?: 1.0).toLong() * DAY
        val data = o["data"].asMap().orEmpty() + ("activityId" to path.first())
        val order = createOrder(service, user, data, at)
        path.drop(1).forEachIndexed { i, step ->
            val a = activity(service, step) ?: error("seed order: no activity $step")
            if (a["selectsInvoices"] == true) order["selectedInvoices"] = order["invoices"].maps().take(1)
            enter(order, service, a, emptyMap(), at + (i + 1) * HOUR)
        }
    }
}
