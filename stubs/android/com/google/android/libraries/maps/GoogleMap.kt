// A stand-in of the Maps SDK's com.google.android.libraries.maps.GoogleMap (no Maven artifact): keeps the
// markers, camera target, zoom range and click listener it is given; it renders nothing itself.
package com.google.android.libraries.maps

import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.MarkerOptions

class GoogleMap internal constructor(private val view: MapView) {
    val markers = mutableListOf<Marker>()
    var cameraTarget: LatLng? = null
        private set
    var minZoom = 2f
        private set
    var maxZoom = 21f
        private set
    val uiSettings = UiSettings()
    private var clickListener: OnMapClickListener? = null

    /**
     * Any click on the view reports the camera target, or 0,0 when none is set, unlike the Maps
     * SDK, which reports the tapped point.
     */
    init { view.setOnClickListener { clickListener?.onMapClick(cameraTarget ?: LatLng(0.0, 0.0)) } }

    fun resetMinMaxZoomPreference() { minZoom = 2f; maxZoom = 21f }
    fun setMinZoomPreference(zoom: Float) { minZoom = zoom }
    fun setMaxZoomPreference(zoom: Float) { maxZoom = zoom }
    fun clear() { markers.clear(); view.invalidate() }
    fun addMarker(options: MarkerOptions): Marker = Marker(options.position).also { markers += it; view.invalidate() }
    fun moveCamera(update: CameraUpdate) { cameraTarget = update.target; view.invalidate() }
    fun setOnMapClickListener(listener: OnMapClickListener?) { clickListener = listener }

    fun interface OnMapClickListener {
        fun onMapClick(point: LatLng)
    }

    class UiSettings {
        var allGesturesEnabled = true
            private set
        fun setAllGesturesEnabled(enabled: Boolean) { allGesturesEnabled = enabled }
    }
}
