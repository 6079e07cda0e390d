/*
 * Draws a service logo fetched by URL through Coil; an unavailable service is drawn desaturated
 * and at half alpha.
 */
package components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.ContentScale
import coil.compose.rememberImagePainter
import com.alsavel.eehc.R

/**
 * A service's logo loaded from [url]; drawn grey when the service is not available.
 */
@Composable
fun ServiceLogo(
    modifier: Modifier = Modifier,
    url: String,
    contentDescription: String?,
    enabled: Boolean = true,
) {
    Image(
        painter = rememberImagePainter(url) {
            // The loaded image fades in over 1000 milliseconds.
            crossfade(1000)
            // The placeholder drawable shows until the request completes.
            placeholder(R.drawable.image_placeholder)
        },
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Fit,
        colorFilter = if (enabled) null else ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) }),
        alpha = if (enabled) 1f else 0.5f
    )
}
