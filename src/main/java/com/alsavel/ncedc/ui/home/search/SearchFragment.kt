/*
 * Hosts the search screen as a Compose view inside ChangePassBinding, reading categories from
 * navigation arguments and sharing MainViewModel with the activity. onCreateView inflates the
 * binding. onViewCreated registers a back handler that navigates up, then sets the Compose
 * content. onDestroyView drops the binding, so binding may only be read between those two
 * callbacks.
 */
package com.alsavel.ncedc.ui.home.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.alsavel.model.Categories
import com.alsavel.ncedc.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.ChangePassBinding
import form.applyLightStatusBar

@AndroidEntryPoint
class SearchFragment : HiltSearchBaseFragment() {
    private val navArgs: SearchFragmentArgs by navArgs()
    private val viewModel: MainViewModel by activityViewModels()


    private var _binding: ChangePassBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Lazy, so the arguments are parsed on first access, and a missing or null categories argument
     * throws from SearchFragmentArgs.fromBundle at that moment.
     */
    val categories: Categories by lazy { navArgs.categories }

    private fun loadServices() {
        binding.apply {

            this@SearchFragment.applyLightStatusBar()
            categories
                ?.flatMap { it.servicesWithTranslatedName }
                ?.distinctBy { it.slug }

            binding.composeView.setContent(SearchComposables.content)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolves the navigation arguments as soon as the fragment is created
        categories
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChangePassBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Releasing the binding lets the destroyed view be collected while the fragment instance
        // stays alive.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed with the view and is not stacked
        // when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().navigateUp()
                }
            })
        // Must come after onCreateView, because it reads binding.
        loadServices()

    }

}
