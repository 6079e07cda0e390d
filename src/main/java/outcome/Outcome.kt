package outcome

import result.ApiResult
import result.isSuccess

/** Whether the sign-in activity ended with the user signed in (AuthResultContract). */
fun ApiResult<*>.isCompleted(): Boolean = isSuccess
