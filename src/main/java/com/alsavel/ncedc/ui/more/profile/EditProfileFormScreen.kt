/*
 * Shows the profile edit form through a generic FormViewModel, backed by a FormService that relays
 * to the AuthViewModel, and leaves for a submit state once an edit succeeds. The view model is
 * initialized with that service whenever label changes. The service builds the form step from the
 * edit-user schema plus the cached form data and config, and sends edits through editUser. The
 * result is observed as LiveData, read through getContentIfNotHandled, and acted on only when it
 * is a success.
 */
package com.alsavel.ncedc.ui.more.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import result.ApiResult
import result.isSuccess
import com.alsavel.auth.ui.AuthViewModel
import com.alsavel.model.DetailsState
import com.alsavel.model.OptionItem
import com.alsavel.model.Service
import com.alsavel.model.Step
import com.alsavel.model.request.FieldHandlerRequest
import com.alsavel.model.response.Config
import com.alsavel.model.response.Profile
import app.fieldmap.FormSchemaMapper
import form.FormViewModel
import form.LabeledForm
import network.config.FormService
import kotlinx.coroutines.flow.firstOrNull
import app.form.FileUploader
import util.resetSchemas
import util.setSchemaFlags

@Composable
fun EditProfileFormScreen(
    modifier: Modifier,
    label: String,
    authViewModel: AuthViewModel,
    redirect: (String) -> Unit,
    goToSubmitState: (DetailsState) -> Unit,
    onBackClicked: () -> Unit
) {
    val viewModel = viewModel<FormViewModel<Profile>>()
    // Keyed on label, so initialize runs again only when label changes, not on every
    // recomposition.
    LaunchedEffect(label) {
        viewModel.initialize(getServiceLoader(authViewModel))
    }

    val result by viewModel.result.observeAsState()

    result?.getContentIfNotHandled()?.apply {
        if (isSuccess) {
            // Leaves for the submit state only when the edit result is a success; failures stay on
            // the form. The edited user is fetched again and cached, so Profile and More show it.
            authViewModel.updateUserData()
            goToSubmitState(
                DetailsState(
                    SubmissionMsg = "تم تعديل ملفك الشخصي "
                )
            )
        }
    }

    LabeledForm(modifier, label, viewModel, redirect, onBackClicked)
}


/**
 * The form edits the user (isEditing), so a send goes to editOrder, which reaches the
 * AuthViewModel (PUT /api/customer/{id}); submit and getOptions always return an error.
 */
private fun getServiceLoader(model: AuthViewModel): FormService<Profile> = object : FormService<Profile> {

    override suspend fun submit(slug: String, body: Map<String, Any?>): ApiResult<Profile> {
        return ApiResult.Error()
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun editOrder(slug: String, orderId: String, body: Map<String, Any?>): ApiResult<Profile> {
        // slug and orderId are ignored; only the body reaches editUser.
        return model.editUser(inputs = body as Map<String, Any>) as ApiResult<Profile>
    }

    // A failed load, or a success with null data, ends in a NullPointerException from !!, which
    // reaches whoever called getService or getStep.
    override suspend fun getService(): Service =
        model.loadEditUserForm().takeIf { it.isSuccess }?.data!!

    // Starts from the edit-user schema (an empty map when it is null) and fills the fields from
    // formData and config. resetSchemas returns a new Step, so step1 is reassigned. The Step that
    // setSchemaFlags returns for country, username and password is what getStep yields.
    override suspend fun getStep() = Step(fieldsSchema = getService().schema ?: LinkedHashMap()).let { step ->
        val formData = model.formData
        // Takes the first emitted config; if the flow completes without emitting, Config.DEFAULT
        // is used instead.
        val config = model.configFlow.firstOrNull()
        FormSchemaMapper.buildFields(step, formData, config ?: Config.DEFAULT).let { mutableMap ->
            var step1 = Step(fieldsSchema = mutableMap)
            step1 = step1.resetSchemas("nationality", "nationalId")
            step1.setSchemaFlags("country", "username", "password")
        }
    }

    override suspend fun getOptions(request: FieldHandlerRequest): ApiResult<List<OptionItem>> {
        return ApiResult.Error()
    }

    override suspend fun getServiceAsResult(): ApiResult<Service> {
        return model.loadEditUserForm()
    }

    override fun isEditing(): Boolean = true

    override fun getFileUploader(): FileUploader? = null
}
