/*
 * Runs the final password-reset step: it hands an optional email token from a deep link to the
 * shared RestorePasswordViewModel, renders RestorePasswordScreen in a Compose view with the
 * model's current message, and opens the state screen with a success message once the model
 * reports the reset as done. The token lives in the shared model, so onStop decides whether it is
 * discarded.
 */
package com.alsavel.auth.ui.forget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.alsavel.auth.AuthConstants
import com.alsavel.model.DetailsState
import logging.Logger
import observers.observe
import sharedbinding.ChangePassBinding

class ResetPasswordFragment : ResetPasswordFragmentBase() {

    private var binding: ChangePassBinding? = null

    // Shared with the other password recovery screens through the navigation graph
    private val viewModel: RestorePasswordViewModel by hiltNavGraphViewModels(AuthConstants.navGraphId)

    private val requireBinding get() = binding!!
    private val navArgs by navArgs<ResetPasswordFragmentArgs>()


    private fun navigateToSuccess() {
        // The state screen shows the success icon (AuthConstants.successIcon) above this text.
        val success = DetailsState(
            SubmissionMsg = "تم تعيين كلمة المرور بنجاح"
        )
        findNavController().navigate(
            ForgetDetailsDirections.toStateFragment(success)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChangePassBinding.inflate(layoutInflater, container, false)
        return requireBinding.root
    }

    /**
     * Clears the token only when this screen is left for good, so it outlives a trip to the
     * background.
     */
    override fun onStop() {
        // For example, a rotation or a move to the background leaves both flags false and keeps
        // the token, while popping this screen sets isRemoving and clears it.
        if (isRemoving || requireActivity().isFinishing) viewModel.clearToken()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null token, as when the screen is reached from inside the app, leaves the model's
        // token untouched by this screen.
        navArgs.emailToken?.let { viewModel.emailTokenFromDeepLink(it) }

        requireBinding.composeView.setContent {
            RestorePasswordScreen(
                restorePasswordViewModel = viewModel,
                message = viewModel.getMessageEvent().observeAsState().value
            )
        }
        observe(viewModel.getPasswordResetDone()) {
            Logger.log("  تم تعيين كلمة السر بنجاح")
            navigateToSuccess()
        }

    }
}
