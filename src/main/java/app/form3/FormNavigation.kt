/*
 * Wraps the generated navigation action that carries a DetailsState from the details fragment to
 * the state fragment.
 */
package app.form3

import androidx.navigation.NavDirections
import app.di.DetailsFragmentDirections
import com.alsavel.model.DetailsState

// Navigation utils
class FormNavigation {
    companion object {
        fun createDetailsRoute(detailsState: DetailsState): NavDirections =
            DetailsFragmentDirections.toStateFragment(detailsState)
    }
}
