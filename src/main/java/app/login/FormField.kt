package app.login

/** A text field's value and its validation, as the field states and the password fields use it. */
interface FormField {
    fun getValue(): String
    fun setValue(value: String)
    fun getError(): String?
    fun isValid(): Boolean
}
