// Stand-in of the app's server for development and tests (not the real server): accounts, sessions,
// profile, passwords and the forgot-password codes.
package backend

private const val CODE_TTL = 10 * 60_000L
private const val RESEND_AFTER = 60_000L
private const val RESET_TOKEN_TTL = 15 * 60_000L
/** The reset e-mail's link, on the app's web host (the app's auth_nav_graph opens it on the new-password screen). */
private const val RESET_LINK = "https://eservices.utility.example/reset-password"
private const val MAX_CODE_ATTEMPTS = 5
private val PASSWORD = Regex("^(?=.*[A-Za-z])(?=.*\\d).{8,}$")

/** The account of the raw token in the Authorization header ("Bearer " tolerated), or 401. */
internal fun Backend.user(req: Req): Account {
    val token = req.header("authorization").orEmpty().removePrefix("Bearer ").trim()
    val session = state.sessions[token] ?: throw ApiError(401, "AUTHORIZATION_REQUIRED", "يجب تسجيل الدخول")
    return state.accounts[session.userId] ?: throw ApiError(401, "AUTHORIZATION_REQUIRED", "يجب تسجيل الدخول")
}

private fun Backend.own(req: Req, id: String): Account =
    user(req).also { if (it.id != id) throw ApiError(403, "ACCESS_DENIED", "لا يمكنك الوصول إلى هذا الحساب") }

/** LoginResponse: {token, userId, profile}. Records the device token for push messages. */
private fun Backend.session(account: Account, deviceToken: String?): Res {
    val token = State.token()
    state.sessions[token] = Session(account.id, deviceToken)
    if (!deviceToken.isNullOrBlank()) state.deviceTokens.getOrPut(account.id) { mutableListOf() }
        .apply { remove(deviceToken); add(deviceToken) }
    return Res.json(mapOf("token" to token, "userId" to account.id, "profile" to account.profile))
}

internal fun Backend.login(req: Req): Res {
    val account = state.findAccount(req.json["username"].str())
    if (account == null || !State.checkPassword(req.json["password"].str(), account.passwordHash))
        throw ApiError(401, "LOGIN_FAILED", "رقم الموبايل أو كلمة المرور غير صحيحة")
    if (account.profile["disabled"] == true) throw ApiError(401, "USER_DISABLED", "هذا الحساب موقوف")
    return session(account, req.header("devicetoken"))
}

internal fun Backend.logout(req: Req): Res {
    user(req)
    state.sessions.remove(req.header("authorization").orEmpty().removePrefix("Bearer ").trim())
    return Res.noContent()
}

/** POST /api/{registration slug}: the registration form's fields become a new account. */
internal fun Backend.register(req: Req): Res {
    val fields = fieldMap(state.registration["schema"])
    val checked = checkForm(fields, req.json, null)
    val values = checked.values
    val taken = mapOf("username" to "رقم الموبايل مسجل من قبل", "email" to "البريد الإلكتروني مسجل من قبل")
    val duplicates = taken.filterKeys { key -> values[key]?.let { state.findAccount(it.str()) } != null }.toList()
    if (duplicates.isNotEmpty()) throw validationError(duplicates)
    val id = State.token(12)
    val profile = profileOf(id, values.filterKeys { it != "password" && it != "confirmPassword" })
    val account = Account(id, profile, State.hash(values["password"].str()))
    state.accounts[id] = account
    log("registered ${profile["username"]} ($id)")
    return session(account, req.header("devicetoken"))
}

/** A Profile record with every member the app's Profile model has. */
internal fun Backend.profileOf(id: String, values: Map<String, Any?>): Json = linkedMapOf<String, Any?>(
    "id" to id, "username" to "", "firstName" to "", "lastName" to "", "email" to "", "nationalId" to "",
    "passportId" to "", "country" to "مصر", "nationality" to "", "paymentNos" to listOf<String>(),
    "userSlug" to state.registration["userSlug"].str(), "rolesIds" to listOf<Any>(), "attachedFiles" to listOf<Any>(),
    "disabled" to false, "notification" to mapOf("*" to listOf<String>()), "meta" to mapOf("remoteId" to ""),
    "blockInfo" to mapOf("blocked" to false, "services" to listOf<Any>(), "fromAllServices" to false,
        "unblockReason" to ""),
    "ID" to state.accounts.size + 1, "area" to "", "roles" to listOf<Any>(), "emailVerified" to false,
    "clientHooksData" to mapOf<String, Any>(), "createdAt" to iso(now()), "updatedAt" to iso(now()),
).apply { values.forEach { (k, v) -> put(k, if (k == "nationalId") v.str() else v) } }

internal fun Backend.getProfile(req: Req, id: String): Res = Res.json(own(req, id).profile)

/** Edits the registration-form fields except username and password; a new e-mail needs verifying again. */
internal fun Backend.updateProfile(req: Req, id: String): Res {
    val account = own(req, id)
    val fields = fieldMap(state.registration["schema"])
        .filterKeys { it !in setOf("username", "password", "confirmPassword") }
    val input = req.json.filterKeys { it in fields }
    if (input.isEmpty()) throw validationError(listOf("" to "لا توجد بيانات للتعديل"))
    val values = checkForm(fields, input, account, partial = true).values
    values["email"]?.let { email ->
        val other = state.findAccount(email.str())
        if (other != null && other.id != id) throw validationError(listOf("email" to "البريد الإلكتروني مسجل من قبل"))
        if (!email.str().equals(account.profile["email"].str(), true)) account.profile["emailVerified"] = false
    }
    values.forEach { (k, v) -> account.profile[k] = if (k == "nationalId") v.str() else v }
    account.profile["updatedAt"] = iso(now())
    return Res.json(account.profile)
}

