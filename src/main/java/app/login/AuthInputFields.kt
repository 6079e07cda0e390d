/*
 * Provides the login screen's name and password text fields. Both keep their text in a
 * ValidatedField: each keystroke is stored with setValue before the caller's onChange runs, and
 * focus changes are reported to it. Its showError flag marks the field as in error, and its error
 * text, when present, is shown below the field. The name field asks for the e-mail keyboard and a
 * Next action. The password field masks its text until the eye button is pressed and lets the
 * caller pick the IME action.
 */
package app.login

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import resources.R

// The login screen's two fields, written from their compiled labels and icons in AuthContent.

/** The mobile-or-e-mail field; its IME action (Next) runs onImeAction. */
@Composable
fun EmailInputField(
    modifier: Modifier = Modifier,
    validatedField: ValidatedField,
    onChange: (String) -> Unit = {},
    onImeAction: () -> Unit = {},
) {
    // The shown text is whatever getValue returns, so the field only reflects typing that setValue
    // has stored.
    TextField(
        value = validatedField.getValue(),
        onValueChange = {
            validatedField.setValue(it)
            onChange(it)
        },
        modifier = modifier.fillMaxWidth().onFocusChanged {
            validatedField.onFocusChanged(it.isFocused)
            // On each unfocused event onFocusChanged(false) runs first and onFocusLost second.
            if (!it.isFocused) validatedField.onFocusLost()
        },
        textStyle = MaterialTheme.typography.body1,
        label = { FieldLabel(stringResource(R.string.auth_login_name_label)) },
        isError = validatedField.showError,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = { onImeAction() }),
        singleLine = true,
    )
    // The error text is emitted as a sibling after the TextField, so it appears below the field
    // only when the caller places both in a Column.
    validatedField.getError()?.let { ErrorText(it) }
}

/** A password field labelled [labelText], with a show/hide toggle. */
@Composable
fun InputTextField(
    labelText: String,
    validatedField: ValidatedField,
    modifier: Modifier = Modifier,
    onChange: (String) -> Unit = {},
    imeAction: ImeAction = ImeAction.Done,
) {
    // remember keeps the toggle across recompositions; it starts masked and resets when the field
    // leaves the composition.
    val passwordVisible = remember { mutableStateOf(false) }
    TextField(
        value = validatedField.getValue(),
        onValueChange = {
            validatedField.setValue(it)
            onChange(it)
        },
        modifier = modifier.fillMaxWidth().onFocusChanged {
            validatedField.onFocusChanged(it.isFocused)
            if (!it.isFocused) validatedField.onFocusLost()
        },
        textStyle = MaterialTheme.typography.body1,
        label = { FieldLabel(labelText) },
        trailingIcon = {
            IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                // The icon shows the current state: an open eye, described as hiding, while text
                // is visible; a crossed eye, described as showing, while it is masked.
                if (passwordVisible.value) {
                    Icon(Icons.Filled.Visibility, contentDescription = stringResource(R.string.auth_hide_password))
                } else {
                    Icon(Icons.Filled.VisibilityOff, contentDescription = stringResource(R.string.auth_show_password))
                }
            }
        },
        isError = validatedField.showError,
        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password, imeAction = imeAction),
        singleLine = true,
    )
    validatedField.getError()?.let { ErrorText(it) }
}

/**
 * Draws the label at medium content alpha so it reads as secondary to the typed text.
 */
@Composable
private fun FieldLabel(text: String) {
    CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
        Text(text = text, style = MaterialTheme.typography.body1)
    }
}
