// A stand-in of the leku location picker's com.draveren.leku.LocationPickerActivity (no Maven artifact):
// no map and no search; it answers RESULT_OK at once with the location it was started with (or a fixed
// point), in the result extras the real picker uses ("latitude", "longitude", "location_address").
// Manifest: <activity android:name="com.draveren.leku.LocationPickerActivity" android:exported="false" />
package com.draveren.leku

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class LocationPickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lat = intent.getDoubleExtra(LATITUDE, FIXED_LATITUDE)
        val lng = intent.getDoubleExtra(LONGITUDE, FIXED_LONGITUDE)
        setResult(RESULT_OK, Intent().putExtra(LATITUDE, lat).putExtra(LONGITUDE, lng).putExtra(LOCATION_ADDRESS, "$lat, $lng"))
        finish()
    }

    class Builder {
        private var location: Pair<Double, Double>? = null
        fun withLocation(latitude: Double, longitude: Double) = apply { location = latitude to longitude }
        fun withGeolocApiKey(apiKey: String) = this
        fun withSearchZone(zone: String) = this
        fun withDefaultLocaleSearchZone() = this
        fun withZipCodeHidden() = this
        fun withSatelliteViewHidden() = this
        fun withGoogleTimeZoneEnabled() = this
        fun withVoiceSearchHidden() = this
        fun build(context: Context): Intent = Intent(context, LocationPickerActivity::class.java).apply {
            location?.let { putExtra(LATITUDE, it.first); putExtra(LONGITUDE, it.second) }
        }
    }

    companion object {
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val LOCATION_ADDRESS = "location_address"
        const val FIXED_LATITUDE = 30.0444
        const val FIXED_LONGITUDE = 31.2357
    }
}
