/*
 * Draws rounded tab bars whose selection is tied to HistoryDetailsTab. TabBarWithTitles builds a
 * TabRow from a list of titles and marks the tab whose position equals the selected enum ordinal.
 * Each tab draws its label on a MapSurface that turns a click back into the matching
 * HistoryDetailsTab. TabBarContainer is a separate padded, rounded surface that lays out caller
 * content in a Row; both use tabShape and TabBarBackground.
 */
package app.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.ConfigurationCompat
import app.map.MapSurface
import app.theme.TabBarBackground

@Composable
fun TabBarContainer(modifier: Modifier = Modifier, children: @Composable (Modifier) -> Unit) {
    // The modifier parameter goes to the inner Row, not to this Surface, so callers can size the
    // row but not the outer padding or background.
    Surface(
        modifier = Modifier
            .background(MaterialTheme.colors.surface)
            .padding(start = 16.dp, end = 16.dp),
        shape = tabShape,
        color = TabBarBackground
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weight and centering come from RowScope, so children should apply this modifier
            // to the element that fills the remaining width.
            children(Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
            )
        }
    }
}

@Composable
fun TabBarWithTitles(
    modifier: Modifier = Modifier,
    titles: List<String>,
    tabSelected: HistoryDetailsTab,
    onTabSelected: (HistoryDetailsTab) -> Unit
) {
    // The tab position doubles as the HistoryDetailsTab ordinal, so titles must be listed in enum order
    // and be no more than HistoryDetailsTab.values() entries.
    TabRow(
        selectedTabIndex = tabSelected.ordinal,
        modifier = modifier,
        backgroundColor = TabBarBackground,
        contentColor = MaterialTheme.colors.primary,
    ) {
        titles.forEachIndexed { index, title ->
            val selected = index == tabSelected.ordinal
            // The Tab's own onClick does nothing; selection changes come only from the MapSurface
            // click inside TabContent.
            Tab(
                selected = selected,
                onClick = {},
                selectedContentColor = MaterialTheme.colors.primary,
            ) {
                TabContent(selected, onTabSelected, index, title)
            }
        }
    }
}

/**
 * The same shape is used by the container surface and each tab surface, so their corners match.
 */
val tabShape = RoundedCornerShape(12.dp)

@Composable
private fun ColumnScope.TabContent(selected: Boolean, onTabSelected: (HistoryDetailsTab) -> Unit, index: Int, title: String) {
    // A selected tab gets a white, 8dp-raised surface and an unselected one a flat, transparent
    // surface.
    MapSurface(
        modifier = Modifier.padding(3.dp),
        border = null,
        shape = tabShape,
        color = if (selected) Color.White else Color.Transparent,
        elevation = if (selected) 8.dp else 0.dp,
        onClick = {
            onTabSelected(HistoryDetailsTab.values()[index])
        },
        content = {
            TabLabel(title)
        }
    )
}

@Composable
private fun TabLabel(title: String) {
    // The title is upper-cased with the first locale of the current configuration and kept to one
    // ellipsized line.
    Text(
        text = title.uppercase(LocalConfiguration.current.let { config -> ConfigurationCompat.getLocales(config)[0]!! }),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = MaterialTheme.typography.button
    )
}
