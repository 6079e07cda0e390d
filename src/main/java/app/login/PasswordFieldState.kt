/*
 * Valid when passwordsMatch accepts passwordState's value and this field's own value;
 * mismatchError() is shown only while showError is true.
 */
package app.login

class PasswordFieldState(
    private val passwordState: FormField,
) : ValidatedField() {
    override fun isValid(): Boolean =
        passwordsMatch(
            password = passwordState.getValue(),
            confirmation = getValue(),
        )

    override fun getError(): String? = if (showError) mismatchError() else null
}
