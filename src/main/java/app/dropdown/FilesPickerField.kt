/*
 * Renders a form field that collects attached files as URI strings, shown as a horizontal row with
 * an add card followed by one removable preview per file. Tapping the add card opens a dialog
 * whose buttons start camera capture, gallery selection or, when the restrictions allow documents,
 * any-file selection through the picker observers. Each picker reports its result through the
 * field's addFile. Additions and removals both replace the held list with a new copy and pass it
 * to onSelectedFilesChanged, so the caller sees every change.
 */
package app.dropdown

import android.Manifest
import android.net.Uri

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import app.R

import coil.compose.rememberImagePainter

import com.melnodex.jolt.util.file.CameraImageObserver
import com.melnodex.jolt.util.file.ImagePickerObserver
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

import app.form2.InfoCard
import app.form2.LocalFormActivity

import app.util.generateFileName

/**
 * The add card and the file previews both use this border color, so both kinds of card look alike.
 */
private val CardBorderColor = Color(0xFFEBEBEB)

fun getCardBorderColor(): Color = CardBorderColor

// Restrictions that enable attaching document files in the picker dialog.
private val allowedExtensions = listOf(
    "PDF",
    "DOCX",
    "RTF"
)

/**
 * The header shows the count and max passed in by the caller, not the size of the held list, so
 * the caller must keep count up to date.
 */
