/*
 * Defines fixed content for two filter buttons on the history screen, each an icon followed by an
 * Arabic label. Both lambdas take a RowScope receiver, so they are meant to run inside a Row-based
 * container such as a button's content slot, where icon and text sit side by side. Both use the
 * same 8 dp start padding and 12 dp icon size, so changing one without the other makes the two
 * buttons look different.
 */
package com.alsavel.ncedc.ui.history

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alsavel.eehc.R

object FilterButtonSlots {
    /**
     * The empty contentDescription leaves the label text as the only description for this button.
     */
    val sortButton: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_sort),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 8.dp)
                .size(12.dp)
        )
        Text("الترتيب حسب", Modifier.padding(start = 8.dp))
    }

    /**
     * This has the same layout as sortButton; only the drawable resource and label text differ.
     */
    val classifyButton: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_paper),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 8.dp)
                .size(12.dp)
        )
        Text("التصنيف حسب", Modifier.padding(start = 8.dp))
    }
}
