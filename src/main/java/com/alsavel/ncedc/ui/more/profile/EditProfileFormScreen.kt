package com.alsavel.ncedc.ui.more.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import result.ApiResult
import result.isSuccess
import com.alsavel.auth.ui.AuthViewModel
import com.alsavel.eehc.R
import com.alsavel.model.DetailsState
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
    // Keyed on label, so the form is loaded again only when label changes, not on every
    // recomposition.
    LaunchedEffect(label) {
        viewModel.initialize(getServiceLoader(authViewModel))
    }

    val result by viewModel.results.collectAsState()

    result?.getContentIfNotHandled()?.apply {
        if (isSuccess) {
            // Leaves for the submit state only when the edit result is a success; failures stay on
            // the form.
            goToSubmitState(
                DetailsState(
                    title = "تم تعديل ملفك الشخصي "
                )
            )
        }
    }

    LabeledForm(modifier, label, viewModel, redirect, onBackClicked)
}


/**
 * Only update and loadForm reach the AuthViewModel; submit and handleField always return an error.
 */
private fun getServiceLoader(model: AuthViewModel): FormService<Profile> = object : FormService<Profile> {

    override suspend fun submit(path: String, fields: Map<String, Any>): Any {
        return ApiResult.Error()
    }

    override suspend fun update(path: String, id: String, fields: Map<String, Any>): Any {
        return model.editUser(fields = fields)
    }

    override fun onProfileUpdated(result: Profile) {
        DetailsState(
            title = "تم تعديل بياناتك الشخصية بنجاح",
            backId = R.id.profile_nav
        )
    }

    override suspend fun getService(): Service =
        model.loadEditUserForm().takeIf { it.isSuccess }?.data!!

    // Fields come from the service schema, or an empty schema if there is none, filled from the
    // stored formData.
    override suspend fun getStep() = Step(schema = getService().schema ?: LinkedHashMap()).let { step ->
        val formData = model.formData
        // Falls back to Config.DEFAULT if configFlow completes without emitting.
        val config = model.configFlow.firstOrNull()
        FormSchemaMapper.buildFields(step, formData, config ?: Config.DEFAULT).let { mutableMap ->
            var step1 = Step(schema = mutableMap)
            // Resets nationality and nationalId before flags are set on country, username and
            // password.
            step1 = step1.resetSchemas("nationality", "nationalId")
            step1.setSchemaFlags("country", "username", "password")
        }
    }

    override suspend fun handleField(request: FieldHandlerRequest): Any {
        return ApiResult.Error()
    }

    override suspend fun loadForm(): Any {
        return model.loadEditUserForm()
    }

    override val isEnabled: Boolean
        get() = true

    override val fileUploader: FileUploader?
        get() = null
}
