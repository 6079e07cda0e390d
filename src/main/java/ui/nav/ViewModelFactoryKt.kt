/*
 * Returns a Hilt view-model factory when the store owner is a navigation back-stack entry and null
 * for any other owner; being composable lets it read the current context.
 */
package ui.nav

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.hilt.navigation.HiltViewModelFactory

@Composable
internal fun createFactory(viewModelStoreOwner: ViewModelStoreOwner): ViewModelProvider
.Factory? =
	when (viewModelStoreOwner) {
		is NavBackStackEntry -> HiltViewModelFactory(LocalContext.current, viewModelStoreOwner)
		else -> null
	}
