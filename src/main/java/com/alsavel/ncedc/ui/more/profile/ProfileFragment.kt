/*
 * Hosts a Compose profile screen inside a view-binding layout and routes its events to navigation
 * or to an AuthViewModel. The binding exists only between onCreateView and onDestroyView, and
 * onViewCreated then loads the user and sets the Compose content. The view model is fetched lazily
 * from the profile_nav back stack entry, so that graph must be on the back stack when it is first
 * read.
 */
package com.alsavel.ncedc.ui.more.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.navigation.fragment.findNavController
import app.ui.SetSystemBars
import com.alsavel.auth.ui.AuthViewModel
import com.alsavel.eehc.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.ChangePassBinding
import form.applyDarkStatusBar

@AndroidEntryPoint
class ProfileFragment : HiltProfileBaseFragment() {

    private var binding : ChangePassBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val getBinding get() = binding!!

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    // The view model is shared across the profile navigation graph.
    private val navBackStackEntry by lazy {
        // Lazy, so the lookup runs only once the fragment has a NavController; getBackStackEntry
        // throws IllegalArgumentException if profile_nav is not on the back stack.
        findNavController().getBackStackEntry(R.id.profile_nav)
    }
    private val viewModel: AuthViewModel by viewModels(
        ownerProducer = { navBackStackEntry },
        factoryProducer = { HiltViewModelFactory(requireActivity(), navBackStackEntry) }
    )
    private val getAuthViewModel get() = viewModel

    private fun navigateToChangePassword() {
        findNavController().navigate(
            ProfileFragmentDirections.toChangePassFragment()
        )
    }
    private fun navigateToEditProfile() {
        findNavController().navigate(
            ProfileFragmentDirections.toEditProfileFragment()
        )
    }

    private fun handleMenuItem(itemId: Int) {
        when (itemId) {
            // Only this id navigates; any other id is ignored.
            R.drawable.ic_password -> navigateToChangePassword()
        }
    }

    private fun setupContent() {

        // Runs on every onViewCreated, so coming back to this fragment reloads the user.
        getAuthViewModel.loadUser()

        getBinding.composeView.setContent {
            SetSystemBars(darkTheme = true) {
                ProfileScreen(
                    authViewModel = getAuthViewModel,
                    onAction = { event ->
                        when (event) {
                            ProfileEvent.Back -> navigateBack()
                            ProfileEvent.Submit -> navigateToEditProfile()
                            is ProfileEvent.OnMenuClick -> handleMenuItem(event.id)
                            // Retry runs email verification again through observeProfile.
                            ProfileEvent.Retry -> observeProfile()
                            ProfileEvent.Dismiss -> refreshSession()
                        }
                    }
                )
            }
        }
    }


    private fun observeProfile() {
        with(getAuthViewModel) {
            verifyUserEmail()
            errorEvents.observe(viewLifecycleOwner) {
                if (it != null) {
                    view
                }
            }
        }
    }

    private fun refreshSession() {
        getAuthViewModel.updateUserData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = ChangePassBinding.inflate(inflater, container,false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the destroyed view hierarchy while the fragment stays on the
        // back stack.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume, so the status bar style comes back after another screen changes it.
        applyDarkStatusBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }
}
