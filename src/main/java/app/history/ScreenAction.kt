/*
 * Sealed set of five actions: ShowReports carries a Document and an order map, ShowCycles only the
 * map, OpenBrowser a url.
 */
package app.history

import com.alsavel.model.response.Document

sealed class ScreenAction {
    data class ShowReports(val doc: Document, val order: Map<String, Any>) : ScreenAction()
    data class ShowCycles(val order: Map<String, Any>) : ScreenAction()
    object DismissAction : ScreenAction()
    data class OpenBrowser(val url: String) : ScreenAction()
    object ResetAction : ScreenAction()
}
