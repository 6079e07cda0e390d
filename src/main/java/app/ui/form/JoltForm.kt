/*
 * Hosts a form's fields in a scrolling column and makes the hosting activity available to them
 * through LocalFormActivity. While the form is busy or has no fields yet, it draws a translucent
 * overlay with a spinner. The overlay is drawn after the column inside the same Box, so it sits on
 * top of the fields.
 */
package app.ui.form

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.form2.LocalFormActivity

/**
 * The body of a server-defined form (StepToForm, StepToFilterForm): its fields in a scrolling column
 * that can reach [activity] through LocalFormActivity (pickers). While [isLoading] (or [isEmpty], the
 * fields not there yet) a spinner covers it, with [message] under it ("جاري إرسال طلبك").
 */
@Composable
fun JoltForm(
    activity: FragmentActivity,
    isLoading: Boolean = false,
    message: String = "",
    isEmpty: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    // The provider wraps everything, so any field inside content, however deeply nested, can read
    // the activity.
    CompositionLocalProvider(LocalFormActivity provides activity) {
        Box(Modifier.fillMaxSize()) {
            // The column takes the whole size and scrolls vertically. Content is laid out in
            // ColumnScope, so fields stack in the order the caller emits them.
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()), content = content)
            // Either flag shows the overlay. The fields stay composed underneath, so their state
            // survives while loading.
            if (isLoading || isEmpty) {
                // White at 0.7 alpha leaves the form faintly visible behind the centred spinner.
                Column(
                    Modifier.fillMaxSize().background(Color.White.copy(alpha = 0.7f)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator()
                    // An empty message shows the spinner on its own, with no blank padded text
                    // under it.
                    if (message.isNotEmpty()) {
                        Text(message, Modifier.fillMaxWidth().padding(16.dp), textAlign = TextAlign.Center, style = MaterialTheme.typography.body1)
                    }
                }
            }
        }
    }
}
