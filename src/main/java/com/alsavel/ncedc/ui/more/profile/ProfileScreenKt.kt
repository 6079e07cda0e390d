/*
 * ChangePasswordScreen collects the current, new and repeated passwords and sends them to
 * AuthViewModel when the confirm button is pressed. Results come back through two observed view
 * model streams: error events become red text under the fields, and a true password-change result
 * calls navigateUp. ChangePasswordScaffold places that form under a blob image and logo inside a
 * single-item LazyColumn. It pads the list by the keyboard and navigation-bar insets so the fields
 * stay reachable while typing.
 */
package com.alsavel.ncedc.ui.more.profile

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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alsavel.auth.ui.AuthViewModel
import com.alsavel.eehc.R
import com.alsavel.model.request.ChangePasswordBody
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues
import app.login.ChangePasswordState
import app.login.PasswordFieldState
import app.login.PasswordFieldState2
import app.login.LabeledPasswordField
import livedata.Event

@Composable
fun ChangePasswordScreen(
    authViewModel: AuthViewModel,
    navigateUp: () -> Unit,
) {
    // Recomposes when errorEvents emits. A null state value, null event or null content all become
    // an empty string, which hides the error Text below.
    val errorMessage = authViewModel.errorEvents.observeAsState().unwrapStringState()?.getContentIfNotHandled() ?: ""

    // Effect: navigate on success
    authViewModel.changePasswordResult.observeAsState(Event<Boolean?>(false)).unwrapBooleanState()?.getContentIfNotHandled()?.let { success ->
        if (success) {
            // Only a true result leaves the screen. The initial Event(false) passed to
            // observeAsState keeps the screen in place before the view model emits anything.
            navigateUp()
        }
    }

    // The three field states are remembered so typed text survives recomposition, and their values
    // are read only when the button is clicked.
    val currentPassword = remember { PasswordFieldState2() }
    val newPassword = remember { ChangePasswordState() }
    // The repeat field is built from the newPassword state object, so it must be created after
    // newPassword and keep receiving that same instance.
    val passwordRepeat = remember { PasswordFieldState(newPassword) }

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LabeledPasswordField(
            label = "كلمة المرور الحالية",
            passwordState = currentPassword,
            modifier = Modifier.padding(16.dp)
        )
        LabeledPasswordField(
            label = "كلمة المرور الجديدة",
            passwordState = newPassword,
            modifier = Modifier.padding(16.dp),
        )
        LabeledPasswordField(
            label = "تأكيد كلمة المرور الجديدة",
            passwordState = passwordRepeat,
            modifier = Modifier.padding(16.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))

        // An empty string means no error, so the Text takes no space in that case.
        if (errorMessage.isNotEmpty()) {
            Text(
                text = errorMessage,
                color = Color.Red,
                style = MaterialTheme.typography.body1
            )
        }

        Spacer(modifier = Modifier.height(4.dp))
        // onClick reads all three values at click time and passes them together in one
        // ChangePasswordBody. The outcome appears only through errorEvents and
        // changePasswordResult observed above, not as a return value.
        Button(
            onClick = {
                authViewModel.changePassword(
                    ChangePasswordBody(
                        oldPassword = currentPassword.getValue(),
                        newPassword = newPassword.getValue(),
                        confirmPassword = passwordRepeat.getValue(),
                    )
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            content = ProfileButtonLambdas.buttonContent
        )
    }
}

/**
 * Returns the state's current value. Reading it during composition subscribes the caller, so the
 * screen recomposes when a new event arrives.
 */
private fun State<Event<String?>?>.unwrapStringState(): Event<String?>? {
    return this.value
}

/**
 * Same as unwrapStringState, but for the Boolean change-password result stream.
 */
private fun State<Event<Boolean?>?>.unwrapBooleanState(): Event<Boolean?>? {
    return this.value
}

/**
 * Wraps ChangePasswordScreen with images and scrolling. The caller's modifier is applied to the
 * list and again to the inner column, logo, spacer and box.
 */
@Composable
fun ChangePasswordScaffold(
    modifier: Modifier = Modifier,
    authViewModel: AuthViewModel,
    navigateUp: () -> Unit
) {
    // A LazyColumn with a single item makes the whole form scrollable when the keyboard shrinks
    // the visible area.
    LazyColumn(modifier = modifier) {
        item {
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .composed {
                        // composed reads LocalWindowInsets only when the modifier is applied
                        // inside composition, where the CompositionLocal is available.
                        val ime = LocalWindowInsets.current.ime
                        val navigationBars = LocalWindowInsets.current.navigationBars
                        // Keyed on both inset objects, so the combined inset type is rebuilt only
                        // when either one changes.
                        val insets = remember(ime, navigationBars) {
                            derivedWindowInsetsTypeOf(ime, navigationBars)
                        }
                        // Pads start, end and bottom by the combined insets and leaves the top
                        // untouched, so an open keyboard pushes the column's bottom edge above it.
                        padding(
                            rememberInsetsPaddingValues(
                                insets = insets,
                                applyStart = true,
                                applyEnd = true,
                                applyBottom = true
                            )
                        )
                    },
                horizontalAlignment = Alignment.CenterHorizontally) {

                Image(
                    painter = painterResource(R.drawable.ic_blob_shape),
                    contentDescription = "Blob shape",
                )

                Image(
                    painter = painterResource(
                        R.mipmap.logo_eehc
                    ),
                    contentDescription = "logo",
                    modifier = modifier
                        .height(100.dp)
                        .width(100.dp)
                )
                Spacer(modifier = modifier.height(24.dp))

                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp)
                ) {
                    // The form gets 32dp horizontal padding from this Box on top of each field's
                    // own 16dp padding.
                    ChangePasswordScreen(authViewModel = authViewModel, navigateUp = navigateUp)
                }
            }
        }
    }
}
