package app.request

import coil.target.ViewTarget
import java.util.UUID

/**
 * Holds the [ViewTarget] of a request. The request id is not kept.
 */
class RequestTarget(requestId: UUID, private val target: ViewTarget<*>) : RequestHandle
