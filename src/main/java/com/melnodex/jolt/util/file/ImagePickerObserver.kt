/*
 * Lets the activity pick content through the system GetContent contract and hands the chosen Uri
 * to onImageReceived. Adding itself as a lifecycle observer in init makes onCreate register the
 * launcher, so the launch methods may only run after the activity has been created, or the
 * lateinit launcher is still unset.
 */
package com.melnodex.jolt.util.file

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class ImagePickerObserver(
  activity: FragmentActivity,
  private val uuid: String,
  private val onImageReceived: (uri: Uri) -> Unit,
): DefaultLifecycleObserver {

  private val registry = activity.activityResultRegistry

  private lateinit var getContent: ActivityResultLauncher<String>

  init {
    activity.lifecycle.addObserver(this)
  }

  /**
   * A null Uri means nothing was chosen, so the callback is skipped.
   */
  private fun onImagePicked(uri: Uri?) {
    uri?.let {
      onImageReceived(it)
    }
  }


  override fun onCreate(owner: LifecycleOwner) {
    getContent = registry.register(
      "ImagePickerObserver.$uuid", ActivityResultContracts.GetContent(),
      this::onImagePicked
    )
  }

  fun launchAnyFile() {
    // Use the registered ActivityResultLauncher to launch the ACTION_GET_CONTENT intent
    // params: ( ContentType )
    require(uuid.isNotEmpty()) {
      "uuid cannot be empty."
    }
    // Any MIME type is accepted, while launchImagePicker limits the choice to images.
    getContent.launch("*/*")
  }

  fun launchImagePicker() {
    // Use the registered ActivityResultLauncher to launch the ACTION_GET_CONTENT intent
    // params: ( ContentType )
    require(uuid.isNotEmpty()) {
      "uuid cannot be empty."
    }
    getContent.launch("image/*")
  }

  companion object
}
