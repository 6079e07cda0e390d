// Stand-in of the app's server for development and tests (not the real server): the HTTP API of
// app/remote/ApiService.kt, in memory, seeded from seed.json, on 127.0.0.1.
package backend

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The stand-in server. Tests start it in-process (`start()` picks a free port) and point the app at
 * [baseUrl]. Every start loads a fresh state from [seedFile] (null: no seed) and the files beside it
 * (`files/`).
 */
class Backend(private val seedFile: File? = defaultSeed()) {
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val lock = Any()
    internal lateinit var state: State
    internal var appDataFailures = 0
    internal var appDataFailureStatus = 500
    private val faults = mutableMapOf<String, Triple<Int, Int, Long>>()

    /** The time source of codes, tokens and records; a test may move it (e.g. past a code's expiry). */
    var clock: () -> Long = System::currentTimeMillis

    /** Whether appData tells the app to upload through createPostPolicy (true) or Documents/upload. */
    var usingMinIO = true

    var port = 0
        private set
    val baseUrl: String get() = "http://127.0.0.1:$port"

    /** Binds 127.0.0.1:[port] (0 = any free port), loads the seed and returns the port. */
    fun start(port: Int = 0): Int {
        check(server == null) { "already started" }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        this.port = http.address.port
        state = State.load(seedFile, baseUrl, clock())
        try {
            seedRecords()
        } catch (e: Exception) {
            http.stop(0)
            throw IllegalStateException("seed ${seedFile}: ${(e as? ApiError)?.body() ?: e}", e)
        }
        executor = Executors.newFixedThreadPool(4).also { http.executor = it }
        http.createContext("/") { ex ->
            val res = try {
                val req = Req.from(ex)
                val fault = synchronized(lock) {
                    faults.entries.firstOrNull { req.path.startsWith(it.key) && it.value.first > 0 }
                        ?.also { it.setValue(it.value.copy(first = it.value.first - 1)) }?.value
                }
                if (fault != null) {
                    Thread.sleep(fault.third)
                    throw ApiError(fault.second, "INTERNAL_ERROR", "خطأ مؤقت في الخادم")
                }
                synchronized(lock) { dispatch(req) }
            } catch (e: ApiError) {
                Res.json(e.body(), e.status)
            } catch (e: Exception) {
                e.printStackTrace()
                Res.json(ApiError(500, "INTERNAL_ERROR", e.toString()).body(), 500)
            }
            log("${ex.requestMethod} ${ex.requestURI} -> ${res.status}")
            ex.responseHeaders.add("Content-Type", res.type)
            val length = if (res.status == 204 || res.body.isEmpty()) -1 else res.body.size.toLong()
            ex.sendResponseHeaders(res.status, length)
            if (res.body.isNotEmpty() && res.status != 204) ex.responseBody.use { it.write(res.body) }
            ex.close()
        }
        http.start()
        server = http
        log("listening on $baseUrl")
        return this.port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    // ---- accessors for tests ---------------------------------------------------------------

    /** The reset code last issued to the account with this e-mail or phone, while it is pending. */
    fun lastResetCode(username: String): String? = synchronized(lock) {
        state.findAccount(username)?.let { state.resetCodes[it.id]?.code }
    }

    /** The reset link last e-mailed to the account with this e-mail or phone, while its code is pending. */
    fun lastResetLink(username: String): String? = synchronized(lock) {
        state.findAccount(username)?.let { state.resetCodes[it.id]?.link }
    }

    /** Device tokens recorded at the logins of the account with this e-mail or phone. */
    fun deviceTokens(username: String): List<String> = synchronized(lock) {
        state.findAccount(username)?.let { state.deviceTokens[it.id]?.toList() }.orEmpty()
    }

    /** The next [times] calls of /api/misc/appData answer [status] (418 = maintenance) instead. */
    fun failAppData(times: Int, status: Int = 500) = synchronized(lock) {
        appDataFailures = times
        appDataFailureStatus = status
    }

    /** The next [times] requests whose path starts with [path] wait [delayMs], then answer [status] (an error). */
    fun failRequests(path: String, times: Int = 1, status: Int = 500, delayMs: Long = 0) =
        synchronized(lock) { faults[path] = Triple(times, status, delayMs) }

    /** A copy of the stored orders of a service. */
    fun orders(slug: String): List<Map<String, Any?>> = synchronized(lock) { copyOf(state.orders[slug].orEmpty()) }

    /**
     * Settles a pending payment as if the gateway confirmed it, by its POS reference number or its
     * card merchant reference. The order then enters the payment activity. False when unknown.
     */
    fun completePayment(reference: String): Boolean = synchronized(lock) { settlePayment(reference) }

    // ---- routing ----------------------------------------------------------------------------

    private val routes: List<Route> = listOf(
        Route("POST", "/api/customer/login") { r, _ -> login(r) },
        Route("POST", "/api/customer/logout") { r, _ -> logout(r) },
        Route("POST", "/api/customer/forgetPassword") { r, _ -> forgetPassword(r) },
        Route("POST", "/api/customer/validateResetPasswordOTP") { r, _ -> validateResetCode(r) },
        Route("POST", "/api/customer/reset-password") { r, _ -> resetPassword(r) },
        Route("POST", "/api/customer/change-password") { r, _ -> changePassword(r) },
        Route("GET", "/api/customer/verifyUserEmail/{id}") { r, v -> verifyEmail(r, v["id"]!!) },
        Route("GET", "/api/customer/{id}") { r, v -> getProfile(r, v["id"]!!) },
        Route("PUT", "/api/customer/{id}") { r, v -> updateProfile(r, v["id"]!!) },
        Route("GET", "/api/misc/appData") { _, _ -> appData() },
        Route("GET", "/api/Categories") { r, _ -> categories(r) },
        Route("GET", "/api/Notifications") { r, _ -> notificationsOf(r) },
        Route("GET", "/api/dynamic_services/findOne") { r, _ -> findService(r) },
        Route("GET", "/api/dynamic_users/findOne") { r, _ -> findRegistrationForm(r) },
        Route("GET", "/api/dynamic_services/inbox") { r, _ -> inbox(r) },
        Route("POST", "/api/Documents/createPostPolicy") { r, _ -> createPostPolicy(r) },
        Route("POST", "/api/Documents/upload") { r, _ -> uploadBase64(r) },
        Route("POST", "/payment-gateway") { _, _ -> gatewayDecline() },
        Route("POST", "/$BUCKET") { r, _ -> uploadToBucket(r) },
        Route("GET", "/api/{slug}/{id}/activity/{activityId}/paymentDetails") { r, v -> paymentDetails(r, v) },
        Route("GET", "/api/{slug}/{id}/activity/{activityId}/paymentMeans") { r, v -> paymentMeans(r, v) },
        Route("POST", "/api/{slug}/fieldHandler") { r, v -> fieldHandler(r, v["slug"]!!) },
        Route("GET", "/api/{slug}/findOne") { r, v -> findOneOrder(r, v["slug"]!!) },
        Route("PUT", "/api/{slug}/{id}") { r, v -> updateOrder(r, v["slug"]!!, v["id"]!!) },
        Route("GET", "/api/{slug}") { r, v -> listOrders(r, v["slug"]!!) },
        Route("POST", "/api/{slug}") { r, v -> createRecord(r, v["slug"]!!) },
        Route("GET", "/{key...}") { _, v -> serveFile(v["key"]!!) },
    )

    private fun dispatch(req: Req): Res {
        for (route in routes) route.match(req)?.let { return route.handle(req, it) }
        throw ApiError(404, "NOT_FOUND", "No route for ${req.method} ${req.path}")
    }

    private fun appData(): Res {
        if (appDataFailures > 0) {
            appDataFailures--
            throw if (appDataFailureStatus == 418) ApiError(418, "MAINTENANCE", "")
            else ApiError(appDataFailureStatus, "INTERNAL_ERROR", "تعذر تحميل إعدادات التطبيق")
        }
        val config = copyOf(state.config)
        config["minIOConfig"] = linkedMapOf("domain" to baseUrl, "getObjExpiry" to 3600,
            "policyExpiry" to POLICY_SECONDS, "publicBucket" to BUCKET, "usingMinIO" to usingMinIO)
        return Res.json(mapOf("config" to config))
    }

    internal fun now(): Long = clock()
    internal fun log(message: String) = println("[backend] $message")

    companion object {
        internal const val BUCKET = "public"
        internal const val POLICY_SECONDS = 600

        /** stubs/backend/seed.json under the working directory, or the system property backend.seed. */
        fun defaultSeed(): File = File(System.getProperty("backend.seed") ?: "stubs/backend/seed.json")
    }
}

/** Runs the stand-in on the port given as the first argument (default 8080) until killed. */
fun main(args: Array<String>) {
    val backend = Backend(args.getOrNull(1)?.let(::File) ?: Backend.defaultSeed())
    backend.start(args.getOrNull(0)?.toInt() ?: 8080)
    Runtime.getRuntime().addShutdownHook(Thread { backend.stop() })
    Thread.currentThread().join()
}
