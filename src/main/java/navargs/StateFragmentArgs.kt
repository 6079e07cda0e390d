package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.alsavel.model.DetailsState

/** Arguments of the auth state screen: the state to show, under the key "detailsState". */
data class StateFragmentArgs(val details: DetailsState? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StateFragmentArgs {
            bundle.classLoader = StateFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return StateFragmentArgs(bundle.getParcelable("detailsState"))
        }
    }
}
