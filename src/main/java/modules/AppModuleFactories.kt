/*
 * Static provider functions, each delegating to one AppModule method. They supply the dispatcher
 * set, the default, IO and main dispatchers taken from it, and the config flow read from
 * PrefStore.
 */
package modules

import app.network.AppCoroutineDispatchers
import app.settings.PrefStore
import com.alsavel.model.response.Config
import di.module.AppModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

// AppComponent's factories over di/module/AppModule.kt, one @Provides each.

object DispatchersModule {
    @JvmStatic fun provide(): AppCoroutineDispatchers = AppModule.provideDispatchers()
}

object DefaultDispatcherModule {
    /**
     * Each single-dispatcher factory needs the AppCoroutineDispatchers from DispatchersModule
     * first.
     */
    @JvmStatic fun provide(dispatchers: AppCoroutineDispatchers): CoroutineDispatcher = AppModule.provideDefaultDispatcher(dispatchers)
}

object IoDispatcherModule {
    @JvmStatic fun provide(dispatchers: AppCoroutineDispatchers): CoroutineDispatcher = AppModule.provideIoDispatcher(dispatchers)
}

object MainDispatcherModule {
    @JvmStatic fun provide(dispatchers: AppCoroutineDispatchers): CoroutineDispatcher = AppModule.provideMainDispatcher(dispatchers)
}

object ConfigFlowFactory {
    @JvmStatic fun provide(prefStore: PrefStore): Flow<Config> = AppModule.provideConfigFlow(prefStore)
}
