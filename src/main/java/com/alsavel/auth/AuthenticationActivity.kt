package com.alsavel.auth

/**
 * Hosts the sign-in screens (auth_nav_graph: login, register, forgot password). It finishes with
 * RESULT_OK once the user is signed in; AuthResultContract reads that.
 */
class AuthenticationActivity : HiltAuthActivity(R.layout.activity_authentication)
