/*
 * Draws the order-history controls: a row with a sort button and a filter button, and the list of
 * sort choices. The row keeps no state and hands each tap to the caller's callback. The list keeps
 * the chosen option in remembered composition state, starting from OrderSortOption.Default.
 * Tapping a row updates that state and reports the option, so the check mark moves at once.
 * Callers cannot set the initial choice, and the list restarts at Default if it leaves composition
 * and comes back.
 */
package com.alsavel.ncedc.ui.history

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alsavel.eehc.R

@Composable
fun SortFilterRow(
    modifier: Modifier = Modifier,
    onSortClick: () -> Unit,
    onFilterClick: () -> Unit
) {
    // The sort button is laid out first and the filter button second, with no spacing added
    // between them.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        OutlinedButton(
            onClick = onSortClick
        ) {
            Text(
                stringResource(R.string.order_history_toolbar_action_sort),
                style = MaterialTheme.typography.body2
            )
            // The arrow is decorative, so with a null description screen readers announce only the
            // button text.
            Icon(
                imageVector = Icons.Rounded.ArrowDropDown,
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
        OutlinedButton(
            onClick = onFilterClick
        ) {
            Text(
                stringResource(R.string.order_history_toolbar_action_filter),
                style = MaterialTheme.typography.body2
            )
            Icon(
                imageVector = Icons.Rounded.ArrowDropDown,
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

@Composable
fun SortOptionList(onSortSelected: (OrderSortOption) -> Unit) {
    // This state lives only in this composable, so it is what decides which row shows the check
    // mark.
    var currentSort by remember { mutableStateOf(OrderSortOption.Default) }

    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .wrapContentSize()
    ) {
        // Rows follow the enum's declaration order, so reordering OrderSortOption reorders the
        // list.
        OrderSortOption.values().forEach { sortOrder ->
            val isSelected = sortOrder.label == currentSort.label

            // Selection semantics come from matching labels, while the check mark below compares
            // the options themselves. A click first stores the option, then notifies the caller.
            Row(
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxWidth()
                    .selectable(
                        selected = isSelected,
                        onClick = {
                            currentSort = sortOrder
                            onSortSelected(sortOrder)
                        }
                    )
            ) {
                // The Box lets the label sit at the start while the check mark aligns to the end
                // of the same full-width row.
                Box(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = sortOrder.label,
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(6.dp),
                        style = MaterialTheme.typography.body1
                    )
                    // Check mark at the end of the selected option
                    if (sortOrder == currentSort) {
                        // Tinted with the theme's primary colour. Its empty description gives it
                        // no spoken text of its own.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_check_green),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(end = 12.dp)
                                .size(20.dp)
                                .align(Alignment.CenterEnd),
                            tint = MaterialTheme.colors.primary
                        )
                    }
                }
            }
        }
    }
}
