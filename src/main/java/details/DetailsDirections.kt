/*
 * Builds the navigation action that opens the details view pager and carries a DetailsState as its
 * argument. Callers get it only through the companion factory. The private data class holds the
 * state and packs it into a new Bundle each time its arguments are read.
 */
package details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.alsavel.eehc.R
import com.alsavel.model.DetailsState
import java.io.Serializable

class DetailsDirections private constructor() {
  private data class ToDetailsViewPager(
    val detailsState: DetailsState
  ) : NavDirections {
    override val actionId: Int = R.id.to_DetailsViewPager

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable. The check looks at the declared class and not
        // the instance, so every call takes the same branch. If DetailsState implements neither,
        // reading arguments throws instead of building a Bundle.
        if (Parcelable::class.java.isAssignableFrom(DetailsState::class.java)) {
          result.putParcelable("detailsState", this.detailsState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DetailsState::class.java)) {
          result.putSerializable("detailsState", this.detailsState as Serializable)
        } else {
          throw UnsupportedOperationException(DetailsState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun toDetailsViewPager(detailsState: DetailsState): NavDirections = ToDetailsViewPager(detailsState)
  }
}
