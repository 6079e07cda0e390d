/*
 * Holds reassignable composable lambdas for an order dialog. They supply a close icon with a
 * dismiss label for a text button, a PlaceholderContent body, and ErrorMessage screens for a
 * failure and for an empty order list.
 */
package form

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.R as CoreR
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close

object OrderDialogSingletons {

    /**
     * Runs in RowScope, so the icon and the label sit side by side. The 8dp horizontal padding
     * spaces the icon from the label.
     */
    var textButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 8.dp),
        )
        Text(
            text = stringResource(id = CoreR.string.dismiss),
            style = MaterialTheme.typography.body1,
        )
    }

    var bodyContent: @Composable () -> Unit = {
        PlaceholderContent()
    }

    var iconContent: @Composable () -> Unit = {
        ErrorMessage(stringResource(id = CoreR.string.error_message))
    }

    /**
     * Unlike iconContent, this passes a literal message and an empty trailing lambda to
     * ErrorMessage.
     */
    var emptyOrdersContent: @Composable () -> Unit = {
        ErrorMessage("There are no orders.") {}
    }

}
