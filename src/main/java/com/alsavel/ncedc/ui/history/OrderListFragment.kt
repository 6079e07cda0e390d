/*
 * Shows the order list for one service by hosting a Compose layout inside a view-binding layout.
 * The slug and service label come from the fragment arguments. onCreate hands the slug to the
 * nav-graph-scoped OrderListViewModel, and the label is set once the view exists. The Compose
 * layout also receives the two activity-scoped view models. Only opening details and going back
 * navigate; every other callback passed to it does nothing.
 */
package com.alsavel.ncedc.ui.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.alsavel.eehc.R
import com.alsavel.ncedc.MainViewModel
import com.alsavel.ncedc.ui.home.HomeViewModel
import databinding.ChangePassBinding
import form.applyLightStatusBar
import form.setLightStatusBar
import details.DetailsDirections

class OrderListFragment : BaseHiltOrderListFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: ChangePassBinding? = null
    private val binding get() = _binding!!

    // Shared ViewModel for activity scope (MainViewModel)
    private val mainViewModel: MainViewModel by activityViewModels()
    // Shared ViewModel for navigation graph scope (OrderListViewModel)
    private val orderListViewModel: OrderListViewModel by hiltNavGraphViewModels(R.id.order_nav)
    /**
     * Activity scope means this is the same instance other fragments of the activity get.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    // Read from the fragment arguments on each access.
    private val serviceLabel: String
        get() = arguments?.getString("com.alsavel.ncedc.SERVICE_LABEL_KEY").orEmpty()
    /**
     * A missing argument turns the fallback text into the slug, which then reaches both the view
     * model and the layout.
     */
    private val slug: String
        get() = arguments?.getString("com.alsavel.ncedc.SLUG_KEY") ?: "SLUG_KEY not found"

    /**
     * Runs before any view exists, so the slug is set once per fragment instance, not once per
     * view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pass the slug to the view model when the fragment is created
        orderListViewModel.setSlug(slug)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        _binding = ChangePassBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, not only the first.
        applyLightStatusBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same view as the one passed in.
        val contentView = requireView()

        contentView.setLightStatusBar()

        // Tied to the view lifecycle: the label is set once it reaches CREATED, and the block is
        // cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            orderListViewModel.setServiceLabel(serviceLabel)
        }
        // The fragment graph has destinations only for the order details; the form and payment
        // screens are reached through the Compose graph (addOrdersRoute), not from here.
        binding.composeView.setContent {
            // openDetails passes the clicked item to the details destination through the
            // fragment's NavController, and goBack navigates up.
            OrderListWithBottomSheetLayout(
                mainViewModel = mainViewModel,
                orderViewModel = orderListViewModel,
                navController = findNavController(),
                authenticateUser = {},
                homeViewModel = homeViewModel,
                serviceLabel = serviceLabel,
                slug = slug,
                usesMyOrders = false,
                openDetails = { findNavController().navigate(DetailsDirections.toDetailsViewPager(it)) },
                openPaymentDetails = { _, _, _ -> },
                openForm = { _, _ -> },
                openPayBills = {},
                goBack = { findNavController().navigateUp() },
            )
        }
    }
}
