// Stand-in of the app's server for development and tests (not the real server): the in-memory state
// and its loading from seed.json and files/.
package backend

import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom

internal class Account(val id: String, val profile: Json, var passwordHash: String)
internal class Session(val userId: String, val deviceToken: String?)
internal class ResetCode(val code: String, val issued: Long, var attempts: Int = 0, val link: String? = null)
internal class ResetToken(val userId: String, val expires: Long)
internal class StoredFile(var bytes: ByteArray?, val meta: Json)
internal class Payment(
    val reference: String,
    val slug: String,
    val orderId: String,
    val activityId: String,
    val record: Json,
)

internal class State(val seed: Json) {
    val accounts = LinkedHashMap<String, Account>()
    val sessions = HashMap<String, Session>()
    val deviceTokens = HashMap<String, MutableList<String>>()
    val resetCodes = HashMap<String, ResetCode>()
    val resetTokens = HashMap<String, ResetToken>()
    val orders = LinkedHashMap<String, MutableList<Json>>()
    val notifications = mutableListOf<Json>()
    val files = LinkedHashMap<String, StoredFile>()
    val payments = mutableListOf<Payment>()
    var nextOrderNo = 1001L

    val services: List<Json> = seed["services"].maps()
    val categories: List<Json> = seed["categories"].maps()
    val registration: Json = seed["registrationForm"].asMap() ?: linkedMapOf()
    val config: Json = seed["config"].asMap() ?: linkedMapOf()
    val bills: Json = seed["bills"].asMap() ?: linkedMapOf()
    val lookups: Json = seed["lookups"].asMap() ?: linkedMapOf()
    val payment: Json = seed["payment"].asMap() ?: linkedMapOf()

    fun service(slug: String): Json? = services.firstOrNull { it["serviceSlug"] == slug }

    /** The account whose phone (username) or e-mail is [username]; e-mail ignores case. */
    fun findAccount(username: String): Account? = username.trim().takeIf { it.isNotEmpty() }?.let { name ->
        accounts.values.firstOrNull { it.profile["username"] == name || it.profile["email"].str().equals(name, true) }
    }

    companion object {
        private val random = SecureRandom()

        fun token(bytes: Int = 24): String =
            ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        fun digits(n: Int): String = (1..n).map { random.nextInt(10) }.joinToString("")
        fun hash(password: String, salt: String = token(8)): String =
            salt + ":" + MessageDigest.getInstance("SHA-256").digest((salt + password).toByteArray())
                .joinToString("") { "%02x".format(it) }
        fun checkPassword(password: String, stored: String) = hash(password, stored.substringBefore(':')) == stored

        /** Reads the seed (with {{baseUrl}} replaced) and every file under files/ beside it. */
        fun load(seedFile: File?, baseUrl: String, now: Long): State {
            val text = seedFile?.readText()?.replace("{{baseUrl}}", baseUrl) ?: "{}"
            val state = State(parseJson(text))
            val filesDir = seedFile?.absoluteFile?.parentFile?.resolve("files")
            filesDir?.walkTopDown()?.filter { it.isFile }?.forEach { f ->
                val key = f.relativeTo(filesDir).invariantSeparatorsPath
                val bytes = f.readBytes()
                state.files[key] = StoredFile(bytes,
                    linkedMapOf("storedFileName" to "/$key", "mime" to mimeOf(bytes, key), "createdAt" to iso(now)))
            }
            return state
        }

        fun mimeOf(bytes: ByteArray, name: String): String = when {
            bytes.size > 3 && bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "image/png"
            bytes.size > 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "image/jpeg"
            bytes.size > 3 && String(bytes, 0, 4) == "%PDF" -> "application/pdf"
            name.endsWith(".txt") || name.endsWith(".html") -> "text/plain; charset=utf-8"
            else -> "application/octet-stream"
        }
    }
}
