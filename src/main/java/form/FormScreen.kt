/*
 * Renders a labelled form screen from a FormViewModel's state. The uiState flow selects a loading
 * text, the step form or an error view with a retry. The error flow runs separately and drives a
 * dismissible dialog. Navigation is handed to the caller through redirect and onBackClicked.
 */
package form

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import app.form2.LocalFormActivity
import com.alsavel.model.core.ApiResponse
import notice.BackTopBar

@Composable
fun <T: ApiResponse> LabeledForm(
    modifier: Modifier = Modifier,
    label: String,
    formViewModel: FormViewModel<T>,
    redirect: (String) -> Unit,
    onBackClicked: () -> Unit
) {
    // The activity comes from a composition local and is only passed through to StepToForm.
    val activity = LocalFormActivity.current
    val scaffoldState = rememberScaffoldState()
    val scope = rememberCoroutineScope()

    // Starting from Empty makes the first frame show the loading text before the flow emits.
    val t = formViewModel.uiState.collectAsState(initial = ServiceResult.Empty)
    // The error channel (showError); the progress texts go to the form's own loading cover.
    val errors = formViewModel.error.collectAsState()

    // The dialog flag is set again from the error value each time the content recomposes, so a
    // non-empty error reopens the dialog.
    val showError = remember { mutableStateOf(false) }

    Scaffold(
        scaffoldState = scaffoldState,
        modifier = modifier,
        topBar = {
            BackTopBar(
                title = label,
                modifier = Modifier,
                onBackClicked = onBackClicked
            )
        },
        content = { innerPadding ->
            showError.value = errors.value.isNullOrEmpty().not()

            Column(Modifier.padding(innerPadding)) {
            // Success carries the service to render, and Error triggers the retry view.
            when (val q = t.value) {
                ServiceResult.Empty -> {
                    LoadingText(q is ServiceResult.Empty, "يرجى الانتظار..!")
                }
                is ServiceResult.Success -> {
                    // Redirect routes from the form are forwarded unchanged to the caller's
                    // redirect.
                    StepToForm(
                        activity = activity,
                        formViewModel = formViewModel,
                        service = q.service,
                        onRedirect = { redirectRoute -> redirect(redirectRoute) }
                    )
                }
                is ServiceResult.Error -> {
                    // Retry calls loadServiceResult, which re-runs the load that feeds uiState.
                    ErrorMessage(
                        errorMessage = "حدث خطأ ما",
                        onRefresh = { formViewModel.loadServiceResult() }
                    )
                }
            }
            }

            if (showError.value) {
                // On dismiss, showError(null) also clears the view model's error. Otherwise the
                // next recomposition would set the flag back to true from the still non-empty
                // error.
                showDismissibleDialog(
                    title = errors.value,
                    onDismiss = {
                        showError.value = false
                        formViewModel.showError(null)
                    }
                )
            }
        }
    )
}
