/*
 * Registers a LocationPickerContract launcher in the activity's result registry when the activity
 * is created, and reports a chosen LatLng, paired with this observer's uuid, to
 * onLocationSelected. launchLocationPicker needs onCreate to have run first, since the launcher is
 * lateinit.
 */
package com.melnodex.jolt.util.location

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.libraries.maps.model.LatLng
import location.LocationPickerContract

internal class LocationPickerObserver(
	activity: FragmentActivity,
	private val uuid: String,
	private val onLocationSelected: (uuid: String, latLng: LatLng) -> Unit,
): DefaultLifecycleObserver {

  private val registry = activity.activityResultRegistry

  private lateinit var getContent: ActivityResultLauncher<Unit>

  init {
		activity.lifecycle.addObserver(this)
  }

  /**
   * A null result is dropped, so the callback only sees actual selections.
   */
  private fun onLocationPicked(selectedLocation: LatLng?) {
    selectedLocation?.let {
      onLocationSelected(uuid, it)
    }
  }

	override fun onCreate(owner: LifecycleOwner) {
    getContent = registry.register(
      key = "LocationPickerObserver.$uuid", contract = LocationPickerContract(), ::onLocationPicked
    )
  }

  fun launchLocationPicker() {
    require(uuid.isNotEmpty()) {
      "uuid cannot be empty."
    }

    getContent.launch(Unit)
  }

  companion object

}
