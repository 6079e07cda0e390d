/*
 * Draws the orders list's status tab bar. TabRow lays out one Material Tab per title, marks the
 * one matching the selected TabType and reports clicks back as a TabType. TabSurface gives a tab
 * bar a rounded background container. Titles and TabType constants are linked only by index
 * through TabType.values() and indexOfTab, so titles must be listed in TabType's order.
 */
package app.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.ConfigurationCompat
import app.map.MapSurface
import app.theme.TabBarBackground

// Readable Compose of the status tab bar whose compiled form is TabsKt.kt.

val tabPadding: Modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp)

/** The orders list's status tabs; the selected one is a raised white pill. */
@Composable
fun TabRow(modifier: Modifier = Modifier, titles: List<String>, tabSelected: TabType, onTabSelected: (TabType) -> Unit) {
    // Passed as the selected content color; Material's Tab then draws unselected tabs in a dimmed
    // version of the same color.
    val contentColor = MaterialTheme.colors.onSurface
    // The selected index comes from indexOfTab, so the indicator follows the TabType, not the
    // title list.
    androidx.compose.material.TabRow(
        indexOfTab(tabSelected), modifier.defaultMinSize(minHeight = 12.dp), TabBarBackground, contentColor
    ) {
        // Titles must not outnumber TabType's constants, because a click looks the constant up by
        // the same index; with four titles, index 2 maps to NotApproved.
        titles.forEachIndexed { index, title ->
            val isSelected = index == indexOfTab(tabSelected)
            // The same lambda serves the Tab and the inner surface, so a click on either reports
            // the same TabType.
            val onClick = { onTabSelected(TabType.values()[index]) }
            Tab(isSelected, onClick, selectedContentColor = contentColor) {
                // The selected tab's surface is white and raised 8 dp, and the others are
                // transparent and flat, which gives the pill look.
                MapSurface(
                    Modifier.padding(3.dp), null, tabShape, if (isSelected) Color.White else Color.Transparent,
                    elevation = if (isSelected) 8.dp else 0.dp, onClick = onClick
                ) {
                    // Uppercasing follows the configuration's first locale; the !! throws if the
                    // configuration lists no locale.
                    val locale = ConfigurationCompat.getLocales(LocalConfiguration.current)[0]!!
                    Text(
                        title.uppercase(locale), tabPadding, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body2
                    )
                }
            }
        }
    }
}

/** Rounded container of a tab bar; [children] gets a weighted, vertically centred modifier. */
@Composable
fun TabSurface(modifier: Modifier = Modifier, children: @Composable (Modifier) -> Unit) {
    // The surface color is painted before the padding and the TabBarBackground shape inside it, so
    // the rounded bar sits 8 dp in from each side.
    Surface(
        Modifier.background(MaterialTheme.colors.surface).padding(start = 8.dp, end = 8.dp), tabShape, TabBarBackground
    ) {
        // The caller's modifier sizes the inner Row, not the outer container.
        Row(modifier, Arrangement.Start, Alignment.Top) {
            // Modifier.weight exists only in RowScope, so it is built here and handed to children;
            // children that all use it share the width equally.
            children(Modifier.weight(1f).align(Alignment.CenterVertically))
        }
    }
}

/**
 * Gives the constant's position, for example Removed gives 3.
 */
fun indexOfTab(tabSelected: TabType): Int = TabType.values().indexOf(tabSelected)
