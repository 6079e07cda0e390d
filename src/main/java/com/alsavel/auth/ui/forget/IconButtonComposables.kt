package com.alsavel.auth.ui.forget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.R

/**
 * Shared button content: the "next" label, with 8dp of padding on every side
 * inside the button row.
 */
object IconButtonComposables {

    // Button content: a padded text label
    val iconButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.next),
            modifier = Modifier.padding(8.dp)
        )
    }
}
