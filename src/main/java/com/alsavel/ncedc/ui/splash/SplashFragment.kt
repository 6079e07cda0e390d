/*
 * Shows the splash composable inside a Compose view and supplies its two exits, going straight to
 * the main screen or starting authentication. A successful authentication result leads to the same
 * navigation. The composable shares the activity-scoped AuthViewModel and never touches navigation
 * itself.
 */
package com.alsavel.ncedc.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.alsavel.auth.AuthenticateUser
import com.alsavel.auth.ui.AuthViewModel
import result.isSuccess
import com.alsavel.ncedc.databinding.ChangePassBinding

class SplashFragment : Fragment() {
    private lateinit var binding: ChangePassBinding
    private val authViewModel : AuthViewModel by activityViewModels()
    private fun launchAuthentication() = authLauncher.launch(Unit)
    /**
     * Registered as a property initializer, so the launcher exists before the fragment is created,
     * as the Activity Result API requires. A result that is not a success is ignored, and the
     * splash stays on screen.
     */
    private val authLauncher = registerForActivityResult(AuthenticateUser()) { result ->
        if (result.isSuccess) navigateToHomeScreen()
    }

    private fun navigateToHomeScreen() {
        findNavController().navigate(
            SplashFragmentDirections.toMainFragment()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChangePassBinding.inflate(inflater, container, false)

        binding.composeView.setContent {
            SplashScreen(
                authViewModel = authViewModel,
                navigateToHome = { navigateToHomeScreen() },
                authenticateUser = { launchAuthentication() }
            )
        }
        return binding.root
    }
}
