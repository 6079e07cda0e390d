/*
 * Runs the OTP step of password recovery: each PIN completed in the view-based field goes to the
 * shared RestorePasswordViewModel, and an embedded Compose view shows ResetPasswordScreen with the
 * model's latest message. When the model reports an email-sent event, the fragment moves to the
 * reset-password screen.
 */
package com.alsavel.auth.ui.forget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import authbinding.OtpBinding
import com.alsavel.auth.AuthConstants
import observers.observe

class OtpFragment : OtpFragmentBase() {

    private var binding: OtpBinding? = null

    // Shared with the other password recovery screens through the navigation graph
    private val viewModel: RestorePasswordViewModel by hiltNavGraphViewModels(AuthConstants.navGraphId)

    private var pin = ""

    /**
     * Throws if read before onCreateView has set the binding.
     */
    private val requireBinding get() = binding!!

    private fun navigateToNext() {
        findNavController().navigate(
            ResetPasswordDirections.toResetPassword()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OtpBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.otpView.setOnPinEnteredListener { value: CharSequence ->
            pin = value.toString()
            viewModel.setOtp(pin)
        }
        requireBinding.composeView.setContent {
            ResetPasswordScreen(viewModel, errorMessage = viewModel.getMessageEvent().observeAsState().value)
        }

        // Navigates only when the event still has unhandled content, so an event that was already
        // consumed is ignored if it is delivered again.
        observe(viewModel.getEmailSent()) { event -> event.getContentIfNotHandled()?.let { navigateToNext() } }
    }
}
