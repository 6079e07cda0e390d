/*
 * Profile editing screen built on a form base class. It supplies the step title from resources and
 * a ProfileServiceLoader as its form handler, and navigates up on back. The companion accessor
 * lets that loader reach the AuthViewModel scoped to the profile navigation graph.
 */
package com.alsavel.ncedc.ui.more.profile

import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import com.alsavel.auth.ui.AuthViewModel
import com.alsavel.eehc.R
import com.alsavel.model.response.Profile
import network.config.FormService

class EditProfileFragment :
    HiltEditProfileBase<Profile>() {

    // Shared with the other screens of the profile navigation graph
    private val auth: AuthViewModel by hiltNavGraphViewModels(R.id.profile_nav)

    override suspend fun loadStep(): String {
        return requireContext().getString(R.string.edit_profile_title)
    }

    override fun getFormHandler(): FormService<Profile> {
        return ProfileServiceLoader(this)
    }

    override fun onBackPressed() {
        findNavController().navigateUp()
    }

    companion object {
        fun getViewModelOf(fragment: EditProfileFragment): AuthViewModel = fragment.auth
    }
}
