/*
 * Empty callback, the default IME action for the tag editor.
 */
package app.dropdown

val NoOpClickAction: () -> Unit = {}
