/*
 * Shows a single-line outlined text input inside an InfoCard. It keeps its own saveable copy of
 * the text, so typing appears at once while each change is also passed up through onValueChange.
 * Whether the card is visible depends on both the fieldsGroup visibility and isExpanded. An
 * optional hint adds a TooltipText row above the input. Both the Done and Go keyboard actions call
 * onClear and hide the soft keyboard; Done also drops focus, while Go asks for focus on this field
 * again.
 */
package app.dropdown

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import app.form2.InfoCard
import app.form2.FieldsGroup



@Composable
fun TextField(
    text: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String = "",
    hint: String = "",
    description: String? = null,
    isEnabled: Boolean = true,
    isExpanded: Boolean = true,
    showStatus: Boolean = true,
    imeAction: ImeAction = ImeAction.Done,
    onClear: () -> Unit = {  },
    keyboardType: KeyboardType = KeyboardType.Text,
    autoCorrect: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: (@Composable () -> Unit)? = null,
    fieldsGroup: FieldsGroup = FieldsGroup()
) {

    // Saved across recreation, and seeded again from text whenever the text argument changes.
    var textState by rememberSaveable(text) { mutableStateOf(text) }

    // Used only by the Done action, to clear focus from whichever field holds it.
    val focusManager = LocalFocusManager.current
    var focusRequester = FocusRequester()
    // This can be null when no software keyboard controller is available, which is why both
    // actions call hide through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // A hidden group overrides isExpanded: with fieldsGroup.isVisible false and isExpanded true,
    // the card gets visible = false.
    var expanded = if (!fieldsGroup.isVisible)
        false
    else
        isExpanded

    // The same description string serves as the card title and, below, as the error flag.
    InfoCard(
        label = label,
        title = description,
        visible = expanded,
        required = showStatus
    ) {
        Column {
            // Because hint defaults to an empty string, the tooltip row appears only when a caller
            // passes some hint text.
            if (!hint.isNullOrEmpty()) {
                TooltipText(hint)
            }

            // Each edit is stored in textState before it is forwarded, so the field shows the new
            // text even if the parent does not pass it back; only the Done and Go IME actions have
            // handlers here.
            OutlinedTextField(
                value = textState,
                onValueChange = {
                    textState = it
                    onValueChange(textState)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        focusState.isFocused
                    },
                enabled = isEnabled,
                textStyle = MaterialTheme.typography.body1,
                placeholder = {
                    Text(
                        placeholder,
                        style = MaterialTheme.typography.body2
                    )
                },
                trailingIcon = trailingIcon,
                isError = !description.isNullOrEmpty(),
                visualTransformation = visualTransformation,
                keyboardOptions = KeyboardOptions.Default.copy(
                    autoCorrectEnabled = autoCorrect,
                    keyboardType = keyboardType,
                    imeAction = imeAction
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        onClear()
                        focusManager.clearFocus()
                        keyboardController?.hide()
                    },
                    onGo = {
                        onClear()
                        focusRequester.requestFocus()
                        keyboardController?.hide()
                    }
                ),
                singleLine = true
            )
        }
    }
}
