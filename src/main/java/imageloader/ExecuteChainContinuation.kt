/*
 * Forwards a request to the next interceptor in a Coil chain and returns its result.
 */
package imageloader

import coil.intercept.Interceptor.Chain
import coil.request.ImageRequest
import coil.request.ImageResult

internal suspend fun executeChainContinuation(chain: Chain, request: ImageRequest): ImageResult {
    return chain.proceed(request)
}
