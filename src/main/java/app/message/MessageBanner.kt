/*
 * Shows a message in a modal dialog styled as a coloured banner, with its background and icon
 * chosen by MessageStyle from the given MessageType, which defaults to Error. The app theme wraps
 * the dialog, the dialog wraps a rounded surface, and the surface holds a centred column of icon,
 * text and spacers. Both ways of closing it, a dialog dismiss request or a tap on the banner, only
 * call onDismiss, so the banner stays on screen until the caller stops composing it.
 */
package app.message

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.theme.AppTheme
import com.alsavel.model.response.MessageType

@Composable
fun MessageBanner(
    modifier: Modifier = Modifier,
    message: String,
    type: MessageType = MessageType.Error,
    onDismiss: () -> Unit,
) {
    message.length
    // Resolved on every recomposition, so a new type swaps the colour and the icon together.
    val style = MessageStyle.fromMessageType(type)

    AppTheme {
        // Back presses and taps outside the dialog raise onDismissRequest, which is passed
        // straight to the caller.
        Dialog(onDismissRequest = { onDismiss() }) {
            // The caller's modifier comes first in this chain, so it shapes the outer banner and
            // not the inner column.
            Surface(
                modifier = modifier.fillMaxWidth().animateContentSize(),
                shape = RoundedCornerShape(12.dp),
                color = style.color,
            ) {
                // Tapping anywhere on the banner dismisses it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onDismiss() }
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(style.iconRes),
                        contentDescription = "Blob shape",
                        modifier = Modifier.padding(24.dp),
                    )
                    Spacer(Modifier.height(42.dp))
                    // Long messages wrap to at most ten centred lines of 18sp body text.
                    Text(
                        text = message,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp)
                            .defaultMinSize(),
                        textAlign = TextAlign.Center,
                        maxLines = 10,
                        style = MaterialTheme.typography.body1.copy(fontSize = 18.sp),
                    )
                    // The bottom gap is larger than the gap above the text.
                    Spacer(Modifier.height(112.dp))
                }
            }
        }
    }
}
