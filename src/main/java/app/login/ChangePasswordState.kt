package app.login

/**
 * Validity and error text come from the two functions passed to ValidatedField.
 */
class ChangePasswordState : ValidatedField(
    isValid = ::isChangePasswordValid,
    mapError = ::changePasswordValidationError,
)
