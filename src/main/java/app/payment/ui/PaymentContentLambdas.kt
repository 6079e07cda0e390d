package app.payment.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

// Readable form of the compiled content lambdas in PaymentComposables.kt (kept out of the build).
object PaymentComposables {

    val summaryContent: @Composable (SnackbarData) -> Unit = { data -> Snackbar(data) }

    /** The payment screen's snackbar host. */
    val amountRowContent: @Composable (SnackbarHostState) -> Unit = { hostState ->
        SnackbarHost(hostState, snackbar = summaryContent)
    }

    /** Label of the pay button. */
    val payButtonContent: @Composable RowScope.() -> Unit = {
        Text("إدفع الآن", fontSize = 16.sp, style = MaterialTheme.typography.button)
    }

    /** Back arrow of the payment header. */
    val titleContent: @Composable () -> Unit = {
        Icon(Icons.Filled.ArrowBack, null, tint = Color.White)
    }
}
