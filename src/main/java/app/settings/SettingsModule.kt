/*
 * Dagger module that builds one AppSettingsUseCases from PrefStore and exposes each of its lazily
 * created use cases as a separate singleton binding. Because every provider returns a property of
 * that one instance, all injected use cases share its coroutine scope.
 */
package app.settings

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SettingsModule {

    @Singleton
    @Provides
    fun provideAppSettingsUseCases(prefStore: PrefStore): AppSettingsUseCases {
        // Only prefStore is passed, so the use cases run on the default Dispatchers.IO context.
        return AppSettingsUseCases(
            prefStore = prefStore
        )
    }

    // Use cases handed out by AppSettingsUseCases
    @Singleton
    @Provides
    fun provideAppConfigLocallyUseCase(
        appSettingsUseCases: AppSettingsUseCases
    ): AppSettingsUseCases.AppConfigLocallyUseCase {
        // The first request reads the lazy property and creates the use case, and @Singleton
        // returns that same object on later requests.
        return appSettingsUseCases.appConfigLocallyUseCase
    }

    @Singleton
    @Provides
    fun provideGetAccessTokenUseCase(
        appSettingsUseCases: AppSettingsUseCases
    ): AppSettingsUseCases.GetAccessTokenUseCase {
        return appSettingsUseCases.getAccessTokenUseCase
    }

    @Singleton
    @Provides
    fun provideIsUserLoggedInUseCase(
        appSettingsUseCases: AppSettingsUseCases
    ): AppSettingsUseCases.IsUserLoggedIn {
        return appSettingsUseCases.isUserLoggedInUseCase
    }

    @Singleton
    @Provides
    fun provideGetAlertsUseCase(
        appSettingsUseCases: AppSettingsUseCases
    ): AppSettingsUseCases.GetAlertsUseCase {
        return appSettingsUseCases.getAlertsUseCase
    }

    @Singleton
    @Provides
    fun provideSetAlertsShownUseCase(
        appSettingsUseCases: AppSettingsUseCases
    ): AppSettingsUseCases.SetAlertsShownUseCase {
        return appSettingsUseCases.setAlertsShownUseCase
    }
}
