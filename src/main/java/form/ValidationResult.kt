/*
 * The single result type of validation, holding the data, an optional message and the validity;
 * the defaults describe valid input.
 */
package form

sealed class ValidationResult {
    data class Valid(
        val data: String = "",
        val errorMessage: String? = null,
        val isValid: Boolean = true
    ) :
        ValidationResult()
}
