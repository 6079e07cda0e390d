// Stand-in of the app's server for development and tests (not the real server): checking submitted
// form values against a service's field schema, and the field handler's computed options.
package backend

internal class Checked(val values: Json, val labels: Json)

private val PATTERNS = mapOf(
    "phoneNumber" to (Regex("^01[0125]\\d{8}$") to "رقم الموبايل غير صحيح"),
    "email" to (Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$") to "البريد الإلكتروني غير صحيح"),
    "nationalId" to (Regex("^[23]\\d{13}$") to "الرقم القومي 14 رقماً"),
    "password" to (Regex("^(?=.*[A-Za-z])(?=.*\\d).{8,}$") to "كلمة المرور 8 أحرف على الأقل وتحتوي على حروف وأرقام"),
    "number" to (Regex("^\\d+$") to "أدخل أرقاماً فقط"),
    "textWithoutSpaces" to (Regex("^\\S+$") to "بدون مسافات"),
)

internal fun fieldMap(schema: Any?): Map<String, Json> =
    schema.asMap().orEmpty().mapValues { it.value.asMap() ?: linkedMapOf() }

/** The fields of an activity's first step (the step the app shows). */
internal fun stepFields(activity: Json?): Map<String, Json> =
    fieldMap(activity?.get("steps").maps().firstOrNull()?.get("fieldsSchema"))

/** The kind of widget a field is, as app/fieldmap/SchemaFieldMapper decides it. */
internal fun kind(f: Json): String {
    val type = f["type"].str()
    val uniform = f["uniforms"].asMap()?.get("type").str()
    return when {
        type == "label" || uniform == "label" || type == "Object" -> "label"
        uniform == "select" && f["lazyLoad"] != null -> "lazy"
        uniform == "select" || uniform == "radio" -> "choice"
        type == "Array" && uniform == "checkbox" -> "checkbox"
        type == "Array" -> "tags"
        type == "file" || uniform == "fileUpload" -> "file"
        type == "Number" || uniform == "number" -> "number"
        type == "Date" || uniform == "date" -> "date"
        type == "GeoPoint" -> "location"
        else -> "text"
    }
}

/** A conditional field counts only while its conditions hold (behavior "show") or fail ("hide"). */
internal fun conditionActive(f: Json, input: Map<String, Any?>): Boolean {
    val cf = f["conditionalField"].asMap() ?: return true
    val results = cf["conditions"].maps().map { c ->
        val actual = input[c["fieldName"].str()]
        val hit = (if (actual is List<*>) actual else listOf(actual)).any { it.str() == c["value"].str() }
        if (c["relation"] == "isNot") !hit else hit
    }
    val met = if (cf["operator"] == "or") results.any { it } else results.all { it }
    return if (cf["behavior"].str().equals("hide", true)) !met else met
}

/**
 * Checks [input] against [fields]: required fields, patterns, ranges, options, files and
 * locations. Inactive conditional fields and labels are dropped. Answers the kept values and the
 * labels of the chosen options (selectedLabels), or throws a ValidationError naming each field.
 */
internal fun Backend.checkForm(
    fields: Map<String, Json>,
    input: Map<String, Any?>,
    user: Account?,
    partial: Boolean = false,
): Checked {
    val errors = mutableListOf<Pair<String, String>>()
    val values = linkedMapOf<String, Any?>()
    val labels = linkedMapOf<String, Any?>()
    for ((uuid, f) in fields) {
        if (".$" in uuid || f["internal"] == true || kind(f) == "label" || (partial && uuid !in input)) continue
        if (!conditionActive(f, input)) continue
        val value = input[uuid]
        if (value.isBlankValue()) {
            if (f["optional"] != true && f["hidden"] != true)
                errors += uuid to "${f["label"].str().ifBlank { uuid }} مطلوب"
            continue
        }
        val problem = checkValue(uuid, f, value, input, user, labels)
        if (problem != null) errors += uuid to problem else values[uuid] = value
    }
    if (errors.isNotEmpty()) throw validationError(errors)
    return Checked(values, labels)
}

private fun Backend.checkValue(
    uuid: String,
    f: Json,
    v: Any?,
    input: Map<String, Any?>,
    user: Account?,
    labels: Json,
): String? {
    val min = f["min"].num()
    val max = f["max"].num()
    return when (kind(f)) {
        "text" -> {
            val s = v.str()
            val rule = f["regExp"].str()
            when {
                v is Map<*, *> || v is List<*> -> "قيمة غير صحيحة"
                rule == "customRegEx" && !Regex(f["customRegexValue"].str().ifEmpty { ".*" }).matches(s) ->
                    f["customRegexError"].str().ifBlank { "قيمة غير صحيحة" }
                PATTERNS[rule]?.first?.matches(s) == false -> PATTERNS[rule]!!.second
                min != null && s.length < min -> "الحد الأدنى ${min.toInt()} حروف"
                max != null && s.length > max -> "الحد الأقصى ${max.toInt()} حروف"
                else -> null
            }
        }
        "number" -> v.num().let { n ->
            when {
                n == null -> "أدخل رقماً"
                min != null && n < min -> "أقل قيمة ${min.str()}"
                max != null && n > max -> "أكبر قيمة ${max.str()}"
                else -> null
            }
        }
        "date" -> if (v is Number || v.str().toLongOrNull() != null || parseTime(v.str()) != null) null
        else "تاريخ غير صحيح"
        "choice", "lazy" -> when (val chosen = options(f, input, user).firstOrNull { it["value"].str() == v.str() }) {
            null -> "اختيار غير صحيح"
            else -> null.also { labels[uuid] = mapOf(v.str() to chosen["label"].str()) }
        }
        "checkbox" -> options(f, input, user).let { opts ->
            val known = opts.flatMap { listOf(it["label"].str(), it["value"].str()) }
            if (v.asList().all { it.str() in known }) null else "اختيار غير صحيح"
        }
        "tags" -> if (v is List<*> && v.all { it is String || it is Number }) null else "قائمة غير صحيحة"
        "file" -> checkFiles(f, if (v is List<*>) v else listOf(v))
        "location" -> (if (v is List<*>) v.firstOrNull() else v).asMap().let { p ->
            val lat = p?.get("lat").num()
            val lng = p?.get("lng").num()
            if (lat == null || lng == null || lat !in -90.0..90.0 || lng !in -180.0..180.0) "موقع غير صحيح" else null
        }
        else -> null
    }
}

private fun Backend.checkFiles(f: Json, list: List<Any?>): String? {
    val min = f["minimum"].num()?.toInt() ?: if (f["optional"] == true) 0 else 1
    val max = f["maximum"].num()?.toInt() ?: 1
    if (list.size < min || list.size > max) return "عدد الملفات من $min إلى $max"
    val allowed = f["restrictions"].str().split(',').map { it.trim().lowercase().replace("jpeg", "jpg") }
        .filter { it.isNotEmpty() }
    for (ref in list) {
        val file = fileOf(ref) ?: return "الملف غير موجود، ارفعه مرة أخرى"
        val ext = file.meta["storedFileName"].str().substringAfterLast('.').lowercase().replace("jpeg", "jpg")
        if (allowed.isNotEmpty() && ext !in allowed) return "نوع الملف غير مسموح (${allowed.joinToString()})"
    }
    return null
}

/** The stored file a submitted file value names (by storedFileName, id/fileID or url). */
internal fun Backend.fileOf(ref: Any?): StoredFile? {
    val m = ref.asMap() ?: return state.files[ref.str().substringAfter("/${Backend.BUCKET}/").trimStart('/')]
    return state.files[m["storedFileName"].str().trimStart('/')]
        ?: state.files.values.firstOrNull { f -> listOf("fileID", "id").any { m[it] != null && m[it] == f.meta["id"] } }
        ?: m["url"]?.let { fileOf(it.str()) }
}

/** The options of a select or radio field: its own list, its map under the parent's value, or its hook's. */
internal fun Backend.options(f: Json, input: Map<String, Any?>, user: Account?): List<Json> {
    f["lazyLoad"].asMap()?.let { lazy ->
        val deps = lazy["apiDependencies"].asList().associate { it.str() to input[it.str()] }
        return hookOptions(lazy["hookId"].str(), deps, user)
    }
    val options = f["uniforms"].asMap()?.get("options")
    return options.asMap()?.let { map ->
        val parent = f["dependentOn"].str()
        if (parent.isEmpty()) map.values.flatMap { it.maps() } else map[input[parent].str()].maps()
    } ?: options.maps()
}

/** Options computed by a field hook from the request's dependency values and the stored state. */
internal fun Backend.hookOptions(hookId: String, deps: Map<String, Any?>, user: Account?): List<Json> {
    if (hookId == "userAccounts") {
        val account = user ?: throw ApiError(401, "AUTHORIZATION_REQUIRED", "يجب تسجيل الدخول")
        return account.profile["paymentNos"].asList().map { it.str() }.map { no ->
            val label = state.bills[no].asMap()?.get("label").str()
            linkedMapOf<String, Any?>("label" to "$no - $label", "value" to no, "selected" to false)
        }
    }
    val hook = state.lookups[hookId].asMap() ?: throw ApiError(400, "UNKNOWN_HOOK", "لا يوجد مصدر بيانات باسم $hookId")
    val dependency = hook["dependsOn"].str()
    val key = deps[dependency].str()
    if (dependency.isNotEmpty() && key.isEmpty())
        throw validationError(listOf(dependency to "اختر ${hook["dependsOnLabel"].str()} أولاً"))
    return hook["options"].asMap()?.get(key).maps()
        .map { linkedMapOf<String, Any?>("label" to it["label"], "value" to it["value"], "selected" to false) }
}

/** POST /api/{slug}/fieldHandler: {activityId, data:{apiDependencies:{uuid:value}}, fieldId} → options. */
internal fun Backend.fieldHandler(req: Req, slug: String): Res {
    val service = state.service(slug) ?: state.registration.takeIf { it["userSlug"] == slug }
        ?: throw notFound("الخدمة غير موجودة")
    val fieldId = req.json["fieldId"].str()
    val field = (listOf(fieldMap(service["schema"])) + service["activities"].maps().map { stepFields(it) })
        .firstNotNullOfOrNull { it[fieldId] } ?: throw validationError(listOf("fieldId" to "الحقل $fieldId غير موجود"))
    val lazy = field["lazyLoad"].asMap() ?: throw ApiError(400, "NOT_LAZY", "الحقل $fieldId ليس له مصدر بيانات")
    val deps = req.json["data"].asMap()?.get("apiDependencies").asMap().orEmpty()
    val user = runCatching { user(req) }.getOrNull()
    val current = req.json["data"].asMap()?.get("value")
    val options = hookOptions(lazy["hookId"].str(), deps, user)
    return Res.json(options.onEach { it["selected"] = current != null && it["value"].str() == current.str() })
}
