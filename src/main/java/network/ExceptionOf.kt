package network

import result.ApiResult

/** The failure of an error result as an exception: the server's message where it sent one. */
fun ApiResult.Error.exceptionOf(): Throwable =
    errorInfo?.message?.takeIf { it.isNotEmpty() }?.let { Exception(it) } ?: exception ?: Exception()
