/*
 * Provides the search screen's Compose content, which renders emptyState inside SetSystemBars.
 */
package com.alsavel.ncedc.ui.home.search

import androidx.compose.runtime.Composable
import app.ui.SetSystemBars

object SearchComposables {
    val emptyState: @Composable () -> Unit = {
    }
    val content: @Composable () -> Unit = {
        SetSystemBars {
            emptyState()
        }
    }

}
