/*
 * Renders one history entry as a card whose title row carries an arrow button that toggles between
 * collapsed and expanded. Remembered state in expandableHistory drives a single transition, so the
 * card elevation, arrow color and arrow rotation change together. While expanded, showHistory adds
 * the summary and the attachment groups. It passes onAction down through showAttachments to an
 * AttachmentItemsRenderer for each group, so thumbnail actions reach the caller as ScreenAction
 * values.
 */
package app.history

import androidx.compose.animation.animateColor
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.AppCard
import app.fieldmap.UiHistory
import app.history.ExpansionState.Collapsed
import app.history.ExpansionState.Expanded
import app.theme.SummaryTextColor
import com.alsavel.model.response.FileUploadServerBody

private val unusedHistory = UiHistory(
    "Tuesday 23, 2021",
    "Your order has been processed.",
)

@Composable
fun showAttachments(attachedFiles: Map<String,List<FileUploadServerBody>>,onAction: (ScreenAction) -> Unit) {
    Column(modifier = Modifier.padding(start = 16.dp).wrapContentSize()) {
        Text(
            "\u0645\u0631\u0641\u0642\u0627\u062a \u0627\u0644\u0637\u0644\u0628: ",
            color = MaterialTheme.colors.primary,
            style = MaterialTheme.typography.body2
        )
        // Groups appear in the map's iteration order, and each group gets its own title label and
        // its own horizontal row of thumbnails.
        attachedFiles.forEach { (title,items) ->
            if (items.isNullOrEmpty()) return@forEach
            Text("$title:", modifier = Modifier.wrapContentHeight(), style = MaterialTheme.typography.body2)
            val renderer = AttachmentItemsRenderer(items, onAction)
            // The row requests only indexes below items.size, so the list[index] lookup in
            // renderItem stays in range.
            LazyRow(modifier = Modifier.wrapContentHeight().align(Alignment.Start)) { items(items.size) {  index -> renderer.renderItem(index) } }
        }
   }
}

@Composable
fun showHistory(history: UiHistory,onAction: (ScreenAction) -> Unit) {
    Divider(thickness = 1.dp)
    // The trim happens only at display time, so a summary made only of spaces passes this check
    // and renders as empty text that still takes 16 dp of padding.
    if (!history.summary.isNullOrEmpty()) {
        Text(
            text = history.summary.trim(),
            modifier = Modifier.padding(16.dp).wrapContentSize(),
            color = SummaryTextColor,
            fontSize = 14.sp
        )
    }
    // This guard keeps the attachments header from showing for a null or empty map. A map whose
    // lists are all empty still passes and shows the header with no groups.
    if (!history.attachedFile.isNullOrEmpty()) {
        showAttachments(history.attachedFile,onAction)
    }
    Spacer(modifier = Modifier.height(16.dp))
}
@Composable
fun showHistoryTitle(history: UiHistory) {
    Column(modifier = Modifier.padding(start = 8.dp, top = 8.dp)) {
        history.title?.let { title ->
            Text(
                text = title,
                color = Color.Gray,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.caption
            )
        }
        // Any details value is printed through toString. The 0.85 width fraction leaves room in
        // the SpaceBetween row for the arrow button.
        history.details?.let { details ->
            Text(
                text = details.toString(),
                modifier = Modifier
                    .fillMaxWidth(fraction = 0.85f)
                    .padding(bottom = 16.dp)
                    .align(Alignment.Start),
                style = MaterialTheme.typography.body1
            )
        }
    }
}
@Composable
fun expandableHistory(
    modifier: Modifier = Modifier,
    history: UiHistory,
    onAction: (ScreenAction) -> Unit
){
    // remember keeps the state only while this composable stays in composition, so an entry that
    // leaves and re-enters composition starts collapsed again.
    var expansionState by remember { mutableStateOf(ExpansionState.Collapsed) }
    val transition = updateTransition(targetState = expansionState)

    val animatedElevation by transition.animateDp(
        transitionSpec = { tween(durationMillis = 500, easing = FastOutSlowInEasing) },
        label = ""
    ) { state ->
        when (state) {
            Collapsed -> 0.dp
            Expanded -> 8.dp
        }
    }
    // With no transitionSpec, the color uses the library's default animation spec instead of the
    // 500 ms tween used for elevation and rotation.
    val animatedArrowColor by transition.animateColor { state ->
        when (state) {
            Collapsed -> Color.Black
            Expanded -> MaterialTheme.colors.primary
        }
    }
    val animatedArrowRotation by transition.animateFloat(
        transitionSpec = { tween(durationMillis = 500, easing = FastOutSlowInEasing) },
        label = ""
    ) { state ->
        when (state) {
            Collapsed -> 0f
            // Turning through -180 degrees takes the down arrow to an up arrow, rotating
            // counterclockwise.
            Expanded -> -180f
        }
    }

    AppCard(modifier = modifier.padding(vertical = 8.dp), elevation = animatedElevation) {
        // animateContentSize animates the height change when showHistory is added or removed below
        // the title row.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .animateContentSize(animationSpec = tween(durationMillis = 500, easing = FastOutSlowInEasing))
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                showHistoryTitle(history)
                // Only entries with a summary or attachments can be expanded
                val expandable = !history.summary.isNullOrEmpty() || !history.attachedFile.isNullOrEmpty()
                // When the entry has nothing to expand, the button is disabled and draws no icon,
                // but it still takes its place in the row.
                IconButton(
                    onClick = {
                        expansionState = when (expansionState) {
                            Collapsed -> Expanded
                            Expanded -> Collapsed
                        }
                    },
                    modifier = Modifier.rotate(animatedArrowRotation),
                    enabled = expandable
                ) {
                    if (expandable) {
                        Icon(
                            imageVector = Icons.Filled.KeyboardArrowDown,
                            contentDescription = "Expand to show more",
                            tint = animatedArrowColor
                        )
                    }
                }
            }
            // The detail content is composed only while expanded, so collapsing removes it from
            // composition rather than hiding it.
            if (expansionState == Expanded) {
                showHistory(history, onAction)
            }
        }
    }
}
