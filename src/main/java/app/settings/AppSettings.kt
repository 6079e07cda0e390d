package app.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// Preferences store, migrated from the older shared preferences file
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "com.alsavel.auth.APP_STORE_PREFS",
    produceMigrations = { listOf(SharedPreferencesMigration(it, "com.alsavel.android.ext.content.APP_SHARED_PREFS")) }
)
