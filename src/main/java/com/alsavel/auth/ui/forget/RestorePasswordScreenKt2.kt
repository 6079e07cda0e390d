/*
 * Builds the password-restore screen in Compose. RestorePasswordScaffold reads the loading, resend
 * and message values from RestorePasswordViewModel and hands them to RestorePasswordContent, which
 * draws the form. In the form, radio buttons choose between an email input and a phone input. The
 * submit button sends the chosen input to forgetPassword with the matching RestorePasswordType.
 * View model values drive what is shown, while the form's own field and selection state stay in
 * remember blocks and reach the view model only when the button is pressed.
 */
package com.alsavel.auth.ui.forget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alsavel.model.request.RestorePasswordType
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues
import androidx.compose.material.Scaffold
import app.login.EmailField
import app.login.PasswordField
import forms.Phone
import forms.PhoneInput
import resources.R

/**
 * Collects the three observable view model values here, so RestorePasswordContent gets plain
 * values and recomposes when any of them changes. The message comes from the caller instead.
 */
@Composable
fun RestorePasswordScaffold(
    modifier: Modifier = Modifier,
    restorePasswordViewModel: RestorePasswordViewModel,
    message: String?
) {
    // collectAsState with no initial value takes its starting value from the flow, so
    // getLoadingFlow must return a StateFlow.
    val showInput1 by restorePasswordViewModel.getLoadingFlow().collectAsState()
    // observeAsState(false) yields false until the LiveData emits, so before then the countdown is
    // hidden and the phone submit is not blocked.
    val showInput2 by restorePasswordViewModel.getCanResend().observeAsState(false)
    // The text from getMessage is passed on as time to the countdown, and is an empty string until
    // the first emission.
    val time by restorePasswordViewModel.getMessage().observeAsState("")
    Scaffold {
        ProvideWindowInsets(windowInsetsAnimationsEnabled = true) {
            // A LazyColumn with a single item lets the whole form scroll when it is taller than
            // the screen, for example while the keyboard is open.
            LazyColumn(modifier = modifier) {
                item {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(R.drawable.blob_shape),
                            contentDescription = "Blob shape"
                        )
                        Image(
                            painter = painterResource(R.mipmap.logo),
                            contentDescription = "logo",
                            modifier = Modifier
                                .height(100.dp)
                                .width(100.dp)
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 32.dp)
                        ) {
                            RestorePasswordContent(
                                message,
                                time = time,
                                isLoading = showInput1,
                                showCountdown = showInput2,
                                restorePasswordViewModel,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The opt-in is required for LocalSoftwareKeyboardController, which is used to hide the keyboard
 * on submit.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun RestorePasswordContent(
    message: String?,
    time: String,
    isLoading: Boolean,
    showCountdown: Boolean,
    restorePasswordViewModel: RestorePasswordViewModel
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Both field objects are remembered even though only one is shown at a time, so the hidden one
    // keeps its state while the other option is selected.
    val emailState = remember { EmailField() }
    val phoneInputState = remember { Phone() }
    val listRadio: List<String> = listOf("البريد الالكتروني", "رسالة هاتفية")
    // The selection holds the label text itself, and the when block and the button compare against
    // listRadio entries. The list is rebuilt on each recomposition but holds equal strings, so
    // these comparisons still match. The selection starts on the first option.
    val selectionState = remember { mutableStateOf(listRadio[0]) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            // keeps the form above the keyboard and the navigation bar
            .composed {
                // The ime and navigationBars insets are combined so the bottom padding follows
                // whichever is larger. It tracks the keyboard as it animates because animations
                // are enabled in ProvideWindowInsets.
                val imePadding = LocalWindowInsets.current.ime
                val navigationBarsPadding = LocalWindowInsets.current.navigationBars
                // Keyed on both inset objects, so the combined insets are rebuilt only when either
                // one changes.
                val insets = remember(imePadding, navigationBarsPadding) {
                    derivedWindowInsetsTypeOf(imePadding, navigationBarsPadding)
                }
                // No top padding is applied; only start, end and bottom take inset padding.
                padding(
                    rememberInsetsPaddingValues(
                        insets,
                        applyStart = true,
                        applyEnd = true,
                        applyBottom = true
                    )
                )
            },
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // نص العنوان
        Text(
            text = "إستعادة كلمة مرورك",
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5,
        )

        // نص الوصف
        Text(
            text = "أدخل البريد الإلكتروني الخاص بالحساب ليتم إستعادة كلمة المرور",
            color = Color.Green,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )

        Spacer(modifier = Modifier.height(8.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column {
                // عناصر الراديو
                listRadio.forEach { text ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A click writes this row's label into selectionState, which recomposes
                        // the radio rows and the when block below.
                        RadioButton(
                            selected = (text == selectionState.value),
                            onClick = { selectionState.value = text },
                            modifier = Modifier.padding(8.dp)
                        )
                        Text(
                            text = text, modifier = Modifier.padding(start = 4.dp)
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(4.dp))

        // Only the input for the selected label is composed.
        when (selectionState.value) {
            listRadio[0] -> {
                // حقل إدخال البريد الإلكتروني
                PasswordField(passwordState = emailState)
            }

            listRadio[1] -> {
                // حقل إدخال رقم الهاتف
                PhoneInput(phone = phoneInputState)

                Spacer(modifier = Modifier.height(12.dp))
            }
        }

        // The spinner appears alongside the form rather than replacing it, and isLoading has no
        // effect on the button's enabled state.
        if (isLoading) {
            CircularProgressIndicator()
        }

        // رسالة الخطأ
        Spacer(modifier = Modifier.height(12.dp))
        // A null message shows no text, but the spacer above is laid out either way.
        if (message != null) {
            Text(
                text = message,
                color = Color.Red,
                style = MaterialTheme.typography.body1
            )
        }

        // عداد الوقت
        Spacer(modifier = Modifier.height(12.dp))
        // showCountdown also disables the submit button, but only while the phone option is
        // selected. This is because the enabled expression's else branch is the whole phone
        // condition, so with email selected only emailState.isValid() counts.
        if (showCountdown) {
            // The package-qualified name refers to the top-level composable, not to the Boolean
            // parameter of the same name.
            com.alsavel.auth.ui.forget.showCountdown(time = time)
        }

        // زر إرسال
        Button(
            onClick = {
                keyboardController?.hide()
                // The selected radio decides which of the two inputs is sent.
                if (selectionState.value == listRadio[0]) {
                    // On the email path, the email field's value goes to forgetPassword with
                    // RestorePasswordType.EMAIL.
                    restorePasswordViewModel.forgetPassword(emailState.getValue(), RestorePasswordType.EMAIL)
                }
                else {
                    // On the phone path, the number is first saved on the view model and then sent
                    // with RestorePasswordType.SMS. getValue is read once for each of the two
                    // calls.
                    restorePasswordViewModel.savePhoneNumber(phoneInputState.getValue())
                    restorePasswordViewModel.forgetPassword(
                        phoneInputState.getValue(),
                        RestorePasswordType.SMS
                    )
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = if (selectionState.value == listRadio[0]) emailState.isValid()
                else phoneInputState.isValid() && !showCountdown,
            content = {
                Text(text = "إرسال", style = MaterialTheme.typography.button)
            }
        )
    }
}
