/*
 * Shows a labelled card holding a map centred on a saved point, and lets the user pick a new point
 * by tapping the map. The point starts from the latitude and longitude parameters and is kept in
 * saveable state. A LocationPickerObserver, built from the current form activity and a saved
 * generated id, receives each picked point, stores it in that state so the map redraws, and passes
 * it to onLocationSelected.
 */
package app.dropdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.form2.InfoCard
import app.form2.LocalFormActivity
import app.form2.MapViewContainer
import app.util.generateId
import com.melnodex.jolt.util.location.LocationPickerObserver
import com.google.android.libraries.maps.model.LatLng

@Composable
fun LocationPicker(
    label: String,
    text: String? = null,
    enabled: Boolean = true,
    editable: Boolean = true,
    latitude: Double = 30.044453096223066,
    longitude: Double = 31.235695582200567,
    onLocationSelected: (
        latitude: Double,
        longitude: Double,
    ) -> Unit,
) {
    // The initial location is reported once, when the saved state is first created.
    var location by rememberSaveable {
        onLocationSelected(latitude, longitude)
        mutableStateOf(
            LatLng(latitude, longitude),
        )
    }
    val activity = LocalFormActivity.current
    // The id is held in saveable state, so the observer built on each recomposition or after state
    // restoration gets the same id.
    val uuid by rememberSaveable {
        mutableStateOf(
            generateId(),
        )
    }
    val locationPicker =
        LocationPickerObserver(activity, uuid) { _, loc ->
            location = loc
            onLocationSelected(loc.latitude, loc.longitude)
        }
    // enabled is passed as the card's visible flag and editable as its required flag, while text
    // becomes the card title.
    InfoCard(
        label = label,
        title = text,
        visible = enabled,
        required = editable,
        content = {
            Column(
                Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                MapViewContainer(
                    Modifier,
                    location.latitude,
                    location.longitude,
                    label,
                ) {
                    locationPicker.launchLocationPicker()
                }
            }
        },
    )
}
