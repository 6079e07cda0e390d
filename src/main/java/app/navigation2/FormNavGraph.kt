/*
 * Registers the form destination in the navigation graph. It reads three typed route arguments,
 * plus a FormState stored in the previous back stack entry's saved state. When that state is
 * empty, it builds a default new-request state instead. FormScreen receives small callable objects
 * that each hold the NavController and the values they need, so the screen's events turn into
 * navigation calls. The view model is scoped to the home root entry, so that entry must already be
 * on the back stack when this destination composes.
 */
package app.navigation2

import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.form3.FormScreen
import logging.Logger
import app.navigation.RootRoute
import app.navigation.ScreenRoute
import com.alsavel.model.CycleStatus
import com.alsavel.model.DetailsState
import com.alsavel.model.FormState
import com.alsavel.model.PayBillsState
import com.alsavel.ncedc.MainViewModel
import com.google.accompanist.insets.systemBarsPadding

/**
 * Adds the form screen (with all arguments the screen needs) into the [NavGraphBuilder].
 */
fun NavGraphBuilder.addFormDestination(navController: NavController) {
  composable(
    route = ScreenRoute.FormScreen.route,
    arguments = listOf(
      navArgument("slug", SlugArgument::configure),
      navArgument("label", LabelArgument::configure),
      navArgument("hideServiceTable", HideServiceTableArgument::configure),
    )
  ) { navBackStackEntryForm -> //entry of the form screen itself
    val formState = navController.previousBackStackEntry?.savedStateHandle?.get<FormState>("formState") ?: FormState.EMPTY

    // Each argument falls back to an empty string or false, whether the argument bundle is null or
    // only the key is missing.
    val slug = navBackStackEntryForm.arguments?.getString("slug", "") ?: ""
    val label = navBackStackEntryForm.arguments?.getString("label", "") ?: ""
    val hideServiceTable = navBackStackEntryForm.arguments?.getBoolean("hideServiceTable", false) ?: false

    // getBackStackEntry throws if no entry with the home root route is on the back stack.
    val mainNavGraph = navController.getBackStackEntry(RootRoute.HomeRoot.route)
    val viewModel = hiltViewModel<MainViewModel>(mainNavGraph)

    // Logs every route on the back stack, joined with ", ".
    Logger.log(navController.currentBackStack.value.joinToString { "${it.destination.route}" })

    // A missing saved state becomes FormState.EMPTY, and so does any state whose slug equals the
    // empty one; both get replaced by a new-submission state carrying this screen's slug.
    val form = if (formState.slug == FormState.EMPTY.slug) {
        FormState("createNewRequest", "طلب جديد", slug = slug, status = CycleStatus.NewSubmission)
    } else formState

    FormScreen(
      modifier = Modifier
        .systemBarsPadding(),
      label = label,
      formState = form,
      routeNavigator = RouteNavigator(navController, hideServiceTable),
      onDetailsSelected = DetailsSelectedHandler(navController, navBackStackEntryForm, slug),
      onPayBillsSelected = PayBillsSelectedHandler(navController, hideServiceTable, slug),
      onBack = BackPressHandler(navController),
    )
  }
}

private object SlugArgument {
  fun configure(navArgument: NavArgumentBuilder) {
    navArgument.type = NavType.StringType
  }
}

private object LabelArgument {
  fun configure(navArgument: NavArgumentBuilder) {
    navArgument.type = NavType.StringType
  }
}

private object HideServiceTableArgument {
  fun configure(navArgument: NavArgumentBuilder) {
    navArgument.type = NavType.BoolType
  }
}

/**
 * Appends the hideServiceTable flag as a final path segment, so route "x" with true navigates to
 * "x/true".
 */
private class RouteNavigator(
  private val navController: NavController,
  private val hideServiceTable: Boolean,
) : (String) -> Unit {
  override fun invoke(route: String) {
    navController.navigate("$route/$hideServiceTable")
  }
}

private class DetailsSelectedHandler(
  private val navController: NavController,
  private val navBackStackEntryForm: NavBackStackEntry,
  private val slug: String
) : (DetailsState) -> Unit {
  /**
   * The form entry is popped first, so the current entry after the pop is the one below it, and
   * detailsState is stored there. A null ID is written into the form entry's arguments as an empty
   * string.
   */
  override fun invoke(detailsState: DetailsState) {
    navController.popBackStack()
    navBackStackEntryForm.arguments?.putString("ID", detailsState.ID ?: "")//update selected item id
    navController.currentBackStackEntry?.savedStateHandle?.set("detailsState", detailsState)//store details state
    navController.navigate(route = ScreenRoute.StateScreen.stateRoute(slug, detailsState.ID))
  }
}

private class PayBillsSelectedHandler(
  private val navController: NavController,
  private val hideServiceTable: Boolean,
  private val slug: String
) : (PayBillsState) -> Unit {
  /**
   * Popping first replaces the form screen, so going back from pay bills skips the form.
   */
  override fun invoke(payBillsState: PayBillsState) {
    navController.popBackStack()
    navController.navigate(route = ScreenRoute.PayBillsScreen.payBillsRoute(hideServiceTable, slug, payBillsState.ID, payBillsState.id, payBillsState.activityId, payBillsState.activityName))
  }
}

private class BackPressHandler(
  private val navController: NavController,
) : () -> Unit {
  /**
   * Returns to the entry below the form, or leaves the graph if the form is the start destination.
   */
  override fun invoke() {
    navController.navigateUp()
  }
}
