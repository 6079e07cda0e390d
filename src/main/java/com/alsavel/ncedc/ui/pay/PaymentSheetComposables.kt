/*
 * Holds fixed composable lambdas for a payment sheet. The item and bottom-sheet slots draw
 * nothing, the button shows a fixed label padded 4 dp vertically, and the dialog body renders one
 * unchecked invoice item.
 */
package com.alsavel.ncedc.ui.pay

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object PaymentSheetComposables {

    /**
     * Accepts padding from its host but ignores it, so the item area stays empty.
     */
    val itemContent: @Composable (PaddingValues) -> Unit = {
    }

    val bottomSheetContent: @Composable ColumnScope.() -> Unit = {
    }
    /**
     * The label is hard-coded here rather than read from string resources.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text("إرسال الطلب", modifier = Modifier.padding(vertical = 4.dp))
    }
    /**
     * Shows one invoice item, selectable, with its selection changes ignored.
     */
    val dialogContent: @Composable () -> Unit = {
        InvoiceItem(checked = false, invoice = defaultInvoice, onInvoiceChecked = { _, _ -> })
    }
}
