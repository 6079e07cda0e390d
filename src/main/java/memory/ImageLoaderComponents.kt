package memory

import bitmap.ReusePolicy
import coil.bitmap.BitmapPool

/** Stands in for Coil's internal RealMemoryCache: the memory caches and bitmap pool of one image loader. */
class ImageLoaderComponents(
    val cacheProvider: CacheProvider,
    val weakMemoryCache: WeakMemoryCache,
    val reusePolicy: ReusePolicy,
    val bitmapPool: BitmapPool,
)
