/*
 * Gives callers one entry point for login, registration, password, profile and app-data calls by
 * combining a remote data source with a local preference store. Remote results come back as
 * ApiResult unchanged. On Success, several calls also write to the store (user, config) or wipe
 * it. Store reads take the first value of a flow, so each is a one-shot snapshot. User writes and
 * clearing run on the injected dispatcher.
 */
package com.alsavel.auth

import app.remote.FormRemoteDataSource
import app.settings.PrefStore
import com.alsavel.model.request.ChangePasswordBody
import com.alsavel.model.request.ForgetPasswordBody
import com.alsavel.model.request.ResetPasswordBody
import com.alsavel.model.request.ResetPasswordOTPBody
import com.alsavel.model.response.AppData
import com.alsavel.model.response.Config
import com.alsavel.model.response.LoginResponse
import com.alsavel.model.response.OtpToken
import com.alsavel.model.response.Profile
import result.ApiResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Coordinates auth-related remote calls with local persistence.
 * After a successful login/register the response is cached via [PrefStore].
 */
class AuthRepository(
    private val prefStore: PrefStore,
    private val remote: FormRemoteDataSource,
    private val dispatcher: CoroutineDispatcher,
) {

    /** Flow of the [Config] cached locally. */
    fun observeConfig(): Flow<Config> = prefStore.configFlow

    /** Caches the user of a successful [result] on [dispatcher]. */
    private suspend fun cacheUser(result: ApiResult<LoginResponse?>): Unit = withContext(dispatcher) {
        // Failures are ignored, so an error keeps whatever user was cached before.
        if (result is ApiResult.Success) {
            prefStore.cacheUser(result.data)
        }
    }

    /** Caches [response] on [dispatcher]. */
    suspend fun cacheUser(response: LoginResponse): Unit = withContext(dispatcher) {
        prefStore.cacheUser(response)
    }

    suspend fun changePassword(body: ChangePasswordBody): ApiResult<Unit> =
        remote.changePassword(body)

    suspend fun clearUser(): Unit = withContext(dispatcher) {
        prefStore.clearPreferences()
    }

    suspend fun getProfile(
        id: String,
        params: Map<String, Any>,
    ): ApiResult<Profile?> = remote.editUser(id, params)

    suspend fun forgetPassword(body: ForgetPasswordBody): ApiResult<Unit> =
        remote.forgetPassword(body)

    suspend fun getAndCacheAppData(): ApiResult<AppData> =
        remote.appData().also { result ->
            if (result is ApiResult.Success) {
                // Only the config part of AppData is stored, and that write is not moved onto the
                // dispatcher. The full AppData is still returned to the caller.
                prefStore.cacheAppData(result.data.config)
            }
        }

    /** Reads the cached user once from [PrefStore.userFlow]. */
    suspend fun getCachedUser(): LoginResponse? = prefStore.userFlow.first()

    /** Exposes [PrefStore.userMapFlow] as a one-shot fetch. */
    suspend fun getUserAsMap(): Map<String, Any?> = prefStore.profileAsMap.first() ?: emptyMap()

    /** Exposes [PrefStore.isLoggedInFlow] as a suspend function. */
    suspend fun isLoggedIn(): Boolean = withContext(dispatcher) { prefStore.loggedInFlow.first() ?: false }

    suspend fun logout(): ApiResult<Unit> = remote.logOut()

    /**
     * Only the first token the flow emits is used, so the remote login runs once. A null token is
     * sent as an empty string, and a successful response is cached as the user.
     */
    suspend fun login(username: String, password: String): ApiResult<LoginResponse?> =
        prefStore.fcmTokenFlow.map { token ->
            remote.login(username, password, token ?: "").also { cacheUser(it) }
        }.first()

    suspend fun register(username: String, params: Map<String, Any?>): ApiResult<LoginResponse?> =
        remote.register(username, params).also { cacheUser(it) }

    suspend fun resetPassword(body: ResetPasswordBody): ApiResult<Unit> =
        remote.resetPassword(body).also { result ->
            if (result is ApiResult.Success) {
                // A successful reset clears every stored preference, not only the cached user.
                clearUser()
            }
        }

    suspend fun resetPasswordOTP(body: ResetPasswordOTPBody): ApiResult<OtpToken?> =
        remote.resetPasswordOTP(body).also { result ->
            if (result is ApiResult.Success) {
                // Caches a LoginResponse holding just the OTP token, replacing any cached user.
                // The !! throws if the success payload is null.
                cacheUser(LoginResponse(token = result.data!!.token))
            }
        }

    /**
     * The whole body, including the remote request, runs on the dispatcher.
     */
    suspend fun showUserData(id: String): ApiResult<Profile?> = withContext(dispatcher) {
        remote.showUserData(id).also { result ->
            if (result is ApiResult.Success) {
                // Merges the fetched profile into the cached user. If no user is cached,
                // user?.copy gives null and Success(null) is cached.
                val user = getCachedUser()
                cacheUser(
                    ApiResult.Success(user?.copy(profile = result.data))
                )
            }
        }
    }

    suspend fun requestOtp(email: String): ApiResult<Unit> =
        remote.verifyUserEmail(email)
}
