// Stand-in of the app's server for development and tests (not the real server): HTTP plumbing.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.ISO_8859_1
import java.nio.charset.StandardCharsets.UTF_8
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

typealias Json = MutableMap<String, Any?>

/** Integers stay Long (so an ID prints as 1001, not 1001.0), other numbers Double. */
internal val gson: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
    .disableHtmlEscaping().create()
private val jsonType = object : TypeToken<LinkedHashMap<String, Any?>>() {}.type

internal fun parseJson(text: String): Json =
    if (text.isBlank()) linkedMapOf() else gson.fromJson(text, jsonType) ?: linkedMapOf()

internal fun parseAny(text: String): Any? = gson.fromJson(text, Any::class.java)

/** Deep copy through JSON, so stored records never share structure with answers. */
@Suppress("UNCHECKED_CAST")
internal fun <T> copyOf(value: T): T = parseAny(gson.toJson(value)) as T

@Suppress("UNCHECKED_CAST")
internal fun Any?.asMap(): Json? = this as? Json

@Suppress("UNCHECKED_CAST")
internal fun Any?.asList(): List<Any?> = this as? List<Any?> ?: emptyList()
internal fun Any?.maps(): List<Json> = asList().mapNotNull { it.asMap() }
internal fun Any?.str(): String = when (this) {
    null -> ""
    is Double -> if (this == Math.floor(this) && !isInfinite()) toLong().toString() else toString()
    else -> toString()
}
internal fun Any?.num(): Double? = when (this) {
    is Number -> toDouble()
    is String -> trim().toDoubleOrNull()
    else -> null
}
internal fun Any?.isBlankValue(): Boolean =
    this == null || (this is String && isBlank()) || (this is Collection<*> && isEmpty()) ||
        (this is Map<*, *> && isEmpty())

private val isoFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
internal fun iso(millis: Long): String = isoFormat.format(Instant.ofEpochMilli(millis))

/** Epoch millis of an ISO instant, a date-time or a date ("2024-05-01"); null if it is none. */
internal fun parseTime(text: String): Long? =
    runCatching { Instant.parse(text).toEpochMilli() }.getOrNull()
        ?: runCatching { LocalDateTime.parse(text.removeSuffix("Z")).toInstant(ZoneOffset.UTC).toEpochMilli() }.getOrNull()
        ?: runCatching { LocalDate.parse(text).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() }.getOrNull()

/** An error answer in the body shape the app reads: {code, message, details[{name,message}], statusCode}. */
class ApiError(
    val status: Int,
    val code: String,
    message: String,
    val details: List<Pair<String, String>> = emptyList(),
    val extra: Map<String, Any?> = emptyMap(),
) : RuntimeException(message) {
    fun body(): Json = linkedMapOf<String, Any?>(
        "code" to code, "message" to message,
        "details" to details.map { (name, msg) -> mapOf("name" to name, "message" to msg) },
        "statusCode" to status,
    ).apply { putAll(extra) }
}

internal fun validationError(details: List<Pair<String, String>>) =
    ApiError(422, "ValidationError", details.firstOrNull()?.second ?: "بيانات غير صالحة", details)

internal fun notFound(message: String) = ApiError(404, "NOT_FOUND", message)

class Res(val status: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json; charset=utf-8") {
    companion object {
        fun json(value: Any?, status: Int = 200) = Res(status, gson.toJson(value).toByteArray(UTF_8))
        fun noContent() = Res(204)
    }
}

/** One request: method, path (repeated and trailing slashes removed), query, headers, body. */
class Req(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    private val headers: Map<String, String>,
    val body: ByteArray,
) {
    val segments: List<String> = path.split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, UTF_8) }
    fun header(name: String): String? = headers[name.lowercase()]
    val json: Json by lazy {
        try {
            parseJson(String(body, UTF_8))
        } catch (e: Exception) {
            throw ApiError(400, "INVALID_JSON", "Invalid JSON body")
        }
    }

    /** The `filter` query parameter as a map (empty when absent). */
    val filter: Json by lazy {
        val text = query["filter"] ?: return@lazy linkedMapOf()
        try { parseJson(text) } catch (e: Exception) { throw ApiError(400, "INVALID_FILTER", "Invalid filter: $text") }
    }

    /** Fields of a form-urlencoded body. */
    val form: Map<String, String> by lazy { decodeQuery(String(body, UTF_8)) }

    /** Parts of a multipart/form-data body: name to (file name or null, bytes). */
    val parts: Map<String, Pair<String?, ByteArray>> by lazy {
        val boundary = header("content-type")?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "INVALID_MULTIPART", "multipart boundary missing")
        val text = String(body, ISO_8859_1)
        text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.associate { raw ->
            val part = raw.removePrefix("\r\n").removeSuffix("\r\n")
            val head = part.substringBefore("\r\n\r\n")
            val disposition = head.lines().firstOrNull { it.lowercase().startsWith("content-disposition") }.orEmpty()
            val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1).orEmpty()
            val fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            name to (fileName to part.substringAfter("\r\n\r\n", "").toByteArray(ISO_8859_1))
        }
    }

    companion object {
        fun decodeQuery(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { pair ->
                URLDecoder.decode(pair.substringBefore('='), UTF_8) to URLDecoder.decode(pair.substringAfter('=', ""), UTF_8)
            }

        fun from(ex: HttpExchange): Req = Req(
            ex.requestMethod.uppercase(),
            "/" + ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.joinToString("/"),
            decodeQuery(ex.requestURI.rawQuery),
            ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") },
            ex.requestBody.readBytes(),
        )
    }
}

/** A route: method and path pattern, where {name} matches one segment and {name...} the rest. */
internal class Route(val method: String, pattern: String, val handle: (Req, Map<String, String>) -> Res) {
    private val parts = pattern.split('/').filter { it.isNotEmpty() }

    fun match(req: Req): Map<String, String>? {
        if (req.method != method) return null
        val vars = mutableMapOf<String, String>()
        parts.forEachIndexed { i, p ->
            when {
                p.endsWith("...}") -> {
                    if (req.segments.size <= i) return null
                    vars[p.substring(1, p.length - 4)] = req.segments.drop(i).joinToString("/"); return vars
                }
                req.segments.size <= i -> return null
                p.startsWith("{") -> vars[p.trim('{', '}')] = req.segments[i]
                p != req.segments[i] -> return null
            }
        }
        return if (req.segments.size == parts.size) vars else null
    }
}
