/*
 * Defines the image loader contract and a Builder that assembles a RealImageLoader. build() either
 * reuses preset components or calls createCache(). createCache() splits a computed memory budget
 * between a bitmap pool and a cache provider, and substitutes no-op variants when the enable flags
 * are off. The call factory defaults to an OkHttpClient backed by Coil's default disk cache.
 */
package imageloader

import android.content.Context
import bitmap.LruBitmapPool
import bitmap.NoOpBitmapPool
import bitmap.NoOpReusePolicy
import bitmap.RealReusePolicy
import bitmap.ReusePolicy
import coil.ComponentRegistry
import coil.EventListener
import coil.bitmap.BitmapPool
import coil.memory.MemoryCache
import coil.request.DefaultRequestOptions
import coil.request.Disposable
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.util.CoilUtils
import memory.CacheProvider
import memory.ImageLoaderComponents
import memory.NoOpWeakMemoryCache
import memory.RealWeakMemoryCache
import memory.WeakMemoryCache
import okhttp3.Call
import okhttp3.OkHttpClient
import util.RequestOptions
import util.ShippingConfigManager
import util.lazyCallFactory

interface ImageLoader {
    fun getDefaults(): DefaultRequestOptions

    suspend fun execute(request: ImageRequest): ImageResult

    fun enqueue(request: ImageRequest): Disposable

    class Builder constructor(context: Context) {
        /**
         * Keeps only the application context, so an Activity passed to the builder is not retained
         * by the loader.
         */
        private val appContext = context.applicationContext

        private var defaults = DefaultRequestOptions.INSTANCE
        /**
         * While null, createCallFactory() falls back to defaultCallFactory().
         */
        private var callFactory: Call.Factory? = null
        private var eventListenerFactory: EventListener.Factory? = null
        private var componentRegistry: ComponentRegistry? = null
        private var requestOptions = RequestOptions()
        private var memoryCache: MemoryCache? = null
        /**
         * When non-null, build() uses these components as they are and never calls createCache(),
         * so the percent and enable fields are ignored.
         */
        private var cache: ImageLoaderComponents? = null

        /**
         * The percent of available memory to use for the memory cache.
         *
         * @see ShippingConfigManager.getAvailableMemoryPercent
         */
        private var availableMemoryPercent = ShippingConfigManager.getAvailableMemoryPercent(appContext)

        /**
         * The percent of the memory cache to use for the bitmap pool.
         *
         * @see ShippingConfigManager.getMemoryCachePercent
         */
        private var memoryCachePercent = ShippingConfigManager.getMemoryCachePercent()

        /**
         * Enables the bitmap pool and bitmap reuse tracking. Defaults to true.
         */
        private var memoryCacheEnabled = true

        /**
         * Enables the weak reference memory cache. Defaults to true.
         */
        private var diskCacheEnabled = true

        /** Create the default call factory, backed by an [OkHttpClient] that uses the default cache. */
        private fun defaultCallFactory() = lazyCallFactory {
            // HTTP responses fetched through this client are stored in Coil's default disk cache
            // for the app.
            OkHttpClient.Builder()
                .cache(CoilUtils.createDefaultCache(appContext))
                .build()
        }

        /**
         * A caller-set factory wins; otherwise a new default factory is made on each call, so
         * every build() gets its own.
         */
        private fun createCallFactory(): Call.Factory = callFactory ?: defaultCallFactory()

        /** Create the default image loader memory caches. */
        private fun createCache(): ImageLoaderComponents {
            // Calculate the desired size of the memory cache.
            val memoryCacheSize = ShippingConfigManager.getMemoryCacheSize(
                appContext, availableMemoryPercent)

            // Create the bitmap pool.
            val bitmapPoolPercent = if (memoryCacheEnabled) memoryCachePercent else 0.0
            // Truncates toward zero: with a percent of 0.25 and a size of 40_000_000 the pool gets
            // 10_000_000; with memoryCacheEnabled false the percent is 0.0 and the pool gets 0.
            val bitmapPoolSize = (bitmapPoolPercent * memoryCacheSize).toInt()
            // The weak reference cache toggle is read from diskCacheEnabled.
            val memoryCacheWeakReferencesEnabled = diskCacheEnabled

            // A size of zero selects the no-op pool, whether it comes from the disabled flag, a
            // zero percent or a product below 1 that truncates down.
            val bitmapPool: BitmapPool = if (bitmapPoolSize == 0) {
                NoOpBitmapPool()
            } else {
                LruBitmapPool(
                    bitmapPoolSize,
                    memoryCache = memoryCache)
            }
            val weakMemoryCache: WeakMemoryCache = if (memoryCacheWeakReferencesEnabled) RealWeakMemoryCache(memoryCache) else NoOpWeakMemoryCache

            // Reuse tracking depends only on memoryCacheEnabled, so a RealReusePolicy can be
            // paired with a NoOpBitmapPool when the pool size truncates to zero.
            val reusePolicy: ReusePolicy = if (memoryCacheEnabled) {
                RealReusePolicy(weakMemoryCache, bitmapPool, memoryCache)
            } else {
                NoOpReusePolicy
            }
            // Whatever the pool does not take goes to the cache provider: 40_000_000 - 10_000_000
            // = 30_000_000, and with the pool disabled the full size passes through.
            val diskCacheSize = (memoryCacheSize - bitmapPoolSize).toInt()
            val cacheProvider = CacheProvider.create(weakMemoryCache, reusePolicy, diskCacheSize, memoryCache)

            return ImageLoaderComponents(
                cacheProvider = cacheProvider,
                weakMemoryCache = weakMemoryCache,
                reusePolicy = reusePolicy,
                bitmapPool = bitmapPool)
        }

        /** Create a new [ImageLoader]. */
        fun build(): ImageLoader {
            val components = cache ?: createCache()
            // The same BitmapPool instance reaches the loader twice, directly and inside
            // components.
            return RealImageLoader(
                context = appContext,
                defaults = defaults,
                bitmapPool = components.bitmapPool,
                components = components,
                callFactory = createCallFactory(),
                eventListenerFactory = eventListenerFactory ?: EventListener.Factory.NONE,
                componentRegistry = componentRegistry ?: ComponentRegistry(),
                requestOptions = requestOptions,
                memoryCache = memoryCache)
        }
    }

    companion object{
        /**
         * Shorthand for a Builder that keeps every default.
         */
        fun create(context: Context): ImageLoader{
            return Builder(context).build()
        }
    }
}
