/*
 * Static factories for the generated AppComponent. Each one hands its arguments to the matching
 * SettingsModule provider and returns the result unchanged. AppSettingsUseCasesFactory builds
 * AppSettingsUseCases from the PrefStore. The other five each take that AppSettingsUseCases and
 * return one of its nested use cases, so it has to be provided before any of them.
 */
package settings

import app.settings.AppSettingsUseCases
import app.settings.PrefStore
import app.settings.SettingsModule

// AppComponent's factories over app/settings/SettingsModule.kt, one @Provides each.

object AppSettingsUseCasesFactory {
    @JvmStatic fun provide(module: SettingsModule, prefStore: PrefStore): AppSettingsUseCases = module.provideAppSettingsUseCases(prefStore)
}

object AppConfigLocallyUseCaseFactory {
    @JvmStatic fun provide(module: SettingsModule, useCases: AppSettingsUseCases): AppSettingsUseCases.AppConfigLocallyUseCase =
        module.provideAppConfigLocallyUseCase(useCases)
}

object GetAccessTokenUseCaseFactory {
    @JvmStatic fun provide(module: SettingsModule, useCases: AppSettingsUseCases): AppSettingsUseCases.GetAccessTokenUseCase =
        module.provideGetAccessTokenUseCase(useCases)
}

object IsUserLoggedInUseCaseFactory {
    /**
     * The returned type is IsUserLoggedIn, without the UseCase suffix that the module method's
     * name carries.
     */
    @JvmStatic fun provide(module: SettingsModule, useCases: AppSettingsUseCases): AppSettingsUseCases.IsUserLoggedIn =
        module.provideIsUserLoggedInUseCase(useCases)
}

object GetAlertsUseCaseFactory {
    @JvmStatic fun provide(module: SettingsModule, useCases: AppSettingsUseCases): AppSettingsUseCases.GetAlertsUseCase =
        module.provideGetAlertsUseCase(useCases)
}

object SetAlertsShownUseCaseFactory {
    @JvmStatic fun provide(module: SettingsModule, useCases: AppSettingsUseCases): AppSettingsUseCases.SetAlertsShownUseCase =
        module.provideSetAlertsShownUseCase(useCases)
}
