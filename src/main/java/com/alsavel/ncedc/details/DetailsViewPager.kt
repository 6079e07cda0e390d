/*
 * Hosts a Compose details screen inside a fragment, driven by the DetailsState passed as a
 * navigation argument. onCreate registers a back callback, and onCreateView inflates a binding
 * whose composeView is filled in onViewCreated. Before the content is set, onViewCreated gives the
 * history view model the service currently selected in the activity-scoped MainViewModel. Back
 * presses and the screen's navigateUp both pop the stack to OrderListFragment.
 */
package com.alsavel.ncedc.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.history.DeatailsScreen
import app.ui.SetSystemBars
import com.alsavel.eehc.R
import com.alsavel.ncedc.MainViewModel
import databinding.ChangePassBinding
import form.setLightStatusBar
import util.openUrl

class DetailsViewPager : BaseHiltDetailsFragment() {

    private var _binding: ChangePassBinding? = null
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Lazy, so the arguments are read only on first use in onViewCreated, when navArgs can resolve
     * them; declaring it above navArgs is fine because of this.
     */
    private val detailsState by lazy { navArgs.detailsState }
    private val navArgs by navArgs<DetailsViewPagerArgs>()
    private val historyViewModel: HistoryViewModel by viewModels()

    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!


    private fun registerBackHandler() {
        // Owned by the fragment, so the callback is removed when the fragment is destroyed;
        // passing false to popBackStack keeps OrderListFragment itself on the stack.
        requireActivity().onBackPressedDispatcher.addCallback(
            owner = this,
            onBackPressed = {
                findNavController().popBackStack(R.id.OrderListFragment, false)
            })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBackHandler()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ChangePassBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view is not kept while the fragment lives on
        // the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().setLightStatusBar()
        historyViewModel.service = mainViewModel.selectedService
        // The fragment graph has no form, payment or report destinations; those are reached
        // through the Compose graph (addOrdersRoute).
        binding.composeView.setContent {
            SetSystemBars {
                // Only openBrowser and navigateUp act; the other callbacks ignore their arguments
                // and do nothing.
                DeatailsScreen(
                    mainViewModel = mainViewModel,
                    slug = detailsState.slug,
                    ID = detailsState.ID,
                    detailsState = detailsState,
                    openPaymentDetails = { _, _, _ -> },
                    openForm = { _, _ -> },
                    openPayBills = {},
                    openBrowser = { openUrl(requireContext(), it) },
                    openReport = { _, _ -> },
                    navigateUp = { findNavController().popBackStack(R.id.OrderListFragment, false) },
                )
            }
        }
    }
}
