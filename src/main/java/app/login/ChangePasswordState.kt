package app.login

/**
 * Validity and error text come from the two functions passed to ValidatedField: the strength rule
 * and its message.
 */
class ChangePasswordState : ValidatedField(
    validator = ::isStrongPassword,
    errorFor = ::passwordError,
)
