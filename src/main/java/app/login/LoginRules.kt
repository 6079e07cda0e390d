package app.login

import android.util.Patterns

/** The login name is a mobile number or an e-mail address. */
fun isEmailValid(value: String): Boolean =
    Patterns.EMAIL_ADDRESS.matcher(value).matches() || Patterns.PHONE.matcher(value).matches()

fun emailValidationError(value: String): String =
    if (value.isEmpty()) "أدخل رقم الموبايل أو البريد الإلكتروني" else "تأكد من رقم الموبايل أو البريد الإلكتروني"
