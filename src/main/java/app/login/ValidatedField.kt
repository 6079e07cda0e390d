/*
 * Keeps a field's text and interaction flags in Compose state, so composables that read them
 * recompose when they change. Errors stay hidden until the field has been focused once and then
 * loses focus. From then on showError tracks the validator live, and getError returns the errorFor
 * text only while showError is true.
 */
package app.login

import androidx.compose.runtime.mutableStateOf

/**
 * A generic, reusable form field backed by Compose state.
 */
open class ValidatedField(
    private val validator: (String) -> Boolean = { true },
    private val errorFor: (String) -> String = { "" },
    private val value: String = "",
) : FormField {

    private val valueState = mutableStateOf(value)
    private val touchedState = mutableStateOf(false)
    private val focusedState = mutableStateOf(false)
    private val errorVisibleState = mutableStateOf(false)

    override fun getValue(): String = valueState.value
    override fun setValue(value: String) { valueState.value = value }

    override fun getError(): String? =
        if (showError) errorFor(getValue()) else null

    override fun isValid(): Boolean = validator(getValue())

    // Focus handling to reveal errors after the first interaction
    fun onFocusChanged(isFocused: Boolean) {
        setFocused(isFocused)
        if (isFocused) setTouched(true)
    }

    fun onFocusLost() {
        // Losing focus on a field that was never focused reveals nothing. Once visibility is set,
        // nothing in this class clears it.
        if (isTouched()) setErrorVisible(true)
    }

    val showError: Boolean
        get() = !isValid() && isErrorVisible()

    // Getters / setters
    fun setFocused(value: Boolean) { focusedState.value = value }

    private fun isErrorVisible(): Boolean = errorVisibleState.value
    private fun setErrorVisible(value: Boolean) { errorVisibleState.value = value }

    fun isTouched(): Boolean = touchedState.value
    fun setTouched(value: Boolean) { touchedState.value = value }
}
