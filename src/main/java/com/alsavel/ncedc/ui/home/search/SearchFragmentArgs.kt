/*
 * Holds the search screen's single required navigation argument, categories, and rebuilds it from
 * a Bundle. fromBundle checks in order that the key is present, that Categories is Parcelable or
 * Serializable, and that the stored value is not null. It throws IllegalArgumentException or
 * UnsupportedOperationException when a check fails.
 */
package com.alsavel.ncedc.ui.home.search

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alsavel.model.Categories
import java.io.Serializable

data class SearchFragmentArgs(
    val categories: Categories
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            // Set before reading, so the bundle can restore Categories with this app's class
            // loader.
            bundle.classLoader = SearchFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("categories")) {
                throw IllegalArgumentException("Required argument \"categories\" is missing and does not have an android:defaultValue")
            } else {
                if (!Parcelable::class.java.isAssignableFrom(Categories::class.java) && !Serializable::class.java.isAssignableFrom(
                        Categories::class.java
                    )
                ) {
                    throw UnsupportedOperationException(Categories::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    return SearchFragmentArgs(
                        bundle.get("categories") as Categories?
                            ?: throw IllegalArgumentException("Argument \"categories\" is marked as non-null but was passed a null value.")
                    )
                }
            }
        }
    }

}
