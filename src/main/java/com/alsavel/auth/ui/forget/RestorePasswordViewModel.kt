/*
 * Drives a password-restore flow: a reset request by email or SMS, a one-time code check, and
 * setting the new password, each sent through an injected use case that returns an ApiResult. Each
 * request coroutine follows the same order: it sets the loading flag, clears the old message,
 * calls the use case, and then publishes either a result event or an error text. A
 * NOT_ALLOWED_RESEND error stores a retry time in resendCooldown. Observing canResend turns that
 * time into a one-second countdown whose formatted text appears in message and which resets the
 * cooldown to zero when it finishes.
 */
package com.alsavel.auth.ui.forget

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AuthUseCases
import result.ApiResult
import livedata.ErrorMessageLiveData
import livedata.Event
import com.alsavel.auth.AuthRepository
import com.alsavel.model.request.ForgetPasswordBody
import com.alsavel.model.request.ResetPasswordBody
import com.alsavel.model.request.ResetPasswordOTPBody
import com.alsavel.model.request.RestorePasswordType
import com.alsavel.model.response.LoginResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import util.DateFormatter
import logging.Logger
import java.util.Calendar

class RestorePasswordViewModel(
    private val forgetPasswordUseCase: AuthUseCases.ForgetPasswordUseCase,
    private val resetPasswordOTPUseCases: AuthUseCases.ResetPasswordOtpUseCase,
    private val resetPasswordUseCases: AuthUseCases.ResetPasswordUseCase,
    private val authRepository: AuthRepository,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Coroutines launched with this context run on the injected dispatcher, and their parent is
     * this shared Job rather than viewModelScope's own job.
     */
    private val scope = Job() + dispatcher

    private val loadingFlow = MutableStateFlow(false)

    var email = ""

    /**
     * Holds the token from a deep link; emailTokenFromDeepLink also caches the same token as the
     * user.
     */
    private val deepLinkToken: MutableLiveData<String> = MutableLiveData()

    private val otp = MutableLiveData<String>()
    // One-time events, so a screen shown again does not navigate forward a second time.
    private val restorePasswordType = MutableLiveData<Event<RestorePasswordType>>()
    private val emailSent = MutableLiveData<Event<Boolean>>()
    /**
     * This is a plain Boolean, not an Event, so an observer that subscribes again gets the last
     * true again.
     */
    private val passwordResetDone = MutableLiveData<Boolean>()

    /**
     * Holds the absolute end time in epoch milliseconds from an error's retryAt, or 0 once the
     * countdown has finished.
     */
    private val resendCooldown = MutableLiveData<Long>()

    // A non-zero cooldown end time starts the resend countdown
    private val canResend = resendCooldown.map {
        // LiveData.map runs only while canResend has an active observer, so the timer starts only
        // when a screen observes it. A null or 0 value gives false and starts no timer.
        if (it != null && it != 0L) {
            startTimer(it)
            return@map true
        }
        false
    }
    /**
     * Carries error texts for the screens; requests post null to it before they start.
     */
    private val messageEvent = ErrorMessageLiveData<String>()
    /**
     * Holds the countdown text written by the timer, such as the formatted remaining time on each
     * tick.
     */
    private val messageText = MutableLiveData<String>()
    private val message: LiveData<String> = messageText

    fun getRestorePasswordType(): LiveData<Event<RestorePasswordType>> = restorePasswordType

    fun resetPassword(newPassword: String) {
        viewModelScope.launch(scope) {
            loadingFlow.emit(true)
            // Clears the previous error, so a message left over from an earlier attempt is not
            // shown while this request runs.
            messageEvent.postValue(null)
            when (val result =
                resetPasswordUseCases(ResetPasswordBody(newPassword))) {
                is ApiResult.Success -> {
                    passwordResetDone.postValue(true)
                    loadingFlow.emit(false)
                }
                is ApiResult.Error -> {
                    loadingFlow.emit(false)
                    messageEvent.postValue(
                        result.errorInfo?.details?.firstOrNull()?.message ?: WRONG_STRING
                    )
                }
                // A Loading result changes nothing, so the loading flag keeps the true value set
                // above.
                ApiResult.Loading -> {
                }
            }
        }
    }

    fun resetPasswordOTP(code: String, username: String) {
        viewModelScope.launch(scope) {
            loadingFlow.emit(true)
            messageEvent.postValue(null)
            when (val result =
                resetPasswordOTPUseCases(ResetPasswordOTPBody(code, username))) {
                is ApiResult.Success -> {
                    emailSent.postValue(Event(true))
                    loadingFlow.emit(false)
                }
                is ApiResult.Error -> {
                    loadingFlow.emit(false)
                    // Each known error code maps to its own fixed message. Any other code falls
                    // back to the server's first detail message, or to WRONG_STRING if there is
                    // none.
                    when (result.errorInfo?.code) {
                        "NOT_ALLOWED_RESEND" -> {
                            // Storing the retry time here starts the countdown through canResend,
                            // if a screen is observing it.
                            resendCooldown.postValue(result.errorInfo!!.retryAt)
                            messageEvent.postValue(OTP_LIMIT_STRING)
                        }
                        "EXPIRED_CODE" -> {
                            messageEvent.postValue(EXPIRED_OTP_STRING)
                        }
                        "ValidationError" -> {
                            messageEvent.postValue(OTP_VALIDATION_STRING)
                        }
                        "INVALID_CODE" -> {
                            messageEvent.postValue(INVALID_OTP_STRING)
                        }
                        else -> {
                            messageEvent.postValue(
                                result.errorInfo?.details?.firstOrNull()?.message ?: WRONG_STRING
                            )
                        }
                    }
                }
                ApiResult.Loading -> {
                }
            }
        }
    }

    fun setOtp(otp: String) {
        this.otp.postValue(otp)
    }

    /** Keeps the phone number of step 1: the code check and the resend use it. */
    fun savePhoneNumber(phone: String) {
        email = phone
    }

    /**
     * Clears the cached user in the repository; it is the reverse of emailTokenFromDeepLink's
     * cacheUser.
     */
    fun clearToken() {
        viewModelScope.launch(scope) {
            authRepository.clearUser()
        }
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * The timer is created on the main thread because CountDownTimer delivers its callbacks on the
     * looper of the thread that created it, and postMessage sets value directly.
     */
    private fun startTimer(time: Long) {
        viewModelScope.launch(Dispatchers.Main) {
            val currentTime = Calendar.getInstance().timeInMillis
            // The remaining time is the end time minus the current time. For example, a retryAt
            // 90,000 ms ahead gives a 90-second countdown of one tick per second. DateFormatter
            // stores this value and returns it on the next line.
            DateFormatter.setRemainingTime(time - currentTime)
            val timeLeftMillis = DateFormatter.getRemainingTime()
            // Cancelling the old timer first keeps only one countdown running when a second
            // NOT_ALLOWED_RESEND arrives.
            countDownTimer?.cancel()
            countDownTimer = ResendCountdownTimer(this@RestorePasswordViewModel,
                timeLeftMillis)
            countDownTimer?.start()
        }
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
        // Posting 0 makes canResend map to false and starts no new timer.
        resendCooldown.postValue(0L)
        // Writes the formatted text for zero remaining time, replacing the last tick's text.
        postMessage(DateFormatter.formatTime(0L))
    }

    private fun postMessage(text: String) {
        messageText.value = text
    }

    override fun onCleared() {
        super.onCleared()
        // cancelTimer also runs here, so a countdown cannot keep calling back into a cleared
        // ViewModel.
        cancelTimer()
    }

    /**
     * Publishes the deep-link token and caches a LoginResponse that holds only that token, so
     * later requests can use it.
     */
    fun emailTokenFromDeepLink(token: String) {
        deepLinkToken.postValue(token)
        viewModelScope.launch(scope) {
            authRepository.cacheUser(
                LoginResponse(token = token)
            )
        }
    }

    fun forgetPassword(
        emailOrPhoneNum: String,
        type: RestorePasswordType,
    ) {
        viewModelScope.launch(scope) {
            loadingFlow.emit(true)
            messageEvent.postValue(null)
            // EMAIL puts the input in the body's second positional parameter, and SMS passes it by
            // name as username. Any other type gets a body built with default values.
            val requestBody = when (type) {
                // The email is passed as the second positional argument. For SMS, the same input
                // is sent as the username.
                RestorePasswordType.EMAIL -> ForgetPasswordBody(
                    type,
                    emailOrPhoneNum
                )
                RestorePasswordType.SMS -> ForgetPasswordBody(
                    type,
                    username = emailOrPhoneNum
                )
                else -> ForgetPasswordBody()
            }
            Logger.log(" $requestBody")
            when (val result = forgetPasswordUseCase(requestBody)) {
                is ApiResult.Success -> {
                    // On success only EMAIL or SMS is published, as a one-time Event, so the
                    // screen moves to the matching next step once. Any other type sends no event.
                    if (type == RestorePasswordType.EMAIL) {
                        restorePasswordType.postValue(Event(RestorePasswordType.EMAIL))
                    } else if (type == RestorePasswordType.SMS) {
                        restorePasswordType.postValue(Event(RestorePasswordType.SMS))
                    }
                    loadingFlow.emit(false)
                }
                is ApiResult.Error -> {
                    loadingFlow.emit(false)
                    // Only NOT_ALLOWED_RESEND is handled on its own here; it starts the cooldown
                    // as in resetPasswordOTP. Every other error shows the server's detail message,
                    // or WRONG_STRING if there is none.
                    if (result.errorInfo?.code == "NOT_ALLOWED_RESEND") {
                        resendCooldown.postValue(result.errorInfo!!.retryAt)
                        messageEvent.postValue(
                            OTP_LIMIT_STRING
                        )
                    } else {
                        messageEvent.postValue(
                            result.errorInfo?.details?.firstOrNull()?.message
                                ?: WRONG_STRING
                        )
                    }
                }
                ApiResult.Loading -> {
                }
            }
        }
    }

    /**
     * Screens read state only through these getters, which expose the mutable holders as read-only
     * types.
     */
    fun getMessageEvent(): ErrorMessageLiveData<String> = messageEvent
    fun getOtp(): LiveData<String> = otp
    fun getCanResend(): LiveData<Boolean> = canResend
    fun getMessage(): LiveData<String> = message
    fun getLoadingFlow(): StateFlow<Boolean> = loadingFlow
    fun getEmailSent(): LiveData<Event<Boolean>> = emailSent
    fun getPasswordResetDone(): LiveData<Boolean> = passwordResetDone

    /**
     * These are fixed message texts. resetPasswordOTP and forgetPassword post them by error code,
     * and WRONG_STRING is the fallback when the server sends no detail message.
     */
    companion object {
        private const val WRONG_STRING = "Something wrong happened!"
        private const val INVALID_OTP_STRING = "الكود غير صحيح"
        private const val OTP_VALIDATION_STRING = "أدخل الكود المكون من ٦ أرقام"
        private const val OTP_LIMIT_STRING = "لا يمكن إرسال الكود حالياً, انتظر قليلاً"
        private const val EXPIRED_OTP_STRING = "انتهت صلاحية الكود"
    }

    /**
     * Counts down with a 1000 ms interval. It reports through the ViewModel's private methods,
     * which is why it is nested inside the class.
     */
    private class ResendCountdownTimer(
        private val model: RestorePasswordViewModel,
        millis: Long,
    ) : CountDownTimer(millis, 1000) {
        override fun onFinish() {
            // Reaching zero resets the cooldown and the countdown text by the same path as
            // onCleared.
            model.cancelTimer()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Writes the remaining time, formatted, on each one-second tick.
            model.postMessage(DateFormatter.formatTime(millisUntilFinished))
        }
    }
}
