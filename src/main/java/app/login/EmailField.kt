/*
 * Form field that checks its text with isEmailValid and takes error text from
 * emailValidationError.
 */
package app.login

class EmailField :
    ValidatedField(
        validator = ::isEmailValid,
        errorFor = ::emailValidationError
    )
