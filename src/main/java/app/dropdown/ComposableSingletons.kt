/*
 * Holds shared icon lambdas for date fields: a DateRange icon captioned with the pick_date string
 * and a Clear icon captioned with clear_date, each string resolved when composed.
 */
package app.dropdown

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material.icons.outlined.DateRange

object ComposableSingletons {
    /**
     * Kept as object values so every caller reuses the same lambda instance.
     */
    val clearDateIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Clear,
            contentDescription = stringResource(R.string.clear_date),
        )
    }

    val pickDateIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.DateRange,
            contentDescription = stringResource(R.string.pick_date),
        )
    }

}
