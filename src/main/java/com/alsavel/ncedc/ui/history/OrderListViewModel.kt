/*
 * Builds a paged stream of order items from six pieces of UI state and rebuilds it whenever any of
 * them changes. Setters push the tab, activity, where-clause JSON, selected services, filter mode
 * and sort into state flows. The combined flow turns them into a sort clause and a JSON filter
 * string, then flatMapLatest switches to a fresh pager and drops the previous one. Service setup
 * separately fills availability, the Android-disabled flag, the first activity and tour steps.
 */
package com.alsavel.ncedc.ui.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.alsavel.model.ActivityItem
import com.alsavel.model.Service
import com.alsavel.model.TourStep
import com.alsavel.model.uiModel.UIOrderItem
import com.google.gson.Gson
import app.history.TabType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import logging.Logger
import orders.paging.MyOrdersPagingUseCase
import orders.paging.OrderListPagingUseCase

class OrderListViewModel(
    private val ordersListPager: OrderListPagingUseCase,
    private val myOrdersPager: MyOrdersPagingUseCase,
    ioDispatcher: CoroutineDispatcher,
    private val gson: Gson
) : ViewModel() {

    private var service: Service? = null
    private var activityItem: ActivityItem? = null
    /**
     * Because this is lateinit, getSlug throws UninitializedPropertyAccessException until setSlug
     * or applyFilter has run. The list pager path calls getSlug on every rebuild.
     */
    private lateinit var slug: String
    private var usesMyOrders = false

    private var tabType: TabType? = null
    private var sortOrder: OrderSortOption? = null

    private val _tourSteps = MutableStateFlow<List<TourStep>>(emptyList())
    /**
     * This also acts as the filter-mode switch in ordersFlow. True makes the stream use the
     * applied where-clause JSON, and false makes it derive the filter from the tab.
     */
    private val loading = MutableStateFlow(false)

    private var defaultSort = "ID DESC"
    private var filterQuery: Map<String, Any?> = emptyMap()

    private val _serviceLabel = MutableLiveData<String>()


    private val _disabledOnAndroidData = MutableLiveData(false)
    private val _serviceUnavailable = MutableLiveData<Boolean>()

    val disabledOnAndroidData: LiveData<Boolean>
        get() = _disabledOnAndroidData

    /** The add-meter flag is hidden while the service is unavailable. */
    fun getAddMeterHidden(): Flow<Boolean> = _serviceUnavailable.asFlow()

    private val _searchStarted = MutableLiveData<Boolean>()

    /**
     * This feeds the combined stream, so setting a value that differs from the current one,
     * including null, rebuilds the pager.
     */
    private val _activityItemFlow = MutableStateFlow<ActivityItem?>(null)

    fun setActivityItem(item: ActivityItem?) {
        _activityItemFlow.value = item

        this.activityItem = item
    }

    private fun initService() {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.Main) {

            val s = getService()

            s?.let {
                _serviceUnavailable.value = false
                // This stays null rather than false when the service has no disabledOn list.
                _disabledOnAndroidData.value = s.disabledOn?.contains("android")
                // This takes the first activity, or null when the list is null or empty, and it
                // also rebuilds the orders stream.
                setActivityItem(it.activities?.firstOrNull())
                _tourSteps.value = (s.tour?.tourSteps ?: emptyList())

            } ?: run {
                // With no service, only the unavailable flag changes; the activity, tour steps and
                // Android flag keep their earlier values.
                _serviceUnavailable.value = true
            }
        }
    }


    fun setUsesMyOrders(value: Boolean) {
        usesMyOrders = value
    }


    fun setService(value: Service?) {
        // initService is launched before service is assigned. Its coroutine reads the field when
        // it runs, not when it is launched.
        initService()
        this.service = value
    }

    fun setSlug(value: String) {
        this.slug = value
    }

    fun applyFilter(filterQuery: Map<String, Any?>, slug: String) {
        // This switches ordersFlow to the where-clause JSON instead of the tab filter.
        setLoading(true)
        setSlug(slug)

        // selectedServices is removed so it travels separately from the where clause. For example,
        // a map of state x and selectedServices "a,b" serializes as {"state":"x"}, and
        // selectedServices becomes "a,b".
        this.filterQuery = filterQuery.filter { it.key != "selectedServices" }

        val whereClause = gson.toJson(this.filterQuery)

        // This is read from the unfiltered argument, and a missing or non-String value becomes an
        // empty string.
        val selectedServices: String = filterQuery["selectedServices"] as? String ?: ""

        Logger.log("filterQuery:: $whereClause")
        Logger.log("filterQuery:: $selectedServices")

        _whereClauseFlow.value = whereClause
        _selectedServicesFlow.value = selectedServices
    }

    fun setServiceLabel(serviceLabel: String) {
        _serviceLabel.value = serviceLabel
    }

    fun clearFilter() {
        // These are three separate writes, and each can trigger a rebuild; flatMapLatest keeps
        // only the pager from the last one.
        setLoading(false)

        _whereClauseFlow.value = "{}"
        _selectedServicesFlow.value = ""
    }


    fun getFilterQuery(): Map<String, Any?> = filterQuery

    fun getActivityItem(): ActivityItem? {
        return activityItem
    }

    private val startSearch = _searchStarted.map { it }


    /**
     * The flow starts at All so the stream can build before any tab is chosen.
     */
    private val _stateFlow = MutableStateFlow(TabType.All as TabType?)

    fun getOrdersFlow(): Flow<PagingData<UIOrderItem>> = ordersFlow

    fun setStateFilter(tab: TabType?) {
        tabType = tab

        // A null tab is kept in tabType but sent to the flow as All, so getStateFilter can return
        // null while the stream filters as All.
        _stateFlow.value = tab ?: TabType.All
    }

    private var _whereClauseFlow = MutableStateFlow("{}")
    private var _selectedServicesFlow = MutableStateFlow("")
    private val _sortFlow = MutableStateFlow<OrderSortOption?>(OrderSortOption.Default)

    /**
     * combine needs a value from each of the six flows. All of them are state flows with initial
     * values, so the first pager is built as soon as ordersFlow is collected.
     */
    private val ordersFlow: Flow<PagingData<UIOrderItem>> =
        combine(
            _stateFlow,
            _activityItemFlow,
            _whereClauseFlow,
            _selectedServicesFlow,
            loading,
            _sortFlow,
        ) { state, activity, whereClauseJson, selectedServices, isFilterMode, sort ->
            val sortClause = toSortClause(sort)

            val filterString: String
            // For example, the Approved tab with filter mode off gives {"state":"Approved"}. With
            // filter mode on, the applied where-clause JSON is used whatever the tab.
            if (isFilterMode) {
                filterString = whereClauseJson
            } else {
                filterString = toFilterClause(state)
            }

            // flatMapLatest below cancels the previous pager flow once this returns a new one.
            createOrdersFlow(sortClause, filterString, selectedServices, activity)
        }.flatMapLatest { it }

    fun getLoading() = loading

    fun getStateFilter(): TabType? {
        return tabType
    }

    fun getService(): Service? = service

    fun getSlug(): String = slug


    fun setSortOrder(option: OrderSortOption?) {
        sortOrder = option

        // As with setStateFilter, a null option stays in sortOrder but reaches the flow as
        // Default, which maps to defaultSort, "ID DESC".
        _sortFlow.value = option ?: OrderSortOption.Default
    }


    fun getTourStepsFlow(): Flow<List<TourStep>> {
        return _tourSteps
    }

    private fun setLoading(value: Boolean) {
        loading.value = value
    }

    private fun toSortClause(sort: OrderSortOption?): String = when (sort) {
        null -> defaultSort
        OrderSortOption.OrderSortIDASC -> "ID ASC"
        OrderSortOption.OrderSortIDDSC -> "ID DESC"
        OrderSortOption.CreateDateASC -> "createdAt ASC"
        OrderSortOption.CreateDateDSC -> "createdAt DESC"
        OrderSortOption.Default -> defaultSort
    }

    private fun toFilterClause(
        state: TabType?,
    ): String = when (state) {
        // All and null read the where clause's current value directly instead of the combined
        // snapshot; after clearFilter that is "{}".
        null -> _whereClauseFlow.value
        TabType.All -> _whereClauseFlow.value
        TabType.Approved -> "{\"state\":\"Approved\"}"
        // This excludes both approved and system-removed orders, so its results do not overlap
        // with Approved or Removed.
        TabType.NotApproved -> "{\"and\":[{\"state\":{\"neq\":\"Approved\"}},{\"status\":{\"neq\":\"removedBySystem\"}}]}"
        TabType.Removed -> "{\"status\":\"removedBySystem\"}"
    }

    private fun createOrdersFlow(
        sort: String,
        filterQuery: String,
        selectedServices: String,
        activity: ActivityItem?
    ): Flow<PagingData<UIOrderItem>> {

        // This value is only logged; the pagers receive the activity from the combined snapshot.
        val ai = _activityItemFlow.value

        Logger.log("#2 _activityItemFlow:: ${ai?.activityName}")

        // usesMyOrders is read only when a pager is built, so changing it alone does not rebuild
        // the stream.
        if (usesMyOrders) {
            return myOrdersPager
                .pagingFlow(MyOrdersPagingUseCase.Params(filterQuery, activity, sort, selectedServices))
        }

        // Only this pager receives the slug, and it does not receive selectedServices; the
        // my-orders pager takes selectedServices but no slug.
        return ordersListPager
            .pagingFlow(OrderListPagingUseCase.Params(getSlug(), filterQuery, activity, sort))
    }

    // Six-flow combine: passes the latest value of each flow to transform
    @Suppress("UNCHECKED_CAST")
    private fun <T1, T2, T3, T4, T5, T6, R> combine(
        f1: Flow<T1>, f2: Flow<T2>, f3: Flow<T3>,
        f4: Flow<T4>, f5: Flow<T5>, f6: Flow<T6>,
        transform: suspend (T1, T2, T3, T4, T5, T6) -> R,
    ): Flow<R> = kotlinx.coroutines.flow.combine<Any?, R>(f1, f2, f3, f4, f5, f6) { values ->
        transform(
            values[0] as T1, values[1] as T2, values[2] as T3,
            values[3] as T4, values[4] as T5, values[5] as T6,
        )
    }

}
