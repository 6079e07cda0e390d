/*
 * Adapts profile editing to the form service interface, always in editing mode and without file
 * uploads. getService loads the edit form from the fragment's AuthViewModel, and getStep builds
 * fields from that schema and the view model's form data. Saving goes through editOrder to
 * editUser, while submit and getOptions return errors without a request. On success it navigates
 * to a details route with a confirmation message.
 */
package com.alsavel.ncedc.ui.more.profile

import androidx.navigation.fragment.findNavController
import result.ApiResult
import result.isSuccess
import com.alsavel.eehc.R
import com.alsavel.model.DetailsState
import com.alsavel.model.OptionItem
import com.alsavel.model.Service
import com.alsavel.model.Step
import com.alsavel.model.request.FieldHandlerRequest
import com.alsavel.model.response.Config
import com.alsavel.model.response.Profile
import app.form3.FormNavigation
import app.fieldmap.FormSchemaMapper
import network.config.FormService
import app.form.FileUploader
import util.resetSchemas
import util.setSchemaFlags

class ProfileServiceLoader(private val fragment: EditProfileFragment) :
    FormService<Profile> {
    override fun isEditing(): Boolean = true

    override fun getFileUploader(): FileUploader? = null

    override suspend fun getStep(): Step {
        // Goes through the fragment's handler, which creates a new loader, so the edit form is
        // fetched again here.
        val schema = fragment.getFormHandler().getService().schema
        return Step(
            fieldsSchema = FormSchemaMapper.buildFields(
                Step(fieldsSchema = schema ?: linkedMapOf()),
                EditProfileFragment.getViewModelOf(fragment).formData,
                Config.DEFAULT
            )
        ).resetSchemas("nationality", "nationalId").setSchemaFlags("country", "username", "password")
    }

    override suspend fun submit(
        url: String,
        params: Map<String, Any?>
    ): ApiResult<Profile> {
        // Returns an error without making any request; profile edits go through editOrder.
        return ApiResult.Error()
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun editOrder(
        method: String,
        url: String,
        params: Map<String, Any?>
    ): ApiResult<Profile> {
        // Both casts are unchecked: the params are assumed to hold no null values, and the view
        // model's result is assumed to carry a Profile.
        return EditProfileFragment.getViewModelOf(fragment).editUser(params as Map<String, Any>) as ApiResult<Profile>
    }

    override suspend fun getServiceAsResult(): Nothing {
        TODO("Not yet implemented")
    }

    override suspend fun getOptions(request: FieldHandlerRequest): ApiResult<List<OptionItem>> {
        return ApiResult.Error()
    }


    override fun onSuccess(result: Profile) {
        val action = FormNavigation.createDetailsRoute(
            DetailsState(
                SubmissionMsg = "تم تعديل بياناتك الشخصية بنجاح",
                destinationID = R.id.profile_nav
            )
        )
        fragment.findNavController().navigate(action)
    }

    override suspend fun getService(): Service {
        val res = EditProfileFragment.getViewModelOf(fragment).loadEditUserForm()
        // A failed result, or one without data, leaves this null, so the non-null assertion below
        // throws.
        val service = res.takeIf { it.isSuccess }?.data as Service?
        return service!!
    }
}
