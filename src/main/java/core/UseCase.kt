package core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import result.ApiResult

/** Use cases run their work on the context of their own scope (its dispatcher), not the caller's. */
interface UseCase {
    val scope: CoroutineScope

    interface ParamUseCase<in P, out R> : UseCase {
        suspend fun execute(params: P): ApiResult<R>

        suspend operator fun invoke(params: P): ApiResult<R> =
            withContext(scope.coroutineContext.minusKey(Job)) { execute(params) }
    }

    interface Worker2<out R> : UseCase {
        suspend fun doWork(): ApiResult<R>

        suspend fun doWorkResult(): ApiResult<R> =
            withContext(scope.coroutineContext.minusKey(Job)) { doWork() }

        suspend operator fun invoke(): ApiResult<R> = doWorkResult()
    }
}

/** Base of the use cases that are declared but not written yet (a P param, an S source, an R result). */
abstract class BaseUseCase<in P, S, out R>
