/*
 * Renders the notifications screen with Jetpack Compose. NotificationsPage collects the view
 * model's error, loading and notification flows as state, tints the status bar, and stacks a top
 * bar, an optional progress bar, a retry button and the list in one column. NotificationList draws
 * one card per NotificationItem and, on tap, hands the item's service slug and post ID, both as
 * strings, to openOrderDetail. Each flow emission triggers recomposition, so the screen always
 * shows the view model's latest values. Here, getNotification is called only from the retry
 * button.
 */
package app.notifications

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.alsavel.eehc.R
import com.alsavel.model.response.NotificationItem
import com.alsavel.ncedc.ui.more.notification.NotificationsViewModel
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.systemuicontroller.rememberSystemUiController

import app.theme.CardBorderColor

import util.ServerDateUtils

import app.ui.controls.FilledButton

/**
 * Navigation is left to the caller through openOrderDetail and onBackPressed, while loading and
 * errors come from the view model.
 */
@Composable
internal fun NotificationsPage(
    modifier: Modifier,
    notificationsViewModel: NotificationsViewModel,
    openOrderDetail: (String, String) -> Unit,
    onBackPressed: () -> Unit,
) {

    // errorFlow and loadingFlow are collected with false as the initial value, so neither the
    // retry button nor the progress bar shows before their first emission.
    val isError by notificationsViewModel.errorFlow.collectAsState(false)

    val systemUiController = rememberSystemUiController()
    val systemColor = colorResource(id = R.color.colorPrimary)
    // SideEffect runs after every successful recomposition, so the status bar colour is reapplied
    // each time; the colour is resolved outside it because colorResource is composable and cannot
    // run inside the effect.
    SideEffect {
        systemUiController.setStatusBarColor(systemColor)
    }

    // Calling collectAsState with no initial value needs a StateFlow, whose current list is used
    // at once.
    val notifications by notificationsViewModel.notifications.collectAsState()
    val isLoading by notificationsViewModel.loadingFlow.collectAsState(false)

    Column(
        modifier = modifier
            // keeps the content clear of the system bars
            .composed {
                // rememberInsetsPaddingValues is composable, so it has to run inside composed; all
                // four sides get system bar padding.
                padding(
                    rememberInsetsPaddingValues(
                        LocalWindowInsets.current.systemBars,
                        applyStart = true,
                        applyTop = true,
                        applyEnd = true,
                        applyBottom = true
                    )
                )
            }
            .fillMaxSize()
    ) {
        drawTopBar(modifier, onBackPressed = { onBackPressed() })

        if (isLoading) {
            // Without a progress argument the indicator is indeterminate, and it disappears as
            // soon as loadingFlow emits false.
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }

        Surface {
            if (isError) {
                // The retry button reloads through getNotification, and the list below is still
                // drawn with whatever notifications are held.
                FilledButton(text = "حدث خطأ ما") { notificationsViewModel.getNotification() }
            }
            NotificationList(
                openOrderDetail = openOrderDetail,
                notificationList = notifications
            )
        }
    }

}//end NotificationsPage

@Composable
private fun drawTopBar(modifier: Modifier = Modifier, onBackPressed: () -> Unit) {
    // Squaring the top corners of the theme's large shape leaves only the bottom corners rounded,
    // so the bar sits flush against the top inset.
    val shape = MaterialTheme.shapes.large.copy(topStart = CornerSize(0.dp), topEnd = CornerSize(0.dp))
    val elevation = 5.dp
    // The shadow is drawn with clip=false before background and clip, so it falls outside the
    // rounded shape; the elevation's value, 5, is reused as zIndex so the shadow draws above the
    // content that follows in the column.
    Box(
        modifier = modifier
            .shadow(elevation, shape, clip = false)
            .zIndex(elevation.value)
            .background(colorResource(R.color.colorPrimary), shape)
            .clip(shape)
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { onBackPressed() }) {
                Icon(
                    imageVector = Icons.Filled.ArrowBackIosNew,
                    contentDescription = null,
                    tint = Color.White
                )
            }
            // The explicit 16.sp takes precedence over the font size of the h1 style.
            Text(
                text = "الإشعارات",
                color = Color.White,
                fontSize = 16.sp,
                style = MaterialTheme.typography.h1
            )
        }//end Row
    }//end Box
}//end drawTopBar

@Composable
fun NotificationList(
    modifier: Modifier = Modifier,
    notificationList: List<NotificationItem>,
    openOrderDetail: (String, String) -> Unit
) {

    // The LazyColumn uses its own fixed modifier, and the modifier parameter is applied to each
    // card's row and texts.
    LazyColumn(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(8.dp),
    ) {
        // Items are requested by count and read by index, so an empty list renders nothing, and
        // without keys each card is identified by its position.
        items(notificationList.size) {

            val item = notificationList[it]
            val slug = item.meta.serviceSlug
            // The numeric ID becomes a string to match the (String, String) signature of
            // openOrderDetail, which gets the slug first.
            val postId = item.meta.ID.toString()
            // Read notifications take CardBorderColor as their background and unread ones white,
            // which sets them apart.
            val cardBgColor = if (item.isRead) CardBorderColor else Color.White
            // Shown in Cairo time as the full weekday, two-digit day, short month and year, then
            // 12-hour time with AM/PM, separated by two spaces.
            val createdAt = ServerDateUtils.reformatDate(item.createdAt)

            Card(
                modifier = Modifier
                    .padding(10.dp)
                    .wrapContentHeight(),
                elevation = 2.dp,
                backgroundColor = MaterialTheme.colors.onBackground,
                border = BorderStroke(1.dp, CardBorderColor),
            ) {

                Row(
                    modifier = modifier
                        .clickable {
                            openOrderDetail(slug, postId)
                        }
                        .background(cardBgColor),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {

                    Image(
                        modifier = Modifier.padding(4.dp).wrapContentHeight().wrapContentWidth(),
                        painter = painterResource(id = R.drawable.ic_notification),
                        contentScale = ContentScale.Fit,
                        contentDescription = null,
                    )

                    Column {
                        val margin = 4.dp
                        Text(
                            modifier = modifier
                                .padding(start = margin, top = margin, end = margin),
                            text = item.meta.serviceLabel,
                            color = MaterialTheme.colors.surface,
                            style = MaterialTheme.typography.caption,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Text(
                            modifier = modifier
                                .padding(start = margin, bottom = margin),
                            text = createdAt,
                            color = Color.Gray,
                            style = MaterialTheme.typography.caption,
                            fontWeight = FontWeight.Medium
                        )
                        Text(
                            modifier = modifier.padding(margin),
                            text = item.body,
                            color = Color.Gray,
                            style = MaterialTheme.typography.body1,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )

                        // The spacer and one-pixel-high divider close each card's text block below
                        // the body.
                        Spacer(modifier = Modifier.height(8.dp))
                        Divider(Modifier.height(1.dp))
                    }//end Column

                }//end Row

            }//end Card

        }

    }

}
