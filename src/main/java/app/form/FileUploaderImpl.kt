/*
 * Uploads a Uri for a user, entity and action and returns an ApiResult of FileUploadResponse.
 * upload asks the content resolver for the type, and if it is an image it compresses the image
 * first. It then reads the stored config to pick one of two paths. One path requests a policy,
 * builds a multipart form from the file and the policy's form fields, and posts it to the policy
 * URL. The other path sends the file as base64 through FileUploadUseCase. Every path reads the
 * file through toFile, which copies the Uri into a temp file, and errors pass through with their
 * exception and errorInfo.
 */
package app.form

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import logging.Logger
import app.remote.UseCases.FileUploadUseCase
import app.remote.UseCases.PostPolicyUseCase
import app.remote.UseCases.UploadUseCase
import android.util.Base64
import result.ApiResult
import result.asError
import result.isSuccess
import app.settings.AppSettingsUseCases.AppConfigLocallyUseCase
import com.alsavel.model.PostPoliceResponse
import com.alsavel.model.response.Config
import com.alsavel.model.response.FileUploadResponse
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The context is used both for resolver type lookups and for the temp-file copies made by toFile.
 */
class FileUploaderImpl(
    private val activity: Context,
    private val uploadFileUseCase: FileUploadUseCase,
    private val createPolicyUseCase: PostPolicyUseCase,
    private val appConfigLocallyUseCase: AppConfigLocallyUseCase,
    private val multiPartUploadUseCase: UploadUseCase
) : FileUploader {

    // Get the stored app config, or the default one
    private suspend fun getConfig(): Config {
        val configResult = appConfigLocallyUseCase.doWorkResult()
        // Config.DEFAULT is used both when the lookup fails and when it succeeds with null data.
        return configResult.data?.takeIf { configResult.isSuccess } ?: Config.DEFAULT
    }

    // Resize
    private suspend fun resize(context: Context, uri: Uri, maxSize: Int): Uri {
        // Compression needs a local File, so even a content Uri is copied to a temp file first.
        val file = uri.toFile(context)
        val originalSize = "${file.length().div(1024)}KB"
        // Files under 1024 bytes keep the original Uri rather than the temp copy, e.g. an 800-byte
        // image skips compression.
        if (file.length() < 1024) return uri
        // Scales within 720x720 and writes PNG, with size(maxSize) aiming for at most maxSize bytes.
        val compressedImageFile = Compressor.compress(context, file) {
            resolution(720, 720)
            quality(20)
            format(Bitmap.CompressFormat.PNG)
            size(maxSize.toLong())
        }
        // Sizes use integer division, so 1500 bytes logs as 1KB.
        val resizeSize = "${compressedImageFile.length().div(1024)}KB"
        Logger.log("File ${file.name} is compressed from: $originalSize >>> $resizeSize")
        // Later steps read this compressed file again through toFile, which copies it once more.
        return Uri.fromFile(compressedImageFile)
    }

    private suspend fun uploadMultiPartFile(
        data: PostPoliceResponse,
        parts: List<MultipartBody.Part>
    ): ApiResult<FileUploadResponse> {
        // An empty URL is passed when the policy response has none.
        val uploadResponse: ApiResult<Unit> = multiPartUploadUseCase(
            UploadUseCase.Params(data.url ?: "", parts)
        )
        return if (uploadResponse.isSuccess) {
            data.data.copy()
            // The upload returns only Unit, so the success value is the data carried by the policy
            // response.
            ApiResult.Success(data.data)
        } else {
            ApiResult.Error(
                uploadResponse.asError?.exception,
                uploadResponse.asError?.errorInfo
            )
        }
    }

    // Uploading
    private suspend fun uploadWithMinIO(
        userId: String,
        action: String,
        entity: String,
        uri: Uri
    ): ApiResult<FileUploadResponse> {
        // The temp copy's name is the display name, and it becomes both the policy file name and
        // the multipart file name.
        val file = uri.toFile(activity)
        // mediaType is null when neither the resolver nor the file extension gives a type, and the
        // request body then carries no content type.
        val mediaType = uri.let {
            (activity.contentResolver.getType(it)
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(it.toString())
                ))?.toMediaType()
        }

        val params = PostPolicyUseCase.Params(
            userId,
            entity,
            action,
            file.name,
            mediaType.toString()
        )

        // The policy response supplies the target URL, the extra form fields and the data returned
        // on success.
        val postPolicyResponse = createPolicyUseCase(params)
        val data = postPolicyResponse.data
        // A failed call and a successful call without data both end in the error branch.
        return if (postPolicyResponse.isSuccess && data != null) {
            val fileRequestBody: RequestBody = file.asRequestBody(mediaType)
            val multiPartBuilder: MultipartBody.Builder =
                MultipartBody.Builder().setType(MultipartBody.FORM)
            // Part order is the file first, then every policy form field in map order, then
            // Content-Type.
            multiPartBuilder.addFormDataPart("file", file.name, fileRequestBody)

            // Add all formData field you want
            data.formData.forEach { multiPartBuilder.addFormDataPart(it.key, it.value) }
            multiPartBuilder.addFormDataPart("Content-Type", mediaType.toString())

            val formDataPart = multiPartBuilder.build().parts
            // Upload multipart
            uploadMultiPartFile(data, formDataPart)
        } else
            ApiResult.Error(postPolicyResponse.asError?.exception, postPolicyResponse.asError?.errorInfo)
    }

    override suspend fun upload(
        userId: String,
        entity: String,
        action: String,
        uri: Uri,
        maxSize: Int
    ): ApiResult<FileUploadResponse> {
        // Images are resized before the config check, so both upload paths receive the compressed
        // copy; other files (pdf, docx) go as they are.
        val isImage = activity.contentResolver.getType(uri)?.startsWith("image/") == true
        val resizeUri = if (isImage) resize(activity, uri, maxSize) else uri
        val config = getConfig()
        // The flag from the stored or default config decides the path, while image compression has
        // already happened either way.
        return if (config.minIOConfig.usingMinIO)
            uploadWithMinIO(userId, action, entity, resizeUri)
        else {
            // The !! throws if encodeImageUri returns null for the compressed image.
            uploadFileUseCase(
                FileUploadUseCase.Params(userId, entity, action, if (isImage) activity.encodeImageUri(resizeUri)!! else encodeFile(resizeUri))
            )
        }
    }

    // A non-image file goes to the base64 upload as its raw bytes.
    private fun encodeFile(uri: Uri): String =
        Base64.encodeToString(uri.toFile(activity).readBytes(), Base64.DEFAULT)
}
