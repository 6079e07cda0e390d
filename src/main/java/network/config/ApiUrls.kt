package network.config

object ApiUrls {
    /**
     * The endpoint is appended as is, so it must start with a slash.
     */
    fun buildUrl(endpoint: String?): String = "https://api.utility-billing.example" + endpoint
}
