package app.form

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

// Runs doWork on the context given by the subclass
abstract class IoUseCase<in P, out R> {

    protected abstract fun dispatcher(): CoroutineContext

    /**
     * Calling doWork directly skips this switch and runs on the caller's context.
     */
    suspend fun invoke(params: P): R = withContext(dispatcher()) { doWork(params) }

    abstract suspend fun doWork(params: P): R
}
