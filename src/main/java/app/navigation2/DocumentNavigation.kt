/*
 * Registers the report destination, which shows the Document stored under "document" in the
 * previous entry's savedStateHandle, or Document.EMPTY when none is stored.
 */
package app.navigation2

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.history.DocumentWebView
import app.navigation.ScreenRoute
import com.alsavel.model.response.Document

fun NavGraphBuilder.addDocumentRoute(navController: NavController) {
    composable(ScreenRoute.ReportScreen.route) {
        val document =  navController.previousBackStackEntry?.savedStateHandle?.get<Document>("document") ?: Document.EMPTY
        DocumentWebView(document = document)
    }
}
