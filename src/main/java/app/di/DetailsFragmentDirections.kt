/*
 * Builds the navigation action from the details screen to the state screen, carrying one
 * DetailsState. The companion factory hides the private data class behind NavDirections, and
 * navigation reads actionId and arguments from it.
 */
package app.di

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.alsavel.eehc.R
import com.alsavel.model.DetailsState
import java.io.Serializable

class DetailsFragmentDirections {
  private data class ToStateFragment(
    val detailsState: DetailsState,
  ) : NavDirections {
    override val actionId: Int = R.id.to_stateFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check is made on the declared DetailsState class, not the runtime object. Parcelable
        // wins if both interfaces apply, and the value is stored under the key detailsState.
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
    fun toStateFragment(detailsState: DetailsState): NavDirections =
        ToStateFragment(detailsState)
  }
}
