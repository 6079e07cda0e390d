/*
 * Shows a filter screen, with a titled header above a step-based filter form, and connects that
 * form to the order list's filter state. FilterScreen gets a FilterFormViewModel and a Hilt
 * ServiceViewModel. When slug first appears or changes, it builds a FilterLoader and initializes
 * the form view model with that loader, services and usesMyOrders. FilterContent draws the layout
 * and passes the view model and the search and clear callbacks to StepToFilterForm. Each suspend
 * call on the loader forwards to one OrderListViewModel call, and a submitted filter also carries
 * the slug.
 */
package app.filter2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.filter.FilterFormViewModel
import app.filter.FilterLoader
import app.filter.StepToFilterForm
import app.form2.LocalFormActivity
import app.theme.HeaderBackground
import com.alsavel.model.ActivityItem
import com.alsavel.model.Service
import com.alsavel.ncedc.ui.form.ServiceViewModel
import com.alsavel.ncedc.ui.history.OrderListViewModel

@Composable
fun FilterScreen(modifier: Modifier, slug: String, label: String, services: List<Service>, usesMyOrders: Boolean, orderViewModel: OrderListViewModel, search: (Map<String, Any?>) -> Unit, clearSearch: () -> Unit, onBackClicked: () -> Unit) {
    // Scoped to the current ViewModelStoreOwner, so the same form state survives recomposition.
    val writer = viewModel<FilterFormViewModel>()
    val writerViewModel = hiltViewModel<ServiceViewModel>()
    // The effect is keyed on slug only. A new slug rebuilds the loader and reinitializes the form,
    // but a change to services or usesMyOrders alone does not rerun this block.
    LaunchedEffect(slug) {
        val filterCallbacks = createFilterCallbacks(slug, orderViewModel, writerViewModel)
        writer.initialize(filterCallbacks, services, usesMyOrders)
    }
    FilterContent(modifier, label, writer, search, clearSearch, onBackClicked)
}

@Composable
fun FilterContent(
    modifier: Modifier,
    title: String,
    filterViewModel: FilterFormViewModel,
    search: (Map<String, Any?>) -> Unit,
    clearSearch: () -> Unit,
    onBackClicked: () -> Unit,
) {
    // Resolved from the nearest provider of LocalFormActivity.
    val formActivity = LocalFormActivity.current
    Column(modifier = modifier.background(Color.White).fillMaxSize(), verticalArrangement = Arrangement.Top) {
        Row(modifier = Modifier
            .background(color = HeaderBackground)
            .padding(
                horizontal = 8.dp,
                vertical = 16.dp)
            .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically) {
            Text(text = title, modifier = Modifier.padding(horizontal = 16.dp), color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.h6)
        }
        // The form gets the screen's search and clearSearch callbacks directly, while the loader's
        // clearSearch is a separate path into orderViewModel.
        StepToFilterForm(activity = formActivity, viewModel = filterViewModel, search = search, clearSearch = clearSearch)
    }
}

// Bridges the filter form to the filter state held by the order list.
fun createFilterCallbacks(slug: String, orderViewModel: OrderListViewModel, serviceViewModel: ServiceViewModel): FilterLoader {
    return object : FilterLoader {
        @Suppress("UNCHECKED_CAST")
        override suspend fun getFilterMap(): Map<String, Any> {
            // The cast is unchecked, so the key and value types of the query map are not verified
            // here.
            return orderViewModel.getFilterQuery() as Map<String, Any>
        }

        override suspend fun submitFilter(filterMap: Map<String, Any>) {
            // The slug given to the screen goes along with every submitted filter.
            orderViewModel.applyFilter(filterMap, slug)
        }

        override suspend fun getActivities(): List<ActivityItem> {
            // Empty whenever orderViewModel has no service.
            return orderViewModel.getService()?.activities.orEmpty()
        }

        override suspend fun clearSearch() {
            orderViewModel.clearFilter()
        }
    }
}
