package app.login

class PasswordFieldState(
    private val passwordState: FormField,
) : ValidatedField() {
    /**
     * The field is valid only when its value matches passwordState's current value, which is read
     * on each access.
     */
    override val isValid: Boolean
        get() = passwordsMatch(
            password = passwordState.value,
            confirm = value,
        )

    override val error: String?
        get() = if (shouldShowError()) mismatchError() else null
}
