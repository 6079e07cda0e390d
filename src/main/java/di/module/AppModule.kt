/*
 * Dagger module that builds one AppCoroutineDispatchers bundle from the standard kotlinx
 * dispatchers and exposes each of its three fields as a CoroutineDispatcher under the names "io",
 * "computation" and "main". It also passes PrefStore's configFlow through as the Flow<Config>
 * binding.
 */
package di.module

import app.network.AppCoroutineDispatchers
import app.settings.PrefStore
import com.alsavel.model.response.Config
import dagger.Module
import dagger.Provides
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

@Module
object AppModule {
    @Provides
    fun provideDispatchers(): AppCoroutineDispatchers = AppCoroutineDispatchers(
        io = Dispatchers.IO,
        computation = Dispatchers.Default,
        main = Dispatchers.Main,
    )

    @Provides
    fun provideConfigFlow(prefStore: PrefStore): Flow<Config> =
        prefStore.configFlow

    @Provides
    @Named("io")
    fun provideIoDispatcher(dispatchers: AppCoroutineDispatchers): CoroutineDispatcher = dispatchers.io

    /**
     * The qualifier is "computation" but the value is Dispatchers.Default, so injection sites must
     * use this name.
     */
    @Provides
    @Named("computation")
    fun provideDefaultDispatcher(dispatchers: AppCoroutineDispatchers): CoroutineDispatcher =dispatchers.computation

    @Provides
    @Named("main")
    fun provideMainDispatcher(dispatchers: AppCoroutineDispatchers): CoroutineDispatcher =dispatchers.main


}
