/*
 * When invoked, sends OpenBrowser only for PDF uploads, addressed through body.url applied to the
 * ApiUrls download path; does nothing otherwise.
 */
package app.history

import com.alsavel.model.response.FileUploadServerBody
import network.config.ApiUrls

internal class PdfOpenAction(
    private val body: FileUploadServerBody,
    private val onAction: (ScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() =
        if (body.isPdfFile()) onAction.invoke(ScreenAction.OpenBrowser(body.url(ApiUrls.buildUrl("/api/container/files/download/")))) else Unit
}
