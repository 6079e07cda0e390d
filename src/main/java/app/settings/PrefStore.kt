package app.settings

import com.alsavel.model.response.Config
import com.alsavel.model.response.LoginResponse
import kotlinx.coroutines.flow.Flow

/** The app's local session store: the signed-in user and token, the app config, the FCM token. */
interface PrefStore {
    val userFlow: Flow<LoginResponse>
    val profileAsMap: Flow<Map<String, Any?>>
    val configFlow: Flow<Config>
    val accessTokenFlow: Flow<String?>
    val loggedInFlow: Flow<Boolean>
    val fcmTokenFlow: Flow<String?>

    suspend fun cacheUser(loginResponse: LoginResponse?)
    suspend fun cacheAppData(config: Config?)
    suspend fun cacheFcmToken(token: String?)
    suspend fun wormUpDataStoreForSynchronousCall()
    suspend fun clearPreferences()
}
