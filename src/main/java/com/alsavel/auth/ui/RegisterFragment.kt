/*
 * Shows the registration form in a Compose view and opens the details screen once a submission
 * succeeds. onCreateView first gives the form view model a FormService built around the auth view
 * model, then composes a labeled form that reads from that view model. The service loads the
 * registration form as its schema and turns it into a single step. Submissions go to the auth view
 * model's login request. The form view model's result is observed as state, and each result event
 * is handled only once, so recomposition does not navigate again.
 */
package com.alsavel.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import result.ApiResult
import result.isSuccess
import app.form.FileUploader
import app.form2.LocalFormActivity
import app.ui.SetSystemBars
import com.alsavel.auth.AuthConstants
import com.alsavel.model.DetailsState
import com.alsavel.model.OptionItem
import com.alsavel.model.Service
import com.alsavel.model.Step
import com.alsavel.model.request.FieldHandlerRequest
import com.alsavel.model.response.LoginResponse
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.systemBarsPadding
import form.FormViewModel
import form.LabeledForm
import network.config.FormService
import util.expandNestedSchemas
import util.setSchemaFlag

class RegisterFragment : RegisterFragmentBase() {

    /**
     * Both view models are scoped to this fragment, so they survive configuration changes while
     * the fragment lives.
     */
    private val authViewModel: AuthViewModel by viewModels()
    private val formViewModel: FormViewModel<LoginResponse> by viewModels()

    private fun serviceLoader(authViewModel: AuthViewModel) = object : FormService<LoginResponse> {
        // Registration posts the form to the registration service's slug and signs the user in.
        override suspend fun submit(
            slug: String,
            body: Map<String, Any?>,
        ): ApiResult<LoginResponse> {
            // A Success with null data becomes an empty LoginResponse, so the form always gets a
            // value. Error passes through unchanged, and Loading is re-issued with the
            // LoginResponse type.
            return when (val result = authViewModel.requestLogin(slug, body)) {
                is ApiResult.Success -> ApiResult.Success(result.data ?: LoginResponse())
                is ApiResult.Error -> result
                ApiResult.Loading -> ApiResult.Loading
            }
        }

        // A registration is never edited.
        override suspend fun editOrder(slug: String, orderId: String, body: Map<String, Any?>): ApiResult<LoginResponse> =
            ApiResult.Error()

        suspend fun getResponse(
            action: String,
            method: String,
            params: Map<String, String>,
        ): ApiResult<LoginResponse> {
            return ApiResult.Success(LoginResponse())
        }

        override fun onSuccess(result: LoginResponse) {

        }

        override suspend fun getService(): Service {
            return authViewModel.loadRegistrationForm().takeIf { it.isSuccess }?.data!!
        }

        // Unlike getService, this returns the load result itself, including errors.
        override suspend fun getServiceAsResult(): ApiResult<Service> {
            return authViewModel.loadRegistrationForm()
        }

        // Registration neither edits an existing order nor uploads files, so these answers are
        // fixed.
        override fun isEditing(): Boolean {
            return false
        }

        override fun getFileUploader(): FileUploader? {
            return null
        }

        // Builds a single step from the service schema (each field named by its key, as the service forms do),
        // flagging the "username" field.
        override suspend fun getStep(): Step {
            // A null schema is replaced by an empty map before the nested schemas are expanded.
            val schema = getService().schema ?: LinkedHashMap()
            return Step(fieldsSchema = expandNestedSchemas(schema)).setSchemaFlag("username")
        }

        // Option lookups succeed with an empty list for every request.
        override suspend fun getOptions(request: FieldHandlerRequest): ApiResult<List<OptionItem>> {
            return ApiResult.Success(emptyList())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // This runs before composition on every view creation, so the form always finds its
        // service already set.
        formViewModel.initialize(serviceLoader(authViewModel))

        return ComposeView(requireContext()).apply {
            setContent {

                ProvideWindowInsets(windowInsetsAnimationsEnabled = true) {

                    // Once registration succeeds, open the details screen with a confirmation message.
                    val results by formViewModel.result.observeAsState()
                    // Only content not yet handled is acted on. Failed results cause no navigation
                    // here.
                    results?.getContentIfNotHandled()?.let {
                        if (it.isSuccess) {
                            val args = bundleOf("detailsState" to DetailsState(SubmissionMsg = "تم انشاء حساب بنجاح"))
                            findNavController().navigate(AuthConstants.detailsFragment, args)
                        }
                    }

                    // Makes the hosting activity available to the form's composables through
                    // LocalFormActivity.
                    CompositionLocalProvider(LocalFormActivity provides requireActivity()) {

                        SetSystemBars {

                            // Back pops to the auth start destination and keeps it on the stack,
                            // since inclusive is false. Redirect does nothing.
                            LabeledForm(
                                label = "حساب جديد",
                                formViewModel = formViewModel,
                                redirect = {},
                                onBackClicked = { findNavController().popBackStack(AuthConstants.authStartFragment, false) },
                                modifier = Modifier.systemBarsPadding()
                            )
                        }
                    }

                }
            }
        }
    }
}
