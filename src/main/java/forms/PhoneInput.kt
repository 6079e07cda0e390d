/*
 * Defines the mobile-number field and its Compose input. Phone checks input against Android's
 * Patterns.PHONE. It picks one Arabic error for empty input and another for a non-matching number.
 * PhoneInput binds a single-line phone-keyboard TextField to that field and shows its error under
 * it.
 */
package forms

import android.util.Patterns
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.login.ErrorText
import app.login.ValidatedField

/** The mobile number the reset code is sent to by SMS. */
class Phone : ValidatedField(
    validator = { Patterns.PHONE.matcher(it).matches() },
    errorFor = { if (it.isEmpty()) "أدخل رقم الموبايل" else "رقم الهاتف غير صحيح" },
)

@Composable
fun PhoneInput(phone: Phone, modifier: Modifier = Modifier) {
    TextField(
        value = phone.getValue(),
        onValueChange = phone::setValue,
        modifier = modifier.fillMaxWidth().onFocusChanged {
            // Every focus change is forwarded to the field. Only a loss of focus also calls
            // onFocusLost, which runs after onFocusChanged.
            phone.onFocusChanged(it.isFocused)
            if (!it.isFocused) phone.onFocusLost()
        },
        textStyle = MaterialTheme.typography.body1,
        label = { Text(text = "رقم الموبايل") },
        isError = phone.showError,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
        singleLine = true,
    )
    // getError gives null when there is nothing to show, and then no error text is drawn.
    phone.getError()?.let { ErrorText(it) }
}
