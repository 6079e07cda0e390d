package com.melnodex.jolt.util.file

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

internal class CameraImageObserver(
  private val activity: FragmentActivity,
  private val uuid: String,
  private val onImageReceived: (uri: Uri) -> Unit,
): DefaultLifecycleObserver {

  private val hostActivity: FragmentActivity = activity
  private val registry = activity.activityResultRegistry

  private lateinit var imageUri: Uri

  private lateinit var getContentCamera: ActivityResultLauncher<Uri>


  init {
    activity.lifecycle.addObserver(this)
  }

  private fun createImageFile(): File {
    // Create an image file name
    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    val storageDir: File? = hostActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    // createTempFile adds random characters between prefix and suffix, e.g.
    // "JPEG_<yyyyMMdd_HHmmss>_<random>.jpg", so two shots in the same second don't collide; a null
    // storageDir falls back to the system temp directory.
    return File.createTempFile(
      "JPEG_${timeStamp}_",
      ".jpg",
      storageDir
    )
  }

  private fun onImageSaved(saved: Boolean) {
    // saved = false : the user pressed cancel and we have to ignore the picture.
    if(saved) {
      onImageReceived.invoke(imageUri)
    }
  }

  override fun onCreate(owner: LifecycleOwner) {
    // The photo's Uri is kept in the activity's saved state under the same key, so a result
    // delivered after the activity or process was recreated still finds it. Restored before the
    // launcher is registered, since registering delivers a pending result at once.
    val stateKey = "CameraImageObserver.$uuid"
    hostActivity.savedStateRegistry.consumeRestoredStateForKey(stateKey)?.getParcelable<Uri>("uri")?.let { imageUri = it }
    hostActivity.savedStateRegistry.unregisterSavedStateProvider(stateKey)
    hostActivity.savedStateRegistry.registerSavedStateProvider(stateKey) {
      bundleOf("uri" to if (::imageUri.isInitialized) imageUri else null)
    }
    // Registered in onCreate under a key containing uuid so each instance has its own result slot,
    // and a result delivered after recreation reaches the launcher registered with the same key.
    getContentCamera = registry.register(
      "CameraImageObserver.$uuid", ActivityResultContracts.TakePicture(),
      this::onImageSaved
    )
  }

  val hostingActivity: FragmentActivity
    get() = hostActivity

  fun launchCamera() {
    // Ensure that there's a camera activity to handle the intent
    Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
      takePictureIntent.resolveActivity(hostActivity.packageManager)?.also {

        // Create the File where the photo should go
        val photoFile: File? = try {
          createImageFile()
        } catch (ex: IOException) {
          // Error occurred while creating the File
          null
        }

        // Continue only if the File was successfully created
        photoFile?.also {
          // The authority must match a provider declared as "<package>.provider"; getUriForFile
          // throws if the file is outside that provider's configured paths.
          imageUri = FileProvider.getUriForFile(
            hostingActivity,
            "${hostingActivity.packageName}.provider",
            it
          )
          // Calling before onCreate fails on the uninitialized launcher.
          getContentCamera.launch(imageUri)
        }

      }
    }
  }

  companion object
}
