/*
 * Shows a payment's details screen and sends the user to the order details route once a payment
 * finishes. The slug, order id and activity id come from the fragment arguments, are read again on
 * each access, and default to empty strings when missing. Pull-to-refresh asks the view model to
 * reload using those three ids. A finished payment is detected in two ways. An activity result
 * with code 777 and RESULT_OK navigates at once, while the payment success callback only sets a
 * flag that onResume consumes, so navigation waits until the fragment is resumed.
 */
package com.alsavel.ncedc.ui.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback
import com.alsavel.eehc.R
import com.alsavel.model.DetailsState
import com.alsavel.ncedc.ui.payment.bottomSheet.PaymentViewModel
import app.layout.binding.FragmentPaymentDetailsBinding
import app.form3.FormNavigation
import form.setStatusBarColor

class PaymentDetailsFragment : Fragment(), FawrySdkCallback {

    private var _binding: FragmentPaymentDetailsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because the getter throws when the
     * backing field is null.
     */
    private val binding: FragmentPaymentDetailsBinding get() = _binding!!
    private val slug: String
        get() = arguments?.getString("com.alsavel.ncedc.SLUG_KEY") ?: ""
    private val orderId: String
        get() = arguments?.getString("com.alsavel.ncedc.ORDER_ID_KEY") ?: ""
    private val activityId: String
        get() = arguments?.getString("com.alsavel.ncedc.Activity_ID_KEY") ?: ""
    private val viewModel by viewModels<PaymentViewModel>()
    /**
     * Set by the payment callbacks and cleared in onResume before navigating, so one success leads
     * to exactly one navigation.
     */
    private var paymentCompleted = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 777 is handled here; every other code goes to the superclass.
        if (requestCode == 777) {
            when (resultCode) {
                Activity.RESULT_OK -> navigateToDetails()

                Activity.RESULT_CANCELED -> Log.e("error",
                    "Update flow {{canceled!}} Result code: $resultCode")

                // Result code 1 is logged as a failure, and any other unknown code is ignored.
                1 -> Log.e("error",
                    "Update flow {{failed!}} Result code: $resultCode")

                else -> {}
            }
            return
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentPaymentDetailsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A success reported while paused takes effect here; a later failure callback before
        // resuming cancels it.
        if (paymentCompleted) {
            paymentCompleted = false
            navigateToDetails()
        }
    }

    private fun setupViews() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).setStatusBarColor(R.color.blue_500)
        setupViews()
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.paymentDetails.swipeRefresh.setOnRefreshListener {
            viewModel.getPaymentDetailsFlow(slug, orderId, activityId)
        }
    }

    override fun paymentOperationSuccess(message: String?, data: Any?) {
        paymentCompleted = true
    }

    override fun paymentOperationFailure(message: String?, data: Any?) {
        paymentCompleted = false
    }

    private fun navigateToDetails() {
        // Only the slug and order id go into the route; the activity id is not passed on.
        val directions = DetailsState(slug, orderId)
        findNavController().navigate(FormNavigation.createDetailsRoute(directions))
    }

    companion object

}
