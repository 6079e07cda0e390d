package com.alsavel.ncedc.ui.home.search

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import com.alsavel.model.Service
import com.alsavel.ncedc.ui.home.ServiceCard

/**
 * The search screen's state; every field is Compose state, so changing one recomposes its readers.
 */
class SearchState(
    query: TextFieldValue,
    isFocused: Boolean,
    isSearching: Boolean,
    services: List<Service>,
    searchResults: List<Service>,
) {
    var query by mutableStateOf(query)
    var isFocused by mutableStateOf(isFocused)
    var isSearching by mutableStateOf(isSearching)
    var services by mutableStateOf(services)
    var searchResults by mutableStateOf(searchResults)

    /** Nothing while filtering; then the results, or NoResults when none match. */
    val resultState: SearchResultState?
        get() = when {
            isSearching -> null
            searchResults.isEmpty() -> SearchResultState.NoResults
            else -> SearchResultState.Results
        }
}

/** The matching services as service cards; a tap hands the service on. */
@Composable
fun SearchResults(services: List<Service>, onClick: (Service) -> Unit) {
    LazyColumn {
        items(services) { service -> ServiceCard(service = service, navigateTo = onClick) }
    }
}
