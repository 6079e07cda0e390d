/*
 * Shows a caption above a fixed-height card holding a map centred on the given coordinates, with a
 * single marker there. CityMapView builds the layout and gets a lifecycle-bound MapView from
 * rememberMapView. MapViewContainer embeds that view and waits until the map object is ready. It
 * then pins the zoom, replaces the marker and moves the camera.
 */
package app.map

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.MapView
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.MarkerOptions
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Composable
fun CityMapView(modifier: Modifier = Modifier, latitude: String, longitude: String, label: String) {
    // The MapView is remembered here, so the same view and its lifecycle observer survive
    // recomposition and are passed unchanged to the container.
    val mapView = rememberMapView()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = label, modifier = Modifier.padding(horizontal = 16.dp))
        // The map area is fixed at 200dp high and inset 16dp on each side, matching the label
        // above it.
        Surface(

            modifier = Modifier
                .padding(horizontal = 16.dp)
                .height(200.dp),
            color = MaterialTheme.colors.surface,
            elevation = 8.dp
        ) {
            MapViewContainer(mapView, latitude, longitude)
        }
    }
}

@Composable
private fun MapViewContainer(view: MapView, latitude: String, longitude: String) {
    val scope = rememberCoroutineScope()
    // The update block can run again on recomposition, and each run replaces the marker with one at
    // the current coordinates.
    AndroidView(factory = { view }) { mapView ->
        scope.launch {
            // Suspend until the map is ready
            val map = suspendCoroutine<GoogleMap> { continuation ->
                mapView.getMapAsync { continuation.resume(it) }
            }
            // With 15F the minimum and maximum zoom are both 15, so the user cannot zoom in or
            // out.
            map.applyZoomRange(15F)
            val someLoc = LatLng(latitude.toDouble(), longitude.toDouble())
            // Clearing first keeps exactly one marker on the map; without it, each run of the
            // update block would add another.
            map.clear()
            map.addMarker(MarkerOptions().position(someLoc))
            map.moveCamera(CameraUpdateFactory.newLatLng(someLoc))
        }
    }
}
