/*
 * Logs in twice through objects taken from the app's generated component: once straight on the
 * remote data source, once through the repository. A wrong password must give the server's error
 * fields and store no token. The right password must store the token that the response returned.
 */
package app.remote

import app.di.AppBaseApplication
import app.settings.PrefStoreImpl
import com.alsavel.auth.AuthRepository
import di.module.NetworkModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import result.ApiResult
import start.AppTest
import start.clearStore

/** Login against the stand-in through the app's Retrofit stack: AppComponent's AuthRepository over its FormRemoteDataSource. */
class FormRemoteDataSourceLoginTest : AppTest() {
    private fun component() = (context as AppBaseApplication).generatedComponent()
    /**
     * Calls the component's provider method of that name by reflection, even when it is not
     * public; the cast to T is unchecked.
     */
    private fun <T> provide(name: String): T = component().javaClass.getDeclaredMethod(name)
        .apply { isAccessible = true }.invoke(component()) as T

    @Test
    fun rightPasswordStoresTheTokenWrongPasswordGivesTheServerError() = runBlocking {
        clearStore()
        val token = { runBlocking { PrefStoreImpl(NetworkModule().provideGson(), context).accessTokenFlow.first().orEmpty() } }
        val remote = provide<FormRemoteDataSource>("provideRetrofitService")
        val repository = provide<AuthRepository>("provideAuthManager")

        // The data source hands back the HTTP status and the server's error code from its body.
        val wrong = remote.login("01012345678", "nope", "") as ApiResult.Error
        assertEquals(401, wrong.code)
        assertEquals("LOGIN_FAILED", wrong.errorInfo?.code)
        assertTrue(repository.login("01012345678", "nope") is ApiResult.Error)
        assertEquals("", token())

        val ok = repository.login("01012345678", "Passw0rd1") as ApiResult.Success
        // The token in the store must equal the one in the response, so the repository saved what
        // it received.
        assertEquals(ok.data?.accessToken, token())
        assertEquals("acc-ahmed", ok.data?.userId)
    }
}
