/*
 * Builds a login screen. LoginScaffold reads a loading flag from the AuthViewModel and shows
 * either a progress bar or LoginScreen under two images, inside a lazy column that provides window
 * insets. LoginScreen keeps email and password field state across recompositions and pre-fills it
 * from saved credentials observed on the view model. It reports user actions to the caller as
 * AuthEvent values through onAction. An error message passed in by the caller is shown in red
 * under the password field.
 */
package app.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.ui.SetSystemBars
import com.alsavel.auth.ui.AuthViewModel
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues
import resources.R

/**
 * The opt-in covers the experimental software keyboard controller used to hide the keyboard on
 * login.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
@Suppress("LongMethod")
fun LoginScreen(errorMessage: String?, onAction: (AuthEvent) -> Unit, authViewModel: AuthViewModel) {
    // This stays null until the LiveData emits; when it holds a value, first is the username and
    // second is the password.
    val savedCredentials by authViewModel.savedCredentialsLiveData.observeAsState()
    val keyboardController = LocalSoftwareKeyboardController.current

    // This requester links the two inputs, so the email field's IME action can move focus to the
    // password field.
    val focusRequester = remember { FocusRequester() }
    // Both field states are remembered only while LoginScreen stays in the composition, so typed
    // text survives recomposition but not removal of the screen.
    val emailField = remember { EmailField() }
    val passwordField = remember { PasswordFieldState2() }

    // Saved credentials fill the fields once each time new ones arrive; one empty part leaves both
    // fields alone.
    LaunchedEffect(savedCredentials) {
        val username = savedCredentials?.first
        val password = savedCredentials?.second
        if (username?.isNotEmpty() == true && password?.isNotEmpty() == true) {
            emailField.setValue(username)
            passwordField.setValue(password)
        }
    }

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .composed {
                // Keeps the content clear of the keyboard and the navigation bars
                val ime = LocalWindowInsets.current.ime
                val navigationBars = LocalWindowInsets.current.navigationBars
                // The combined insets object is rebuilt only when the keyboard or navigation bar
                // insets change; the top edge gets no inset padding.
                val insets = remember(ime, navigationBars) { derivedWindowInsetsTypeOf(ime, navigationBars) }
                padding(
                    rememberInsetsPaddingValues(
                        insets,
                        applyStart = true,
                        applyEnd = true,
                        applyBottom = true,
                    ),
                )
            },
    ) {
        // Giving focus to the email field while it holds no text sends Back. The listener is
        // remembered per field and callback, so the modifier is not rebuilt on every
        // recomposition.
        EmailInputField(
            modifier = Modifier.onFocusChanged(
                remember(emailField, onAction) {
                    { focusState: FocusState ->
                        if (focusState.hasFocus && emailField.getValue() == "") {
                            onAction(AuthEvent.Back)
                        }
                    }
                },
            ),
            validatedField = emailField,
            onImeAction = { focusRequester.requestFocus() },
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The password field carries the focus requester, which lets the email field's IME action
        // jump here.
        InputTextField(
            labelText = stringResource(id = R.string.password),
            validatedField = passwordField,
            modifier = Modifier.focusRequester(focusRequester),
            imeAction = ImeAction.Done,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The message row appears only for a non-null error, while the spacer below it is always
        // laid out.
        if (errorMessage != null) {
            Text(
                errorMessage,
                style = MaterialTheme.typography.body2,
                color = Color.Red,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // The handler reads both fields when it is clicked rather than when it is composed, so
        // Login carries the current text. The button is enabled only when both fields pass
        // validation, which for the password means it is not empty.
        Button(
            onClick = remember(keyboardController, emailField, passwordField, onAction) {
                {
                    // The keyboard is hidden before the event is sent, so it does not stay over
                    // whatever the caller shows next.
                    keyboardController?.hide()
                    onAction(
                        AuthEvent.Login(
                            emailField.getValue(),
                            passwordField.getValue(),
                        ),
                    )
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = emailField.isValid() && passwordField.isValid(),
        ) {
            Text(stringResource(id = R.string.login_action_label))
        }

        Spacer(modifier = Modifier.height(32.dp))

        // Reset and Start are sent as they are, with no field values attached.
        TextButton(onClick = remember(onAction) { { onAction(AuthEvent.Reset) } }) {
            Text(stringResource(id = R.string.reset_action_label))
        }
        TextButton(onClick = remember(onAction) { { onAction(AuthEvent.Start) } }) {
            Text(stringResource(id = R.string.try_again_label))
        }
    }
}

@Composable
fun LoginScaffold(
    modifier: Modifier = Modifier,
    authViewModel: AuthViewModel,
    onAction: (AuthEvent) -> Unit,
    errorMessage: String?,
) {
    // The StateFlow's current value is read as state, so each change recomposes the scaffold and
    // swaps between the progress bar and the form.
    val isLoading by authViewModel.passwordLoadingFlow.collectAsState()
    SetSystemBars {
        // Enabling inset animations lets the keyboard insets that LoginScreen reads from
        // LocalWindowInsets follow the keyboard as it slides.
        ProvideWindowInsets(windowInsetsAnimationsEnabled = true) {
            // A single lazy item holds the whole layout, so the content can scroll when the
            // keyboard padding shrinks the space available.
            LazyColumn(
                modifier = modifier,
            ) {
                item {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.blob),
                            contentDescription = "Blob shape",
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = ContentScale.FillBounds,
                        )

                        Image(
                            painter = painterResource(id = R.mipmap.logo),
                            contentDescription = "logo",
                            modifier = Modifier.height(150.dp).width(150.dp),
                        )

                        Spacer(modifier = Modifier.height(32.dp))

                        Box(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
                        ) {
                            // While loading, LoginScreen leaves the composition and its remembered
                            // fields are discarded. When loading ends they are recreated empty,
                            // and the saved-credentials effect runs again to refill them.
                            if (isLoading == true) {
                                Spacer(modifier = Modifier.height(32.dp))
                                LinearProgressIndicator(
                                    modifier = Modifier.fillMaxWidth(),
                                )
                            } else {
                                LoginScreen(errorMessage, onAction, authViewModel)
                            }
                        }
                    }
                }
            }
        }
    }
}
