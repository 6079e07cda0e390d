/*
 * Loads the notification list from the repository as soon as the view model is created and exposes
 * it as read-only state flows, along with loading and error flags. Error text goes to a separate
 * live-data holder. Each getNotification call sets loading, awaits the repository result, then
 * clears loading and sets the error flag and list by outcome.
 */
package com.alsavel.ncedc.ui.more.notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.ApiResult
import com.alsavel.model.response.NotificationItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import livedata.ErrorMessageLiveData
import repository.NotificationRepository

internal class NotificationsViewModel(
    private val repository: NotificationRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Child of the view model's job, so this work is cancelled when the view model is cleared,
     * while one failing coroutine does not cancel the others.
     */
    private val scope = SupervisorJob(viewModelScope.coroutineContext[Job]) + dispatcher
    val errorMessage = ErrorMessageLiveData<String>()
    private val errorState = MutableStateFlow(false)
    private val loadingState = MutableStateFlow(false)

    val errorFlow: StateFlow<Boolean>
        get() = errorState.asStateFlow()

    val loadingFlow: StateFlow<Boolean>
        get() = loadingState.asStateFlow()

    private val _notifications: MutableStateFlow<List<NotificationItem>> =
        MutableStateFlow(emptyList())

    val notifications: StateFlow<List<NotificationItem>>
        get() = _notifications

    fun getNotification() {
        viewModelScope.launch(scope) {
            loadingState.emit(true)
            when (val res = repository.getNotifications()) {

                is ApiResult.Success -> {
                    errorState.emit(false)
                    loadingState.emit(false)
                    // A null list from a successful call is stored as an empty list, so collectors
                    // never see null.
                    _notifications.value = res.data.orEmpty()
                }

                is ApiResult.Error -> {
                    loadingState.emit(false)
                    errorState.emit(true)
                    errorMessage.value = res.exception?.localizedMessage
                }

                else -> {
                    // Any result kind other than success or error also counts as an error, but no
                    // message is set.
                    loadingState.emit(false)
                    errorState.emit(true)
                }

            }
        }
    }

    init {
        getNotification()
    }
}
