package app.login

/**
 * Password field state checked by isPasswordValid, with errors from passwordValidationError.
 */
class PasswordFieldState2 : ValidatedField(
    ::isPasswordValid,
    ::passwordValidationError,
)
