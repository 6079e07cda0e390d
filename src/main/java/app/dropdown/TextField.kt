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

import forms.FieldContainer
import app.form2.FieldsGroup

import t1.i0
import t1.l_2
import t1.s_2

import z.j1_2
import z.o1_2
import z.z2_2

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
    imeAction: l_2 = l_2.b.b(),
    onClear: () -> Unit = {  },
    keyboardType: s_2 = s_2.a.g(),
    autoCorrect: Boolean = false,
    visualTransformation: i0 = i0.a_5.a(),
    trailingIcon: (@Composable () -> Unit)? = null,
    fieldsGroup: FieldsGroup = FieldsGroup()
) {

    // Saved across recreation, but seeded from text only on first composition, so later changes to
    // the text argument don't replace what is shown.
    var textState by rememberSaveable { mutableStateOf(text) }

    val focusManager = LocalFocusManager.current
    var focusRequester = FocusRequester()
    val keyboardController = LocalSoftwareKeyboardController.current

    // A hidden group always forces the field collapsed, whatever isExpanded says.
    var expanded = if (!fieldsGroup.isVisible)
        false
    else
        isExpanded

    FieldContainer(
        title = label,
        description = description,
        isExpanded = expanded,
        showStatus = showStatus
    ) {
        Column {
            // The tooltip row is left out when hint is empty.
            if (!hint.isNullOrEmpty()) {
                TooltipText(hint)
            }

            // Local state is updated before onValueChange, so the caller receives exactly what is
            // displayed. Any non-empty description marks the field as an error. Both Done and Go
            // run onClear before the focus and keyboard calls.
            o1_2.b(
                value = textState,
                onValueChange = {
                    textState = it
                    onValueChange(textState)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        focusState.a()
                    },
                enabled = isEnabled,
                textStyle = j1_2.a.c().b(),
                placeholder = {
                    z2_2.c(
                        placeholder,
                        style = j1_2.a.c().a()
                    )
                },
                trailingIcon = trailingIcon,
                isError = !description.isNullOrEmpty(),
                visualTransformation = visualTransformation,
                keyboardOptions = KeyboardOptions.Default.copy(
                    autoCorrect = autoCorrect,
                    keyboardType = keyboardType,
                    imeAction = imeAction
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        onClear()
                        focusManager.clearFocus()
                        keyboardController?.a()
                    },
                    onGo = {
                        onClear()
                        focusRequester.d()
                        keyboardController?.a()
                    }
                ),
                singleLine = true
            )
        }
    }
}
