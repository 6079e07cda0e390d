/*
 * Shows a bordered, 200 dp tall map of a single location inside Compose. The `MapView` comes from
 * `rememberMapView` and is handed to `AndroidView`. On each update pass a coroutine waits for the
 * `GoogleMap` through `getMapAsync`, then configures it. It calls `setZoomRange(15f)`, disables
 * gestures, routes taps to `onMapClicked`, replaces any marker with one at the given coordinates
 * and centers the camera there.
 */
package app.form2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.dropdown.getCardBorderColor
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.MapView
import com.google.android.libraries.maps.OnMapReadyCallback
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.MarkerOptions
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

@Composable
fun MapViewContainer(
    modifier: Modifier = Modifier,
    latitude: Double,
    longitude: Double,
    label: String,
    onMapClicked: () -> Unit
) {
    // The factory below returns this instance rather than creating a view, so the map view's
    // identity is decided here.
    val mapView = rememberMapView()
    Surface(
        modifier = modifier.height(200.dp),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colors.surface,
        border = BorderStroke(
            1.dp,
            getCardBorderColor()
        ),
        elevation = 0.dp,
    ) {
        MapViewContent(mapView, latitude, longitude, onMapClicked)
    }

}

@Composable
private fun MapViewContent(view: MapView, latitude: Double, longitude: Double, onMapClicked: () -> Unit) {
    val coroutineScope = rememberCoroutineScope()

    // The update block runs after the view is attached and may run again on recomposition,
    // launching another configuring coroutine each time.
    AndroidView(factory = { view }) { mapView ->
        coroutineScope.launch {
            // `suspendCoroutine` turns the `getMapAsync` callback into a suspend point; the
            // coroutine resumes with the map inside `onMapReady`.
            val map = suspendCoroutine<GoogleMap> { continuation ->
                mapView.getMapAsync(object : OnMapReadyCallback {
                    override fun onMapReady(map: GoogleMap) {
                        continuation.resume(map)
                    }
                })
            }
            map.setZoomRange(15f)
            // With all gestures off, the user cannot pan or zoom away from the marker, and a tap
            // still reaches the click listener.
            map.uiSettings.setAllGesturesEnabled(false)
            map.setOnMapClickListener {
                onMapClicked()
            }
            val latLng = LatLng(latitude, longitude)
            val position = MarkerOptions().position(latLng)
            // Clearing first keeps a single marker across repeated update passes; moving from
            // point A to point B removes A's marker before adding B's.
            map.clear()
            map.addMarker(position)
            // The camera jumps without animation to center on the new marker.
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        }
    }
}
