// Stand-in of the app's server for development and tests (not the real server): upload policies,
// the bucket upload, the base64 upload and serving stored files.
package backend

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

private const val MAX_BYTES = 10 * 1024 * 1024
private val secret = State.token()

/**
 * The signature is a plain HMAC-SHA256 of the base64 policy under a random key made once per
 * process, unlike AWS Signature Version 4, which signs with a key derived step by step from the
 * secret, the date, the region and the service.
 */
private fun sign(policy: String): String = Mac.getInstance("HmacSHA256")
    .apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
    .doFinal(policy.toByteArray()).joinToString("") { "%02x".format(it) }

/** FileUploadResponse of a stored (or, for a policy, a reserved) file. */
private fun Backend.fileMeta(key: String, user: Account, fields: Map<String, Any?>, mime: String, size: Int): Json =
    linkedMapOf(
        "id" to State.token(12), "activityId" to fields["activityId"].str(), "createdAt" to iso(now()),
        "fileName" to fields["fileName"].str(), "mime" to mime, "model" to fields["model"].str(),
        "storedFileName" to "/$key", "byteLength" to size, "updatedAt" to iso(now()),
        "url" to "$baseUrl/${Backend.BUCKET}/$key", "userId" to user.id,
    )

/**
 * POST /api/Documents/createPostPolicy: reserves a key under uploads/ and answers a signed POST
 * policy for the bucket (PostPoliceResponse {data, fields, url}).
 */
internal fun Backend.createPostPolicy(req: Req): Res {
    val user = user(req)
    val name = req.json["fileName"].str().ifBlank { "file" }.replace(Regex("[^A-Za-z0-9._-]"), "_")
    val key = "uploads/${State.token(6)}-$name"
    val expires = now() + Backend.POLICY_SECONDS * 1000L
    val conditions = listOf(mapOf("bucket" to Backend.BUCKET), mapOf("key" to key),
        listOf("content-length-range", 0, MAX_BYTES))
    val policy = Base64.getEncoder()
        .encodeToString(gson.toJson(mapOf("expiration" to iso(expires), "conditions" to conditions)).toByteArray())
    val meta = fileMeta(key, user, req.json, req.json["fileType"].str(), 0)
    state.files[key] = StoredFile(null, meta)
    val stamp = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC)
        .format(Instant.ofEpochMilli(now()))
    val fields = linkedMapOf(
        "key" to key, "bucket" to Backend.BUCKET, "Policy" to policy, "X-Amz-Algorithm" to "AWS4-HMAC-SHA256",
        "X-Amz-Credential" to "stand-in/${stamp.take(8)}/local/s3/aws4_request", "X-Amz-Date" to stamp,
        "X-Amz-Signature" to sign(policy),
    )
    return Res.json(mapOf("data" to meta, "fields" to fields, "url" to "$baseUrl/${Backend.BUCKET}"))
}

/** POST /{bucket} multipart: file, the policy fields, Content-Type. Checks the policy, stores the file. */
internal fun Backend.uploadToBucket(req: Req): Res {
    val parts = req.parts
    fun field(name: String) = parts[name]?.second?.toString(Charsets.UTF_8).orEmpty()
    val policy = field("Policy")
    if (policy.isEmpty() || sign(policy) != field("X-Amz-Signature"))
        throw ApiError(403, "SignatureDoesNotMatch", "Invalid upload signature")
    val doc = parseJson(String(Base64.getDecoder().decode(policy)))
    if ((parseTime(doc["expiration"].str()) ?: 0) < now()) throw ApiError(403, "AccessDenied", "Upload policy expired")
    val key = field("key")
    // Only the signature, the expiration and the key condition are checked here, and size is
    // checked against MAX_BYTES; S3 enforces every condition in the policy, including bucket and
    // content-length-range.
    if (doc["conditions"].maps().none { it["key"] == key })
        throw ApiError(403, "AccessDenied", "Key not allowed by the policy")
    val bytes = parts["file"]?.second ?: throw ApiError(400, "MissingFile", "The file part is missing")
    if (bytes.size > MAX_BYTES) throw ApiError(400, "EntityTooLarge", "File too large")
    val file = state.files[key] ?: throw ApiError(403, "AccessDenied", "Unknown key")
    file.bytes = bytes
    file.meta["byteLength"] = bytes.size
    file.meta["mime"] = State.mimeOf(bytes, key).takeIf { it != "application/octet-stream" } ?: field("Content-Type")
    return Res.noContent()
}

/** POST /api/Documents/upload (form fields activityId, model, field, fileName, encodedFile in base64). */
internal fun Backend.uploadBase64(req: Req): Res {
    val user = user(req)
    val encoded = req.form["encodedFile"].orEmpty().substringAfter("base64,")
    val bytes = runCatching { Base64.getMimeDecoder().decode(encoded) }.getOrNull()?.takeIf { it.isNotEmpty() }
        ?: throw validationError(listOf("encodedFile" to "الملف غير صالح"))
    if (bytes.size > MAX_BYTES) throw validationError(listOf("encodedFile" to "حجم الملف أكبر من المسموح"))
    val mime = State.mimeOf(bytes, "")
    val ext = mapOf("image/png" to "png", "image/jpeg" to "jpg", "application/pdf" to "pdf")[mime] ?: "bin"
    val key = "uploads/${State.token(8)}.$ext"
    val meta = fileMeta(key, user, req.form, mime, bytes.size)
    state.files[key] = StoredFile(bytes, meta)
    return Res.json(meta)
}

/** GET a stored file by its key, under /public/, /api/container/files/download/ or the root. */
internal fun Backend.serveFile(path: String): Res {
    val key = listOf("${Backend.BUCKET}/", "api/container/files/download/").fold(path) { k, p -> k.removePrefix(p) }
    val file = state.files[key]?.takeIf { it.bytes != null } ?: throw notFound("الملف غير موجود")
    return Res(200, file.bytes!!, file.meta["mime"].str().ifEmpty { "application/octet-stream" })
}
