/*
 * Creates a MapView that survives recomposition and ties its lifecycle calls to the surrounding
 * LifecycleOwner through one remembered observer. A DisposableEffect registers that observer and
 * unregisters it on disposal. A helper also pins a GoogleMap's zoom.
 */
package app.form2

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.MapView
import com.alsavel.eehc.R

@Composable
private fun rememberMapLifecycleObserver(mapView: MapView): LifecycleEventObserver = remember(mapView) {
    // Make MapView follow the current lifecycle
    LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> mapView.onCreate(Bundle())
            Lifecycle.Event.ON_START -> mapView.onStart()
            Lifecycle.Event.ON_RESUME -> mapView.onResume()
            Lifecycle.Event.ON_PAUSE -> mapView.onPause()
            Lifecycle.Event.ON_STOP -> mapView.onStop()
            Lifecycle.Event.ON_DESTROY -> mapView.onDestroy()
            else -> throw IllegalStateException()
        }
    }
}

@Composable
fun rememberMapView(): MapView {
    val context = LocalContext.current
    val mapView = remember {
        MapView(context).also { it.id = R.id.map_container }
    }
    val lifecycleObserver = rememberMapLifecycleObserver(mapView)
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // A lifecycle that is already resumed replays ON_CREATE, ON_START and ON_RESUME in order to a
    // newly added observer, so the MapView catches up.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }

    return mapView
}

/**
 * Clears earlier bounds, then sets min and max to the same value; for example, 15f keeps the
 * camera at zoom 15 only.
 */
fun GoogleMap.setZoomRange(zoom: Float) {
    this.resetMinMaxZoomPreference()
    this.setMinZoomPreference(zoom)
    this.setMaxZoomPreference(zoom)
}
