/*
 * Events of the order details screen: the objects carry no data, while the data classes carry the
 * document, order map or URL their handler needs.
 */
package app.history

import com.alsavel.model.response.Document

/** Actions of the order details screen. */
sealed class DetailsAction {
    object Refresh : DetailsAction()
    data class OpenReport(val document: Document, val order: Map<String, Any?>) : DetailsAction()
    object NavigateUp : DetailsAction()
    data class ShowCycles(val order: Map<String, Any?>) : DetailsAction()
    data class OpenBrowser(val url: String) : DetailsAction()
}
