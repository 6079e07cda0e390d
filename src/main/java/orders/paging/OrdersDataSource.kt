/*
 * Loads pages of order items keyed by an Int offset, the number of items already skipped. Each
 * load asks the order-list use case for 30 raw maps at that offset and passes them with the
 * activity item through the activity mapper. The keys come from the page's size: nextKey is the
 * offset plus the batch size. Every error from either step is returned as LoadResult.Error.
 */
package orders.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import result.ApiResult
import app.remote.UseCases.OrderListUseCase
import com.alsavel.model.ActivityItem
import com.alsavel.model.uiModel.UIOrderItem
import com.alsavel.ncedc.ui.history.MapOrdersListWithActivityUseCase
import kotlinx.coroutines.delay
import logging.Logger

class OrdersDataSource(
    private val getOrdersListUseCase: OrderListUseCase,
    private val orderActivityMapper: MapOrdersListWithActivityUseCase,
    private val serviceSlug: String,
    private val whereClause: String,
    private val sortBy: String,
    private val activityItem: ActivityItem?
) : PagingSource<Int, UIOrderItem>() {

    /**
     * A refresh always restarts at offset 0, whatever the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, UIOrderItem>): Int? {
        return 0
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UIOrderItem> {

        // A null key, on the first load, means offset 0.
        val page = params.key ?: 0

        delay(1000)

        when (val resultCredentials = getOrdersListUseCase(
            OrderListUseCase.Params(
                sortBy, serviceSlug, whereClause, 30, page
            )
        )) {
            is ApiResult.Success -> {


                // The safe cast gives null if the data is not an ArrayList; its element types are
                // not checked.
                val batchOfOrders = resultCredentials.data as? ArrayList<Map<String, Any?>>

                Logger.log("activityItem:: " + activityItem?.activityName)


                when (val resultAddActivity = orderActivityMapper(
                    MapOrdersListWithActivityUseCase.Params(
                        activityItem, batchOfOrders
                    )
                )) {
                    is ApiResult.Success -> {

                        return LoadResult.Page(
                            data = resultAddActivity.data.orders,
                            prevKey = if (page == 0) {
                                null
                            } else {
                                // The previous offset is this offset minus this batch's size:
                                // offset 60 with 30 items gives 30, and with 12 items gives 48.
                                page - (batchOfOrders?.size ?: 0)
                            },
                            nextKey = if (batchOfOrders != null && batchOfOrders.isNotEmpty()) {
                                (batchOfOrders.size + page)
                            } else {
                                // A missing or empty batch ends forward paging; otherwise the next
                                // offset is, for example, 30 + 30 = 60.
                                null
                            }
                        )
                    }
                    is ApiResult.Error -> {
                            // Unlike MyOrdersDataSource, this returns mapper errors for every
                            // code, 401 included.
                            return LoadResult.Error(
                                resultAddActivity.exception ?: Throwable("Error happened")
                            )
                    }
                    else -> {}
                }

            }
            is ApiResult.Error -> {

                    return LoadResult.Error(
                        resultCredentials.exception ?: Throwable("Error happened")
                    )
            }
            else -> {}
        }
        // Reached only when a result is neither Success nor Error.
        return LoadResult.Error(Throwable("Error Happened"))
    }


}
