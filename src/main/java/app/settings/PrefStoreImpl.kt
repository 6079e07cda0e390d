/*
 * Persists the signed-in user, the access token, a push token and the app Config in a Preferences
 * DataStore, and exposes each as a Flow that re-emits whenever the stored preferences change.
 * Writers store the user and Config as Gson JSON strings and the tokens as plain strings, writing
 * null as an empty string. Each Flow is a small inner class that maps dataStore.data through one
 * key in PrefKeys, so a reader and its writer must share the same key and TypeToken. loggedInFlow
 * is built on accessTokenFlow, and profileAsMap reads userFlow again on every change.
 */
package app.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.alsavel.model.response.Config
import com.alsavel.model.response.LoginResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import logging.Logger
import java.io.IOException
import java.lang.reflect.Type

class PrefStoreImpl(
    private val gson: Gson
    , private val context: Context
    ) : PrefStore {

    private val dataStore: DataStore<Preferences> = context.dataStore

    override val userFlow: Flow<LoginResponse>
            = UserFlow(dataStore.data)


    /**
     * IOException from the store becomes one empty Preferences, so the map flow still emits; any
     * other error is rethrown to the collector.
     */
    override val profileAsMap: Flow<Map<String, Any?>> = ProfileMapFlow(dataStore.data.catch {
        if (it is IOException) {
            emit(emptyPreferences())
        } else {
            throw it
        }
    })

    override val configFlow: Flow<Config>
            = ConfigFlow(dataStore.data)

    override val accessTokenFlow: Flow<String?>
            = AccessTokenFlow(dataStore.data)

    /**
     * Derived from the token text rather than the stored user, so it flips as soon as cacheUser
     * writes an empty or non-empty token.
     */
    override val loggedInFlow: Flow<Boolean>
            = LoggedInFlow(accessTokenFlow)

    override val fcmTokenFlow: Flow<String?>
            = FcmTokenFlow(dataStore.data)

    override suspend fun cacheUser(loginResponse: LoginResponse?) {
        dataStore.edit { p ->
            Logger.debug(" cacheUser  ${if (loginResponse == null) "<empty>" else "<hidden>"}")
            // A null response writes "", which LoggedInFlow reports as false.
            p[PrefKeys.accessTokenKey] = loginResponse?.accessToken ?: ""

            // The whole user is stored as JSON under userKey, and UserFlow reads it back
            // from that same key, so both sides must change together.
            p[PrefKeys.userKey] = gson.toJson(loginResponse, PrefKeys.loginResponseType) ?: ""
        }
    }


    override suspend fun cacheAppData(config: Config?) {
        dataStore.edit { p ->
            Logger.debug(" CONFIG  ${config}")


            // Reading this key back as "" makes Gson yield null, which ConfigFlow turns into
            // Config.DEFAULT.
            p[PrefKeys.appDataKey] = gson.toJson(config, PrefKeys.configType) ?: ""
        }
    }

    override suspend fun cacheFcmToken(token: String?) {
        dataStore.edit { p -> p[PrefKeys.fcmTokenKey] = token ?: "" }
    }

    /**
     * Reading the first value makes DataStore load its file now; an IOException is only logged,
     * while other exceptions still propagate.
     */
    override suspend fun wormUpDataStoreForSynchronousCall() {
        try {
            dataStore.data.first()
        }catch (e: IOException) {
            e.printStackTrace()
            Logger.error(e.localizedMessage)

        }
    }

    override suspend fun clearPreferences() {
        dataStore.edit { p ->
            p.clear()
            // clear() removes every key, including the push token and app config, not only the two
            // checked in this log line.
            Logger.debug("clearPreferences ${!p.contains(PrefKeys.userKey) && !p.contains(PrefKeys.accessTokenKey)}")
        }
    }

    private val userLangFlow: Flow<String?>
        = UserLangFlow(dataStore.data)



    /**
     * These key names are what is saved on disk; renaming one leaves the old value unread and the
     * new key empty.
     */
    private object PrefKeys {
        val userKey = stringPreferencesKey(name = "show_completed")
        val accessTokenKey = stringPreferencesKey(name = "key_prefs_access_token")
        val fcmTokenKey = stringPreferencesKey(name = "key_prefs_fcm_token")
        val userLangKey = stringPreferencesKey(name = "key_prefs_user_Lang")
        val appDataKey = stringPreferencesKey(name = "KEY_PREFS_APP_DATA")
        // Anonymous TypeToken subclasses keep the generic type, so Gson can rebuild Map<String,
        // Any?> and not a raw type.
        val loginResponseType: Type =
            object : TypeToken<LoginResponse>() {}.type
        val mapType: Type =
            object : TypeToken<Map<String, Any?>>() {}.type

        val configType: Type =
            object : TypeToken<Config>() {}.type
    }

    /**
     * Each collect starts a new map over the upstream flow, so every collector decodes the JSON on
     * its own.
     */
    private inner class UserFlow(val flow: Flow<Preferences>) : Flow<LoginResponse> {
        override suspend fun collect(collector: FlowCollector<LoginResponse>) {
            flow.map { prefs ->
                Logger.debug(" currentUser  ${if (prefs[PrefKeys.userKey].isNullOrEmpty()) "<empty>" else "<hidden>"}")
                gson.fromJson<LoginResponse>(prefs[PrefKeys.userKey] ?: "", PrefKeys.loginResponseType)

            }.collect(collector)
        }
    }
    private inner class ProfileMapFlow(val flow: Flow<Preferences>) : Flow<Map<String, Any?>> {
        override suspend fun collect(collector: FlowCollector<Map<String, Any?>>) {
            // Each preference change re-reads the cached user and converts its profile to a map
            flow.map { prefs ->
                val loginResponse: LoginResponse? = userFlow.firstOrNull()

                // The profile goes through JSON and back to get a generic map; Gson parses numbers
                // in such a map as Double.
                gson.fromJson<Map<String, Any?>>(gson.toJson(loginResponse?.profile), PrefKeys.mapType)

            }.collect(collector)
        }
    }
    private inner class ConfigFlow(val flow: Flow<Preferences>) : Flow<Config> {
        override suspend fun collect(collector: FlowCollector<Config>) {
            flow.map { prefs ->
                Logger.debug(" CONFIG  ${prefs[PrefKeys.appDataKey]}")
                // Example: with no stored config the key reads as "", fromJson returns null, and
                // the elvis supplies Config.DEFAULT.
                gson.fromJson<Config>(
                    prefs[PrefKeys.appDataKey] ?: "",
                    PrefKeys.configType
                ) ?: Config.DEFAULT
            }.collect(collector)
        }
    }

    private inner class AccessTokenFlow(val flow: Flow<Preferences>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            flow.map { prefs ->
                Logger.debug(" accessToken  ${if (prefs[PrefKeys.accessTokenKey].isNullOrEmpty()) "<empty>" else "<hidden>"}")
                // A missing key is emitted as "", matching what cacheUser writes for a null user.
                prefs[PrefKeys.accessTokenKey] ?: ""
            }.collect(collector)
        }
    }

    private inner class LoggedInFlow(val flow: Flow<String?>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.map { accessToken ->
                Logger.debug(" isCurrentUserLoggedIn  ${!(accessToken.isNullOrEmpty())}")
                // Example: "" or null gives false, while any non-empty token such as "abc" gives
                // true.
                !(accessToken.isNullOrEmpty())
            }.collect(collector)
        }
    }
    private inner class FcmTokenFlow(val flow: Flow<Preferences>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            flow.map { prefs ->
                Logger.debug(" fcmToken  ${prefs[PrefKeys.fcmTokenKey]}")
                // Absent and cleared tokens both come out as "", just as cacheFcmToken stores a
                // null token.
                prefs[PrefKeys.fcmTokenKey] ?: ""
            }.collect(collector)
        }
    }

    /**
     * Reads userLangKey, which none of the writers here set, so it emits "" until that key is
     * written.
     */
    private inner class UserLangFlow(val flow: Flow<Preferences>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            flow.map { prefs ->
                prefs[PrefKeys.userLangKey] ?: ""
            }.collect(collector)
        }
    }

}
