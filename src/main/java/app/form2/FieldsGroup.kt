/*
 * Visibility and enabled flags for a group of fields, both true by default.
 */
package app.form2

data class FieldsGroup(
    val isVisible: Boolean = true,
    val isEnabled: Boolean = true
)
