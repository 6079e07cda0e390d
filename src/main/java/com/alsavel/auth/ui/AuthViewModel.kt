/*
 * Manages the login session and user profile for the auth screens, exposing results as LiveData
 * and StateFlow fields that the UI observes. Most operations start a coroutine on viewModelScope
 * with a SupervisorJob-plus-dispatcher context, call AuthRepository or a use case, and publish the
 * ApiResult outcome. _loadingState carries the logged-in flag: it is seeded by isLogged, set true
 * after login, and set false after logout or a 401/403 profile response. User-facing failures and
 * some success notices go to errorEvents wrapped in Event, with _errorMessage as the fallback
 * text. Construction must happen on the main thread because getAppData sets a LiveData value
 * synchronously.
 */
package com.alsavel.auth.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alsavel.auth.AuthRepository
import com.alsavel.model.Service
import com.alsavel.model.request.ChangePasswordBody
import com.alsavel.model.response.AppData
import com.alsavel.model.response.Config
import com.alsavel.model.response.LoginResponse
import com.alsavel.model.response.Profile

import livedata.ErrorMessageLiveData
import livedata.Event

import result.ApiResult
import network.exceptionOf
import result.isSuccess

import app.auth.usecase.AuthUseCases
import app.remote.UseCases
import app.settings.AppSettingsUseCases

import form.debugOnly

