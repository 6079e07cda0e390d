/*
 * Builds the Compose pieces of a home screen: a horizontal row of selectable category chips and a
 * vertical list of service cards. CategoryRow keeps the selected category id in local state and
 * draws one ActionChip per category. When a chip is tapped, CategoryRow updates that id and then
 * passes the category to its callback. ActionChip takes its border, fill and elevation from
 * chipAnimatedColors, which animates between the selected and unselected looks. ServiceList shows
 * a title above one ServiceCard per service, and each card hands the tapped service back to the
 * caller.
 */
package com.alsavel.ncedc.ui.home

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.alsavel.eehc.R
import com.alsavel.model.Category
import com.alsavel.model.Service
import app.map.MapSurface
import components.ServiceLogo
import app.theme.BorderColor
import app.theme.SelectedChipColor

@Composable
fun CategoryRow(
    modifier: Modifier = Modifier,
    categories: List<Category>,
    category: Category?,
    onCategorySelected: (Category) -> Unit,
) {
    // Seeded from the incoming category's id the first time the row is composed, with orEmpty
    // standing in when category is null; after that only taps change it.
    var selected by remember { mutableStateOf(category?.id.orEmpty()) }
    LazyRow(
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Items are indexed by position, so a category skipped by the name check below still takes
        // an item slot but emits nothing.
        items(count = categories.size, itemContent = { pos ->
            val cat = categories[pos]
            // the tickets category gets no chip
            if (cat.name != "tickets") {
                ActionChip(
                    modifier = modifier.padding(8.dp),
                    name = cat.nameTranslated,
                    selected = selected == cat.id
                ) {
                    // The local selection is set before the callback runs, so the highlight
                    // follows the tap whatever the callback does.
                    selected = cat.id
                    onCategorySelected(cat)
                }
            }
        })
    }
}

@Composable
fun ActionChip(
    modifier: Modifier = Modifier,
    name: String,
    selected: Boolean = false,
    onClickHandle: () -> Unit,
) {
    // Background and elevation come from a spring-driven transition, so flipping selected animates
    // the chip instead of snapping it.
    val style = chipAnimatedColors(selected)
    Box(
        Modifier
            .selectable(selected = selected, onClick = onClickHandle)
            .padding(8.dp, 16.dp),
    ) {
        MapSurface(
            Modifier,
            BorderStroke(1.dp, if (!selected) BorderColor else style.getBackground()),
            color = style.getBackground(),
            elevation = style.getElevation(),
            onClick = {}
        ) {
            Column(
                modifier = modifier
                    .width(96.dp)
                    .height(120.dp)
                    .selectable(selected = selected, onClick = onClickHandle),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Every chip shows the same drawable; only the label differs between categories.
                Image(
                    painterResource(R.drawable.ic_flash),
                    contentDescription = null,
                    modifier = Modifier.size(42.dp)
                )

                Spacer(Modifier.height(8.dp))
                Text(
                    name,
                    color = Color.Black,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.body2.copy(textAlign = TextAlign.Center)
                )
            }
        }
    }
}

@Composable
fun ServiceCard(
    modifier: Modifier = Modifier,
    service: Service,
    navigateTo: (Service) -> Unit
) {
    // A service counts as unavailable when it is deactivated or its disabledOn contains "android";
    // the == true comparison treats a null disabledOn as available.
    val unavailable = service.deactivated || service.disabledOn?.contains("android") == true
    // Unavailable services get a flat card with no elevation.
    val elevation = when (unavailable) {
        true -> 0.dp
        else -> 1.dp
    }
    Card(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(8.dp),
        shape = MaterialTheme.shapes.medium,
        backgroundColor = Color.Transparent,
        border = BorderStroke(1.dp, BorderColor),
        elevation = elevation
    ) {
        // The whole row is clickable whether or not the service is available; availability only
        // changes the elevation and the logo's enabled flag.
        Row(Modifier
            .fillMaxWidth()
            .clickable(
                onClick = { navigateTo(service) }
            )) {
            ServiceLogo(
                modifier = Modifier
                    .size(80.dp)
                    .padding(8.dp),
                url = service.logo.orEmpty(),
                null,
                enabled = !unavailable
            )
            Spacer(modifier.width(8.dp))
            Column(modifier = Modifier.padding(8.dp).fillMaxWidth()) {
                Text(
                    text = service.labelTranslated,
                    modifier = Modifier.fillMaxWidth(),
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.body1.copy(
                        color = MaterialTheme.typography.body1.color,
                        fontWeight = FontWeight.Bold
                    )
                )
                Text(
                    text = service.description.orEmpty(),
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.body2.copy(
                        color = MaterialTheme.typography.body2.color
                    )
                )
            }
        }

    }
}

@Composable
fun ServiceList(
    title: String, services: List<Service>,
    onServiceSelected: (Service) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.padding(16.dp, 8.dp)) {
        Text(
            text = title,
            modifier = modifier.padding(horizontal = 8.dp)
        )
        // Cards are added with forEach inside a Column rather than in a lazy list, so every
        // service is composed at once.
        services.forEach { service ->
            ServiceCard(service = service, navigateTo = onServiceSelected)
        }

    }

}

@Composable
private fun chipAnimatedColors(selected: Boolean): CardStyle {
    // The boolean is mapped to the two transition states, and the transition animates whenever
    // that target changes.
    val transition = updateTransition(targetState = if (selected) SelectionState.Selected else SelectionState.Unselected,
        label = "")
    val background = transition.animateColor(label = "animateColor", transitionSpec = {
        spring()
    }, targetValueByState = { state ->
        when (state) {
            SelectionState.Selected -> {
                // Selected chips fill with SelectedChipColor, while unselected ones are
                // transparent, which leaves only the border visible.
                SelectedChipColor
            }
            SelectionState.Unselected -> {
                Color.Transparent
            }
        }
    })
    // Elevation goes from 0.dp to 10.dp on selection, using the default animation spec because
    // none is passed.
    val elevation = transition.animateDp(label = "") { state ->
        when (state) {
            SelectionState.Selected -> {
                10.dp
            }
            SelectionState.Unselected -> {
                0.dp
            }
        }
    }
    // The style is cached per transition and built from the animation State objects rather than
    // their current values, so one instance serves every frame.
    return remember(transition) { CardStyle(background, elevation) }
}