internal fun Backend.verifyEmail(req: Req, id: String): Res {
    val account = own(req, id)
    fun refuse(code: String, message: String) = ApiError(400, code, message, listOf("email" to message))
    if (account.profile["email"].isBlankValue()) throw refuse("EMAIL_MISSING", "لا يوجد بريد إلكتروني لهذا الحساب")
    if (account.profile["emailVerified"] == true) throw refuse("EMAIL_ALREADY_VERIFIED", "البريد الإلكتروني مفعل بالفعل")
    log("verification e-mail to ${account.profile["email"]}: the stand-in marks it verified at once")
    account.profile["emailVerified"] = true
    return Res.noContent()
}

private fun checkNewPassword(body: Json) {
    val password = body["newPassword"].str()
    if (!PASSWORD.matches(password))
        throw validationError(listOf("newPassword" to "كلمة المرور 8 أحرف على الأقل وتحتوي على حروف وأرقام"))
    if (body.containsKey("confirmPassword") && body["confirmPassword"].str() != password)
        throw validationError(listOf("confirmPassword" to "كلمتا المرور غير متطابقتين"))
}

internal fun Backend.changePassword(req: Req): Res {
    val account = user(req)
    val old = (req.json["oldPassword"] ?: req.json["currentPassword"]).str()
    if (!State.checkPassword(old, account.passwordHash)) {
        val message = "كلمة المرور الحالية غير صحيحة"
        throw ApiError(400, "INVALID_PASSWORD", message, listOf("oldPassword" to message))
    }
    checkNewPassword(req.json)
    account.passwordHash = State.hash(req.json["newPassword"].str())
    return Res.noContent()
}

/** Issues a 6-digit code for the account of the e-mail (EMAIL) or phone (SMS), and for an e-mail a reset link; one per minute. */
internal fun Backend.forgetPassword(req: Req): Res {
    val body = req.json
    val sms = body["type"].str().equals("SMS", true)
    val name = (if (sms) body["phoneNumber"] else body["email"]).str().ifBlank { body["username"].str() }
    if (name.isBlank()) {
        val missing = if (sms) "phoneNumber" to "أدخل رقم الموبايل" else "email" to "أدخل البريد الإلكتروني"
        throw validationError(listOf(missing))
    }
    val account = state.findAccount(name) ?: "لا يوجد حساب مسجل بهذه البيانات".let {
        throw ApiError(404, "USER_NOT_FOUND", it, listOf((if (sms) "phoneNumber" else "email") to it))
    }
    state.resetCodes[account.id]?.let { last ->
        if (now() - last.issued < RESEND_AFTER) throw ApiError(429, "NOT_ALLOWED_RESEND",
            "لا يمكن إرسال الكود حالياً, انتظر قليلاً", extra = mapOf("retryAt" to last.issued + RESEND_AFTER))
    }
    val code = State.digits(6)
    val link = if (sms) null else "$RESET_LINK?token=${issueResetToken(account.id)}"
    state.resetCodes[account.id] = ResetCode(code, now(), link = link)
    // The code and any reset link are only written to the server log here, and no SMS or e-mail is
    // sent, unlike a real server, which must deliver the code so that validateResetCode can later
    // check it.
    log("reset code for $name by ${if (sms) "SMS" else "e-mail"}: $code" + (link?.let { ", link $it" } ?: ""))
    return Res.noContent()
}

/** Checks the code sent to the e-mail or phone [username] and answers the reset token. */
internal fun Backend.validateResetCode(req: Req): Res {
    val code = req.json["code"].str().trim()
    if (!Regex("^\\d{6}$").matches(code)) throw validationError(listOf("code" to "أدخل الكود المكون من ٦ أرقام"))
    val account = state.findAccount(req.json["username"].str())
    val pending = account?.let { state.resetCodes[it.id] } ?: throw ApiError(400, "INVALID_CODE", "الكود غير صحيح")
    if (now() - pending.issued > CODE_TTL) throw ApiError(400, "EXPIRED_CODE", "انتهت صلاحية الكود")
    if (pending.code != code) {
        if (++pending.attempts >= MAX_CODE_ATTEMPTS) state.resetCodes.remove(account.id)
        throw ApiError(400, "INVALID_CODE", "الكود غير صحيح")
    }
    state.resetCodes.remove(account.id)
    return Res.json(mapOf("token" to issueResetToken(account.id)))
}

/** A reset token for the account, accepted once by /reset-password while it lasts. */
private fun Backend.issueResetToken(userId: String): String =
    State.token().also { state.resetTokens[it] = ResetToken(userId, now() + RESET_TOKEN_TTL) }

/** Sets the new password of the account whose reset token is in Authorization; ends its sessions. */
internal fun Backend.resetPassword(req: Req): Res {
    val token = req.header("authorization").orEmpty().removePrefix("Bearer ").trim()
    val reset = state.resetTokens[token]?.takeIf { it.expires >= now() } ?: "انتهت صلاحية رابط إعادة التعيين، اطلب كوداً جديداً"
        .let { throw ApiError(401, "INVALID_TOKEN", it, listOf("token" to it)) }
    checkNewPassword(req.json)
    state.accounts[reset.userId]!!.passwordHash = State.hash(req.json["newPassword"].str())
    state.resetTokens.remove(token)
    state.sessions.values.removeIf { it.userId == reset.userId }
    return Res.noContent()
}
