/*
 * Renders a bordered card that holds a vertical list of menu rows built from MenuItem values.
 * MenuContent walks the list and hands each item to MenuItemRow, deciding by index whether a
 * divider follows the row. MenuItemRow resolves the item's string resources, then draws the icon
 * and title. It adds the label and subtitle only when the label resolves to text. Clicks go up
 * through the shared callback, carrying the item's icon id.
 */
package app.notifications

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.CardBorderColor
import menu.MenuItem

/*
 * Menu list UI: a card of menu rows; each row is icon, title and an optional label/subtitle box.
 */

/**
 * Menu container: one Card listing the items. Every row gets a divider except the last.
 */
@Composable
fun MenuContent(
    showDivider: Boolean,
    menuList: List<MenuItem>,
    onMenuItemClick: (Int) -> Unit
) {
    /* ---------------------------
     * Menu List
     * ---------------------------
     */
    Card(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .wrapContentHeight(),
        shape = MaterialTheme.shapes.medium,
        backgroundColor = MaterialTheme.colors.surface,
        elevation = spacing,
        border = BorderStroke(1.dp, CardBorderColor)
    ) {
        Column(
            modifier = Modifier
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Center
        ) {
            // Only the last index skips its divider: with three items, indices 0 and 1 draw one
            // and index 2 does not. An empty list leaves the card with an empty column.
            menuList.forEachIndexed { index, menuItem ->
                MenuItemRow(
                    menuItem = menuItem,
                    showDivider = index != menuList.lastIndex,
                    onMenuItemClick = onMenuItemClick
                )
            }
        }
    }
}

/**
 * Single menu row: icon, spacer and title; when the label text is not empty, the label and the
 * subtitle follow in a box. A click reports the item's icon id.
 */
@Composable
fun MenuItemRow(
    modifier: Modifier = Modifier,
    menuItem: MenuItem,
    showDivider: Boolean = true,
    onMenuItemClick: (Int) -> Unit
) {
    // The empty string is passed as a format argument, so the title resource is formatted with
    // that one argument rather than read plain.
    val title = stringResource(
        menuItem.title, ""
    )
    // The subtitle is used directly as text, not as a resource id, and is shown only inside the
    // label block below.
    val subtitle = menuItem.subtitle
    // Whether this resolved label is empty decides if the label and subtitle box is drawn at all.
    val iconText = stringResource(menuItem.iconText, "")

    // The whole column is the tap target, divider included. The callback receives the icon's
    // drawable id, so two items that share an icon report the same value.
    Column(
        modifier = Modifier
            .padding(start = 16.dp)
            .clickable(
                onClick = { onMenuItemClick(menuItem.icon) }
            )
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The same icon id serves as the drawable here and as the click identifier above.
            val iconPainter = painterResource(menuItem.icon)
            Image(
                painter = iconPainter,
                contentDescription = null,
                modifier = Modifier
                    .wrapContentHeight()
                    .wrapContentWidth(),
                contentScale = ContentScale.FillBounds
            )
            Spacer(
                modifier = Modifier.width(8.dp)
            )
            Text(
                text = title,
                fontSize = 18.sp,
                style = MaterialTheme.typography.body1.copy(
                    color = Color.Black
                ),
            )
            // When the label resolves to empty, the subtitle is hidden too, even if it holds text.
            if (iconText.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .padding(8.dp)
                ) {
                    Text(
                        iconText,
                        modifier = Modifier
                            .padding(bottom = 4.dp),
                        color = Color.Gray,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Start
                    )
                    Text(
                        text = subtitle,
                        fontSize = 18.sp,
                        style = MaterialTheme.typography.body1.copy(
                            color = Color.Black
                        ),
                    )
                }
            }
        }

        // The divider is drawn inside the clickable column, under the row, so it adds to the tap
        // area.
        if (showDivider) {
            Divider(modifier = Modifier.height(1.dp))
        }
    }
}
