package memory

import coil.memory.MemoryCache

/** Stands in for Coil's internal WeakMemoryCache: bitmaps held by weak references. */
interface WeakMemoryCache

/** Stands in for Coil's internal RealWeakMemoryCache. */
class RealWeakMemoryCache(private val memoryCache: MemoryCache?) : WeakMemoryCache

/** Stands in for Coil's internal EmptyWeakMemoryCache: holds nothing. */
object NoOpWeakMemoryCache : WeakMemoryCache
