package app.filter

import com.alsavel.model.ActivityItem

/** What the order filter form needs from its host (the orders list): its current query, the service's activities, apply and clear. */
interface FilterLoader {
    suspend fun getFilterMap(): Map<String, Any>
    suspend fun getActivities(): List<ActivityItem>
    suspend fun submitFilter(filterMap: Map<String, Any>)
    suspend fun clearSearch()
}
