/*
 * Renders a password field whose text can be shown or hidden with a trailing icon button. One
 * local flag, starting false, chooses both the visual transformation and the icon. While the flag
 * is false, the text is masked and the hidden icon's click sets the flag true. While it is true,
 * the text shows plain and the visible icon's click sets it back.
 */
package app.dropdown

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.icons.VisibilityIcons

@Composable
fun VisibilityTextField(
    value: String,
    onValueChange: (value: String) -> Unit,
    label: String,
    placeholder: String = "",
    prefix: String = "",
    suffix: String? = null,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    visible: Boolean = true,
    imeAction: ImeAction = ImeAction.Next,
    trailingAction: () -> Unit = {},
    isRequired: Boolean = true,
) {
    // The flag uses remember, not rememberSaveable, so it lasts only across recompositions. The
    // field is masked again after the composable leaves composition or its state is recreated.
    var passwordVisibility by remember {
        mutableStateOf(false)
    }
    // Parameters map as in ValueTextField: prefix to hint, suffix to description, visible to
    // isExpanded, and isRequired to showStatus.
    TextField(
        text = value,
        onValueChange = onValueChange,
        label = label,
        placeholder = placeholder,
        hint = prefix,
        description = suffix,
        isEnabled = enabled,
        isExpanded = visible,
        showStatus = isRequired,
        imeAction = imeAction,
        onClear = trailingAction,
        keyboardType = KeyboardType.Password,
        visualTransformation =
            if (passwordVisibility) {
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            },
        trailingIcon = {
            if (passwordVisibility) {
                IconButton(onClick = { passwordVisibility = false }, content = VisibilityIcons.visible)
            } else {
                IconButton(onClick = { passwordVisibility = true }, content = VisibilityIcons.hidden)
            }
        },
    )
}
