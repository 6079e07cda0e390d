/*
 * Renders a labeled form for one service activity and routes the user onward after a successful
 * submit. A FormViewModel is given a FormServiceLoader, built from formState, the Hilt-provided
 * ServiceViewModel and the current context, once for each label value. Submit results arrive
 * through the view model's LiveData. A success with a single cycle that skips the request page
 * goes to the pay-bills callback, and any other success goes to the details callback with a
 * prebuilt details route.
 */
package app.form3

import result.ApiResult
import result.isSuccess
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.fragment.app.FragmentActivity
import app.form2.LocalFormActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation.ScreenRoute
import com.alsavel.model.DetailsState
import com.alsavel.model.FormState
import com.alsavel.model.PayBillsState
import com.alsavel.model.response.SubmitResponse
import com.alsavel.ncedc.ui.form.ServiceViewModel
import form.FormViewModel
import form.LabeledForm
import network.config.FormService
import android.content.Context

@Composable
fun FormScreen(
    modifier: Modifier,
    label: String,
    formState: FormState,
    model: ServiceViewModel = hiltViewModel(),
    routeNavigator: (String) -> Unit,
    onDetailsSelected: (DetailsState) -> Unit,
    onPayBillsSelected: (PayBillsState) -> Unit,
    onBack: () -> Unit,
) {
    // viewModel() is scoped to the nearest ViewModelStoreOwner, so recompositions reuse the same
    // FormViewModel instead of creating a new one.
    val formViewModel: FormViewModel<SubmitResponse> = viewModel()
    val results by formViewModel.result.observeAsState()
    // The navigation callbacks below are called directly during composition, not from an effect,
    // whenever this returns a successful result.
    val submitState = results?.getContentIfNotHandled()
    if (submitState != null && submitState.isSuccess) {
        // The cast throws ClassCastException if isSuccess holds for anything other than
        // ApiResult.Success.
        val success = submitState as ApiResult.Success<SubmitResponse>
        val slug = success.data.serviceSlug.orEmpty()
        // The size check runs first, so an empty cycles list never reaches first(). For example,
        // one cycle with skipRequestPage true goes to pay bills, while two cycles go to details.
        if (success.data.cycles.size == 1 && success.data.cycles.first().skipRequestPage) {
            val response = success.data
            onPayBillsSelected(
                PayBillsState(
                    response.cycles[0].activityId,
                    response.cycles[0].activityName,
                    slug,
                    serviceLabel = "",
                    response.ID,
                    response.id
                )
            )
        } else {
            // A null ID becomes an empty string both in the state and in its nextRoute.
            onDetailsSelected(
                DetailsState(
                    slug = slug,
                    ID = success.data.ID ?: "",
                    nextRoute = ScreenRoute.DetailsScreen.detailsRoute(success.data.ID.orEmpty(), slug)
                )
            )
        }
    }
    val context = LocalContext.current
    // The effect is keyed on label only: a new label rebuilds the loader and re-initializes the
    // form, but a changed formState or model on its own does not.
    LaunchedEffect(label) {
        val loader = createServiceLoader(
            formState = formState, model = model, context = context
        )
        formViewModel.initialize(
            loader
        )
    }

    // For example, activityName "Water" and label "Renew" give the title "Water - Renew".
    // The form's pickers reach the activity through LocalFormActivity.
    val activity = LocalActivity.current as FragmentActivity
    CompositionLocalProvider(LocalFormActivity provides activity) {
        LabeledForm(
            modifier = modifier,
            label = "${formState.activityName} - $label",
            formViewModel = formViewModel,
            redirect = routeNavigator,
            onBackClicked = onBack
        )
    }
}

fun createServiceLoader(
    formState: FormState,
    model: ServiceViewModel,
    context: Context
): FormService<SubmitResponse> = getServiceLoader(formState, model, context)

private fun getServiceLoader(
    formState: FormState, model: ServiceViewModel, context: Context
): FormService<SubmitResponse> = FormServiceLoader(formState, model, context)
