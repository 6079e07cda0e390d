/*
 * Runs the first password-recovery step: an embedded Compose view shows RestorePasswordScaffold
 * bound to the shared RestorePasswordViewModel and its current message, and the fragment reacts to
 * the recovery type the model reports. An SMS result leads to the OTP screen with the model's
 * email, while an EMAIL result shows a toast and returns to the previous screen.
 */
package com.alsavel.auth.ui.forget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import com.alsavel.auth.AuthConstants
import com.alsavel.model.request.RestorePasswordType
import observers.observe
import sharedbinding.ChangePassBinding
import app.fragment.toast

class RestorePasswordFragment : RestorePasswordFragmentBase() {

    private var binding: ChangePassBinding? = null

    // Shared with the other password recovery screens through the navigation graph
    private val viewModel: RestorePasswordViewModel by hiltNavGraphViewModels(AuthConstants.navGraphId)

    private val requireBinding get() = binding!!

    /**
     * The email travels as a navigation argument to the OTP destination.
     */
    private fun navigateToOtp(email: String) {
        findNavController().navigate(
            OtpFragmentDirections.toOtpFragment(email)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChangePassBinding.inflate(layoutInflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.composeView.setContent {
            RestorePasswordScaffold(
                restorePasswordViewModel = viewModel,
                message = viewModel.getMessageEvent().observeAsState().value
            )
        }
        observe(viewModel.getRestorePasswordType()) { event ->
            val type = event.getContentIfNotHandled()
            if (type == RestorePasswordType.SMS) {
                navigateToOtp(viewModel.email)
            } else if (type == RestorePasswordType.EMAIL) {
                toast("يرجي التحقق من بريدك الالكتروني")
                findNavController().navigateUp()
            }
        }
    }
}
