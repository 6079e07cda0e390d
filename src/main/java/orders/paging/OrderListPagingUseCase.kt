/*
 * Exposes paged order items as a Flow by wrapping OrdersDataSource in a Pager. It logs the
 * activity name and the where clause, then hands the slug, filter, sort and activity item to a new
 * data source each time the Pager asks for one.
 */
package orders.paging

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.remote.UseCases.OrderListUseCase
import com.alsavel.model.ActivityItem
import com.alsavel.model.uiModel.UIOrderItem
import com.alsavel.ncedc.ui.history.MapOrdersListWithActivityUseCase
import kotlinx.coroutines.flow.Flow
import logging.Logger

class OrderListPagingUseCase(
    private val getOrdersListUseCase: OrderListUseCase,
    private val orderActivityMapper: MapOrdersListWithActivityUseCase,
) : ExceptionHandler<OrderListPagingUseCase.Params, UIOrderItem>() {


    override fun pagingFlow(params: Params): Flow<PagingData<UIOrderItem>> {

        // Logs once for each call to pagingFlow, not for each page; string concatenation prints
        // "null" when there is no activity item.
        Logger.log("activityItem:: " + params.activityItem?.activityName)
        Logger.tag("OrderListPagingUseCase").log("Where-query: " + params.whereClause)

        // The page size of 30 matches the count that OrdersDataSource sends on every request.
        return Pager(
            PagingConfig(30, enablePlaceholders = false, initialLoadSize = 30),
            pagingSourceFactory = {
                OrdersDataSource(
                    getOrdersListUseCase, orderActivityMapper, params.slug,
                    params.whereClause, params.sortBy, params.activityItem
                )
            }
        ).flow
    }

    /**
     * slug reaches the data source as serviceSlug.
     */
    data class Params(
        val slug: String,
        val whereClause: String,
        val activityItem: ActivityItem?,
        val sortBy: String
    )

    companion object
}
