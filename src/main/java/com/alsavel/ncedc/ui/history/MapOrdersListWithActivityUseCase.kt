/*
 * Builds a UIOrderList by pairing each raw order map with a summary text, using the visible fields
 * from the first step of an activity as the schema. execute runs this mapping, wraps the result in
 * ApiResult.Success, and turns ordinary exceptions into ApiResult.Error.
 */
package com.alsavel.ncedc.ui.history

import result.ApiResult
import core.UseCase.ParamUseCase
import app.fieldmap.FormSummarizer
import app.fieldmap.UiHistory
import com.alsavel.model.ActivityItem
import com.alsavel.model.Schema
import com.alsavel.model.UIOrderList
import com.alsavel.model.response.Config
import com.alsavel.model.uiModel.UIOrderItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class MapOrdersListWithActivityUseCase(
    override val scope: CoroutineScope,
) : ParamUseCase<MapOrdersListWithActivityUseCase.Params, UIOrderList> {

    private suspend fun processActivityOrderMapping(
        item: ActivityItem?,
        list: ArrayList<Map<String, Any?>>?,
        count: Double?,
    ): UIOrderList = withContext(scope.coroutineContext) {

        // Only the first step's fields schema is used, and a null item, steps list or first step
        // gives a null schema here.
        val fieldsSchema = item?.steps?.firstOrNull()?.fieldsSchema
        val filteredSchemas = fieldsSchema?.filterValues { it.showField }
        // If the filtered map is null or is not a LinkedHashMap, an empty schema is used, so
        // summaries are built with no fields.
        val schema: LinkedHashMap<String, Schema> =
            (filteredSchemas as? LinkedHashMap<String, Schema>) ?: linkedMapOf()


        val items = list?.map { order ->
            val summary = with(FormSummarizer) {
                // Each summary is the details value of appendSummary turned into a string.
                order.appendSummary(schema, Config.DEFAULT, UiHistory())
            }.details.toString()

            UIOrderItem(
                order = order,
                tableFields = summary
            )
        }

        // A null order list gives an empty items list, and count is passed through unchanged, even
        // when it is null.
        return@withContext UIOrderList(count, items ?: listOf())
    }

    override suspend fun execute(params: Params): ApiResult<UIOrderList> {
        // Any exception from mapping or summarizing, other than cancellation, is returned as ApiResult.Error, not thrown.
        return try {
            ApiResult.Success(
                (processActivityOrderMapping(
                    item = params.activityItem,
                    list = params.orders,
                    count = params.count
                ))
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels instead of reporting an
            // error.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult.Error(e)
        }
    }

    data class Params(
        val activityItem: ActivityItem?,
        val orders: ArrayList<Map<String, Any?>>?,
        val count: Double? = null,
    )
}
