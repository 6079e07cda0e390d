// A stand-in of the Maps SDK's com.google.android.libraries.maps.MapView (no Maven artifact): a plain
// View that draws a grey box, follows the lifecycle calls and hands out a GoogleMap stand-in.
package com.google.android.libraries.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View

class MapView(context: Context) : View(context) {
    private val map = GoogleMap(this)

    init { setBackgroundColor(Color.LTGRAY) }

    fun getMapAsync(callback: OnMapReadyCallback) { post { callback.onMapReady(map) } }
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (map.markers.isNotEmpty()) canvas.drawCircle(width / 2f, height / 2f, 12f, android.graphics.Paint().apply { color = Color.RED })
    }
}
