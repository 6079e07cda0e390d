/*
 * Feeds the home screen with categories, services, tour steps, the locally stored profile and
 * alerts. Construction runs loadCategories and loadUser. Fetched categories get absolute logo URLs
 * from the app config, are published through categoriesLiveData, and the first one becomes the
 * selection. setCategories separately flattens given categories into a duplicate-free services
 * list. Most jobs run on ioDispatcher under the SupervisorJob in scope, which onCleared cancels.
 */
package com.alsavel.ncedc.ui.home

import app.settings.AppSettingsUseCases.GetAlertsUseCase
import app.settings.AppSettingsUseCases.SetAlertsShownUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AuthUseCases
import com.alsavel.model.Category
import com.alsavel.model.Service
import com.alsavel.model.TourStep
import com.alsavel.model.response.Alert
import com.alsavel.model.response.Config
import com.alsavel.model.response.Profile
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livedata.ErrorMessageLiveData
import result.ApiResult
import result.isSuccess
import app.remote.UseCases
import network.config.ApiUrls

class HomeViewModel(
    private val getCategoriesUseCase: UseCases.GetCategoriesUseCase,
    private val getUserProfileUserCaseLocally: AuthUseCases.GetUserProfileUserCaseLocally,
    private val getAlertsUseCase: GetAlertsUseCase,
    private val setAlertsShownUseCase: SetAlertsShownUseCase,
    private val ioDispatcher: CoroutineDispatcher, private val appConfig: Flow<Config>
) : ViewModel() {

    /**
     * Passed to viewModelScope.launch, this Job becomes the parent in place of viewModelScope's
     * own. Cancelling scope in onCleared therefore stops these jobs, and SupervisorJob keeps one
     * failing child from cancelling the others.
     */
    private val scope = SupervisorJob() + ioDispatcher



    /**
     * Each call returns a new LiveData whose block runs once observed. On success the data is cast
     * to a Flow of alert lists and its values are forwarded. A failure emits nothing.
     */
    fun getAlerts(): LiveData<List<Alert>> = liveData(scope) {
        val result = getAlertsUseCase()
        if (result.isSuccess) {
            @Suppress("UNCHECKED_CAST")
            emitSource(((result as ApiResult.Success<*>).data as Flow<List<Alert>>).asLiveData())
        }
    }

    private val categoriesLiveData = MutableLiveData<ApiResult<List<Category>>>()
    private var currentCategories: List<Category> = emptyList()
    private val servicesFlow = MutableStateFlow<List<Service>>(emptyList())
    private val selectedCategory = MutableLiveData<Category>()
    private val profileLiveData = MutableLiveData<Profile>()
    private val tourStepsFlow = MutableStateFlow<List<TourStep>>(emptyList())

    private val alertsShown = MutableStateFlow(false)

    init {
        ErrorMessageLiveData<Any>()
        loadInitialData()
    }


    fun loadCategories(relation: String = "services") {
        // Loading is posted before the coroutine starts, so observers see it first. A failed
        // result is posted unchanged at the end.
        categoriesLiveData.postValue(ApiResult.Loading)
        viewModelScope.launch(scope) {
            val config = appConfig.first() ?: Config.DEFAULT
            val minIoConfig = config.minIOConfig

            var result = getCategoriesUseCase(UseCases.GetCategoriesUseCase.Params(relation))
            if (result is ApiResult.Success) {
                // Logos are rewritten to absolute URLs. With MinIO, domain "d", bucket "b" and
                // logo "x.png" give "d/b/x.png". Otherwise the logo is appended straight after the
                // server address (ApiUrls), so it is expected to begin with "/".
                val categories = result.data.map { category ->
                    category.copy(services = category.services.map { service ->
                        service.copy(logo = if (minIoConfig.usingMinIO) "${minIoConfig.domain}/${minIoConfig.publicBucket}/${service.logo}" else ApiUrls.buildUrl(service.logo))
                    })
                }
                // With no category, or no service in the first category, the tour steps are empty
                // and no category is selected.
                tourStepsFlow.value =
                    result.data.firstOrNull()?.services?.firstOrNull()?.tour?.tourSteps ?: emptyList()
                // Every successful reload replaces the current selection with the first rewritten
                // category.
                categories.firstOrNull()?.let { selectedCategory.postValue(it) }
                // Replaces the raw result so observers receive the rewritten logos.
                result = ApiResult.Success(categories)
            }
            categoriesLiveData.postValue(result)
        }
    }

    fun getCategories(): LiveData<ApiResult<List<Category>>> = categoriesLiveData

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    fun getProfile(): LiveData<Profile> = profileLiveData

    /**
     * The mutable type is returned, so callers can also write the services list directly.
     */
    fun getServicesFlow(): MutableStateFlow<List<Service>> = servicesFlow

    fun getSelectedCategory(): MutableLiveData<Category> = selectedCategory

    fun getTourSteps(): Flow<List<TourStep>> = tourStepsFlow

    fun selectCategory(category: Category) {
        selectedCategory.postValue(category)
    }

    /**
     * Any result of the use case is ignored.
     */
    fun onFinishShowingAlerts() {
        viewModelScope.launch(scope) {
            setAlertsShownUseCase()
        }
    }

    fun loadInitialData() {
        loadCategories()
        loadUser()
    }

    /**
     * Publishes every service of the given categories in order, keeping the first service for each
     * slug. For example, slugs [a, b] and [b, c] give [a, b, c]. currentCategories is set at once,
     * before the flattened list reaches servicesFlow.
     */
    fun setCategories(value: List<Category>) {
        viewModelScope.launch(ioDispatcher) {
            val services = withContext(ioDispatcher) {
                val response = value.map { it.services }.flatten()
                // filter duplicates
                val uniqueMap = HashSet<String?>()
                // HashSet.add returns false for a slug already seen, so later duplicates drop. A
                // null slug is stored once too, so only the first service without a slug stays.
                response.filter { it -> uniqueMap.add(it.slug) }
            }
            servicesFlow.value = services
        }
        currentCategories = value
    }

    /**
     * On success posts the stored profile, or an empty Profile when none is stored. On failure
     * profileLiveData is left as it was.
     */
    private fun loadUser() {
        viewModelScope.launch(scope) {
            val result = getUserProfileUserCaseLocally()
            if (result.isSuccess) {
                profileLiveData.postValue(result.data?.profile ?: Profile())
            }
        }
    }
}
