/*
 * Renders a home-screen search panel: a status-bar spacer, a search bar, a divider, and then
 * either matching services or a no-results label. The services come from the view model's flow
 * into a remembered SearchState, which the search bar reads and writes through callbacks. Each
 * change to the query text or the service list runs filterServices, which stores the matches back
 * in that same state. Back clicks and clicks on a service are passed to the caller as SearchEvent
 * values.
 */
package com.alsavel.ncedc.ui.home.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alsavel.eehc.R
import com.alsavel.model.Service
import com.alsavel.ncedc.ui.home.HomeViewModel
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import common.SearchLabel
import app.ui2.Divider
import app.ui2.Surface

private val searchBarHeight = 48.dp

@Composable
fun Search(
    modifier: Modifier = Modifier,
    model: HomeViewModel = viewModel(),
    onSearchAction: (SearchEvent) -> Unit
) {
    // collectAsState() with no initial value needs a StateFlow, so the list is available on the
    // very first composition.
    val services by model.getServicesFlow().collectAsState()
    // Only the first composition's services reach the state, because the remember call has no
    // keys.
    val state: SearchState = rememberSearchState(services = services)
    // The services may arrive after the first composition.
    state.services = services
    Column(modifier.fillMaxSize()) {
        // Keeps the search bar below the status bar
        Spacer(
            Modifier.composed {
                // composed lets the composable rememberInsetsPaddingValues run inside a modifier.
                // The Spacer has no content, so its height equals the top status-bar inset.
                padding(
                    rememberInsetsPaddingValues(
                        LocalWindowInsets.current.statusBars,
                        applyTop = true
                    )
                )
            }
        )
        // The bar has no state of its own. Text and focus changes go to SearchState, and reading
        // them back here recomposes the bar.
        SearchBarContent(
            query = state.query,
            onQueryChange = { state.query = it },
            isFocused = state.isFocused,
            onFocusChange = { state.isFocused = it },
            onBack = { onSearchAction(SearchEvent.BackClicked) },
            isSearching = state.isSearching
        )

        Divider()

        // Keyed on the text and the services, so cursor or selection moves don't re-filter. A new
        // keystroke cancels any run still going and starts a fresh one.
        LaunchedEffect(state.query.text, services) {
            // The flag is set before filtering and cleared after it, so the spinner in the bar
            // follows the run.
            state.isSearching = true
            state.searchResults = filterServices(state, state.query.text)
            state.isSearching = false
        }

        // Which of the two views shows depends on resultState. Any other value shows nothing below
        // the divider.
        when (state.resultState) {
            SearchResultState.Results -> SearchResults(
                state.searchResults,
                { onSearchAction(SearchEvent.ServiceClicked(it)) },
            )

            SearchResultState.NoResults -> SearchLabel("لا يوجد طلبات بهذا الاسم")
            else -> {}
        }
    }
}


@Composable
fun SearchBarContent(
    query: TextFieldValue,
    onQueryChange: (TextFieldValue) -> Unit,
    isFocused: Boolean,
    onFocusChange: (Boolean) -> Unit,
    onBack: () -> Unit,
    isSearching: Boolean,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 24.dp, vertical = 8.dp),
        MaterialTheme.shapes.small,
        Color(0xFFF6F6F6),
        Color(0xDE000000)
    ) {
        Box(Modifier.fillMaxSize()) {
            // The label is drawn first in the Box, so it sits under the text field. It shows only
            // while the query is empty.
            if (query.text.isEmpty())
                SearchLabelContent()
            Row(
                Modifier
                    .fillMaxSize()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back arrow shows only while the field has focus. Clicking it sends
                // BackClicked; the focus itself is not cleared here.
                if (isFocused) {
                    IconButton(onClick = onBack) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                    }
                }
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier
                        .weight(1f)
                        .onFocusChanged {
                            // The callback reports both gaining and losing focus, so isFocused
                            // follows the field in both directions.
                            onFocusChange(it.isFocused)
                        },
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search)
                )
                if (isSearching) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(horizontal = 6.dp)
                            .size(36.dp),
                        color = Color(0xFFDED6FE)
                    )
                } else {
                    // The spinner takes 36dp plus 6dp of padding on each side, 48dp in all. The
                    // 48dp spacer keeps the text field the same width whether or not the spinner
                    // shows.
                    Spacer(Modifier.width(searchBarHeight))
                }
            }
        }
    }
}


@Composable
private fun SearchLabelContent() {
    Row(
        Modifier
            .fillMaxSize()
            .wrapContentSize(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = Icons.Default.Search, contentDescription = "Search")
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = stringResource(id = R.string.search))
    }
}


/**
 * The arguments are read only when the state is first created. Later values are ignored unless
 * assigned to the state directly.
 */
@Composable
private fun rememberSearchState(
    query: TextFieldValue = TextFieldValue(""),
    isFocused: Boolean = false,
    isSearching: Boolean = false,
    services: List<Service>,
    searchResults: List<Service> = emptyList(),
) = remember {
    SearchState(
        query,
        isFocused,
        isSearching,
        services,
        searchResults
    )
}

/**
 * The query is not passed in from state, so callers choose the text to match. The services keep
 * their original order.
 */
fun filterServices(state: SearchState, query: String): List<Service> {
    // Matching is a case-sensitive substring test on label. An empty query matches every service,
    // because any string contains the empty string.
    return state.services.filter { service ->
        service.label.contains(query)
    }
}
