package livedata

import androidx.lifecycle.MutableLiveData

/** A value that is handled once, for LiveData that carries one-time events (messages, navigation). */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    fun peekContent(): T = content
}

/** The LiveData that view models publish their messages and events on. */
class ErrorMessageLiveData<T> : MutableLiveData<T>()
