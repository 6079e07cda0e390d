/*
 * Shows the authentication screen as Compose content inside a fragment, using the AuthViewModel
 * shared with its activity. A result launcher starts the flow of AuthResultContract, and on
 * success it calls isLogged and navigates through the self action. The logout callback calls
 * logOut and then takes the same navigation.
 */
package com.alsavel.ncedc.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.alsavel.auth.AuthResultContract
import com.alsavel.auth.ui.AuthViewModel
import app.layout.binding.FragmentMainBinding
import app.form2.LocalFormActivity
import logging.Logger
import result.isSuccess
import unnamed.AuthContent

class MainFragment : Fragment() {
    /**
     * activityViewModels gives every fragment of the same activity the same AuthViewModel
     * instance.
     */
    private val viewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FragmentMainBinding.inflate(inflater, container, false)
        val composeView = ComposeView(requireContext())

        // Let the content draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)

        composeView.setContent {
            // The launcher is registered from composition and kept across recompositions, and its
            // onResult acts only when the result reports success.
            val launcher = rememberLauncherForActivityResult(contract = AuthResultContract(), onResult = { result ->
                if (result.isSuccess) {
                    // isLogged runs before navigation starts.
                    viewModel.isLogged()
                    navigateHome()
                }
            })

            // Content below that reads LocalFormActivity receives the hosting activity.
            CompositionLocalProvider(LocalFormActivity provides requireActivity()) {
                // Both subscriptions recompose this block on every change, and here their values
                // are only logged.
                val isLoggedIn = viewModel.loadingFlow.collectAsState()
                val profileData = viewModel.profileLiveData.observeAsState()

                Logger.log("isLoggedIn:: ${isLoggedIn.value},profile:${profileData.value}")

                AuthContent(
                    authViewModel = viewModel,
                    logOutUser = { logoutAndNavigateHome() },
                    authenticateUser = { launcher.launch(Unit) },
                )
            }
        }
        return composeView
    }

    private fun navigateHome() {
        findNavController().navigate(
            HomeFragmentDirections.actionMainFragmentSelf()
        )
    }

    private fun logoutAndNavigateHome() {
        // logOut runs first, then the same navigation as navigateHome.
        viewModel.logOut()
        findNavController().navigate(
            HomeFragmentDirections.actionMainFragmentSelf()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
