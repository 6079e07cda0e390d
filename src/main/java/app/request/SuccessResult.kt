package app.request

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

/**
 * The result from a successful [ImageRequest].
 *
 * @param drawable The output drawable.
 * @param request The request that created the result.
 * @param metadata The result's metadata.
 */
data class SuccessResult(
    override val drawable: Drawable,
    override val request: ImageRequest,
    val metadata: ImageResult.Metadata,
) : ImageResult()
