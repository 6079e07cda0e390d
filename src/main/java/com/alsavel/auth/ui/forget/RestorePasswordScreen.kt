/*
 * Draws the password-reset form and sends the chosen password to RestorePasswordViewModel.
 * RestorePasswordScreen collects the view model's loading flow, sets up window insets and lays out
 * the decorative images and logo. It then passes the loading flag, an optional message and the
 * view model to RestorePasswordContent. That composable keeps two password field states, shows the
 * message and a spinner, and enables its button only when both fields report valid. A click passes
 * the new password to resetPassword.
 */
package com.alsavel.auth.ui.forget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues
import app.login.ChangePasswordState
import app.login.LabeledPasswordField
import app.login.PasswordFieldState
import app.ui.SetSystemBars
import resources.R

@Composable
fun RestorePasswordScreen(
    modifier: Modifier = Modifier,
    restorePasswordViewModel: RestorePasswordViewModel,
    message: String? = ""
) {
    // Collected as state so the spinner below shows while the reset request runs.
    val emailSent by restorePasswordViewModel.getLoadingFlow().collectAsState()
    SetSystemBars {
        SetSystemBars {
            // With animations enabled, the insets read below follow the keyboard while it slides
            // in or out, not only after it settles.
            ProvideWindowInsets(windowInsetsAnimationsEnabled = true) {
                // The single-item LazyColumn lets the whole form scroll when the keyboard padding
                // leaves less room than the form's height.
                LazyColumn(modifier = modifier) {
                    item {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier
                                .fillMaxSize()
                                .composed {
                                    // Pads for the keyboard and navigation bars, leaving the top side unpadded
                                    val ime = LocalWindowInsets.current.ime
                                    val navigationBars = LocalWindowInsets.current.navigationBars
                                    // Keyed on both inset types, so the combined type is rebuilt
                                    // only when one of them changes, not on every recomposition.
                                    val insets = remember(ime, navigationBars) {
                                        derivedWindowInsetsTypeOf(ime, navigationBars)
                                    }
                                    padding(
                                        rememberInsetsPaddingValues(
                                            insets,
                                            applyStart = true,
                                            applyEnd = true,
                                            applyBottom = true
                                        )
                                    )
                                }
                        ) {
                            // The blob drawable has no size modifier, so it is drawn at its
                            // intrinsic size, within the column's bounds, above the 100dp square
                            // logo.
                            Image(
                                painter = painterResource(id = R.drawable.blob),
                                contentDescription = "Blob shape"
                            )

                            Image(
                                painter = painterResource(id = R.mipmap.logo),
                                contentDescription = "logo",
                                modifier = Modifier.height(100.dp).width(100.dp)
                            )

                            Spacer(modifier = Modifier.height(24.dp))

                            // The 32dp side padding narrows the form, and the button inside adds
                            // another 16dp on each side.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 32.dp)
                            ) {
                                RestorePasswordContent(
                                    message = message,
                                    emailSent = emailSent,
                                    restorePasswordViewModel
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Keeps no state apart from the two remembered field states. The loading flag and the message come
 * from the caller, so recomposing with new values changes only the spinner and the message text.
 */
@Composable
fun RestorePasswordContent(
    message: String?,
    emailSent: Boolean,
    restorePasswordViewModel: RestorePasswordViewModel,
) {
    // remember keeps both field states across recompositions. The confirmation state is built from
    // the new-password holder, so both refer to the same holder instance.
    val newPasswordHolder = remember { ChangePasswordState() }
    val verifyNewPasswordState = remember { PasswordFieldState(newPasswordHolder) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LabeledPasswordField(
            label = "كلمة المرور الجديدة",
            passwordState = newPasswordHolder,
            modifier = Modifier.padding(4.dp)
        )
        LabeledPasswordField(
            label = "تأكيد كلمة المرور الجديدة",
            passwordState = verifyNewPasswordState,
            modifier = Modifier.padding(4.dp)
        )
        Spacer(Modifier.height(4.dp))
        // Only null skips the text. The default empty string from RestorePasswordScreen still
        // composes an empty red Text.
        if (message != null) {
            Text(text = message,
                color = Color.Red,
                style = MaterialTheme.typography.body1
            )
        } else {
            // Nothing to do
        }
        Spacer(Modifier.height(8.dp))
        // The progress indicator is shown only while the request runs.
        when (emailSent) {
            true -> {
                CircularProgressIndicator()
            }
            false -> {
                // Nothing to do
            }
        }
        Spacer(Modifier.height(8.dp))
        // The click reads only the new-password holder's value. The confirmation field affects
        // nothing but the enabled check.
        Button(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp),
            onClick = {
                val newPwd = newPasswordHolder.getValue()
                restorePasswordViewModel.resetPassword(newPwd)
                      },
            enabled = newPasswordHolder.isValid() && verifyNewPasswordState.isValid()
        ) {
            Text(text = "تأكيد")
        }
    }
}
