/*
 * Builds the form remote data source with RepositoryModule's provideFormRepository, using the
 * ApiService and Gson that the network factories supply.
 */
package modules

import app.remote.ApiService
import app.remote.FormRemoteDataSource
import com.google.gson.Gson
import di.module.RepositoryModule

// AppComponent's factory over di/module/RepositoryModule.kt.

object FormRemoteDataSourceFactory {
    @JvmStatic fun provide(module: RepositoryModule, api: ApiService, gson: Gson): FormRemoteDataSource =
        module.provideFormRepository(api, gson)
}
