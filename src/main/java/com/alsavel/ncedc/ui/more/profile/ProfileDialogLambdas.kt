/*
 * Provides reusable composable lambdas: a snackbar host whose messages use default Snackbar
 * styling, and a white back-arrow icon.
 */
package com.alsavel.ncedc.ui.more.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alsavel.eehc.R

object ProfileDialogLambdas {
    /**
     * Renders each snackbar message with default Snackbar styling and an empty modifier.
     */
    val dataContent: @Composable (SnackbarData) -> Unit = { data ->
        Snackbar(data, Modifier)
    }

    /**
     * Hosts snackbars from the given state and draws each one through dataContent, so the host and
     * the per-message look are defined in one place.
     */
    val itemContent: @Composable (SnackbarHostState) -> Unit = {
        SnackbarHost(it, snackbar = dataContent)
    }

    /**
     * Back-arrow icon from a drawable resource, tinted white, with 8dp end padding.
     */
    val backIconContent: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.drawable.ic_arrow_back),
            contentDescription = "Go back",
            modifier = Modifier.padding(end = 8.dp),
            tint = Color.White
        )
    }
}
