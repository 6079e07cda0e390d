/*
 * Wraps the Play services Credentials API for fetching and storing email/password logins.
 * requestCredentials sets the shared requesting flag and sends a request. When it completes,
 * onRequestComplete clears the flag and passes any returned credential to
 * handleRetrievedCredential, which either signs in or deletes it and asks at most once more.
 * Resolvable failures go to the caller's resolveResult with a request code (2 for requests, 3 for
 * saves), so the caller must launch the resolution. Saves follow the same callback path and report
 * their end through onDone.
 */
package app.login

import android.content.Context
import android.content.IntentSender
import android.os.Build
import android.util.Log

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task

/**
 * As an object, its flags are single process-wide values shared by every caller of these methods.
 */
object SmartLockHelper {

    // --- Boolean flags ---------------------------------------------------

    var requesting: Boolean = false

    var saving: Boolean = false

    // --- Client builder --------------------------------------------------

    fun createClient(
        context: Context,
        initBlock: () -> Unit
    ): CredentialsClient {
        // From API 26 the client is built with options that force the save dialog, and initBlock
        // runs before the client exists. On older versions default options are used and initBlock
        // is never run.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val options = CredentialsOptions.Builder()
                .forceEnableSaveDialog()
                .build()
            initBlock()
            Credentials.getClient(context, options)
        } else {
            Credentials.getClient(context)
        }
    }

    // --- Credential helpers ---------------------------------------------

    fun handleRetrievedCredential(
        credential: Credential,
        client: CredentialsClient,
        resolveResult: ((ResolvableApiException, Int) -> Unit)?,
        signInWithPassword: (String, String?) -> Unit,
        finalAttempt: Boolean = false
    ) {
        val accountType = credential.accountType
        // Only credentials without an account type are passed on as email/password sign-ins; any
        // other kind is deleted and, unless this was the final attempt, the request repeated once.
        if (accountType == null) {
            val email = credential.id
            // The password can be null; the String? parameter of signInWithPassword passes it
            // through unchanged.
            val password = credential.password
            signInWithPassword(email, password)
        } else {
            Log.d("GoogleSmartLock", "Retrieved credential invalid, so delete retrieved credential.")
            // The delete runs asynchronously and is not awaited, so the repeat request can start
            // before it finishes.
            deleteCredential(credential, client)
            if (!finalAttempt) requestCredentials(true, client, resolveResult, signInWithPassword)
        }
    }

    fun requestCredentials(
        finalAttempt: Boolean,
        client: CredentialsClient,
        resolveResult: ((ResolvableApiException, Int) -> Unit)?,
        signInWithPassword: (String, String?) -> Unit
    ) {
        // The flag is cleared only in onRequestComplete, so it stays true for the whole round
        // trip, whether it succeeds or fails.
        requesting = true
        val request: CredentialRequest =
            CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build()

        // Returns at once; the outcome arrives later through the task's completion listener.
        client.request(request).addOnCompleteListener { task ->
            onRequestComplete(resolveResult, client, signInWithPassword, task, finalAttempt)
        }
    }

    /** [onDone] runs when the save ends without a resolution to show (saved, or failed). */
    fun saveCredential(
        credential: Credential,
        client: CredentialsClient,
        resolveResult: (ResolvableApiException, Int) -> Unit,
        onDone: () -> Unit = {}
    ) {
        client.save(credential).addOnCompleteListener { task ->
            onSaveComplete(resolveResult, task, onDone)
        }
    }

    // --- Private callbacks ----------------------------------------------

    private fun deleteCredential(
        credential: Credential,
        client: CredentialsClient
    ) {
        client.delete(credential).addOnCompleteListener { task: Task<Void?> ->
            onDeleteComplete(task)
        }
    }

    private fun onDeleteComplete(task: Task<Void?>) {
        if (task.isSuccessful) {
            Log.d("GoogleSmartLock", "Credential successfully deleted.")
        } else {
            Log.d("GoogleSmartLock", "Credential not deleted successfully.")
        }
    }

    private fun onRequestComplete(
        resolveResult: ((ResolvableApiException, Int) -> Unit)?,
        client: CredentialsClient,
        signInWithPassword: (String, String?) -> Unit,
        task: Task<CredentialRequestResponse?>,
        finalAttempt: Boolean
    ) {
        // Cleared before the result is handled, so a retry started from handleRetrievedCredential
        // can set it again.
        requesting = false
        if (task.isSuccessful) {
            val result = task.result
            val retrievedCredential = result?.credential
            // A successful response with no credential ends here without calling
            // signInWithPassword.
            if (retrievedCredential != null) {
                handleRetrievedCredential(retrievedCredential, client, resolveResult, signInWithPassword, finalAttempt)
            }
        } else {
            val exception = task.exception
            if (exception is ResolvableApiException) {
                // When resolveResult is null, the resolvable failure is dropped without a log
                // entry.
                resolveResult?.invoke(exception, 2)
            } else {
                Log.w("GoogleSmartLock", "request: not handling exception", exception)
            }
        }
    }

    private fun onSaveComplete(
        resolveResult: (ResolvableApiException, Int) -> Unit,
        task: Task<Void?>,
        onDone: () -> Unit
    ) {
        if (task.isSuccessful) {
            Log.d("GoogleSmartLock", "SAVE: OK")
            onDone()
        } else {
            val exception = task.exception
            if (exception is ResolvableApiException) {
                // Let the caller resolve the save request.
                try {
                    // onDone is not called on this path; the caller's resolution flow takes over
                    // from here.
                    resolveResult.invoke(exception, 3 /* RC_CREDENTIALS_SAVE */)
                    Log.d("GoogleSmartLock", "save:RC_CREDENTIALS_SAVE", exception)
                } catch (e: IntentSender.SendIntentException) {
                    // Catches a SendIntentException thrown out of resolveResult while it launches
                    // the resolution, then still reports the save as done.
                    Log.e("GoogleSmartLock", "Failed to send resolution.", e)
                    onDone()
                }
            } else {
                // Non-resolvable failures also call onDone, so the caller learns that the save
                // ended.
                Log.d("GoogleSmartLock", "save:FAILURE", exception)
                onDone()
            }
        }
    }
}
