/*
 * Builds a magenta error card and a dialog that shows it. showDismissibleDialog wraps
 * showErrorMessage in AppTheme and a Dialog only when the title has text, and it passes dismiss
 * requests to the caller's onDismiss. The card stacks three parts with no gaps: a 160dp header
 * box, a 16dp flat strip, and a text area with rounded bottom corners. Together they read as one
 * panel, with the logo rising above its top edge.
 */
package form

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import core.R as CoreR
import app.theme.AppTheme

@Composable
fun showErrorMessage(
    modifier: Modifier = Modifier,
    error: String,
) {
    // Sets the header height. The 60dp bottom-aligned strip leaves 100dp clear above it. The 120dp
    // bottom-aligned image therefore sticks 60dp above the top of the strip.
    val statusSize = 160.dp

    Column(
        modifier = modifier
            .padding(16.dp)
            .wrapContentWidth()
            .wrapContentHeight()
    ) {
        Box(
            modifier = Modifier
                .height(statusSize)
                .fillMaxWidth()
        ) {

            // Transparent space above the coloured header strip
            Box(
                modifier = Modifier
                    .height(100.dp)
                    .fillMaxWidth()
            )

            // Only the top corners are rounded, so this strip joins the square 16dp strip below
            // without a visible seam.
            Box(modifier = Modifier
                .background(
                    color = Color.Magenta,
                    shape = RoundedCornerShape(
                        topStart = 10.dp,
                        topEnd = 10.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp,
                    )
                )
                .height(60.dp)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
            )

            // Declared after the strip, so the Box draws the logo on top of it.
            Image(
                modifier = Modifier
                    .size(120.dp)
                    .align(Alignment.BottomCenter),
                painter = painterResource(id = CoreR.drawable.logo_32px),
                contentDescription = null,
            )
        }

        // Square-cornered filler that connects the header strip to the text area so the panel
        // stays continuous.
        Box(
            modifier = Modifier
                .background(color = Color.Magenta)
                .height(16.dp)
                .fillMaxWidth()
        )

        // The bottom corners are rounded to close the panel. The 90dp minimum keeps short messages
        // at full card height, and longer text makes the area grow.
        Text(
            modifier = Modifier
                .background(
                    color = Color.Magenta,
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomStart = 10.dp,
                        bottomEnd = 10.dp,
                    )
                )
                .heightIn(min = 90.dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.body1,
            text = error,
        )
    }
}

/**
 * The title defaults to an empty string, so leaving it out, like passing null, shows nothing.
 */
@Composable
fun showDismissibleDialog(
    modifier: Modifier = Modifier,
    title: String? = "",
    onDismiss: () -> Unit,
) {
    // Nothing is shown while there is no text to display
    if (!title.isNullOrEmpty()) {
        AppTheme {
            // Dialog calls onDismissRequest on a back press or a tap outside it, and the call is
            // forwarded to onDismiss. Whether the dialog closes is up to the caller, who must stop
            // passing a title.
            Dialog(
                onDismissRequest = { onDismiss() },
            ) {
                // The title is smart-cast to non-null String here because isNullOrEmpty returned
                // false.
                showErrorMessage(modifier = modifier, error = title)
            }
        }
    }
}
