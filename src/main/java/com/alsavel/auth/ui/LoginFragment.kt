/*
 * Drives the login screen: a ComposeView shows LoginScaffold, and its actions reach onAction,
 * which calls AuthViewModel or navigates. After a successful login the view model posts the
 * credentials, and saveCredentials offers them to Smart Lock. finishSignedIn then ends the
 * activity with RESULT_OK in several cases: on the helper's success callback, after the save
 * prompt returns with any result, when there is no client, or when saving throws. Saved
 * credentials are fetched only on AuthEvent.Back, and the result is posted back into the view
 * model. Both launchers are registered as properties, so they exist before the fragment starts, as
 * the Activity Result API requires.
 */
package com.alsavel.auth.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.login.AuthEvent
import app.login.LoginScaffold
import app.login.SmartLockHelper
import com.alsavel.auth.R
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.launch
import logging.Logger

/**
 * The start of the sign-in screens: logs in with a mobile number or e-mail and a password, and
 * leads to registration and to the forgot-password screens. Saved credentials (Smart Lock) fill
 * the fields and a successful login is offered for saving; without Play services both are skipped.
 */
class LoginFragment : LoginFragmentBase() {

    /**
     * Scoped to this fragment, so the view model survives configuration changes but not leaving
     * the login screen.
     */
    private val authViewModel: AuthViewModel by viewModels()

    /** Null where Play services is missing or the client cannot be made. */
    private val credentialsClient: CredentialsClient? by lazy {
        // Lazy, so this first runs on first use. requireContext throws if the fragment is not
        // attached at that point.
        val context = requireContext()
        // runCatching turns any failure while checking or creating the client into null, so every
        // Smart Lock step is then skipped.
        runCatching {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) null
            else SmartLockHelper.createClient(context) {}
        }.getOrNull()
    }

    private val requestResolution =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            @Suppress("DEPRECATION")
            val credential = result.data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
            // A cancelled picker or a missing extra posts nothing, and the fields keep what they
            // had.
            if (result.resultCode == Activity.RESULT_OK && credential != null) {
                authViewModel.postSavedCredentials(credential.id, credential.password)
            }
        }

    /**
     * The result is ignored, so declining the save prompt still completes sign-in.
     */
    private val saveResolution =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { finishSignedIn() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // peekContent reads the error without consuming it, so the message stays on screen
                // across recompositions.
                val error = authViewModel.errorEvents.observeAsState().value?.peekContent()
                LoginScaffold(authViewModel = authViewModel, onAction = ::onAction, errorMessage = error)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Credentials are posted only after a successful login.
        authViewModel.credentialsLiveData.observe(viewLifecycleOwner) { (username, password) ->
            saveCredentials(username, password)
        }
        // Back here after a registration, which signs the user in.
        viewLifecycleOwner.lifecycleScope.launch {
            // user() suspends. Any cached access token ends the activity at once, without offering
            // a credential save.
            if (authViewModel.user()?.accessToken != null) finishSignedIn()
        }
    }

    private fun onAction(event: AuthEvent) {
        when (event) {
            is AuthEvent.Login -> authViewModel.login(event.Phone, event.password)
            AuthEvent.Reset -> findNavController().navigate(R.id.login_to_restorePassword)
            AuthEvent.Start -> findNavController().navigate(R.id.login_to_register)
            // Sent when the empty login-name field gets the focus: offer the saved credentials.
            AuthEvent.Back -> requestSavedCredentials()
            // Submit needs no handling here; Login carries the values that get sent.
            AuthEvent.Submit -> Unit
        }
    }

    private fun requestSavedCredentials() {
        // Without a client nothing is offered, and the user types the credentials.
        val client = credentialsClient ?: return
        // This skips a new request while one is already running, for example when the focus
        // returns to the field.
        if (SmartLockHelper.requesting) return
        try {
            // A result that needs the user's choice launches the system picker through
            // requestResolution. A direct result goes straight into the view model.
            SmartLockHelper.requestCredentials(false, client, { e, _ ->
                requestResolution.launch(IntentSenderRequest.Builder(e.resolution).build())
            }) { username, password -> authViewModel.postSavedCredentials(username, password) }
        } catch (e: Exception) {
            Logger.error("saved credentials: $e")
        }
    }

    private fun saveCredentials(username: String, password: String) {
        // With no client, sign-in finishes without offering to save.
        val client = credentialsClient ?: return finishSignedIn()
        try {
            val credential = Credential.Builder(username).setPassword(password).build()
            SmartLockHelper.saveCredential(credential, client, { e, _ ->
                saveResolution.launch(IntentSenderRequest.Builder(e.resolution).build())
            }) { finishSignedIn() }
        } catch (e: Exception) {
            // A failed save still finishes sign-in, so the user is never left on the login screen
            // after logging in.
            Logger.error("save credentials: $e")
            finishSignedIn()
        }
    }

    private fun finishSignedIn() {
        // If the fragment is no longer attached to an activity, nothing happens.
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
