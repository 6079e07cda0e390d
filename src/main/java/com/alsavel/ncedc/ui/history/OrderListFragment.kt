package com.alsavel.ncedc.ui.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import com.alsavel.eehc.R
import com.alsavel.ncedc.MainViewModel
import databinding.ChangePassBinding
import form.applyLightStatusBar
import form.setLightStatusBar

class OrderListFragment : BaseHiltOrderListFragment() {

    private var _binding: ChangePassBinding? = null
    /**
     * Valid only while _binding is set by onCreateView. Reading it while _binding is null throws.
     */
    private val binding get() = _binding!!

    // Shared ViewModel for activity scope (MainViewModel)
    private val mainViewModel: MainViewModel by activityViewModels()
    // Shared ViewModel for navigation graph scope (OrderListViewModel)
    private val orderListViewModel: OrderListViewModel by hiltNavGraphViewModels(R.id.order_nav)

    // Read from the fragment arguments on each access.
    private val serviceLabel: String
        get() = arguments?.getString("com.alsavel.ncedc.SERVICE_LABEL_KEY").orEmpty()
    /**
     * A missing argument gives placeholder text rather than an empty string, and setSlug receives
     * that text as the slug.
     */
    private val slug: String
        get() = arguments?.getString("com.alsavel.ncedc.SLUG_KEY") ?: "SLUG_KEY not found"

    /**
     * The view model is scoped to order_nav and can outlive this fragment, so the slug is pushed
     * again on each creation.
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
        _binding = ChangePassBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The light status bar is applied again on every resume, not only when the view is
        // created.
        applyLightStatusBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = requireView()

        setLightStatusBar(contentView)

        viewLifecycleOwner.lifecycleScope.e {
            orderListViewModel.setServiceLabel(serviceLabel)
        }
        binding.composeView.setContent(EmptyHistorySlots.getEmptySlot())
    }
}
