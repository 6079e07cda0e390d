/*
 * Dagger module that builds FormRemoteDataSource from ApiService and Gson; being unscoped, it
 * makes a new instance for each request.
 */
package di.module

import app.remote.ApiService
import app.remote.FormRemoteDataSource
import com.google.gson.Gson
import dagger.Module
import dagger.Provides

@Module
class RepositoryModule {

    @Provides
    internal fun provideFormRepository(api: ApiService, gson: Gson) = FormRemoteDataSource(
        api,gson)

}
