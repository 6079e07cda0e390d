package app.form2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Returns text plus one space; when isRequired is true, a bold gray asterisk follows.
 */
fun requiredLabel(text: String, isRequired: Boolean): AnnotatedString =
    AnnotatedString.Builder("").run {
        append(text)
        append(" ")

        if (isRequired) {
            pushStyle(
                SpanStyle(
                    color = Color.Gray,
                    fontWeight = FontWeight.Bold
                )
            )
            append("*")
            pop()
        }
        toAnnotatedString()
    }
