/*
 * Renders a text field, required by default, that asks for the numeric keyboard and hands all of
 * its work to TextField.
 */
package app.dropdown

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

@Composable
fun ValueTextField(
    value: String,
    placeholder: String = "",
    prefix: String = "",
    onValueChange: (value: String) -> Unit,
    label: String,
    suffix: String? = null,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    visible: Boolean = true,
    imeAction: ImeAction = ImeAction.Next,
    trailingAction: () -> Unit = {},
    isRequired: Boolean = true,
) {
    // Parameters are renamed on the way in: prefix becomes hint, suffix becomes description,
    // visible becomes isExpanded, isRequired becomes showStatus and trailingAction becomes
    // onClear.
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
        keyboardType = KeyboardType.Number,
    )
}
