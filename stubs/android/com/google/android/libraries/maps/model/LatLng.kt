// A stand-in of the Maps SDK's com.google.android.libraries.maps.model.LatLng (no Maven artifact).
package com.google.android.libraries.maps.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double) : Parcelable
