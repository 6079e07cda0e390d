package app.history

import androidx.compose.runtime.Composable
import com.alsavel.model.response.FileUploadServerBody

class AttachmentItemsRenderer(
    private val list: List<FileUploadServerBody>,
    private val onAction: (ScreenAction) -> Unit
) {
    @Composable
    fun renderItem(index: Int) {
        val body = list[index]
        // The tile gets body.url directly. Building the download address is left to the open
        // action.
        UploadThumbnail(body.url, body.isPdfFile(), PdfOpenAction(body, onAction))
    }
}
