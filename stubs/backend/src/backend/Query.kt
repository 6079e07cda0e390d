// Stand-in of the app's server for development and tests (not the real server): the Loopback-style
// `filter` (where, order, limit, offset/skip, fields) applied to stored records.
package backend

internal object Query {

    /** where, then order, then offset/skip, then limit, then fields. */
    fun apply(records: List<Json>, filter: Map<String, Any?>, defaultOrder: String? = null): List<Json> {
        val matched = records.filter { matches(it, filter["where"]) }
        val ordered = sort(matched, filter["order"] ?: defaultOrder)
        // A negative offset or skip is treated here as 0, and a limit of zero or less means no
        // limit; LoopBack instead rejects a negative skip or a negative limit with a 400 error.
        val skip = (filter["offset"] ?: filter["skip"]).num()?.toInt()?.coerceAtLeast(0) ?: 0
        val limit = filter["limit"].num()?.toInt()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        return ordered.drop(skip).take(limit).map { project(it, filter["fields"]) }
    }

    fun count(records: List<Json>, where: Any?): Int = records.count { matches(it, where) }

    /** Value at a dotted path ("a.b"). */
    fun value(record: Map<String, Any?>, path: String): Any? =
        record[path] ?: path.split('.').fold(record as Any?) { acc, key -> acc.asMap()?.get(key) }

    fun matches(record: Map<String, Any?>, where: Any?): Boolean {
        val clause = where.asMap() ?: return true
        return clause.all { (key, cond) ->
            when (key) {
                "and" -> cond.asList().all { matches(record, it) }
                "or" -> cond.asList().any { matches(record, it) }
                else -> test(value(record, key), cond)
            }
        }
    }

    private val operators = setOf("eq", "neq", "gt", "gte", "lt", "lte", "between", "inq", "in", "nin",
        "like", "nlike", "ilike", "nilike", "regexp", "exists")

    private fun test(actual: Any?, cond: Any?): Boolean {
        val ops = cond.asMap()?.takeIf { m -> m.keys.any { it in operators } }
            ?: return if (actual is List<*>) actual.any { same(it, cond) } else same(actual, cond)
        val caseless = ops["options"].str().contains('i') || ops["option"].str().contains('i')
        return ops.filterKeys { it in operators }.all { (op, arg) ->
            when (op) {
                "eq" -> same(actual, arg)
                "neq" -> !same(actual, arg)
                "gt" -> (compare(actual, arg) ?: 0) > 0 && actual != null
                "gte" -> (compare(actual, arg) ?: -1) >= 0 && actual != null
                "lt" -> (compare(actual, arg) ?: 0) < 0 && actual != null
                "lte" -> (compare(actual, arg) ?: 1) <= 0 && actual != null
                "between" -> arg.asList().let { b ->
                    b.size == 2 && actual != null &&
                        (compare(actual, b[0]) ?: -1) >= 0 && (compare(actual, b[1]) ?: 1) <= 0
                }
                "inq", "in" -> arg.asList().any { same(actual, it) }
                "nin" -> arg.asList().none { same(actual, it) }
                "like" -> like(actual, arg.str(), caseless)
                "ilike" -> like(actual, arg.str(), true)
                "nlike" -> !like(actual, arg.str(), caseless)
                "nilike" -> !like(actual, arg.str(), true)
                "regexp" -> values(actual).any { regexp(arg.str(), caseless).containsMatchIn(it.str()) }
                "exists" -> (actual != null) == (arg == true || arg.str() == "true")
                else -> true
            }
        }
    }

    private fun values(actual: Any?): List<Any?> = if (actual is List<*>) actual else listOf(actual)

    /** "%" and "_" are wildcards; a pattern without them matches anywhere in the value. */
    private fun like(actual: Any?, pattern: String, caseless: Boolean): Boolean {
        val body = pattern.map { c ->
            when (c) {
                '%' -> ".*"
                '_' -> "."
                else -> Regex.escape(c.toString())
            }
        }.joinToString("")
        val wild = '%' in pattern || '_' in pattern
        // A pattern with no wildcard matches any value that contains it, while a pattern with
        // wildcards must match the whole value; under SQL LIKE, a pattern with no wildcard matches
        // only the equal value.
        val re = if (wild) Regex("^$body$", opts(caseless)) else Regex(Regex.escape(pattern), opts(caseless))
        return actual != null && values(actual).any { re.containsMatchIn(it.str()) }
    }

