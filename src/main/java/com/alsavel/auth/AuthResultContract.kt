package com.alsavel.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import result.ApiResult

/** Opens the sign-in screens; the result is a Success once the user has signed in. */
class AuthResultContract : ActivityResultContract<Unit, ApiResult<Unit>>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(context, AuthenticationActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): ApiResult<Unit> =
        if (resultCode == Activity.RESULT_OK) ApiResult.Success(Unit) else ApiResult.Error(code = resultCode)
}

/** The name the splash screen opens sign-in with. */
typealias AuthenticateUser = AuthResultContract
