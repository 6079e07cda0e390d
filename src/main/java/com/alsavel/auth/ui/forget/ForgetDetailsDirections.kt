/*
 * Builds the navigation directions to the state screen. The companion factory wraps a DetailsState
 * in a private NavDirections. Each time its arguments are read, that class uses reflection to
 * store the state under "detailsState" as a Parcelable or a Serializable.
 */
package com.alsavel.auth.ui.forget

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.alsavel.auth.AuthConstants
import com.alsavel.model.DetailsState
import java.io.Serializable

class ForgetDetailsDirections {

    private data class ToStateFragment(val detailsState: DetailsState) : NavDirections {
        override val actionId: Int = AuthConstants.toStateFragment
        override val arguments: Bundle
            get() = Bundle().apply {
                // Parcelable is checked first, so it wins if DetailsState implements both. The
                // exception is thrown only when arguments is read, not when the directions object
                // is created.
                if (Parcelable::class.java.isAssignableFrom(DetailsState::class.java)) {
                    putParcelable("detailsState", this@ToStateFragment.detailsState as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DetailsState::class.java)) {
                    putSerializable("detailsState", this@ToStateFragment.detailsState as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        "${DetailsState::class.java.name} must implement Parcelable or Serializable or " +
                            "must be an Enum."
                    )
                }
            }
    }

    companion object {
        fun toStateFragment(detailsState: DetailsState): NavDirections =
            ToStateFragment(detailsState)
    }
}
