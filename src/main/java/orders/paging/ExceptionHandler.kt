package orders.paging

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

/** Base of the paging use cases: builds the paged stream for its params. */
abstract class ExceptionHandler<P, T : Any> {
    abstract fun pagingFlow(params: P): Flow<PagingData<T>>
}
