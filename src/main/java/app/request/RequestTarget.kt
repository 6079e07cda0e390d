package app.request

import app.target.Target
import java.util.UUID

/**
 * Holds the [Target] of a request. The request id is not kept.
 */
class RequestTarget(requestId: UUID, private val target: Target<*>) : RequestHandle
