package network.config

object ApiUrls {
    /**
     * The server's address, the one setting behind the Retrofit base and the file URLs: the Java
     * system property `eehc.baseUrl` when it is set (tests and the start command set it before the
     * app starts), else the app's own host.
     */
    val baseUrl: String
        get() = System.getProperty("eehc.baseUrl")?.trimEnd('/') ?: "https://api.utility-portal.example"

    /**
     * The endpoint is appended as is, so it must start with a slash.
     */
    fun buildUrl(endpoint: String?): String = baseUrl + endpoint
}
