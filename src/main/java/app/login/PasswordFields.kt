/*
 * Compose text fields bound to a ValidatedField. Each field reads its text from getValue, writes
 * edits back through setValue, reports every focus change to onFocusChanged, calls onFocusLost
 * when focus leaves, and turns on error styling from showError. After the TextField, each one
 * emits ErrorText whenever getError returns a non-null message. LabeledPasswordField also keeps a
 * local show/hide flag that switches its text between masked and plain.
 */
package app.login

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalTextStyle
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Shows a field labeled "Email" with the email keyboard. If the caller passes no state, it uses a
 * remembered EmailField, which lives only while this call site stays composed. Edits go straight
 * to setValue, with no caller callback.
 */
@Composable
fun PasswordField(
    modifier:Modifier = Modifier,
    passwordState: ValidatedField = remember { EmailField() },
    imeAction: ImeAction = ImeAction.Next,
    onImeAction:()-> Unit = {},
) {

    TextField(
        value = passwordState.getValue(),
        onValueChange = passwordState::setValue,
        modifier = modifier.fillMaxWidth().onFocusChanged {
            // The focus callback fires on both gain and loss, so onFocusChanged always gets the
            // current flag. onFocusLost runs only when the field becomes unfocused.
            passwordState.onFocusChanged(it.isFocused)
            if (!it.isFocused) {
                passwordState.onFocusLost()
            }
        },
        textStyle = MaterialTheme.typography.body1,
        label = {
            Text(text = "Email")
        },
        isError = passwordState.showError,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Email, imeAction = imeAction),
        keyboardActions = KeyboardActions(onDone = { onImeAction() })
    )

    // run only when error is not null
    passwordState.getError()?.let {
        // ErrorText is emitted as a sibling after the TextField, so the caller's layout decides
        // where it appears; inside a Column it sits below the field.
        ErrorText(it)
    }
}

/**
 * The caller must supply both label and state. The default IME action is Done, which is the only
 * key action wired to onImeAction.
 */
@Composable
fun LabeledPasswordField(
    label: String,
    passwordState: ValidatedField,
    modifier:Modifier = Modifier,
    onValueChange:(String)-> Unit = {},
    imeAction: ImeAction = ImeAction.Done,
    onImeAction:()-> Unit = {},
) {

    // Because this is held with remember, the choice survives recomposition but starts again as
    // false (masked) when the field leaves composition.
    val passwordVisible = remember {
        mutableStateOf(false)
    }
   // The caller's onValueChange sees the new text before setValue stores it. onFocusLost then runs
   // on every keystroke, so whatever it triggers happens while typing, not only on blur.
   TextField(
    value = passwordState.getValue(),
       onValueChange = {
           onValueChange(it)
           passwordState.setValue(it)
           passwordState.onFocusLost()
       },
    modifier = modifier.fillMaxWidth().onFocusChanged {
            passwordState.onFocusChanged(it.isFocused)
            if (!it.isFocused) {
                passwordState.onFocusLost()
            }
        },
    textStyle = MaterialTheme.typography.body1,
    label = {
        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
            Text(
                text = label,
                style = MaterialTheme.typography.body1
            )
        }
    },
    // toggles whether the password is shown in plain text
    trailingIcon = {
        if (passwordVisible.value){
            // A click flips the flag, which recomposes the field and swaps both this icon and the
            // visualTransformation below.
            IconButton(onClick = { passwordVisible.value = false }) {
                Icon(Icons.Filled.Visibility, contentDescription = null)
            }
        }else{
            IconButton(onClick = { passwordVisible.value = true }) {
                Icon(Icons.Filled.VisibilityOff, contentDescription = null)
            }
        }
    },
    isError = passwordState.showError,
    visualTransformation = if (passwordVisible.value) {
        VisualTransformation.None
    } else {
        // The mask changes only what is drawn; the value passed to setValue stays the plain text.
        PasswordVisualTransformation()
    },
    keyboardOptions = KeyboardOptions.Default.copy(imeAction = imeAction),
    keyboardActions = KeyboardActions(onDone = { onImeAction() })
)

    // run only when error is not null
    passwordState.getError()?.let {
        ErrorText(it)
    }
}

/**
 * Labeled "Password", always masked, and shown with the password keyboard. Unlike
 * LabeledPasswordField, it calls setValue before onValueChange, so the callback runs after the
 * state is updated.
 */
@Composable
fun PasswordFieldWithImeAction(
    modifier:Modifier = Modifier,
    passwordState: ValidatedField = remember { EmailField() },
    imeAction: ImeAction = ImeAction.Next,
    onValueChange:(String)-> Unit = {},
    onImeAction:()-> Unit = {},
) {

    TextField(
        value = passwordState.getValue(),
        onValueChange = {
            passwordState.setValue(it)
            onValueChange(it)
         },
        modifier = modifier.fillMaxWidth().onFocusChanged {
                passwordState.onFocusChanged(it.isFocused)
                if (!it.isFocused) {
                    passwordState.onFocusLost()
                }
            },
        textStyle = MaterialTheme.typography.body1,
        label = {
            Text(text = "Password")
        },
        isError = passwordState.showError,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password, imeAction = imeAction),
        keyboardActions = KeyboardActions(onDone = { onImeAction() })
    )

    // run only when error is not null
    passwordState.getError()?.let {
        ErrorText(it)
    }
}

@Composable
fun ErrorText(textError: String) {
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The 16.dp spacer indents the message, and the Text fills the rest of the row's width.
        Spacer(modifier = Modifier.width(16.dp))
        // The style copies the ambient LocalTextStyle and overrides only its color with the
        // theme's error color, so size and weight follow the surrounding text.
        Text(
            text = textError,
            modifier = Modifier.fillMaxWidth(),
            style = LocalTextStyle.current.copy(color = MaterialTheme.colors.error)
        )
    }
}
