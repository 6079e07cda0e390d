/*
 * Wraps reads and writes of PrefStore in small use-case classes, each returning its value inside
 * ApiResult.Success. One AppSettingsUseCases instance owns a single coroutine scope and passes it
 * to every use case it creates lazily. Most reads take the first value a flow emits, while
 * GetAlertsUseCase returns a live flow. SetAlertsShownUseCase reads the cached config and writes
 * back a changed copy.
 */
package app.settings

import result.ApiResult
import core.UseCase
import com.alsavel.model.response.Alert
import com.alsavel.model.response.Config
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.plus

class AppSettingsUseCases(
    private val prefStore: PrefStore,
    coroutineContext: CoroutineContext = Dispatchers.IO
) {
    private var job: Job = SupervisorJob()
    /**
     * The scope combines the given context (Dispatchers.IO by default) with a SupervisorJob, so
     * one failing child coroutine does not cancel the others in this shared scope.
     */
    private val scope = CoroutineScope(coroutineContext) + job

    // Lazily created use cases sharing the store and scope
    val appConfigLocallyUseCase by lazy {
        AppConfigLocallyUseCase(prefStore, scope)
    }

    val getAccessTokenUseCase by lazy {
        GetAccessTokenUseCase(prefStore, scope)
    }

    val isUserLoggedInUseCase by lazy {
        IsUserLoggedIn(prefStore, scope)
    }

    val getAlertsUseCase by lazy {
        GetAlertsUseCase(prefStore, scope)
    }

    val setAlertsShownUseCase by lazy {
        SetAlertsShownUseCase(prefStore, scope)
    }

    // Use case classes
    class AppConfigLocallyUseCase(
        private val prefStore: PrefStore,
        override val scope: CoroutineScope
    ): UseCase.Worker2<Config?> {
        override suspend fun doWork(): ApiResult<Config?> {
            return ApiResult.Success(prefStore.configFlow.firstOrNull())
        }
    }

    class GetAccessTokenUseCase(
        private val prefStore: PrefStore,
        override val scope: CoroutineScope
    ): UseCase.Worker2<String> {
        override suspend fun doWork(): ApiResult<String> {
            // A null token, or a flow that completes without emitting, becomes an empty string, so
            // callers never receive null.
            return ApiResult.Success(prefStore.accessTokenFlow.firstOrNull() ?: "")
        }
    }

    class IsUserLoggedIn(
        private val prefStore: PrefStore,
        override val scope: CoroutineScope
    ): UseCase.Worker2<Boolean> {
        override suspend fun doWork(): ApiResult<Boolean> {
            // A null or empty token counts as logged out, and a flow that completes without
            // emitting also gives false.
            return ApiResult.Success(
                prefStore.accessTokenFlow.map { !it.isNullOrEmpty() }.firstOrNull() ?: false
            )
        }
    }

    class GetAlertsUseCase(
        private val prefStore: PrefStore,
        override val scope: CoroutineScope
    ): UseCase.Worker2<Flow<List<Alert>>> {
        override suspend fun doWork(): ApiResult<Flow<List<Alert>>> {
            return ApiResult.Success(
                prefStore.configFlow.map {
                    // This runs for every config the flow emits, so subscribers see an empty list
                    // whenever the cached config has isAlertShown set, and its alerts otherwise.
                    if (it.isAlertShown) emptyList() else it.alerts
                }
            )
        }
    }

    class SetAlertsShownUseCase(
        private val prefStore: PrefStore,
        override val scope: CoroutineScope
    ): UseCase.Worker2<Unit> {
        override suspend fun doWork(): ApiResult<Unit> {
            // With no cached config, a default Config() is used, so the flag is still written.
            val config = prefStore.configFlow.firstOrNull() ?: Config()
            prefStore.cacheAppData(config.copy(isAlertShown = true))
            return ApiResult.Success(Unit)
        }
    }
}
