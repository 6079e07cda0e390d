/*
 * Gathers reusable composable lambdas for the history screen: toolbar icons, list items and a
 * refresh button's content. The receiver type of each lambda limits where it can be called.
 * LazyItemScope lambdas must be passed to a lazy list's item builder, RowScope lambdas must run
 * inside a Row-based slot, and plain lambdas can be used anywhere. These lambdas hold no state, so
 * several screens can share them.
 */
package com.alsavel.ncedc.ui.history

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alsavel.eehc.R
import form.MessageText

object HistoryScreenSlots {
    val refreshButton: @Composable () -> Unit = {
        Icon(Icons.Filled.Refresh, contentDescription = "Refresh")
    }

    val showInfoButton: @Composable () -> Unit = {
        Icon(Icons.Filled.Info, contentDescription = "showInfo    ")
    }

    /**
     * Shows a loading row while list data is missing, by reusing the same LoadingItem as the FAB
     * visibility slot.
     */
    val itemPlaceholder: @Composable LazyItemScope.() -> Unit = {
        LoadingItem()
    }

    /**
     * Fills the full row width so the message is laid out across the whole list row.
     */
    val noOrdersMessage: @Composable LazyItemScope.() -> Unit = {
        MessageText(
            "لا توجد طلبات لهذه الخدمة.",
            Modifier.fillMaxWidth()
        )
    }

    /**
     * Adds 72 dp of height as a separate list item and sets no width.
     */
    val spacerLarge: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(72.dp))
    }

    /**
     * The icon's contentDescription is null, so accessibility services read only the refresh text
     * string resource.
     */
    val outlinedRefreshButton: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Filled.Refresh,
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 8.dp)
        )
        Text(stringResource(R.string.refresh), style = MaterialTheme.typography.subtitle1)
    }

    val showMoreButton: @Composable () -> Unit = {
        Icon(Icons.Filled.MoreVert, contentDescription = "Show More actions")
    }

    /**
     * Despite its name, this draws a HistoryItem with an empty title, in the expanded and enabled
     * state.
     */
    val emptyTextField: @Composable () -> Unit = {
        HistoryItem(title = "", expanded = true, enabled = true)
    }
}
