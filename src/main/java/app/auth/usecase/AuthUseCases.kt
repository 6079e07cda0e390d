/*
 * Groups the auth operations as nested use cases that lazy properties build on first use, each
 * given the same repository and one shared scope. Worker use cases take no input and implement
 * doWork, while parameterised ones implement execute with a request body or input object. Every
 * use case calls the repository and returns its ApiResult; only the profile and config use cases
 * add their own logic.
 */
package app.auth.usecase

import result.ApiResult
import core.UseCase
import com.alsavel.auth.AuthRepository
import com.alsavel.model.request.ForgetPasswordBody
import com.alsavel.model.request.ResetPasswordBody
import com.alsavel.model.request.ResetPasswordOTPBody
import com.alsavel.model.response.Config
import com.alsavel.model.response.LoginResponse
import com.alsavel.model.response.OtpToken
import com.alsavel.model.response.Profile
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first

/**
 * Lazily created auth use cases that share one repository and one coroutine scope.
 */
class AuthUseCases(
    private val repository: AuthRepository,
    coroutineContext: CoroutineContext = Dispatchers.IO
) {
    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling its siblings or the scope
     * that every use case shares.
     */
    private var job: Job = SupervisorJob()
    /**
     * The scope's context is the constructor's context, Dispatchers.IO by default, plus the job
     * above, so all the use cases run in the same scope.
     */
    private val scope: CoroutineScope = CoroutineScope(coroutineContext + job)

    /**
     * Each lazy property builds its use case on first access and returns that same instance
     * afterwards.
     */
    val appConfigUseCase by lazy {
        AppConfigUseCase(repository, scope)
    }

    val localProfileUseCase by lazy {
        GetUserProfileUserCaseLocally(repository, scope)
    }

    val profileUseCase by lazy {
        ProfileUseCase(repository, scope)
    }

    val forgetPasswordUseCase by lazy {
        ForgetPasswordUseCase(repository, scope)
    }

    val resetPasswordOtpUseCase by lazy {
        ResetPasswordOtpUseCase(repository, scope)
    }

    val resetPasswordUseCase by lazy {
        ResetPasswordUseCase(repository, scope)
    }

    class AppConfigUseCase(
        private val repository: AuthRepository,
        override val scope: CoroutineScope
    ) : UseCase.Worker2<Config> {

        override suspend fun doWork(): ApiResult<Config> {
            // An Error from the fetch is returned as it is. On Success the method ignores the
            // fetched value and returns the first config that observeConfig emits, so callers get
            // what the cache holds.
            return when (val configResult = repository.getAndCacheAppData()) {
                is ApiResult.Error -> configResult
                ApiResult.Loading -> ApiResult.Loading
                is ApiResult.Success -> ApiResult.Success(repository.observeConfig().first())
            }
        }
    }

    class GetUserProfileUserCaseLocally(
        private val repository: AuthRepository,
        override val scope: CoroutineScope
    ) : UseCase.Worker2<LoginResponse?> {

        override suspend fun doWork(): ApiResult<LoginResponse?> {
            // This always returns Success, so when no user is cached the result is Success(null)
            // rather than Error.
            return ApiResult.Success(repository.getCachedUser())
        }
    }

    class ProfileUseCase(
        private val repository: AuthRepository,
        override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<ProfileUseCase.ProfileInput, Profile?> {

        /**
         * The inputs are passed to getProfile as its params map.
         */
        class ProfileInput(val userId: String, val inputs: Map<String, Any>)

        override suspend fun execute(input: ProfileInput): ApiResult<Profile?> {
            /**
             * An empty id or an empty map returns Error without calling the repository; for
             * example, userId "42" with emptyMap() gives Error.
             */
            if (input.userId.isEmpty() || input.inputs.isEmpty()) {
                return ApiResult.Error()
            }

            return repository.getProfile(id = input.userId, params = input.inputs)
        }
    }

    class ForgetPasswordUseCase(
        private val repository: AuthRepository,
        override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<ForgetPasswordBody, Unit> {

        override suspend fun execute(input: ForgetPasswordBody): ApiResult<Unit> {
            return repository.forgetPassword(input)
        }
    }

    class ResetPasswordOtpUseCase(
        private val repository: AuthRepository,
        override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<ResetPasswordOTPBody, OtpToken?> {

        override suspend fun execute(input: ResetPasswordOTPBody): ApiResult<OtpToken?> {
            return repository.resetPasswordOTP(input)
        }
    }

    class ResetPasswordUseCase(
        private val repository: AuthRepository,
        override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<ResetPasswordBody, Unit> {

        override suspend fun execute(input: ResetPasswordBody): ApiResult<Unit> {
            return repository.resetPassword(input)
        }
    }
}
