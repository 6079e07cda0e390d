/*
 * Builds the home screen in Compose and sends user actions back to the view model or to navigation
 * callbacks. HomeContent observes categories, the selected category, the profile and alerts from
 * HomeViewModel, then shows the header and one of three states: loading, error with retry, or the
 * category list. Home turns each HomeAction into a view model call or a callback. Selecting a
 * category goes to the view model and comes back through getSelectedCategory to CategoryList.
 * AlertsBanner shows the alerts one at a time, then reports back through onFinishShowingAlerts.
 */
package com.alsavel.ncedc.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import result.ApiResult
import result.isSuccess
import app.message.MessageBanner
import com.alsavel.model.Category
import com.alsavel.model.response.Alert
import com.alsavel.model.response.Platform
import form.ErrorState
import form.LoadingIndicator
import app.theme.ScreenBackground

/**
 * Both Refresh and the error-state retry call loadInitialData.
 */
@Composable
fun Home(
    openService: (label: String, slug: String, hideServiceTable: Boolean) -> Unit,
    openSearch: (categories: List<Category>) -> Unit,
    loggedIn: Boolean,
    homeViewModel: HomeViewModel,
) {
    HomeContent(
        loggedIn = loggedIn,
        homeViewModel = homeViewModel,
    ) { action ->
        when (action) {
            is HomeAction.CategoryClicked -> homeViewModel.selectCategory(action.category)
            is HomeAction.SearchRequested -> openSearch(action.categories)
            is HomeAction.ServiceClicked -> openService(
                action.service.label,
                action.service.slug,
                action.service.hideServiceTable
            )
            HomeAction.Refresh -> homeViewModel.loadInitialData()
        }
    }
}

@Composable
fun HomeContent(
    modifier: Modifier = Modifier,
    loggedIn: Boolean,
    homeViewModel: HomeViewModel,
    onAction: (action: HomeAction) -> Unit
) {
    // Starting from ApiResult.Loading shows the loading indicator before the LiveData first emits.
    val categories by homeViewModel.getCategories()
        .observeAsState(ApiResult.Loading)
    val selectedCategory by homeViewModel.getSelectedCategory()
        .observeAsState()
    val profile by homeViewModel.getProfile().observeAsState()
    // Null until the alerts are loaded, so none are marked shown before they arrive.
    val alerts by remember { homeViewModel.getAlerts() }.observeAsState()
    Column(modifier = Modifier.background(ScreenBackground)) {
        HomeScreen(
            profile = profile,
            isLoggedIn = loggedIn,
            onSearchClicked = {
                if (categories.isSuccess && !categories.data.isNullOrEmpty()) {
                    // The guard above keeps the !! from throwing. A search click while loading,
                    // after an error, or with an empty list does nothing.
                    onAction(HomeAction.SearchRequested(categories.data!!))
                }
            },
        )
        // Delegated properties cannot be smart-cast, so the branches below cast categories
        // explicitly.
        when (categories) {
            is ApiResult.Loading -> {
                LoadingIndicator()
            }
            is ApiResult.Error -> {
                // Picks the non-empty errorInfo message first, then the exception's localized
                // message, then a fixed fallback text.
                ErrorState(
                    message = (categories as ApiResult.Error).errorInfo?.message?.takeIf { it.isNotEmpty() }
                        ?: (categories as ApiResult.Error).exception?.localizedMessage
                        ?: "\u062d\u062f\u062b \u062e\u0637\u0623 \u0645\u0627!",
                    onRetry = {
                        homeViewModel.loadInitialData()
                    }
                )
            }
            is ApiResult.Success -> {
                CategoryList(
                    categories = (categories as ApiResult.Success<List<Category>>).data,
                    category = selectedCategory,
                    onAction = onAction,
                )
                // Alerts appear only after categories load successfully and the alerts are
                // non-null.
                alerts?.let {
                    AlertsBanner(
                        alerts = it
                    ) { homeViewModel.onFinishShowingAlerts() }
                }
            }
            else -> {

            }
        }
    }
}

@Composable
fun AlertsBanner(
    alerts: List<Alert>,
    onFinished: () -> Unit,
) {
    // The index survives recomposition, and each dismissal moves it forward. With three Android
    // alerts, indices 0, 1 and 2 show in turn, and at 3 the else branch runs.
    var alertIndex by remember {
        mutableStateOf(0)
    }
    // Only the alerts whose platforms include Android are shown. An empty (loaded) list reaches
    // onFinished at once.
    val androidAlerts = alerts.filter { it.platforms.contains(Platform.Android) }
    // The index is checked against the filtered list, so alerts for other platforms never take up
    // a slot.
    if (alertIndex < androidAlerts.size) {
        MessageBanner(
            message = androidAlerts[alertIndex].data.text,
            type = androidAlerts[alertIndex].data.type
        ) {
            alertIndex++
        }
    } else {
        // Once, when the last alert is dismissed.
        LaunchedEffect(Unit) { onFinished() }
    }
}

/**
 * Renders one lazy column: the category row always, and the selected category's services below it.
 */
@Composable
fun CategoryList(
    modifier: Modifier = Modifier,
    categories: List<Category>,
    category: Category?,
    onAction: (action: HomeAction) -> Unit,
) {
    LazyColumn {
        item {
            CategoryRow(
                modifier = modifier,
                categories = categories,
                category = category,
                onCategorySelected = { category ->
                    onAction(HomeAction.CategoryClicked(category))
                },
            )
        }
        // With no selection, no service list is shown.
        if (category != null) {
            item {
                // If nameTranslated is null, the title is an empty string.
                ServiceList(
                    title = category.nameTranslated ?: "",
                    services = category.servicesWithTranslatedName,
                    onServiceSelected = { service ->
                        onAction(HomeAction.ServiceClicked(service))
                    },
                )
            }
        }
    }
}
