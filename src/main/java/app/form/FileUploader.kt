package app.form

import android.net.Uri
import com.alsavel.model.response.FileUploadResponse
import result.ApiResult

/** Uploads one picked file of a form field (FileUploaderImpl); the form view model calls it at submit. */
interface FileUploader {
    suspend fun upload(
        activityId: String,
        slug: String,
        uuid: String,
        uri: Uri,
        maxSize: Int = 1024
    ): ApiResult<FileUploadResponse>
}
