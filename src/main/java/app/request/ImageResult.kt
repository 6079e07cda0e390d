package app.request

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

/** Stands in for Coil's sealed coil.request.ImageResult, which classes outside Coil cannot extend. */
sealed class ImageResult {
    abstract val drawable: Drawable?
    abstract val request: ImageRequest

    class Metadata
}
