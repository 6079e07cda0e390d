// A stand-in of the Maps SDK's com.google.android.libraries.maps.OnMapReadyCallback (no Maven artifact).
package com.google.android.libraries.maps

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}
