package memory

import bitmap.ReusePolicy
import coil.memory.MemoryCache

/** Stands in for Coil's internal StrongMemoryCache: the strong-reference cache of [maxSize] bytes. */
class CacheProvider private constructor(
    val weakMemoryCache: WeakMemoryCache,
    val reusePolicy: ReusePolicy,
    val maxSize: Int,
    val memoryCache: MemoryCache?,
) {
    companion object {
        fun create(weakMemoryCache: WeakMemoryCache, reusePolicy: ReusePolicy, maxSize: Int, memoryCache: MemoryCache?) =
            CacheProvider(weakMemoryCache, reusePolicy, maxSize, memoryCache)
    }
}
