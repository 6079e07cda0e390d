/*
 * Ties an embedded MapView to the host lifecycle. rememberMapView creates the view once and
 * registers a remembered observer that forwards each lifecycle event to the matching MapView
 * callback. The observer stays registered until the effect is disposed.
 */
package app.map

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alsavel.eehc.R
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.MapView

@Composable
private fun rememberLifecycleObserver(view: MapView) = remember(view) {
    LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> view.onCreate(Bundle())
            Lifecycle.Event.ON_START -> view.onStart()
            Lifecycle.Event.ON_RESUME -> view.onResume()
            Lifecycle.Event.ON_PAUSE -> view.onPause()
            Lifecycle.Event.ON_STOP -> view.onStop()
            Lifecycle.Event.ON_DESTROY -> view.onDestroy()
            else -> throw IllegalStateException()
        }
    }
}

@Composable
fun rememberMapView(): MapView {
    val context = LocalContext.current
    val view = remember { MapView(context).apply { id = R.id.map } }
    val observer = rememberLifecycleObserver(view)
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The effect is keyed on the lifecycle, so if the owner changes, the observer moves from the
    // old lifecycle to the new one. Adding an observer replays events up to the current state, so
    // a view created while the host is already resumed still gets onCreate, onStart and onResume,
    // in that order.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    return view
}

/**
 * Resetting first clears any earlier bounds. Setting min and max to the same value then locks the
 * camera at that zoom level.
 */
fun GoogleMap.applyZoomRange(zoom: Float) {
    resetMinMaxZoomPreference()
    setMinZoomPreference(zoom)
    setMaxZoomPreference(zoom)
}