import logging.Logger

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AuthViewModel(
        private val authRepository: AuthRepository,
        private val getUserProfileUserCaseLocally: AuthUseCases.GetUserProfileUserCaseLocally,
        private val isUserLoggedIn: AppSettingsUseCases.IsUserLoggedIn,
        private val editUserUseCase: AuthUseCases.ProfileUseCase,
        appConfigUseCase: AuthUseCases.AppConfigUseCase,
        private val getRegistrationForm: UseCases.ServiceUseCase,
        private val appConfig: Flow<Config>,
        private val dispatcher: CoroutineDispatcher
) : ViewModel() {
    // Supervisor job plus dispatcher; cancelled in onCleared
    private val coroutineScope = SupervisorJob() + dispatcher

    /**
     * Posted only after a successful login with the exact username and password used.
     */
    private val _credentials = MutableLiveData<Pair<String, String>>()
    /**
     * Set through postSavedCredentials; a null password is stored as an empty string.
     */
    private val _savedCredentials = MutableLiveData<Pair<String, String>>()

    private val _profile = MutableLiveData<Profile>()

    private val _appData = MutableLiveData<ApiResult<AppData>>()

    private val _errorEvents = ErrorMessageLiveData<Event<String?>>()

    /**
     * Fallback text used whenever a failure carries no message of its own.
     */
    private val _errorMessage = "حدث خطأ ما!"

    private val _loginSuccess = MutableLiveData<Boolean>()

    private val _changePasswordResult = ErrorMessageLiveData<Event<Boolean?>>()

    /**
     * Emits authRepository.isLoggedIn() after a successful logout, so it reads false once the user
     * has been cleared.
     */
    private val _logoutInProgress = MutableStateFlow<Boolean?>(false)

    private val _loadingState = MutableStateFlow<Boolean?>(false)

    /**
     * True while no cached user exists, and also set true after a 401 or 403 clears the user.
     */
    private val _userLoadingState = MutableStateFlow<Boolean?>(false)

    private val _profileLoadingState = MutableStateFlow<Boolean?>(false)

    private val _passwordLoadingState = MutableStateFlow<Boolean?>(false)

    private val _verifyLoadingState = MutableStateFlow<Boolean?>(false)

    init {
        // Sets _appData to Loading at once, so observers see Loading before the delayed fetch
        // finishes.
        getAppData()

        viewModelScope.launch(coroutineScope) {
            isLogged()
        }
    }

    val verifyLoadingFlow get() = _verifyLoadingState.asStateFlow()

    val passwordLoadingFlow get() = _passwordLoadingState.asStateFlow()

    val changePasswordResult get() = _changePasswordResult


    /**
     * Error is treated as logged out; Loading leaves the current state unchanged; Success forwards
     * the stored flag as it is.
     */
    fun isLogged() {
        viewModelScope.launch(coroutineScope) {
            val result = isUserLoggedIn.doWorkResult()
            when (result) {
                is ApiResult.Error -> {
                    _loadingState.emit(false)
                }
                ApiResult.Loading -> {

                }
                is ApiResult.Success -> {
                    _loadingState.emit(result.data)
                }
            }
        }
    }

    val loadingFlow: StateFlow<Boolean?> get() = _loadingState

    val loginSuccessLiveData: LiveData<Boolean> get() = _loginSuccess

    val profileLoadingFlow get() = _profileLoadingState.asStateFlow()


    val userLoadingFlow get() = _userLoadingState

    val configFlow get() = appConfig


    /**
     * Filled with the cached user's fields by loadEditUserForm before the form is fetched, so a
     * caller can prefill the form after that call returns.
     */
    var formData = mapOf<String, Any?>()

    suspend fun loadEditUserForm(): ApiResult<Service> {
        return withContext(viewModelScope.coroutineContext + coroutineScope) {
            formData = authRepository.getUserAsMap()
            val result = getRegistrationForm(Unit)
            // The form result is already available at this point; it is returned to the caller
            // only after a three-second pause.
            delay(3000)
            result
        }

    }

    suspend fun loadRegistrationForm(): ApiResult<Service> {
        return getRegistrationForm(Unit)
    }

    fun loadUser() {
        viewModelScope.launch(coroutineScope) {

            // For a Success whose data or profile is null, an empty Profile() is posted. Loading
            // falls into else and is reported as the generic error.
            when (val result = getUserProfileUserCaseLocally()) {
                is ApiResult.Success -> {
                    _profile.postValue(result.data?.profile ?: Profile())
                }
                is ApiResult.Error -> {

                    _errorEvents.postValue(Event(result.exception?.localizedMessage
                            ?: _errorMessage))
                }
                else -> _errorEvents.postValue(Event(_errorMessage))
            }
        }
    }

    val appDataLiveData: LiveData<ApiResult<AppData>> get() = _appData

    fun logOut() {

        viewModelScope.launch(coroutineScope) {
            try {
                // The logout call goes out while the token is still cached, so it carries it; the
                // cached user is cleared after it and again in finally, so it ends up cleared on
                // every path, including a failed logout.
                val result = authRepository.logout()
                authRepository.clearUser()
                _loadingState.emit(false)
                if (result is ApiResult.Success) {
                    _logoutInProgress.emit(authRepository.isLoggedIn())
                }
            } catch (e: Exception) {
                authRepository.clearUser()
            } finally {
                authRepository.clearUser()
            }
        }
    }

    /**
     * login function
     * */
    fun login(username: String, password: String) {
        viewModelScope.launch(coroutineScope) {
            // The flag goes back to false in the Error branch, in the Success branch and on an
            // exception.
            _passwordLoadingState.emit(true)
            try {
                val result = authRepository.login(username, password)
                if (result is ApiResult.Error) {
                    _errorEvents.postValue(Event(
                            "تأكد من رقم الموبايل و كلمة المرور وحاول مرة أخرى"
                    ))
                    _passwordLoadingState.emit(false)
                }
                // Success raises loginSuccess and sets the logged-in flag before it posts the
                // credentials, so observers of loadingFlow see true before credentialsLiveData
                // changes.
                if (result.isSuccess) {
                    _loginSuccess.postValue(true)
                    _loadingState.emit(true)
                    postCredentials(username, password)
                    _passwordLoadingState.emit(false)
                }
            } catch (e: java.lang.Exception) {
                _errorEvents.postValue(Event("نأسف لهذا الخطأ ! "))
                _passwordLoadingState.emit(false)
            }

        }
    }

    /**
     * This coroutine runs on viewModelScope's own job and dispatcher. updateUserData returns as
     * soon as it has launched its request, so the profile flag drops after a fixed two seconds
     * rather than when the response arrives.
     */
    fun refresh() {
        viewModelScope.launch {
            _profileLoadingState.emit(true)
            updateUserData()
            delay(2000)
            _profileLoadingState.emit(false)
        }
    }

    suspend fun requestLogin(user: String, body: Map<String, Any?>): ApiResult<LoginResponse?> {
        return authRepository.register(user, body)
    }


    fun postSavedCredentials(username: String, password: String?) {
        // Uses setValue rather than postValue, so this must be called on the main thread.
        _savedCredentials.value = (Pair(username, password ?: ""))
    }

    private fun postCredentials(username: String, password: String) {
        _credentials.postValue(Pair(username, password))
    }

    fun updateUserData() {
        viewModelScope.launch(coroutineScope) {
            try {
                // Emits true when there is no cached user; the early return below then leaves the
                // flag at true.
                _userLoadingState.emit(user() == null)

                val userId = user()?.userId ?: ""
                if (userId.isEmpty()) {
                    _errorEvents.postValue(Event(_errorMessage))
                    return@launch
                }

                when (val result = authRepository.showUserData(userId)) {
                    is ApiResult.Success -> {
                        _profile.postValue(result.data)
                    }
                    is ApiResult.Error -> {
                        Logger.log("profile:: ${result.exception}")

                        // Only an authorization failure ends the session. For example, code 401
                        // clears the cached user, sets the user flag to true and sets the
                        // logged-in flag to false. Other error codes are only logged.
                        if (result.code == 401 || result.code == 403) {

                            authRepository.clearUser()
                            _userLoadingState.emit(true)
                            _loadingState.emit(false)
                        }
                    }
                    else -> {
                        // The error event is posted only in debug builds; the cached profile is
                        // posted in every build.
                        debugOnly {
                            _errorEvents.postValue(Event(_errorMessage))
                        }

                        _profile.postValue(user()?.profile!!)
                    }
                }
            } catch (e: Exception) {
                _errorEvents.postValue(Event(e.localizedMessage ?: _errorMessage))
                // After an exception, the cached profile (if there is one) is republished so the
                // screen keeps showing data.
                val data = user() ?: return@launch
                data.profile?.let { _profile.postValue(it) }
            }
        }
    }

    /**
     * Reads the cached user on viewModelScope's context and returns null when nothing is cached.
     * Callers treat null or an empty userId as missing.
     */
    suspend fun user() = withContext(viewModelScope.coroutineContext) {
        return@withContext authRepository.getCachedUser()


    }

    val credentialsLiveData: LiveData<Pair<String, String>> get() = _credentials

    val profileLiveData: LiveData<Profile> get() = _profile

    val savedCredentialsLiveData: LiveData<Pair<String, String>> get() = _savedCredentials

    fun verifyUserEmail() {
        viewModelScope.launch(coroutineScope) {

            _verifyLoadingState.emit(true)

            val userId = user()?.userId ?: ""
            if (userId.isEmpty()) {
                _errorEvents.postValue(Event(_errorMessage))
                _verifyLoadingState.emit(false)
                return@launch
            }

            when (val b = authRepository.requestOtp(userId)) {
                is ApiResult.Error -> {
                    _verifyLoadingState.emit(false)
                    // Shows the message of the first error detail when the response has one,
                    // otherwise the fallback text.
                    _errorEvents.postValue(Event(b.errorInfo?.details?.firstOrNull()?.message ?: _errorMessage))

                }
                is ApiResult.Success -> {

                    // A successful send is reported through the same errorEvents channel as
                    // failures.
                    _errorEvents.postValue(Event("تم الارسال بنجاح"))
                    _verifyLoadingState.emit(false)

                }
                else -> {
                }
            }

        }
    }

    val errorMessage get() = _errorMessage

    val errorEvents get() = _errorEvents

    override fun onCleared() {
        // Cancels the SupervisorJob, which stops every coroutine launched with coroutineScope. The
        // coroutine started in refresh belongs to viewModelScope, which the framework cancels.
        coroutineScope.cancel()
        super.onCleared()
    }


    fun changePassword(changePasswordBody: ChangePasswordBody) {
        viewModelScope.launch(coroutineScope) {
            try {
                val changePassword = authRepository.changePassword(changePasswordBody)
                if (changePassword is ApiResult.Error) {
                    // An error is reported through errorEvents, while success is reported
                    // separately as Event(true) on changePasswordResult.
                    _errorEvents.postValue(Event(changePassword.exceptionOf().message ?: _errorMessage))
                }
                if (changePassword.isSuccess) {
                    _changePasswordResult.postValue(Event(true))
                }
            } catch (e: Exception) {
                _errorEvents.postValue(Event(e.localizedMessage ?: _errorMessage))
            }
        }
    }

    suspend fun editUser(inputs: Map<String, Any>): ApiResult<Profile?> {
        val userId = user()?.userId ?: ""
        // Without a cached user id, the use case is never called. An error event is posted and an
        // empty ApiResult.Error is returned to the caller.
        if (userId.isEmpty()) {
            _errorEvents.postValue(Event(_errorMessage))
            return ApiResult.Error()
        }
        return editUserUseCase(AuthUseCases.ProfileUseCase.ProfileInput(userId, inputs))
    }

    fun getAppData() {
        _appData.value = ApiResult.Loading

        viewModelScope.launch(coroutineScope) {
            // The repository call starts three seconds after getAppData is called, and its result,
            // success or error, replaces the Loading value.
            delay(3000)
            val result = authRepository.getAndCacheAppData()

            _appData.postValue(result)
        }
    }


}
