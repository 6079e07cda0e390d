/*
 * Rebuilds the navigation arguments for DetailsViewPager from a Bundle, requiring a non-null
 * DetailsState stored under the key "detailsState". Each failure case throws instead of returning
 * partial arguments.
 */
package com.alsavel.ncedc.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alsavel.model.DetailsState
import java.io.Serializable

data class DetailsViewPagerArgs(
    val detailsState: DetailsState
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailsViewPagerArgs {
            // Sets the class loader so that reading DetailsState from the bundle can find its
            // class.
            bundle.classLoader = DetailsViewPagerArgs::class.java.classLoader
            if (!bundle.containsKey("detailsState")) {
                throw IllegalArgumentException("Required argument \"detailsState\" is missing and does not have an android:defaultValue")
            }
            // The type check runs before the lookup, so an unsupported DetailsState type fails
            // even when the key is present.
            val detailsState: DetailsState?
            if (!Parcelable::class.java.isAssignableFrom(DetailsState::class.java)
                && !Serializable::class.java.isAssignableFrom(DetailsState::class.java)
            ) {
                throw UnsupportedOperationException(DetailsState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // The cast throws ClassCastException if the key holds a value of another type.
                detailsState = bundle["detailsState"] as DetailsState?
                if (detailsState == null) {
                    throw IllegalArgumentException("Argument \"detailsState\" is marked as non-null but was passed a null value.")
                } else {
                    return DetailsViewPagerArgs(detailsState)
                }
            }
        }
    }
}
