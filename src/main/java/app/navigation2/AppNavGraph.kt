/*
 * Registers the home and search destinations on a NavGraphBuilder. Both screens take HomeViewModel
 * from the HomeRoot back-stack entry, so search reads the categories home stored on the same
 * instance. From either screen, a chosen service goes to openService, which opens the list screen.
 */
package app.navigation2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation.RootRoute
import app.navigation.ScreenRoute
import com.alsavel.auth.ui.AuthViewModel
import com.alsavel.ncedc.ui.home.Home
import com.alsavel.ncedc.ui.home.HomeViewModel
import com.alsavel.ncedc.ui.home.search.Search
import com.alsavel.ncedc.ui.home.search.SearchEvent

/**
 * The home tab's own screens: home ("home") and search ("searchHome"). Both use the HomeViewModel
 * of the home graph's entry, so search gets the services home loaded.
 */
object AppNavGraph {

    /**
     * Adds the home destination; authViewModel's loadingFlow decides the loggedIn flag passed to
     * Home.
     */
    fun addAuthGraph(
        builder: NavGraphBuilder,
        authViewModel: AuthViewModel,
        authenticateUser: () -> Unit,
        navController: NavController,
    ) {
        builder.composable(ScreenRoute.HomeScreen.route) {
            val homeViewModel = homeViewModel(navController)
            // Only a value equal to true counts as logged in, so null and false both give loggedIn
            // false.
            val isLoggedIn by authViewModel.loadingFlow.collectAsState()
            // openSearch stores the categories on the shared view model before navigating, so
            // Search finds them there.
            Home(
                openService = { label, slug, hideServiceTable -> openService(navController, label, slug, hideServiceTable) },
                openSearch = { categories ->
                    homeViewModel.setCategories(categories)
                    navController.navigate(ScreenRoute.SearchHomeScreen.route)
                },
                loggedIn = isLoggedIn == true,
                homeViewModel = homeViewModel,
            )
        }
    }

    fun addSearchGraph(builder: NavGraphBuilder, navController: NavController) {
        builder.composable(ScreenRoute.SearchHomeScreen.route) {
            Search(model = homeViewModel(navController)) { event ->
                when (event) {
                    // Back pops the search screen and returns to home.
                    SearchEvent.BackClicked -> navController.popBackStack()
                    is SearchEvent.ServiceClicked -> event.service.let {
                        // A service found by search opens the list exactly as one tapped on home,
                        // with its label, slug and hideServiceTable.
                        openService(navController, it.label, it.slug, it.hideServiceTable)
                    }
                }
            }
        }
    }

    private fun openService(navController: NavController, label: String, slug: String, hideServiceTable: Boolean) {
        navController.navigate(ScreenRoute.ListScreen.listRoute(label, hideServiceTable, slug))
    }

    /**
     * Scoping to the HomeRoot entry keeps the view model alive as long as that entry;
     * getBackStackEntry throws IllegalArgumentException when that route is not on the back stack.
     */
    @Composable
    private fun homeViewModel(navController: NavController): HomeViewModel =
        hiltViewModel(navController.getBackStackEntry(RootRoute.HomeRoot.route))
}
