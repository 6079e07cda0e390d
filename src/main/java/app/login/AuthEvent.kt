/*
 * A closed set of authentication events, where only Login carries data: a phone string and a
 * password.
 */
package app.login

sealed class AuthEvent {
    object Start : AuthEvent()

    object Reset : AuthEvent()

    data class Login(
        val Phone: String,
        val password: String,
    ) : AuthEvent()

    object Submit : AuthEvent()

    object Back : AuthEvent()
}
