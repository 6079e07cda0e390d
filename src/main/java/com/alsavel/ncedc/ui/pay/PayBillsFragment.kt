/*
 * Shows a loading message while asking the view model for bills keyed by the slug and ID taken
 * from the fragment arguments, then reacts to each pay result that has not yet been handled. A
 * result holding exactly one cycle that allows skipping the request page is passed to the
 * activity-scoped view model and opens the cycles bottom sheet. Any other result navigates to the
 * state screen. The binding exists only between onCreateView and onDestroyView.
 */
package com.alsavel.ncedc.ui.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.alsavel.eehc.R
import com.alsavel.model.PayBillsState
import com.alsavel.ncedc.MainViewModel
import cycles.CycleSheetFragment as CyclesBottomSheet
import dagger.hilt.android.AndroidEntryPoint
import databinding.ChangePassBinding
import observers.observe
import form.setLightStatusBar
import util.getCycles

@AndroidEntryPoint
class PayBillsFragment : Fragment() {

    private var binding: ChangePassBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, when binding is null.
     */
    private val mBinding get() = binding!!

    private val payBillsViewModel: PayBillsViewModel by viewModels()

    /**
     * Scoped to the host activity, so the order map update outlives this fragment.
     */
    private val mainViewModel by activityViewModels<MainViewModel>()

    private val slugArg by lazy {
        arguments?.getString("com.alsavel.ncedc.SLUG_KEY")
    }

    // Falls back to a state built from the slug argument when no state was passed
    private val submitState: PayBillsState
        get() = arguments?.getParcelable("com.alsavel.ncedc.SUBMIT_STATE") as? PayBillsState
            ?: PayBillsState(slug = slugArg ?: "", ID = "")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChangePassBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().setLightStatusBar()
        payBillsViewModel.loadBills(submitState.slug, submitState.ID)
        observe(payBillsViewModel.payResult) { event ->
            val response = event?.getContentIfNotHandled() ?: return@observe
            // Null cycles or a list of two fail the size check and fall to navigation, and so does
            // a single cycle whose skipRequestPage is false.
            if (response.getCycles()?.size == 1 && response.getCycles()?.firstOrNull()?.skipRequestPage == true) {
                mainViewModel.updateOrderMap(response)
                val bottomSheet =
                    CyclesBottomSheet.newInstance(submitState.slug, isOrderCall = true)
                bottomSheet.show(
                    childFragmentManager,
                    "com.alsavel.ncedc.ui.history.bottomSheet.CyclesBottomSheet"
                )
            } else findNavController().navigate(R.id.stateFragment)
        }
        mBinding.composeView.setContent {
            form.LoadingText(true, "در حال بارگزاری")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
