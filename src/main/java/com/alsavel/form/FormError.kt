/*
 * Shows a centred error message with a retry button under it. The button only calls onRetry, so
 * the caller decides what a retry reloads and when this view goes away.
 */
package com.alsavel.form

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alsavel.eehc.R

/** An error text with a Retry button under it. */
@Composable
fun FormError(errorText: String, onRetry: () -> Unit) {
    Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = errorText, textAlign = TextAlign.Center)
        Spacer(Modifier.height(16.dp))
        // The button label comes from string resources, so it follows the app's resource locale,
        // while errorText is shown exactly as passed.
        Button(onClick = onRetry) {
            Text(text = stringResource(R.string.try_again_label))
        }
    }
}
