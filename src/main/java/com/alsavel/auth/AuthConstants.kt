package com.alsavel.auth

/** Ids of the auth navigation graph (res/navigation/auth_nav_graph.xml) and of its state screen. */
object AuthConstants {
    /** The forgot-password graph; its three screens share one RestorePasswordViewModel. */
    val navGraphId = R.id.forget_password_graph
    val authStartFragment = R.id.loginFragment
    val detailsFragment = R.id.authStateFragment
    val toOtpFragment = R.id.restore_to_otp
    val toStateFragment = R.id.reset_to_state
    val actionToLogin = R.id.action_to_login
    val actionToHome = R.id.action_to_home
    /** Where the state screen goes when its state names no destination: back to a fresh login. */
    val fallbackDestination = R.id.action_to_login
    val messageText = R.id.authStateMessage
    val successIcon = R.drawable.ic_message_success
}
