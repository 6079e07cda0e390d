// A stand-in of the Maps SDK's com.google.android.libraries.maps.CameraUpdateFactory and CameraUpdate
// (no Maven artifact).
package com.google.android.libraries.maps

import com.google.android.libraries.maps.model.LatLng

class CameraUpdate internal constructor(val target: LatLng)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng): CameraUpdate = CameraUpdate(latLng)
}
