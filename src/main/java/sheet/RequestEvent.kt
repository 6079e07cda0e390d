package sheet

/** The outcome of a request made from a sheet (an order's cycle action): whether it succeeded and its message. */
data class RequestEvent(val success: Boolean, val message: String)