@Composable
fun FilesPickerField(
    label: String,
    count: Long,
    max: Long,
    selectedFiles: List<String> = emptyList(),
    subtitle: String? = null,
    isExpanded: Boolean = true,
    isEnabled: Boolean = true,
    onSelectedFilesChanged: (files: List<String>) -> Unit,
    restrictions: List<String>,
    isRequired: Boolean = true
) {
    val openAlertDialog = remember { mutableStateOf(false) }
    // The initializer runs only on first composition or state restore, so a later change to
    // selectedFiles is not picked up; from then on this copy is the source of truth.
    var files by rememberSaveable { mutableStateOf(ArrayList(selectedFiles)) }
    // One generated name is kept for the life of the field and passed to both observers, so every
    // capture uses the same path.
    val imagePath by rememberSaveable { mutableStateOf(generateFileName()) }
    val activity = LocalFormActivity.current

    fun addFile(uri: Uri) {
        // A fresh list is assigned because mutating the same instance would leave the state equal
        // to itself and skip recomposition.
        files = ArrayList(files).apply { add(uri.toString()) }
        onSelectedFilesChanged(files)
    }

    fun removeFile(file: String) {
        // ArrayList.remove drops only the first equal entry, so a duplicate URI stays once; a
        // missing string leaves the list as it was but still notifies the caller.
        files = ArrayList(files).apply { remove(file) }
        onSelectedFilesChanged(files)
    }

    // Both observers are built once and keep the activity, path and addFile reference from the
    // first composition.
    val filePicker by remember {
        mutableStateOf(ImagePickerObserver(activity, imagePath, ::addFile))
    }
    val cameraImagePicker by remember {
        mutableStateOf(CameraImageObserver(activity, imagePath, ::addFile))
    }

    InfoCard("$label ($count/$max)", subtitle, isExpanded, isRequired) {
        LazyRow(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(vertical = 4.dp)
        ) {
            // The add card shows only while the list is below max. With max 3 and three files it
            // is hidden, and with max 0 it never shows.
            if (files.size < max) {
                item {
                    AddFileCard(onCardClicked = { openAlertDialog.value = true })
                }
            }

            // Items are laid out by position with no key, one preview per stored string.
            items(files) { img ->
                ImagePreview(
                    imageUrl = img,
                    onFileRemoveClicked = { removeFile(it.toString()) }
                )
            }
        }
        // The extension check ignores case: "pdf" or "PDF" enables file attachment, an empty
        // restrictions list does not.
        PickerDialog(
            openDialog = openAlertDialog,
            isAllowed = restrictions.any { allowedExtensions.contains(it.uppercase()) },
            filePicker = filePicker,
            cameraImagePicker = cameraImagePicker
        )
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun PickerDialog(
    openDialog: MutableState<Boolean>,
    isAllowed: Boolean = false,
    filePicker: ImagePickerObserver,
    cameraImagePicker: CameraImageObserver
) {
    // Both permissions are tracked as one set, and the camera path needs all of them granted.
    val permissions = rememberMultiplePermissionsState(
        listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
    )
    if (openDialog.value) {
        Dialog(
            onDismissRequest = { openDialog.value = false },
        ) {
            Surface(
                modifier = Modifier.wrapContentHeight(),
                shape = RoundedCornerShape(14.dp),
                color = Color.White,
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Spacer(modifier = Modifier.height(16.dp))

                    // Without the permissions this tap only requests them, so the user must tap
                    // again to open the camera. Unlike the other actions, this one leaves the
                    // dialog open.
                    ActionButton(text = "إلتقاط صورة", onClicked = {
                        if (permissions.allPermissionsGranted) {
                            cameraImagePicker.launchCamera()
                        } else {
                            permissions.launchMultiplePermissionRequest()
                        }
                    })
                    // Gallery selection checks no permissions and closes the dialog right after
                    // launching.
                    ActionButton(text = "معرض الصور", onClicked = {
                        filePicker.launchImagePicker()
                        openDialog.value = false
                    })
                    // The document option appears only when the caller's restrictions matched an
                    // allowed extension. isAllowed defaults to false.
                    if (isAllowed) {
                        ActionButton(
                            text = "إرفاق ملفات",
                            onClicked = {
                                filePicker.launchAnyFile()
                                openDialog.value = false
                            }
                        )
                    }
                    // Cancel only closes the dialog and starts nothing.
                    ActionButton(
                        text = "إلغاء",
                        onClicked = {
                            openDialog.value = false
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}

/**
 * The add card uses the same 155 by 140 size and end padding as a preview, so all items in the row
 * line up.
 */
@Composable
fun AddFileCard(
    onCardClicked: () -> Unit
) {
    Card(
        modifier = Modifier
            .size(155.dp, 140.dp)
            .padding(top = 2.dp, end = 16.dp, bottom = 2.dp),
        shape = MaterialTheme.shapes.medium,
        border = BorderStroke(1.dp, CardBorderColor),
        elevation = 0.dp,
    ) {
        // Only the inner icon button handles taps, not the whole card.
        IconButton(
            onClick = { onCardClicked() },
            modifier = Modifier
                .padding(32.dp)
                .size(75.dp)
        ) {
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = null
            )
        }
    }
}

/**
 * Each dialog action is a full-width button 40 dp tall that is always enabled.
 */
@Composable
fun ActionButton(text: String, onClicked: () -> Unit) {
    Button(
        onClick = onClicked,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .height(40.dp),
        enabled = true,
        shape = MaterialTheme.shapes.medium,
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.button
        )
    }
}

@Composable
fun ImagePreview(imageUrl: String, onFileRemoveClicked: (imageUrl: String) -> Unit) {
    // Non-image files are shown with a generic preview drawable.
    val imageModel: Any = if (imageUrl.contains("image")) {
        imageUrl
    } else {
        R.drawable.file_preview
    }
    Box(
        contentAlignment = Alignment.TopEnd,
    ) {
        Card(
            modifier = Modifier
                .size(155.dp, 140.dp)
                .padding(top = 4.dp, end = 16.dp, bottom = 4.dp),
            shape = MaterialTheme.shapes.medium,
            border = BorderStroke(1.dp, CardBorderColor),
        ) {
            // The placeholder is shown while loading, then the image fades in over 1000 ms and is
            // cropped to fill the card.
            Image(
                painter = rememberImagePainter(
                    data = imageModel,
                    builder = {
                        crossfade(1000)
                        placeholder(R.drawable.image_placeholder)
                    }
                ),
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )
        }
        // Box aligns this icon to the top end over the card. Its 16 dp end padding matches the
        // card's end padding, so the icon sits on the card's corner and not in the gap.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "remove image",
            modifier = Modifier
                .padding(end = 16.dp)
                .clickable { onFileRemoveClicked(imageUrl) },
            tint = Color.Gray
        )
    }
}
