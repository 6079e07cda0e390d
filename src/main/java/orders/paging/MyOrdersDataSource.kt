/*
 * Loads pages of order items for the Paging library, keyed by a Long cursor taken from the
 * server's search-after values. Each load sends the filter, selected services, sort order, a page
 * size of 10 and the current cursor to the orders use case. The returned list and the activity
 * item then go through the activity mapper, which yields the page's UI items. Failures become
 * LoadResult.Error, and a 401 from either step ends in the generic error at the end of load.
 */
package orders.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import result.ApiResult
import app.remote.UseCases.MyOrdersUseCase
import com.alsavel.model.ActivityItem
import com.alsavel.model.uiModel.UIOrderItem
import com.alsavel.ncedc.ui.history.MapOrdersListWithActivityUseCase
import kotlinx.coroutines.delay

class MyOrdersDataSource(
    private val getMyOrdersListUseCase: MyOrdersUseCase,
    private val orderActivityMapper: MapOrdersListWithActivityUseCase,
    private val whereClause: String,
    private val sortBy: String,
    private val activityItem: ActivityItem?,
    private val selectedServices: String
) : PagingSource<Long, UIOrderItem>() {


    /**
     * Lets Paging jump by refreshing; getRefreshKey returns null, so any such refresh starts again
     * at the first page.
     */
    override val jumpingSupported: Boolean = true

    /**
     * Refresh restarts from the first page, with no cursor.
     */
    override fun getRefreshKey(state: PagingState<Long, UIOrderItem>): Long? {
        return null
    }

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, UIOrderItem> {

        // Null only on the first load or a refresh; after that it is the nextKey of the previous
        // page.
        val page = params.key

        // Each load, the first one included, suspends for one second before the request is sent.
        delay(1000)

        // The cursor goes in as a list: empty for the first page, one element otherwise, so key
        // 1234 is sent as [1234].
        when (val resultCredentials = getMyOrdersListUseCase(
            MyOrdersUseCase.Params(
                whereClause, selectedServices, sortBy, 10
                , if (page == null) arrayListOf<Long>() else arrayListOf<Long>(page)
            )
        )) {
            is ApiResult.Success -> {

                // May be null; it is handed to the mapper unchanged.
                val batchOfOrders = resultCredentials.data.results?.list
                val mNextKey = resultCredentials.data.searchAfter
                val mCount = resultCredentials.data.count

                when (val resultAddActivity = orderActivityMapper(
                    MapOrdersListWithActivityUseCase.Params(
                        activityItem, batchOfOrders
                    )
                )) {
                    is ApiResult.Success -> {

                        // The data comes from the mapper's result, not straight from the server
                        // list.
                        return LoadResult.Page(
                            data = resultAddActivity.data.orders,
                            // The cursor only pages forward.
                            prevKey = null,
                            nextKey = if (mNextKey != null && mNextKey.isNotEmpty()) {
                                (mNextKey.last())
                            } else {
                                // Only the last searchAfter value becomes the next key; a null or
                                // empty searchAfter ends paging.
                                null
                            }
                        )
                    }
                    is ApiResult.Error -> {
                        // A 401 is not returned here; it falls through to the generic error at the
                        // end.
                        if (resultAddActivity.code != 401) {
                            return LoadResult.Error(
                                resultAddActivity.exception ?: Throwable("Error happened")
                            )
                        }
                    }
                    else -> {}
                }

            }
            is ApiResult.Error -> {

                if (resultCredentials.code != 401) {
                    return LoadResult.Error(
                        resultCredentials.exception ?: Throwable("Error happened")
                    )
                }
            }
            else -> {}
        }
        // Reached on a 401 from either step, or on any result that is neither Success nor Error.
        return LoadResult.Error(Throwable("Error Happened"))
    }

}
