/*
 * Launches a location picker screen centred on a fixed starting point and returns the chosen
 * coordinates. It returns null when the user cancels or no data comes back. createIntent reads the
 * API key from string resources and hides the zip code, satellite view and voice search options.
 * parseResult reads the picked point from the "latitude" and "longitude" extras.
 */
package location

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import com.google.android.libraries.maps.model.LatLng
import com.draveren.leku.LocationPickerActivity
import androidx.activity.result.contract.ActivityResultContract
import maps.R

/**
 * @see [LocationPickerActivity]
 */
class LocationPickerContract : ActivityResultContract<Unit, LatLng?>() {

    companion object {
        private val DEFAULT_LOCATION = LatLng(30.0444, 31.2357)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): LatLng? {
        return if (intent != null && resultCode == RESULT_OK) {
            // A missing extra reads as 0.0, so a RESULT_OK intent without coordinates yields
            // LatLng(0.0, 0.0) rather than null.
            val lat = intent.getDoubleExtra("latitude", 0.0)
            val lng = intent.getDoubleExtra("longitude", 0.0)
            LatLng(lat, lng)
        } else null
    }

    override fun createIntent(context: Context, input: Unit): Intent =
            LocationPickerActivity.Builder()
                    .withLocation(DEFAULT_LOCATION.latitude, DEFAULT_LOCATION.longitude)
                    .withGeolocApiKey(context.getString(R.string.google_maps_key))
                    .withSearchZone("ar")
                    .withDefaultLocaleSearchZone()
                    .withZipCodeHidden()
                    .withSatelliteViewHidden()
                    .withGoogleTimeZoneEnabled()
                    .withVoiceSearchHidden()
                    .build(context)

}
