/*
 * Builds a real Coil ImageLoader from the given call factory, event listener and component
 * registry. The builder also takes the defaults' dispatcher, transition, bitmap options,
 * placeholder images and cache policies, so the loader runs with the same options that getDefaults
 * reports. Each request is then forwarded to that loader.
 */
package imageloader

import android.content.Context
import coil.ComponentRegistry
import coil.EventListener
import coil.bitmap.BitmapPool
import coil.memory.MemoryCache
import coil.request.DefaultRequestOptions
import coil.request.Disposable
import coil.request.ImageRequest
import coil.request.ImageResult
import memory.ImageLoaderComponents
import okhttp3.Call
import util.RequestOptions

/** Stands in for Coil's internal RealImageLoader: runs requests on a Coil image loader made of the same parts. */
internal class RealImageLoader(
    context: Context,
    private val defaults: DefaultRequestOptions,
    val bitmapPool: BitmapPool,
    val components: ImageLoaderComponents,
    callFactory: Call.Factory,
    eventListenerFactory: EventListener.Factory,
    componentRegistry: ComponentRegistry,
    val requestOptions: RequestOptions,
    memoryCache: MemoryCache?,
) : ImageLoader {
    /**
     * The memory cache is set only when one is supplied; with null, the builder's own choice
     * stands.
     */
    private val loader = coil.ImageLoader.Builder(context).callFactory(callFactory)
        .eventListener(eventListenerFactory).componentRegistry(componentRegistry)
        .dispatcher(defaults.dispatcher).transition(defaults.transition).precision(defaults.precision)
        .bitmapConfig(defaults.bitmapConfig).allowHardware(defaults.allowHardware).allowRgb565(defaults.allowRgb565)
        .placeholder(defaults.placeholder).error(defaults.error).fallback(defaults.fallback)
        .memoryCachePolicy(defaults.memoryCachePolicy).diskCachePolicy(defaults.diskCachePolicy)
        .networkCachePolicy(defaults.networkCachePolicy)
        .apply { if (memoryCache != null) memoryCache(memoryCache) }.build()

    override fun getDefaults() = defaults

    /**
     * execute suspends until the request finishes and returns its success or error result. enqueue
     * starts the request asynchronously and returns a Disposable that can cancel it.
     */
    override suspend fun execute(request: ImageRequest): ImageResult = loader.execute(request)

    override fun enqueue(request: ImageRequest): Disposable = loader.enqueue(request)
}
