/*
 * Three destinations a chosen cycle can lead to; each one carries the activity id the next screen
 * needs.
 */
package cycles.sheet

import com.alsavel.model.CycleStatus

/** Where a chosen cycle leads. */
sealed class NavigationEvent {
    data class OpenPayment(val activityId: String) : NavigationEvent()
    data class OpenInvoices(val activityId: String, val activityName: String) : NavigationEvent()
    data class OpenActivity(val activityId: String, val activityName: String, val status: CycleStatus?) : NavigationEvent()
}
