package app.login

/**
 * Password field state that only requires a value (isNotEmpty), with errors from requiredError.
 */
class PasswordFieldState2 : ValidatedField(
    ::isNotEmpty,
    ::requiredError,
)
