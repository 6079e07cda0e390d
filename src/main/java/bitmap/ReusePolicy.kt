package bitmap

import coil.bitmap.BitmapPool
import coil.memory.MemoryCache
import memory.WeakMemoryCache

/** Stands in for Coil's internal BitmapReferenceCounter: tracks which bitmaps may be reused. */
interface ReusePolicy

/** Stands in for Coil's internal RealBitmapReferenceCounter. */
class RealReusePolicy(
    private val weakMemoryCache: WeakMemoryCache,
    private val bitmapPool: BitmapPool,
    private val memoryCache: MemoryCache?,
) : ReusePolicy

/** Stands in for Coil's internal EmptyBitmapReferenceCounter: reuses nothing. */
object NoOpReusePolicy : ReusePolicy
