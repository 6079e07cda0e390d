/*
 * Exposes paged order items as a Flow by wrapping MyOrdersDataSource in a Pager. The factory
 * lambda builds a new data source with the same Params each time the Pager needs one, for example
 * after invalidation.
 */
package orders.paging

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.remote.UseCases.MyOrdersUseCase
import com.alsavel.model.ActivityItem
import com.alsavel.model.uiModel.UIOrderItem
import com.alsavel.ncedc.ui.history.MapOrdersListWithActivityUseCase
import kotlinx.coroutines.flow.Flow

class MyOrdersPagingUseCase(
    private val getMyOrdersListUseCase: MyOrdersUseCase,
    private val orderActivityMapper: MapOrdersListWithActivityUseCase,
) : ExceptionHandler<MyOrdersPagingUseCase.Params, UIOrderItem>() {


    override fun pagingFlow(params: Params): Flow<PagingData<UIOrderItem>> {

        // Page size and initial load size are both 10, which matches the size the data source
        // sends on every request.
        return Pager(
            PagingConfig(10, enablePlaceholders = false, initialLoadSize = 10),
            pagingSourceFactory = {
                MyOrdersDataSource(
                    getMyOrdersListUseCase, orderActivityMapper, params.whereClause,
                    params.sortBy, params.activityItem, params.selectedServices
                )
            }
        ).flow
    }

    /**
     * Each field is passed unchanged into every data source the Pager creates.
     */
    data class Params(
        val whereClause: String,
        val activityItem: ActivityItem?,
        val sortBy: String,
        val selectedServices: String
    )

    companion object
}
