/*
 * A field state whose validity and error text come from isEmailValid and emailValidationError.
 */
package app.login

class EmailFieldState : ValidatedField(
    validator = ::isEmailValid,
    errorFor = ::emailValidationError,
)
