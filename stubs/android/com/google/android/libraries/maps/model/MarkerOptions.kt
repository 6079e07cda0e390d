// A stand-in of the Maps SDK's com.google.android.libraries.maps.model.MarkerOptions and Marker
// (no Maven artifact).
package com.google.android.libraries.maps.model

class MarkerOptions {
    var position: LatLng? = null
        private set
    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }
}

class Marker(val position: LatLng?)
