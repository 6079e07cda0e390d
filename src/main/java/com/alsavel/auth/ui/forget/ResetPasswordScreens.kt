/*
 * Draws the one-time-code step of password recovery as a scrolling, centered form driven by
 * RestorePasswordViewModel. ResetPasswordScreen gathers the loading, resend and message state and
 * passes it to ResetPasswordForm, which also reads the code and email from the view model. Confirm
 * calls resetPasswordOTP, resend calls forgetPassword with the SMS type, and showCountdown prints
 * the message.
 */
package com.alsavel.auth.ui.forget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alsavel.model.request.RestorePasswordType
import app.ui.SetSystemBars

@Composable
fun ResetPasswordScreen(
    restorePasswordViewModel: RestorePasswordViewModel,
    modifier: Modifier = Modifier,
    errorMessage: String? = ""
) {
    // The no-argument collectAsState requires a StateFlow, so its current value is used on the
    // first frame.
    val loading by restorePasswordViewModel.getLoadingFlow().collectAsState()
    // observeAsState uses false and "" before the LiveData first emits, which hides the countdown
    // and leaves the message blank.
    val canResend by restorePasswordViewModel.getCanResend().observeAsState(false)
    val message by restorePasswordViewModel.getMessage().observeAsState("")
    SetSystemBars {
        // The whole form is one lazy item, so it scrolls as a single block when it does not fit.
        LazyColumn(
            modifier = modifier
        ) {
            item {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        ResetPasswordForm(
                            message,
                            errorMessage,
                            restorePasswordViewModel,
                            loading,
                            canResend
                        )
                    }
                }
            }
        }
    }
}
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ResetPasswordForm(
    time: String,
    errorMessage: String?,
    restorePasswordViewModel: RestorePasswordViewModel,
    loading: Boolean,
    canResend: Boolean
) {

    // The code comes from the view model rather than local state, so confirming depends on the
    // view model's OTP value.
    val code by restorePasswordViewModel.getOtp().observeAsState("")
    val keyboardController = LocalSoftwareKeyboardController.current
    val email = restorePasswordViewModel.email
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "تم إرسال كود التأكيد على هذا الرقم  $email",
            style = MaterialTheme.typography.body1,
            textAlign = TextAlign.Center,
            color = Color.Gray
        )
        Spacer(modifier = Modifier.height(8.dp))
        Spacer(modifier = Modifier.height(4.dp))
        // Only null hides the red error line; any other value, including the default, still adds a
        // Text.
        errorMessage?.let {
            Text(
                text = it,
                color = Color.Red,
                style = MaterialTheme.typography.body1,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The spinner takes up height only while loading, so the buttons below shift down during a
        // request.
        if (loading) CircularProgressIndicator()
        Spacer(modifier = Modifier.height(8.dp))
        // The keyboard is hidden before resetPasswordOTP runs; the button stays disabled until the
        // code has exactly 6 characters, so 5 digits keep it off.
        Button(
            onClick = {
                keyboardController?.hide()
                restorePasswordViewModel.resetPasswordOTP(code, email)
            },
            modifier = Modifier
                .fillMaxWidth(),
            enabled = code.length == 6,
            content = ForgetButtonSingletons.buttonLambda
        )
        Spacer(
            modifier = Modifier
                .height(12.dp)
        )
        Text(
            text = "لم تستلم كود التأكيد؟", style = MaterialTheme.typography.body1,
            textAlign = TextAlign.Center, color = Color.Gray
        )
        // The label color follows canResend: gray while true, dark gray while false.
        val textColor = if (canResend) Color.Gray else Color.DarkGray
        // enabled is the inverse of canResend, so this button is clickable exactly when the
        // countdown at the end is hidden.
        TextButton(
            onClick =  { restorePasswordViewModel.forgetPassword(email, RestorePasswordType.SMS) },
            enabled = !canResend,
            content = {
                Text(
                    text = "إعادة الإرسال",
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body2,
                    color = textColor
                )
            }
        )
        Spacer(
            modifier = Modifier
                .height(8.dp)
        )
        // Shown only while canResend is true, with the view model message as its text.
        if (canResend) showCountdown(time)
    }
}
/**
 * Centers the given text and keeps no state.
 */
@Composable
fun showCountdown(time: String) {
    Column(
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = time,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color.Black
        )
    }
}