    private fun regexp(arg: String, caseless: Boolean): Regex =
        if (arg.startsWith("/") && arg.lastIndexOf('/') > 0) {
            val flags = arg.substringAfterLast('/')
            Regex(arg.substring(1, arg.lastIndexOf('/')), opts(caseless || 'i' in flags))
        } else Regex(arg, opts(caseless))

    private fun opts(caseless: Boolean) = if (caseless) setOf(RegexOption.IGNORE_CASE) else emptySet()

    /** Equality across JSON types: a number equals its string form ("1001" = 1001 = 1001.0). */
    fun same(a: Any?, b: Any?): Boolean = when {
        a == null || b == null -> a == null && b == null
        a is Number || b is Number -> a.num() != null && a.num() == b.num()
        else -> a.str() == b.str()
    }

    /** Numbers numerically, dates by time, other values as text; null when one side is null. */
    fun compare(a: Any?, b: Any?): Int? {
        if (a == null || b == null) return null
        if ((a is Number || b is Number) && a.num() != null && b.num() != null) return a.num()!!.compareTo(b.num()!!)
        val ta = parseTime(a.str()); val tb = parseTime(b.str())
        if (ta != null && tb != null) return ta.compareTo(tb)
        return a.str().compareTo(b.str())
    }

    /** order: "field ASC|DESC", several separated by commas, or a list of such; nulls last. */
    fun sort(records: List<Json>, order: Any?): List<Json> {
        val keys = (if (order is List<*>) order.map { it.str() } else order.str().split(','))
            .map { it.trim() }.filter { it.isNotEmpty() }
            .map { it.substringBefore(' ') to it.substringAfter(' ', "ASC").trim().equals("DESC", true) }
        if (keys.isEmpty()) return records
        return records.sortedWith { x, y ->
            keys.firstNotNullOfOrNull { (field, desc) ->
                val a = value(x, field); val b = value(y, field)
                val c = when {
                    a == null && b == null -> 0
                    a == null -> return@firstNotNullOfOrNull 1
                    b == null -> return@firstNotNullOfOrNull -1
                    else -> compare(a, b)!!
                }
                (if (desc) -c else c).takeIf { it != 0 }
            } ?: 0
        }
    }

    /** fields: a list of names to keep, or a map of name to true (keep) / false (drop). */
    fun project(record: Json, fields: Any?): Json = when {
        fields is List<*> && fields.isNotEmpty() -> fields.map { it.str() }
            .filter { it in record }.associateWithTo(LinkedHashMap()) { record[it] }
        fields is Map<*, *> && fields.isNotEmpty() -> {
            val keep = fields.filterValues { it == true }.keys.map { it.str() }
            val drop = fields.filterValues { it == false }.keys.map { it.str() }
            record.filterTo(LinkedHashMap()) { (k, _) -> (keep.isEmpty() || k in keep) && k !in drop }
        }
        else -> record
    }

    /** Relations named by `include`: "x", ["x", ...], {relation, scope} or a list of those. */
    fun includes(include: Any?): Map<String, Map<String, Any?>> = when (include) {
        // A map without a relation key keeps only its keys, each with an empty scope, so a nested
        // include is dropped; LoopBack reads {owner: 'orders'} as owner together with the owner's
        // orders.
        null -> emptyMap()
        is String -> mapOf(include to emptyMap())
        is List<*> -> include.fold(emptyMap()) { acc, it -> acc + includes(it) }
        is Map<*, *> -> include["relation"]?.let { mapOf(it.str() to (include["scope"].asMap() ?: emptyMap())) }
            ?: include.keys.associate { it.str() to emptyMap() }
        else -> emptyMap()
    }
}
