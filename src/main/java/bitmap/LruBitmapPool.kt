package bitmap

import coil.bitmap.BitmapPool
import coil.memory.MemoryCache

/** Stands in for Coil's internal RealBitmapPool: a [BitmapPool] of at most [maxSize] bytes. */
class LruBitmapPool(maxSize: Int, memoryCache: MemoryCache? = null) : BitmapPool by BitmapPool(maxSize)
