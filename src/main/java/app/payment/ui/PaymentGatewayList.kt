/*
 * Renders a bordered card listing payment gateways as rows with a logo, a label and a radio
 * button. A gateway is shown as selected when its gatewayId equals that of defaultGateway.current,
 * and only then does its channel list expand beneath it with an animation. Clicks do not change
 * selection here: gateway rows send PaymentAction.GatewaySelected and channel rows send
 * PaymentAction.ChannelSelected through the caller's onAction, so the shown selection follows only
 * defaultGateway and defaultChannel. renderGatewayCard wraps renderGatewayList, which calls
 * renderGatewayItem for each gateway, and gateway and channel rows share renderChannelButton.
 */
package app.payment.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alsavel.model.response.payment.Channel
import com.alsavel.model.response.payment.Gateway
import com.google.accompanist.coil.rememberCoilPainter
import app.theme.BorderColor

/**
 * One row per channel, indented 16dp under its gateway; a channel is marked when its channelKey
 * equals that of defaultChannel.current. A channel with isEnabled false still shows, but its row
 * and radio button ignore clicks.
 */
@Composable
private fun renderChannelOptions(
    gateway: Gateway,
    onChannelClick: (Channel) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        gateway.channels.forEach { channel ->
            val selected = channel.channelKey == defaultChannel.current?.channelKey
            renderChannelButton(
                label = channel.label,
                logoUrl = channel.channelLogo,
                selected = selected,
                enabled = channel.isEnabled,
                onClick = {
                    onChannelClick(channel)
                }
            )
        }
    }
}

/**
 * One gateway row followed by its collapsible channel list and a divider.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun renderGatewayItem(
    gateway: Gateway,
    onAction: (PaymentAction) -> Unit
) {
    val gatewayId = gateway.gatewayId
    // Selection is derived on each recomposition rather than held locally, so clicking a row marks
    // it only after the caller updates defaultGateway.
    val selected = gatewayId == defaultGateway.current?.gatewayId
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(animationSpec = tween(durationMillis = 500, easing = FastOutLinearInEasing))
    ) {
        renderChannelButton(
            label = gateway.label,
            logoUrl = gateway.image,
            selected = selected,
            onClick = {
                onAction(PaymentAction.GatewaySelected(gateway))
            }
        )
        // Channel options expand only under the selected gateway
        AnimatedVisibility(
            visible = selected,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // Each channel click is wrapped as ChannelSelected, so the parent gets channel choices
            // on the same onAction path as gateway choices.
            renderChannelOptions(gateway) { channel ->
                onAction(PaymentAction.ChannelSelected(channel))
            }
        }
        // Drawn after every item, the last one included.
        Divider(modifier = Modifier.height(1.dp))
    }
}

@Composable
fun renderGatewayList(
    gateways: List<Gateway>,
    onAction: (PaymentAction) -> Unit
) {
    // Gateways render in list order; an empty list leaves the card with no rows.
    gateways.forEach { gateway ->
        renderGatewayItem(gateway, onAction)
    }
}


/**
 * Coil loads the image from url; Fit scales it inside a 52 by 24 dp box while keeping its aspect
 * ratio, and the label doubles as the content description.
 */
@Composable
private fun renderLogo(url: String, description: String) {
    Image(
        painter = rememberCoilPainter(request = url),
        contentDescription = description,
        modifier = Modifier.width(52.dp).height(24.dp),
        contentScale = ContentScale.Fit
    )
}

@Composable
fun renderGatewayCard(
    gateways: List<Gateway>,
    onAction: (PaymentAction) -> Unit
) {
    Card(
        modifier = Modifier.padding(horizontal = 16.dp),
        backgroundColor = MaterialTheme.colors.background,
        border = BorderStroke(1.dp, BorderColor),
        elevation = 8.dp
    ) {
        Column { renderGatewayList(gateways, onAction) }
    }
}

/**
 * Shared row for gateways and channels; the whole row and the radio button call the same onClick,
 * and enabled gates both, so a disabled row cannot be chosen either way.
 */
@Composable
fun renderChannelButton(
    label: String,
    logoUrl: String,
    selected: Boolean,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colors.background
    ) {
        Row(
            modifier = Modifier
                .clickable(enabled = enabled) { onClick() }
                .padding(horizontal = 8.dp, vertical = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                renderLogo(logoUrl, label)
                Spacer(modifier = Modifier.width(8.dp))
                // The explicit fontSize and fontWeight take precedence over the values in the h4
                // style.
                Text(
                    text = label,
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.h4
                )
            }
            // Clicking an already selected button calls onClick again, so the same action can be
            // sent more than once.
            RadioButton(
                selected = selected,
                onClick = onClick,
                enabled = enabled,
                colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colors.primary)
            )
        }
    }
}
