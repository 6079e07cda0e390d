/*
 * Hosts a screen inflated from ChangePassBinding and, while its view exists, watches navigation
 * destination changes to update the host MainActivity. The listener is added in onViewCreated and
 * removed in onDestroyView, so it is active only while this view exists. A back press during that
 * time finishes the whole activity instead of going back in the navigation stack.
 */
package com.alsavel.ncedc.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.alsavel.eehc.R
import com.alsavel.ncedc.MainActivity
import databinding.ChangePassBinding

class HomeFragment : HiltHomeBaseFragment() {

    private var _binding: ChangePassBinding? = null

    /**
     * This property is only valid between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Built once per fragment by lazy, so onDestroyView removes the same object that onViewCreated
     * added; a new instance there would leave the first one attached.
     */
    private val navController: OnDestinationChangedListener by lazy {
        object : OnDestinationChangedListener {
            override fun onDestinationChanged(
                controller: NavController, destination: NavDestination, arguments: Bundle?
            ) {
                when (destination.id) {
                    R.id.OrderListFragment, R.id.homeFragment, R.id.moreFragment -> {
                        (requireActivity() as MainActivity).refreshState()
                    }
                    // Entering stateFragment lets the window lay out past the screen bounds; any
                    // destination not listed lays out within the screen and resets the activity
                    // state.
                    R.id.stateFragment -> {
                        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    }
                    else -> {
                        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
                        (requireActivity() as MainActivity).resetState()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ChangePassBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Removed before the binding is cleared so the controller stops calling back into this
        // fragment once its view is gone.
        NavHostFragment.findNavController(this).removeOnDestinationChangedListener(navController)
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the callback is dropped with the view; while active it
        // runs ahead of the default back handling and closes the activity.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            })
        NavHostFragment.findNavController(this).addOnDestinationChangedListener(navController)

    }
}
